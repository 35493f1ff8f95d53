/*
 * Adds one accessor for each of the seven XLink attributes to the StAX reader; each accessor
 * returns the inherited readAttributeValue result for the XLink namespace and that attribute's
 * local name.
 */
package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.impl.stax.StAXReader;

public class StAXXLinkReader extends StAXReader {

  /**
   * Namespace passed by every accessor below; GMLWriter.XLINK_REF_ATTRIBUTE names the same href
   * attribute.
   */
  public static final String XLINK_NAMESPACE = "http://www.w3.org/1999/xlink";

  public static final String XLINK_TYPE = "type";
  public static final String XLINK_HREF = "href";
  public static final String XLINK_ROLE = "role";
  public static final String XLINK_ARC_ROLE = "arcrole";
  public static final String XLINK_TITLE = "title";
  public static final String XLINK_SHOW = "show";
  public static final String XLINK_ACTUATE = "actuate";


  /**
   * Hands the stream reader to StAXReader, and the accessors read through the inherited
   * readAttributeValue.
   */
  public StAXXLinkReader(XMLStreamReader xmlReader) {
    super(xmlReader);
  }

  protected String readXLinkTypeAttribute() {
    return readAttributeValue(XLINK_NAMESPACE, XLINK_TYPE);
  }

  protected String readXLinkHrefAttribute() {
    return readAttributeValue(XLINK_NAMESPACE, XLINK_HREF);
  }

  protected String readXLinkRoleAttribute() {
    return readAttributeValue(XLINK_NAMESPACE, XLINK_ROLE);
  }

  protected String readXLinkArcRoleAttribute() {
    return readAttributeValue(XLINK_NAMESPACE, XLINK_ARC_ROLE);
  }

  protected String readXLinkTitleAttribute() {
    return readAttributeValue(XLINK_NAMESPACE, XLINK_TITLE);
  }

  protected String readXLinkShowAttribute() {
    return readAttributeValue(XLINK_NAMESPACE, XLINK_SHOW);
  }

  protected String readXLinkActuateAttribute() {
    return readAttributeValue(XLINK_NAMESPACE, XLINK_ACTUATE);
  }

}
