/*
 * Stand-in for Java Advanced Imaging (not served): the PNG encoder's parameters. The stand-in
 * JAI writes through javax.imageio, which takes its defaults.
 */
package com.sun.media.jai.codec;

public class PNGEncodeParam implements java.io.Serializable {
  private static final long serialVersionUID = 1L;

  public void setBitDepth(int bitDepth) {
  }
}
