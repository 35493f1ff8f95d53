/*
 * Stores one generic attribute in plain fields: a name, a DataType tag and one field per value
 * kind, each set and read back unchanged. The setters never compare the value kind with the tag,
 * so several value fields may be filled at once, and the tag may name a field that is empty.
 */
package oracle.spatial.citygml.model.generic.impl;

import java.sql.Blob;
import java.util.Date;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.generic.CityObjectGenericAttribute;
import oracle.spatial.geometry.JGeometry;

public class CityObjectGenericAttributeImpl implements CityObjectGenericAttribute {
  private Long id;
  private String attributeName;
  private CityObjectGenericAttribute.DataType dataType;
  private String stringValue;
  /**
   * The field is named integerValue, but it is reached through getIntValue and setIntValue.
   */
  private Integer integerValue;
  private Double realValue;
  private String uriValue;
  private Date dateValue;
  private JGeometry geometryValue;
  private Blob blobValue;
  private AbstractGeometry surfaceGeometryValue;

  /**
   * Returns null until setId runs, since no field has an initializer.
   */
  public Long getId() {
    return this.id;
  }

  public void setId(long value) {
    this.id = Long.valueOf(value);
  }

  public String getAttributeName() {
    return this.attributeName;
  }

  public void setAttributeName(String attributeName) {
    this.attributeName = attributeName;
  }

  public CityObjectGenericAttribute.DataType getDataType() {
    return this.dataType;
  }

  public void setDataType(CityObjectGenericAttribute.DataType dataType) {
    this.dataType = dataType;
  }

  public String getStringValue() {
    return this.stringValue;
  }

  public void setStringValue(String stringValue) {
    this.stringValue = stringValue;
  }

  public Integer getIntValue() {
    return this.integerValue;
  }

  /**
   * Boxes the primitive, so getIntValue is non-null after any call to this setter; a fresh object
   * returns null instead of 0.
   */
  public void setIntValue(int value) {
    this.integerValue = Integer.valueOf(value);
  }

  public Double getRealValue() {
    return this.realValue;
  }

  /**
   * Uses the same boxing as setIntValue: a fresh object reports null, not 0.0.
   */
  public void setRealValue(double value) {
    this.realValue = Double.valueOf(value);
  }

  public String getUriValue() {
    return this.uriValue;
  }

  public void setUriValue(String uriValue) {
    this.uriValue = uriValue;
  }

  public Date getDateValue() {
    return this.dateValue;
  }

  public void setDateValue(Date dateValue) {
    this.dateValue = dateValue;
  }

  public JGeometry getGeometryValue() {
    return this.geometryValue;
  }

  public void setGeometryValue(JGeometry geometryValue) {
    this.geometryValue = geometryValue;
  }

  public Blob getBlobValue() {
    return this.blobValue;
  }

  public void setBlobValue(Blob blobValue) {
    this.blobValue = blobValue;
  }

  /**
   * The field is surfaceGeometryValue, although the accessors drop the Value suffix.
   */
  public AbstractGeometry getSurfaceGeometry() {
    return this.surfaceGeometryValue;
  }

  public void setSurfaceGeometry(AbstractGeometry surfaceGeometryValue) {
    this.surfaceGeometryValue = surfaceGeometryValue;
  }
}
