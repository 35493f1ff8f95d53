/*
 * Stand-in for Java Advanced Imaging (not served): the TIFF encoder's parameters. The stand-in
 * JAI writes through javax.imageio, which takes its defaults.
 */
package com.sun.media.jai.codec;

public class TIFFEncodeParam implements java.io.Serializable {
  private static final long serialVersionUID = 1L;
}
