/*
 * Static helpers that name StAX event types for messages, turn envelope corner ordinates into
 * JGeometry boxes, resolve an SRS name to an integer SRID, and convert between lists, arrays and
 * delimited strings. SRID resolution may query a database table through the given connection;
 * otherwise it parses digits out of the name. The conversion helpers mostly return null for null
 * input, and only copyDoubleValues changes an argument, by appending to the given list.
 */
package oracle.spatial.citygml;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.stream.XMLStreamConstants;

import oracle.spatial.geometry.DataException;
import oracle.spatial.geometry.JGeometry;

/**
 * 
 * StAXCityGMLUtilities is a utility class which provides methods for
 * managing the CityGML data content.
 * 
 * 
 */
public class StAXCityGMLUtilities {

  /**
   * Looks up the SRID registered for a namespace and name pair, with both values bound as
   * parameters.
   */
  private static final String SQL_GET_SDO_SRID_QUERY =
    "SELECT sdo_srid FROM MDSYS.SrsNameSpace_Table WHERE SrsNameSpace = ? AND SrsName = ? ";

  /**
   * Case-insensitive and used with matches(), so the whole string must fit. The pattern is an
   * optional "urn:", then a 1 to 32 character identifier of letters, digits and hyphens that does
   * not start with a hyphen, then a colon, then any mix of the listed punctuation, letters, digits
   * and %xx escapes. "EPSG:4326" also matches, because the urn: prefix is optional.
   */
  private static final Pattern URN_PATTERN =
    Pattern.compile("(urn:)?[a-z0-9][a-z0-9-]{0,31}:([a-z0-9()+,\\-.:=@;$_!*']|%[0-9a-f]{2})*",
                    Pattern.CASE_INSENSITIVE);
  /**
   * Matches http or https followed by ":/" or "://" (the second slash is optional). The last
   * character must come from the narrower class, so a trailing period, comma, colon or question
   * mark makes the match fail.
   */
  private static final Pattern URL_PATTERN =
    Pattern.compile("http(s)?://?[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]",
                    Pattern.CASE_INSENSITIVE);

  /**
   * Compared case-insensitively at the start of an SRS name; a match means the SRID is the text
   * after the last colon.
   */
  private static final String SDO_PREFIX = "SDO";
  private static final String EPSG_PREFIX = "EPSG";
  private static final String URN_PREFIX = "URN";


  public static final String getEventTypeString(int eventType) {
    switch (eventType) {
    case XMLStreamConstants.START_ELEMENT:
      return "START_ELEMENT";

    case XMLStreamConstants.END_ELEMENT:
      return "END_ELEMENT";

    case XMLStreamConstants.PROCESSING_INSTRUCTION:
      return "PROCESSING_INSTRUCTION";

    case XMLStreamConstants.CHARACTERS:
      return "CHARACTERS";

    case XMLStreamConstants.COMMENT:
      return "COMMENT";

    case XMLStreamConstants.SPACE:
      return "SPACE";

    case XMLStreamConstants.START_DOCUMENT:
      return "START_DOCUMENT";

    case XMLStreamConstants.END_DOCUMENT:
      return "END_DOCUMENT";

    case XMLStreamConstants.ENTITY_REFERENCE:
      return "ENTITY_REFERENCE";

    case XMLStreamConstants.ATTRIBUTE:
      return "ATTRIBUTE";

    case XMLStreamConstants.DTD:
      return "DTD";

    case XMLStreamConstants.CDATA:
      return "CDATA";
    }
    // Any other code, such as NAMESPACE or NOTATION_DECLARATION, falls through to a label that
    // keeps the raw number.
    return "UNKNOWN_EVENT_TYPE , " + eventType;
  }

