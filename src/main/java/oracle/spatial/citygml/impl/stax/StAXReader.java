package oracle.spatial.citygml.impl.stax;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.bind.DatatypeConverter;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import oracle.spatial.citygml.StAXCityGMLFilter;

/*
 * Base class for the StAX reading classes.
 * It holds the basic methods to perform the basic operations against
 * the StAX parser.
 */
public abstract class StAXReader {

	// Its subclasses will use this reader instance in their subclass methods
  protected XMLStreamReader  	reader = null;
  /**
   * Locale.US keeps year parsing independent of the default locale.
   */
  private static final SimpleDateFormat	GREGORIAN_YEAR_FORMATTER = new SimpleDateFormat("yyyy", Locale.US);
  private static StAXCityGMLFilter			stAXCityGMLFilter = new StAXCityGMLFilter();
  private static XMLInputFactory			factory = XMLInputFactory.newInstance();
  
  
  static
  {
	  // Coalescing delivers adjacent text and CDATA as one event, so the text readers below see an
	  // element's whole content at once.
	  factory.setProperty(XMLInputFactory.IS_COALESCING, Boolean.TRUE);
	  // External entities are not resolved while parsing.
	  factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
  }
  
  public StAXReader(XMLStreamReader reader) {
    this.reader = reader;
  }

  
  /*
   * Constructor for GML string data. The shared StAX input factory
   * creates a reader over the string, filtered by the CityGML filter.
   */
  public StAXReader(String gmlDoc)  throws XMLStreamException {
	StringReader strReader = new StringReader(gmlDoc);
	// Only events accepted by stAXCityGMLFilter reach the subclasses; rejected events are skipped
	// by the reader.
	reader = factory.createFilteredReader(factory.createXMLStreamReader(strReader), stAXCityGMLFilter);
  }  

  /*
   * Get the current StAX XMLStreamReader instance
   */
  public XMLStreamReader getReader() {
  	return this.reader;
  }

  /*
   * Returns the current element being read if is of type start or end element,
   * if its not, returns null.
   */
  protected String getCurrentElementName() {
    if (reader.isStartElement() || reader.isEndElement()) {
      return reader.getLocalName();
    }
     
    return null;
  }

  /*
   *  Returns the value of the desired attribute 
   */
  protected String readAttributeValue(String nsURI, String localName) {
   String value = null;
   
    if (reader.isStartElement()) {
      value = reader.getAttributeValue(nsURI, localName);
    }
    
    return value;
  }
  
  
  /**
   * Keys are attribute local names only, so attributes sharing a local name in different
   * namespaces overwrite each other. Never returns null; an empty map is returned when not on a
   * start element.
   */
  protected Map<String, String> readAttributeValues () {
    Map<String, String> 	attributesMap = new HashMap<String, String>();
      
    if (reader.isStartElement() && reader.getAttributeCount() > 0 ) {
      int  numAtributes = reader.getAttributeCount();
      for (int i=0; i < numAtributes; i++) {
         attributesMap.put(reader.getAttributeName(i).getLocalPart(), reader.getAttributeValue(i));
      }
    }
    return attributesMap;
  }
  
