/*
 * Declares a named generic attribute that carries a DataType tag and a separate accessor pair for
 * each kind of value, from text and numbers to blobs and geometries.
 */
package oracle.spatial.citygml.model.generic;

import java.sql.Blob;
import java.util.Date;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.geometry.JGeometry;

public interface CityObjectGenericAttribute {
  public Long getId();

  public void setId(long id);

  public String getAttributeName();

  public void setAttributeName(String attributeName);

  public DataType getDataType();

  public void setDataType(DataType dataType);

  public String getStringValue();

  public void setStringValue(String stringValue);

  /**
   * Returns the boxed type while the setter takes a primitive, so an implementation can report an
   * unset value as null, but a caller cannot set null through it.
   */
  public Integer getIntValue();

  public void setIntValue(int intValue);

  public Double getRealValue();

  public void setRealValue(double realValue);

  public String getUriValue();

  public void setUriValue(String uriValue);

  public Date getDateValue();

  public void setDateValue(Date dateValue);

  public JGeometry getGeometryValue();

  public void setGeometryValue(JGeometry geometryValue);

  public Blob getBlobValue();

  public void setBlobValue(Blob blobValue);

  public AbstractGeometry getSurfaceGeometry();

  public void setSurfaceGeometry(AbstractGeometry surfaceGeometry);

  /**
   * There are eight value kinds, and the interface does not tie the tag to the value accessor that
   * holds data.
   */
  public static enum DataType {
    STRING,

    INTEGER,
    REAL,
    URI,
    DATE,
    BLOB,
    SDO_GEOMETRY,
    SURFACE_GEOMETRY;
  }
}
