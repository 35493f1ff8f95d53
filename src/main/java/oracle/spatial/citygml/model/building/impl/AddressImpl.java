/*
 * Implements Address as plain mutable state: each setter stores its argument in one field and the
 * matching getter returns that field, with no checks, copies or derived values, so any call order
 * works and a field read before its setter gives its default.
 */
package oracle.spatial.citygml.model.building.impl;

import oracle.spatial.citygml.model.building.Address;
import oracle.spatial.geometry.JGeometry;

/**
 * Plain holder for an Address. The accessors only read or write fields; every field is null (the
 * offsets 0) until set.
 */
public class AddressImpl implements Address {

  /**
   * Boxed, so it stays null until setId is called.
   */
  private Long id;
  /**
   * The postal parts are separate free strings; nothing here validates or normalises them, and any
   * of them may stay null while others are set.
   */
  private String street;
  private String houseNumber;
  private String poBox;
  private String zipCode;
  private String city;
  private String state;
  private String country;
  /**
   * The xAL fragment of the source document this address was read from.
   */
  private String xalSource;
  /**
   * Position(s) of the address, kept as a multipoint geometry.
   */
  private JGeometry multiPoint;
  /**
   * Character positions of the address in the source XML; nothing ties them to xalSource or checks
   * that the start does not exceed the end.
   */
  private int xmlOffsetStart;
  private int xmlOffsetEnd;

  /**
   * Constructor.
   */
  public AddressImpl() {
    super();
  }

  @Override
  public Long getId() {
    // Null when setId was never called, so unboxing the result, as in long x = getId(), throws
    // NullPointerException.
    return id;
  }

  @Override
  public void setId(final long id) {
    // The long argument is autoboxed; since only a primitive can be passed, the id can't be put
    // back to null through this method.
    this.id = id;
  }

  @Override
  public String getStreet() {
    return street;
  }

  @Override
  public void setStreet(final String street) {
    this.street = street;
  }

  @Override
  public String getHouseNumber() {
    return houseNumber;
  }

  @Override
  public void setHouseNumber(final String houseNumber) {
    this.houseNumber = houseNumber;
  }

  @Override
  public String getPoBox() {
    return poBox;
  }

  @Override
  public void setPoBox(final String poBox) {
    this.poBox = poBox;
  }

  @Override
  public String getZipCode() {
    return zipCode;
  }

  @Override
  public void setZipCode(final String zipCode) {
    this.zipCode = zipCode;
  }

  @Override
  public String getCity() {
    return city;
  }

  @Override
  public void setCity(final String city) {
    this.city = city;
  }

  @Override
  public String getState() {
    return state;
  }

  @Override
  public void setState(final String state) {
    this.state = state;
  }

  @Override
  public String getCountry() {
    return country;
  }

  @Override
  public void setCountry(final String country) {
    this.country = country;
  }

  @Override
  public String getXalSource() {
    return xalSource;
  }

  @Override
  public void setXalSource(final String xalSource) {
    this.xalSource = xalSource;
  }

  @Override
  public JGeometry getMultiPoint() {
    return multiPoint;
  }

  @Override
  public void setMultiPoint(final JGeometry multiPoint) {
    // Keeps the given reference itself, not a copy.
    this.multiPoint = multiPoint;
  }

  @Override
  public int getXMLOffsetStart() {
    return xmlOffsetStart;
  }

  @Override
  public void setXMLOffsetStart(final int xmlStart) {
    this.xmlOffsetStart = xmlStart;
  }

  @Override
  public int getXMLOffsetEnd() {
    return xmlOffsetEnd;
  }

  @Override
  public void setXMLOffsetEnd(final int xmlEnd) {
    this.xmlOffsetEnd = xmlEnd;
  }
}
