/*
 * Plain field-backed implementation of SolitaryVegetationObject: each getter returns what its
 * matching setter last stored, and every field starts as null. The fields fall into descriptive
 * strings, three Double measurements, and four per-level blocks holding explicit geometry,
 * implicit geometry, reference point and transformation matrix, with one field per level 1 to 4 in
 * each block. Setters assign references directly with no copying or validation, so objects handed
 * in stay shared with the caller.
 */
package oracle.spatial.citygml.model.vegetation.impl;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.core.ImplicitGeometry;
import oracle.spatial.citygml.model.vegetation.SolitaryVegetationObject;
import oracle.spatial.geometry.JGeometry;

public class SolitaryVegetationObjectImpl extends SolitaryVegetationObject{
    private String className;
    private String species;
    private String function;
    /**
     * The three measurements are boxed, so null means not given. Unlike PlantCoverImpl's average
     * height, a value can be reset to null by passing null to the setter.
     */
    private Double height;
    private Double trunkDiameter;
    private Double crownDiameter;
    //GeometryProperty
    private AbstractGeometry lod1Geometry;
    /**
     * Together with lod1Geometry above, these hold one explicit geometry per level of detail; the
     * slots are independent of the implicit-geometry fields below.
     */
    private AbstractGeometry lod2Geometry;
    private AbstractGeometry lod3Geometry;
    private AbstractGeometry lod4Geometry;
    //ImplicitGeometryProperty
    private ImplicitGeometry lod1ImplicitGeometry;
    /**
     * Together with lod1ImplicitGeometry above, these hold the implicit geometry for each level;
     * its placement is held separately in the matching reference-point and matrix fields.
     */
    private ImplicitGeometry lod2ImplicitGeometry;
    private ImplicitGeometry lod3ImplicitGeometry;
    private ImplicitGeometry lod4ImplicitGeometry;
    //ImplicitGeometryProperty.referencePoint
    private JGeometry lod1ImplicitGeometryRefPoint;
    /**
     * Reference points use the Oracle Spatial JGeometry type rather than the model's own
     * AbstractGeometry type.
     */
    private JGeometry lod2ImplicitGeometryRefPoint;
    private JGeometry lod3ImplicitGeometryRefPoint;
    private JGeometry lod4ImplicitGeometryRefPoint;
    //ImplicitGeometryProperty.transformationMatrix
    private String lod1ImplicitGeometryTransMatrix;
    /**
     * Matrices are kept as raw Strings; no format is checked or parsed here.
     */
    private String lod2ImplicitGeometryTransMatrix;
    private String lod3ImplicitGeometryTransMatrix;
    private String lod4ImplicitGeometryTransMatrix;
    
