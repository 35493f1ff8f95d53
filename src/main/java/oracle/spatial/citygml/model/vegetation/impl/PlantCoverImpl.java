/*
 * Plain field-backed implementation of PlantCover: each getter returns the field its matching
 * setter last assigned, and every field starts as null. Setters store the objects they are given
 * by reference rather than copying them, so later changes the caller makes to a geometry show
 * through this object.
 */
package oracle.spatial.citygml.model.vegetation.impl;

import oracle.spatial.citygml.model.core.AbstractGeometry;
import oracle.spatial.citygml.model.vegetation.PlantCover;

public class PlantCoverImpl extends PlantCover{
    private String className;
    private String function;
    /**
     * Boxed so that an unset height reads as null rather than zero.
     */
    private Double averageHeight;
    //GeometryProperty
    private AbstractGeometry lod1Geometry;
    /**
     * Together with lod1Geometry above, these are four independent slots, one per level of detail;
     * setting one leaves the others untouched.
     */
    private AbstractGeometry lod2Geometry;
    private AbstractGeometry lod3Geometry;
    private AbstractGeometry lod4Geometry;
    
    @Override
    public String getClassName() {
        return this.className;
    }

    @Override
    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public String getFunction() {
        return this.function;
    }

    @Override
    public void setFunction(String function) {
        this.function = function;
    }

    @Override
    public Double getAverageHeight() {
        return this.averageHeight;
    }

    /**
     * The primitive argument is autoboxed, so after the first call getAverageHeight never returns
     * null again; for example, setAverageHeight(0.0) stores 0.0, not null.
     */
    @Override
    public void setAverageHeight(double averageHeight) {
        this.averageHeight = averageHeight;
    }

    @Override
    public AbstractGeometry getLoD1Geometry() {
        return this.lod1Geometry;
    }

    @Override
    public void setLoD1Geometry(AbstractGeometry lod1Geometry) {
        this.lod1Geometry = lod1Geometry;
    }

    @Override
    public AbstractGeometry getLoD2Geometry() {
        return this.lod2Geometry;
    }

    @Override
    public void setLoD2Geometry(AbstractGeometry lod2Geometry) {
        this.lod2Geometry = lod2Geometry;
    }

    @Override
    public AbstractGeometry getLoD3Geometry() {
        return this.lod3Geometry;
    }

    @Override
    public void setLoD3Geometry(AbstractGeometry lod3Geometry) {
        this.lod3Geometry = lod3Geometry;
    }

    @Override
    public AbstractGeometry getLoD4Geometry() {
        return this.lod4Geometry;
    }

    @Override
    public void setLoD4Geometry(AbstractGeometry lod4Geometry) {
        this.lod4Geometry = lod4Geometry;
    }
}
