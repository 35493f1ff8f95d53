/*
 * StAX stream filter that rejects comment events and whitespace-only character events, so a
 * filtered reader sees only markup and meaningful text.
 */
package oracle.spatial.citygml;

import javax.xml.stream.StreamFilter;
import javax.xml.stream.XMLStreamReader;

public class StAXCityGMLFilter implements StreamFilter {

  @Override
  public boolean accept(XMLStreamReader reader) {

    boolean accept = true;

    if (reader.getEventType() == XMLStreamReader.COMMENT) {
      accept = false;
    } else if (reader.isCharacters() && reader.isWhiteSpace()) {
      accept = false;
    }
    return accept;

  }

}