  /**
   * Takes exactly 4 ordinates (two 2D corners) or 6 (two 3D corners) in either corner order, and
   * orders them so the first corner holds the minimum on each axis. Any other count, or null,
   * raises DataException.
   */
  public static JGeometry calculateJGeometryFromRectangularCoordinates(int srid,
                                               double[] ordinates) throws DataException {
    JGeometry geometry = null;
    if (ordinates != null &&
        (ordinates.length == 4 || ordinates.length == 6)) {
      if(ordinates.length == 4){
        // Example: {5, 2, 1, 7} gives the rectangle from (1, 2) to (5, 7).
        geometry =
            new JGeometry(Math.min(ordinates[0], ordinates[2]),
                          Math.min(ordinates[1], ordinates[3]),
                          Math.max(ordinates[0], ordinates[2]),
                          Math.max(ordinates[1], ordinates[3]), srid);
      }else if(ordinates.length == 6){
        double[] ordinatesaux = new double[6];
        ordinatesaux[0] = Math.min(ordinates[0], ordinates[3]);
        ordinatesaux[1] = Math.min(ordinates[1], ordinates[4]);
        ordinatesaux[2] = Math.min(ordinates[2], ordinates[5]);
        ordinatesaux[3] = Math.max(ordinates[0], ordinates[3]);
        ordinatesaux[4] = Math.max(ordinates[1], ordinates[4]);
        ordinatesaux[5] = Math.max(ordinates[2], ordinates[5]);
        //A box with a zero extent on any axis becomes a rectangle polygon
        if((Math.abs(ordinates[0]-ordinates[3]) < 1.0E-16) || (Math.abs(ordinates[1]-ordinates[4]) < 1.0E-16) || (Math.abs(ordinates[2]-ordinates[5]) < 1.0E-16)){
          geometry =
            new JGeometry(3003, srid, GML3g.ELEM_INFO_RECTANGLE_POLYGON,
                          ordinatesaux);
        }else{
          geometry =
            new JGeometry(3008, srid, GML3g.ELEM_INFO_SIMPLE_SOLID,
                          ordinatesaux);
        }
      }
    } else {
      throw new DataException("Invalid number of coordinates was found for the current envelope: " +
                              (ordinates == null ? null :
                               ordinates.length));
    }
    return geometry;
  }

  /**
   * A null srsName throws NullPointerException from the matcher.
   */
  public static boolean isURN(String srsName) {
    return (URN_PATTERN.matcher(srsName).matches());
  }

  public static boolean isURL(String srsName) {
    return (URL_PATTERN.matcher(srsName).matches());
  }