    public String getClassName() {
        return this.className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getSpecies() {
        return this.species;
    }

    public void setSpecies(String species) {
        this.species = species;
    }

    public String getFunction() {
        return this.function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public Double getHeight() {
        return this.height;
    }

    /**
     * Accepts null, which clears a previously set height.
     */
    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getTrunkDiameter() {
        return this.trunkDiameter;
    }

    public void setTrunkDiameter(Double trunkDiameter) {
        this.trunkDiameter = trunkDiameter;
    }

    public Double getCrownDiameter() {
        return this.crownDiameter;
    }

    public void setCrownDiameter(Double crownDiameter) {
        this.crownDiameter = crownDiameter;
    }

    public AbstractGeometry getLoD1Geometry() {
        return this.lod1Geometry;
    }

    public void setLoD1Geometry(AbstractGeometry lod1Geometry) {
        this.lod1Geometry = lod1Geometry;
    }

    public AbstractGeometry getLoD2Geometry() {
        return this.lod2Geometry;
    }

    public void setLoD2Geometry(AbstractGeometry lod2Geometry) {
        this.lod2Geometry = lod2Geometry;
    }

    public AbstractGeometry getLoD3Geometry() {
        return this.lod3Geometry;
    }

    public void setLoD3Geometry(AbstractGeometry lod3Geometry) {
        this.lod3Geometry = lod3Geometry;
    }

    public AbstractGeometry getLoD4Geometry() {
        return this.lod4Geometry;
    }

    public void setLoD4Geometry(AbstractGeometry lod4Geometry) {
        this.lod4Geometry = lod4Geometry;
    }

    /**
     * Setting an implicit geometry does not set its reference point or matrix; a caller that fills
     * lod1ImplicitGeometry must also call the two matching setters for that level.
     */
    public ImplicitGeometry getLoD1ImplicitGeometry() {
        return this.lod1ImplicitGeometry;
    }

    public void setLoD1ImplicitGeometry(ImplicitGeometry lod1ImplicitGeometry) {
        this.lod1ImplicitGeometry = lod1ImplicitGeometry;
    }

    public ImplicitGeometry getLoD2ImplicitGeometry() {
        return this.lod2ImplicitGeometry;
    }

    public void setLoD2ImplicitGeometry(ImplicitGeometry lod2ImplicitGeometry) {
        this.lod2ImplicitGeometry = lod2ImplicitGeometry;
    }

    public ImplicitGeometry getLoD3ImplicitGeometry() {
        return this.lod3ImplicitGeometry;
    }

    public void setLoD3ImplicitGeometry(ImplicitGeometry lod3ImplicitGeometry) {
        this.lod3ImplicitGeometry = lod3ImplicitGeometry;
    }

    public ImplicitGeometry getLoD4ImplicitGeometry() {
        return this.lod4ImplicitGeometry;
    }

    public void setLoD4ImplicitGeometry(ImplicitGeometry lod4ImplicitGeometry) {
        this.lod4ImplicitGeometry = lod4ImplicitGeometry;
    }

    /**
     * Returns the same JGeometry instance the setter stored, not a copy.
     */
    public JGeometry getLoD1ImplicitGeometryReferencePoint() {
        return this.lod1ImplicitGeometryRefPoint;
    }

    public void setLoD1ImplicitGeometryReferencePoint(JGeometry lod1ImplicitGeometryRefPoint) {
        this.lod1ImplicitGeometryRefPoint = lod1ImplicitGeometryRefPoint;
    }

    public JGeometry getLoD2ImplicitGeometryReferencePoint() {
        return this.lod2ImplicitGeometryRefPoint;
    }

    public void setLoD2ImplicitGeometryReferencePoint(JGeometry lod2ImplicitGeometryRefPoint) {
        this.lod2ImplicitGeometryRefPoint = lod2ImplicitGeometryRefPoint;
    }

    public JGeometry getLoD3ImplicitGeometryReferencePoint() {
        return this.lod3ImplicitGeometryRefPoint;
    }

    public void setLoD3ImplicitGeometryReferencePoint(JGeometry lod3ImplicitGeometryRefPoint) {
        this.lod3ImplicitGeometryRefPoint = lod3ImplicitGeometryRefPoint;
    }

    public JGeometry getLoD4ImplicitGeometryReferencePoint() {
        return this.lod4ImplicitGeometryRefPoint;
    }

    public void setLoD4ImplicitGeometryReferencePoint(JGeometry lod4ImplicitGeometryRefPoint) {
        this.lod4ImplicitGeometryRefPoint = lod4ImplicitGeometryRefPoint;
    }

    public String getLoD1ImplicitGeometryTranformationMatrix() {
        return this.lod1ImplicitGeometryTransMatrix;
    }

    /**
     * The setter name spells Transformation while the getter above spells Tranformation; the
     * abstract class fixes both names, so they must match it exactly.
     */
    public void setLoD1ImplicitGeometryTransformationMatrix(String lod1ImplicitGeometryTransMatrix) {
        this.lod1ImplicitGeometryTransMatrix = lod1ImplicitGeometryTransMatrix;
    }

    public String getLoD2ImplicitGeometryTranformationMatrix() {
        return this.lod2ImplicitGeometryTransMatrix;
    }

    public void setLoD2ImplicitGeometryTransformationMatrix(String lod2ImplicitGeometryTransMatrix) {
        this.lod2ImplicitGeometryTransMatrix = lod2ImplicitGeometryTransMatrix;
    }

    public String getLoD3ImplicitGeometryTranformationMatrix() {
        return this.lod3ImplicitGeometryTransMatrix;
    }

    public void setLoD3ImplicitGeometryTransformationMatrix(String lod3ImplicitGeometryTransMatrix) {
        this.lod3ImplicitGeometryTransMatrix = lod3ImplicitGeometryTransMatrix;
    }

    /**
     * This is the last of the per-level accessors; a level whose setters were never called yields
     * null from every getter for that level.
     */
    public String getLoD4ImplicitGeometryTranformationMatrix() {
        return this.lod4ImplicitGeometryTransMatrix;
    }

    public void setLoD4ImplicitGeometryTransformationMatrix(String lod4ImplicitGeometryTransMatrix) {
        this.lod4ImplicitGeometryTransMatrix = lod4ImplicitGeometryTransMatrix;
    }
    
}