  /*
   *  Retrieves the text of the current element if it matches the given name.  
   *  If namespaceURI is null it won't be checked to filter the returned value. 
   */  
  protected String readTextElement(String namespaceURI, String localName) throws XMLStreamException {
    String  value = null;
    
    // getName is only valid on a start or end element; the reader must be positioned on one.
    QName elemName = reader.getName();
    // A null namespaceURI matches any namespace; the local name must match exactly.
    if ( (namespaceURI == null || elemName.getNamespaceURI().equals(namespaceURI)) && elemName.getLocalPart().equals(localName))
    {
      value = reader.getElementText();
      // getElementText leaves the reader on the END_ELEMENT, so this steps past the closing tag.
      // The name check here ignores case.
      if (reader.getEventType() == XMLStreamConstants.END_ELEMENT && reader.getLocalName().equalsIgnoreCase(localName)) {
        reader.next();
      }
    } 
   
    return value;
  }
 
  
  protected double[] readDoubleArray() throws XMLStreamException {
    double[] dimPosBuffer = null;
    
    if (reader.isStartElement())
    {
      // WARNING : accepts both formats for doubles (comma separated & space separated)
      String[] strings = reader.getElementText().trim().split("[,\\s]+");
      // "1.0,2.0 3.0" gives three tokens. An empty element gives one empty token, so the result is
      // a one-element array holding 0.0.
      dimPosBuffer = new double[strings.length];
      for (int i = 0; i < strings.length; i++) {
        if (strings[i].length() <= 0) continue; // skip empty tokens 
        dimPosBuffer[i] = Double.parseDouble(strings[i]);
      }
      // After getElementText the reader sits on the END_ELEMENT; this moves to the event after it.
      reader.next();
    }
    return dimPosBuffer;
  }
  
  
  protected double[] readDoubleArray(String namespaceURI, String elementName) throws XMLStreamException {
    double[] dimPosBuffer = null;
    
    // Returns null unless the reader is on a start element with the given name; a null
    // namespaceURI matches any namespace.
    if (reader.isStartElement() && ( (namespaceURI == null || reader.getName().getNamespaceURI().equals(namespaceURI)) && reader.getName().getLocalPart().equals(elementName) ) ){
      dimPosBuffer = readDoubleArray();
    }
    
    return dimPosBuffer;
  }
  
  /**
   * Returns null when not on a start element. Text that does not parse throws
   * NumberFormatException.
   */
  protected Double readDouble() throws XMLStreamException {
    Double value = null;
    if (reader.isStartElement())
    {
      String strValue = reader.getElementText();
      value = Double.parseDouble(strValue);      
      reader.next();
    } 
    return value;
  }
  
  /*
   *  Read an integer element
   */
  protected Integer readInteger() throws XMLStreamException {
    Integer value = null;
    
    if (reader.isStartElement())
    {
      String strValue = reader.getElementText();
      // Integer.parseInt does not trim, so surrounding whitespace in the element text throws
      // NumberFormatException.
      value = Integer.parseInt(strValue);
      reader.next();
    } 
    return value;
  }
  
  
  protected int[] readIntegerArray() throws XMLStreamException {
    int[] intBuffer = null;
    
    if (reader.isStartElement())
    {
      // WARNING : accepts both formats for integers (comma separated & space separated)
      String[] strings = reader.getElementText().trim().split("[,\\s]+");
      intBuffer = new int[strings.length];
      for (int i = 0; i < strings.length; i++) {
        if (strings[i].length() <= 0) continue; // skip empty tokens 
        intBuffer[i] = Integer.parseInt(strings[i]);
      }
      reader.next();
    }
    return intBuffer;
  }
  
  protected java.util.Date readDate() throws XMLStreamException {
    // There is no start-element check here; getElementText throws XMLStreamException when not on a
    // START_ELEMENT.
    String dateStr = reader.getElementText();
    reader.next();
    // Parses the xsd:date lexical form.
    return javax.xml.bind.DatatypeConverter.parseDate(dateStr).getTime();
  }
  
  /*
   *  Retrieves the value for a gregorian year element
   */
  protected java.util.Date readGregorianYearElement() throws XMLStreamException {
    String yearStr = reader.getElementText();
    Throwable t = null;
    try {
      synchronized (GREGORIAN_YEAR_FORMATTER) {
        return GREGORIAN_YEAR_FORMATTER.parse(yearStr);  
      }
    }
    catch (ParseException e) {
      t = new XMLStreamException("Invalid date format when expecting a gregorian year with format 'YYYY', received: " + yearStr, e);
    } finally {
      // Runs on success and on failure, so the reader always moves past the element before
      // returning or throwing.
      reader.next();
      if (t != null) {
        throw (XMLStreamException)t;
      }
    }
    return null;
  }

  /*
   *  Moves the cursor past the whole element starting at the current
   *  position, including its children.
   */
  protected void skipElement() throws XMLStreamException {
    int depth = 0;
    do {
      if (reader.isStartElement())
        depth++;
      else if (reader.isEndElement())
        depth--;
      reader.next();
    } while (depth > 0);
  }
  
}