  /**
   * Resolution order: null gives 0. A numeric name is the SRID itself. A non-URL name with a colon
   * that starts with SDO, EPSG or URN takes the digits after the last colon, so "EPSG:4326" and
   * "urn:ogc:def:crs:EPSG::4326" both give 4326. Any other colon name needs a connection and
   * namespace for a table lookup. URLs and names without a colon yield their trailing run of
   * digits.
   */
  public static int getSRIDFromSRSName(Connection dbConn, String srsName,
                                       String srsNamespace) throws SQLException,
                                                                   DataException {

    int sdoSrid = 0;
    if (srsName != null) {
      if (isNumeric(srsName)) {
        try {
          // isNumeric also accepts decimals such as "12.5", and digit strings too long for an int;
          // parseInt rejects both, which is why the catch is needed.
          sdoSrid = Integer.parseInt(srsName); //srsName has only a numerical value
        } catch (NumberFormatException nfe) {
          throw new DataException("The SRS Name is not a valid integer SRID: " + srsName);
        }
      } else {
        int srsNamePosition = srsName.lastIndexOf(':');
        if (srsNamePosition != -1 &&
            !isURL(srsName)) { //srsName contains a ":" and is not a URL
          if (srsName.regionMatches(true, 0, SDO_PREFIX, 0,
                                    SDO_PREFIX.length()) ||
              srsName.regionMatches(true, 0, EPSG_PREFIX, 0,
                                    EPSG_PREFIX.length()) ||
              srsName.regionMatches(true, 0, URN_PREFIX, 0,
                                    URN_PREFIX.length())) {
            try {
              // Text after the last colon that is empty or non-numeric gives 0 (for example
              // "EPSG:" gives 0). A decimal like "EPSG:4.5" passes isNumeric but fails parseInt
              // and ends up in the catch.
              sdoSrid = srsSubstringToInt(srsName, srsNamePosition + 1);
            } catch (NumberFormatException nfe) {
              throw new DataException("The SRS Name is not a valid integer SRID: " + srsName);
            }
          } else if (dbConn != null && srsNamespace != null) { //srsNamespace is provided and db conn is not null
            String searchName;
            if (srsName.indexOf(":") < 0) {
              searchName = srsName;
            } else {
              // Only the text after the first colon is searched, so "ns:a:b" looks up "a:b".
              searchName =
                  srsName.substring(srsName.indexOf(":") + 1); //prune the srsName before the search
            }
            try (PreparedStatement ps =
                   dbConn.prepareStatement(SQL_GET_SDO_SRID_QUERY)) {
              ps.setString(1, srsNamespace);
              ps.setString(2, searchName);
              try (ResultSet rs = ps.executeQuery()) {
                // Only the first matching row is used, and a missing row is an error rather than
                // SRID 0.
                if (rs.next()) {
                  sdoSrid = rs.getInt("sdo_srid");
                } else {
                  throw new DataException("The provided SRSNamespace and SRS Name pair are not registered in the database");
                }
              }
            }
          } else {
            throw new DataException("The converter needs a valid connection and a SRS Namespace.");
          }
        } else {
          // Example: an https URL whose path ends in /EPSG/0/4326 yields 4326; a name with no
          // trailing digits yields 0.
          sdoSrid = parseLastNumberToken(srsName);
        }
      }
    }
    return sdoSrid;
  }

  private static int srsSubstringToInt(String srsName, int startIndex) {
    int sdoSrid = 0;
    String srsValue = srsName.substring(startIndex);
    if (srsValue.length() > 0 && isNumeric(srsValue)) {
      sdoSrid = Integer.parseInt(srsValue);
    }
    return sdoSrid;
  }

  /**
   * Walks back from the end while the characters are digits, then parses that suffix: "abc31466"
   * gives 31466 and "crs84x" gives 0. A suffix too long for an int makes parseInt throw an
   * unchecked NumberFormatException, which is not caught here.
   */
  private static int parseLastNumberToken(String srsName) {
    int endIndex = srsName.length() - 1;
    while (endIndex >= 0 && Character.isDigit(srsName.charAt(endIndex))) {
      --endIndex;
    }
    srsName = srsName.substring(endIndex + 1);
    if (srsName.length() > 0) {
      return Integer.parseInt(srsName);
    } else {
      return 0;
    }
  }

  /**
   * Runs without a connection or namespace, so a colon name outside SDO, EPSG and URN reaches the
   * DataException path. Checked errors are printed and 0 is returned instead of thrown.
   */
  public static int getSRIDFromSRSName(String srsName) {
    int sdoSrid = 0;
    try {
      sdoSrid = getSRIDFromSRSName(null, srsName, null);
    } catch (SQLException sqle) {
      System.out.println("SQLException: " + sqle.getMessage());
      sqle.printStackTrace();
    } catch (DataException e) {
      System.out.println("DataException: " + e.getMessage());
      e.printStackTrace();
    }
    return sdoSrid;
  }

  /**
   * Returns true or throws: null gives NullPointerException and a missing path gives
   * FileNotFoundException.
   */
  public static boolean isValidFile(File file) throws FileNotFoundException {
    if (file == null) {
      throw new NullPointerException("The provided file argument is null.");
    }
    if (!file.exists()) {
      throw new FileNotFoundException("File does not exist: " +
                                      file.getAbsolutePath());
    }
    return true;
  }

  public static void printMapElements(Map<String, String> map) {
    for (String mapKey : map.keySet()) {
      System.out.println("Key: " + mapKey + ", Value: " + map.get(mapKey));
    }
  }

