/*
 * Static entry points that import CityGML files through a PersistenceManagerFactory, export a
 * stored city model to a file, and validate a CityGML file against an XML schema. Import and
 * export pass their arguments straight to StAXCityGMLReaderImpl and StAXCityGMLWriterImpl. Export
 * rewraps their XMLStreamException as IOException. Validation streams the file through a StAX
 * reader into a JAXP Validator, so the document is never built as a tree. The CLOB overloads only
 * check their argument.
 */
package oracle.spatial.citygml;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stax.StAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import oracle.spatial.citygml.api.CityModelException;
import oracle.spatial.citygml.api.persistence.PersistenceManagerFactory;
import oracle.spatial.citygml.impl.stax.StAXCityGMLReaderImpl;
import oracle.spatial.citygml.impl.stax.StAXCityGMLWriterImpl;
import oracle.sql.CLOB;

import org.xml.sax.SAXException;

/**
 * 
 * StAXCityGML is a convenience class which provides methods to load, export
 * and validate <code>CityGML</code> XML documents.
 * 
 * 
 */
public class StAXCityGML
{
  /**
   * Checks that the given CLOB holds a CityGML document, using no
   * <code>PersistenceMananagerFactory</code>. The content of the CLOB is not
   * parsed or stored.
   * 
   * @param cityGMLClob
   *          the CITYGML document
   * @throws SQLException
   * @throws ReaderException
   * @throws IOException
   * @throws CityModelException
   * @see PersistenceManagerFactory
   */
  public static void loadCityGML(CLOB cityGMLClob) throws SQLException,
                                                          ReaderException,
                                                          IOException,
                                                          CityModelException {
    // Passes a null factory to the two-argument overload.
    loadCityGML(cityGMLClob, null);
  }

  /**
   * Checks that the given CLOB holds a CityGML document. The content of the
   * CLOB is not parsed or stored.
   * 
   * @param cityGMLClob
   *          the CITYGML document
   * @param pmf
   *          the <code>PersistenceMananagerFactory</code>; not used
   * @throws SQLException
   * @throws ReaderException
   * @throws IOException
   * @throws CityModelException
   * @see PersistenceManagerFactory
   */
  public static void loadCityGML(CLOB cityGMLClob,
                                 PersistenceManagerFactory pmf) throws SQLException,
                                                                       ReaderException,
                                                                       IOException,
                                                                       CityModelException {
    // The null test short-circuits before length(), which queries the CLOB and can throw
    // SQLException; a zero-length CLOB gets the same NullPointerException as a null one.
    if (cityGMLClob == null || cityGMLClob.length() <= 0) {
      throw new NullPointerException("The CLOB argument is null or empty.");
    }
    DataInputStream clobDataInputStream = null;
    DataOutputStream compressedDataOutputStream = null;
    if (clobDataInputStream != null) {
      clobDataInputStream.close();
    }
    if (compressedDataOutputStream != null) {
      compressedDataOutputStream.close();
    }

  }

  /**
   * Returns true or throws, never false: null gives NullPointerException, and a missing path gives
   * FileNotFoundException naming the absolute path.
   */
  private static boolean isFileValid(File file) throws FileNotFoundException {
    if (file == null) {
      throw new NullPointerException("The provided file argument is null.");
    }
    if (!file.exists()) {
      throw new FileNotFoundException("File does not exist: " +
                                      file.getAbsolutePath());
    }
    return true;
  }

  public static void loadCityGML(String sourceCityGMLFile,
                                 PersistenceManagerFactory pmf) throws IOException,
                                                                       ReaderException,
                                                                       CityModelException {
    // A relative path resolves against the working directory; whether the file exists is not
    // checked here.
    File sourceFile = new File(sourceCityGMLFile);
    StAXCityGMLReaderImpl.loadCityGML(sourceFile, pmf);
  }

  public static void loadCityGML(String sourceCityGMLFile,
                                 PersistenceManagerFactory pmf,
                                 boolean generateInternalModel,
                                 boolean createSpatialIndex) throws IOException,
                                                                    ReaderException,
                                                                    CityModelException {
    File sourceFile = new File(sourceCityGMLFile);
    // Both flags are forwarded unchanged to the reader implementation.
    StAXCityGMLReaderImpl.loadCityGML(sourceFile, pmf, generateInternalModel,
                                      createSpatialIndex);
  }

  public static void exportCityGML(String targetCityGMLFile,
                                   PersistenceManagerFactory pmf,
                                   long cityModelId) throws IOException,
                                                            ReaderException,
                                                            CityModelException {
    // An XMLStreamException from the export is rethrown wrapped in an IOException, so callers see
    // only IOException or CityModelException.
    try {
      // Passes null as the feature list, unlike the overload below, which forwards the caller's
      // list.
      StAXCityGMLWriterImpl.exportCityGML(targetCityGMLFile, pmf, cityModelId,
                                          null);
    } catch (XMLStreamException e) {
      throw new IOException(e);
    }
  }

  public static void exportCityGML(String targetCityGMLFile,
                                   PersistenceManagerFactory pmf,
                                   long cityModelId,
                                   List<Long> cityFeatureList) throws IOException,
                                                                      CityModelException {
    // As above, stream errors are passed to the caller wrapped in an IOException.
    try {
      StAXCityGMLWriterImpl.exportCityGML(targetCityGMLFile, pmf, cityModelId,
                                          cityFeatureList);
    } catch (XMLStreamException e) {
      throw new IOException(e);
    }
  }
  
  
  /*************validateCityGML*****************/
  public static boolean validateCityGML(File inputCityGMLFile) throws IOException,
                                                            XMLStreamException,
                                                            SAXException {
    // valid becomes true only after validate returns; an invalid document makes validate throw
    // SAXException, so this method returns true or throws.
    boolean valid = false;
    if (isFileValid(inputCityGMLFile)) {
      XMLInputFactory xmlInputFactory =
        XMLInputFactory.newInstance();
      // With external entity support off, the stream reader does not resolve entity references
      // that point at outside resources.
      xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES,
                                  Boolean.FALSE);
      // Opened before the try, so a failed open leaves nothing to close; once it is open, the
      // finally below always closes it.
      FileInputStream fileInputStream = new FileInputStream(inputCityGMLFile);
      XMLStreamReader xmlStreamReader = null;
      try {
        xmlStreamReader =
          xmlInputFactory.createXMLStreamReader(fileInputStream);

        SchemaFactory schemaFactory =
          SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
        // The schema path is relative, so it is resolved against the process working directory,
        // and schema loading throws if the file is not found there.
        Schema schema =
          schemaFactory.newSchema(new File("schemas/CityGML/citygml4j_profile.xsd"));

        Validator validator = schema.newValidator();
        // StAXSource requires the reader to be at the document start or on a start element, which
        // holds here because nothing has been read from it yet.
        validator.validate(new StAXSource(xmlStreamReader));
      } finally {
        // XMLStreamReader.close does not close the underlying input, so the FileInputStream is
        // closed separately, and the nested finally closes it even if closing the reader throws.
        try {
          if (xmlStreamReader != null) {
            xmlStreamReader.close();
          }
        } finally {
          fileInputStream.close();
        }
      }
      // Reached only when validation threw nothing; the result is also printed to standard output.
      System.out.println(inputCityGMLFile.getAbsolutePath() + " is valid.");
      valid = true;
    }
    return valid;
  }

  public static boolean validateCityGML(String inputCityGMLFile) throws IOException,
                                                            XMLStreamException,
                                                            SAXException {
    File inputFile = new File(inputCityGMLFile);
    return validateCityGML(inputFile);
  }

}
