package oracle.spatial.citygml.impl.stax;

import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public abstract class StAXWriter {

	// Its subclasses will use this writer instance in their subclass methods
	protected XMLStreamWriter						writer = null;
	private static final SimpleDateFormat			GREGORIAN_YEAR_FORMATTER = new SimpleDateFormat("yyyy", Locale.US);
	private static XMLOutputFactory					factory	 = XMLOutputFactory.newInstance();
	public String 									prefix;
	public String 									namespace;
	
	public StAXWriter(XMLStreamWriter writer) {
		this.writer = writer;
	}

	public StAXWriter(String outputFileName)  throws XMLStreamException {

		try {
			// The file is written as UTF-8. If the file cannot be opened, the
			// exception is passed to the caller as an XMLStreamException.
			writer = factory.createXMLStreamWriter(new FileWriter(outputFileName, StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new XMLStreamException(e);
		}
	}

	/*
	 * Get the current StAX XMLStreamWriter instance
	 */
	public XMLStreamWriter getWriter() {
		return writer;
	}

	/*
	 * Writes the value of the desired attribute plus the namespace
	 */
	protected void writeAttributeValue(String nsURI, String localName, String value) {
		// A null name or value writes nothing. XMLStreamException is rethrown unchecked.
		try {
			if ((localName == null) || (value == null)) {
				return;
			}

			// With no namespace the attribute is written unqualified.
			if (nsURI == null) {
				writer.writeAttribute(localName, value);
			} else {
				writer.writeAttribute(nsURI, localName, value);
			}
		} catch (XMLStreamException e) {
			throw new IllegalStateException(e);
		}
	}

	/*
	 * Writes all the attributes from a Map
	 */
	protected void writeAttributeValues (Map<String, String> attributes, String nsURI) throws XMLStreamException {

		if (attributes == null) return;

		Iterator<Map.Entry<String, String>> attrsIterator = attributes.entrySet().iterator();

		// Iterate on all the entries of the Map, removing each one once written
		while (attrsIterator.hasNext()) {
			Map.Entry<String, String> entry = attrsIterator.next();
			writeAttributeValue (nsURI, entry.getKey(), entry.getValue());
			// Each entry is removed once written, so the caller's map is empty afterwards. The map
			// must support Iterator.remove.
			attrsIterator.remove();
		}
	}

	/*
	 *  Writes a text element with the given prefix, namespace and local name.  
	 *  Nothing is written if localName or value is null. 
	 */  
	protected void writeTextElement(String pref, String nsURI, String localName, String value) throws XMLStreamException {
		try {
			if ((value == null) || (localName == null)) {
				return;
			}
			// Indentation and line breaks are written as character data around the element.
			writer.writeCharacters("    ");
			writer.writeStartElement(pref, localName, nsURI);
			writer.writeCharacters(value);
			writer.writeEndElement();
			writer.writeCharacters("\n");
		} catch (Exception e) {
			// errors while writing the element are passed to the caller
			throw e;
		}
	}

	// Writes an array of doubles separated by spaces
	protected void writeDoubleArray(double[] doubleBuffer) throws XMLStreamException {

		// doubleBuffer must not be null here; an empty array writes nothing.
		if (doubleBuffer.length == 0) {
			return;
		}

		String doubleString = "";

		for (int i=0; i<doubleBuffer.length; i++) {
			doubleString = doubleString + Double.toString(doubleBuffer[i]) + " ";
		}

		// Drops the trailing space; {1.0, 2.5} builds "1.0 2.5 " and writes "1.0 2.5". The early
		// return guarantees at least one character.
		doubleString = doubleString.substring(0, doubleString.length()-1);
		writer.writeCharacters(doubleString);
	}
	
	// Writes an array of doubles separated by spaces, enclosed by a tag
	protected void writeDoubleArray(String arrayString, double[] doubleBuffer) throws XMLStreamException {

		if ((doubleBuffer==null) || (doubleBuffer.length == 0) || (arrayString == null)) {
			return;
		}

		String doubleString = "";

		for (int i=0; i<doubleBuffer.length; i++) {
			doubleString = doubleString + Double.toString(doubleBuffer[i]) + " ";
		}

		doubleString = doubleString.substring(0, doubleString.length()-1);

		// Uses this.prefix and this.namespace for the enclosing element.
		writeStartElement(arrayString);
		writer.writeCharacters(doubleString);
		writeEndElement (); 
	}

	protected void writeDouble (String valueString, Double dValue) throws XMLStreamException  {
		if (valueString == null)  {
			return;
		}

		writeStartElement (valueString);
		// dValue must not be null.
		writeDouble (dValue);
		writeEndElement ();
	}

	protected void writeDouble (Double dValue) throws XMLStreamException  {
		writer.writeCharacters(Double.toString(dValue.doubleValue()));
	}

	protected void writeInteger (Integer iValue) throws XMLStreamException {
		writer.writeCharacters(Integer.toString(iValue));
	}

	protected void writeDate (Date dDate) throws XMLStreamException {
		writer.writeCharacters(formatDate(dDate));
	}

	// Formats the date as an xsd date (yyyy-MM-dd) in the default time zone.
	protected static String formatDate (Date dDate) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dDate);
	}

	public void writeStartElement(String localname) throws XMLStreamException {
		if (localname != null) {

			writer.writeCharacters("    ");	// 4 spaces indentation
			// prefix and namespace must be set before writing elements.
			writer.writeStartElement (this.prefix, localname, this.namespace);
		}
		else {
			System.out.println("Warning. Tried to write a null name of an element.");
		}
	}

	public void writeEndElement () throws XMLStreamException {
		writer.writeEndElement();
		// Every closing tag is followed by a newline.
		writer.writeCharacters("\n");
	}

	public void writeAttributeValue (String localname, String value) throws XMLStreamException {
		writeAttributeValue (this.namespace, localname, value);
	}

	public void writeTextElement(String localname, String value) throws XMLStreamException {
		if (localname == null || value == null) {
			return;
		}
		writeTextElement (this.prefix, this.namespace, localname, value);
	}
	
	public void writeListStrings(List<String> list, String ele) throws XMLStreamException {
		if (list == null) {
			return;
		}
		for (String string: list) {
			if (string == null) { continue; } 
			writeTextElement(ele, string);
		}
	}
	
	public void writeArrayStrings(String[] array, String ele) throws XMLStreamException {
		if (array == null) {
			return;
		}
		for (String string: array) {
			if (string == null) { continue; } 
			writeTextElement(ele, string);
		}
	}
	
	public void writeEOL() throws XMLStreamException {
		writer.writeCharacters("\n");
	}

}