  /**
   * When one side is null the other array itself is returned, not a copy, so later writes to the
   * result also change that argument.
   */
  public static double[] concatenateArrays(double[] firstArray,
                                         double[] secondArray) {
    double[] concatedArray;
    if (firstArray == null && secondArray == null) {
      return null;
    } else if (firstArray == null && secondArray != null) {
      return secondArray;
    } else if (firstArray != null && secondArray == null) {
      return firstArray;
    }
    concatedArray = new double[firstArray.length + secondArray.length];
    System.arraycopy(firstArray, 0, concatedArray, 0, firstArray.length);
    System.arraycopy(secondArray, 0, concatedArray, firstArray.length,
                     secondArray.length);
    return concatedArray;
  }

  public static boolean isNumeric(String expression) {
    // Allows an optional leading minus, digits and an optional fraction, but no exponent, plus
    // sign or spaces: "-12.5" passes and "1e3" does not. A null expression throws
    // NullPointerException.
    return expression.matches("-?\\d+(\\.\\d+)?");
  }

  public static void copyDoubleValues(List<Double> doubleList,
                                      double[] doubleValues) {
    if (doubleList == null || doubleValues == null)
      return;

    // Appends after any existing entries; the list is not cleared first.
    for (double value : doubleValues)
      doubleList.add(value);
  }

  public static double[] asDoubleArray(List<Double> source) {
    if (source == null)
      return null;

    double[] target = new double[source.size()];
    for (int i = 0, size = source.size(); i < size; ++i) {
      // Unboxing makes a null element throw NullPointerException.
      target[i] = source.get(i);
    }

    return target;
  }

  public static double[] asDoubleArray(String spaceSeperatedValueString) {
    if (spaceSeperatedValueString == null)
      return null;

    // Splitting on runs of whitespace turns "1 2\t3" into three values. Leading whitespace
    // produces an empty first token that Double.parseDouble rejects, so the input must be trimmed.
    String[] tokens = spaceSeperatedValueString.split("\\s+");
    double[] target = new double[tokens.length];
    for (int i = 0; i < tokens.length; ++i) {
      target[i] = Double.parseDouble(tokens[i]);
    }
    return target;
  }

  public static int[] asIntArray(List<Integer> source) {
    if (source == null)
      return null;
    int[] target = new int[source.size()];
    for (int i = 0, size = source.size(); i < size; ++i) {
      target[i] = source.get(i);
    }
    return target;
  }

  public static String listToString(List<?> list) {
    // Null and empty lists both give null, not an empty string.
    if (list == null || list.size() <= 0) {
      return null;
    }

    StringBuffer buf = new StringBuffer();
    Iterator iter = list.iterator();
    while (iter.hasNext()) {
      buf.append(iter.next() + ",");
    }
    // Cuts the single trailing comma: [1, 2] builds "1,2," and returns "1,2". A null element is
    // rendered as "null".
    return (buf.toString()).substring(0, buf.length() - 1);
  }
  
  public static String listToString(List<?> list, String separator) {
	    if (list == null || list.size() <= 0) {
	      return null;
	    }

	    StringBuffer buf = new StringBuffer();
	    Iterator iter = list.iterator();
	    while (iter.hasNext()) {
	      buf.append(iter.next() + separator);
	    }
	    //drop the trailing separator as it was appended
	    return (buf.toString()).substring(0, buf.length() - String.valueOf(separator).length());
	  }

  /**
   * Splits a comma list such as the one listToString builds; null gives null, and split drops
   * trailing empty fields, so "a,b,," gives [a, b].
   */
  public static List<String> stringToList(String str) {
    List<String> list = null;

    if (str != null) {
      String[] splited;
      splited = str.split(",");
      // A string made only of commas splits into no fields, so the list is never created and null
      // is returned.
      for (int i = 0; i < splited.length; i++) {
        if (list == null) {
          list = new ArrayList<String>();
        }
        list.add(splited[i]);
      }
    }
    return list;
  }

}
