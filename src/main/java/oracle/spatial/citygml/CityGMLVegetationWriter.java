/*
 * Declares how the two vegetation feature kinds, PlantCover and SolitaryVegetationObject, are
 * written to an XML stream, together with the element local names an implementation writes for
 * their properties. Callers pass in a fully built model object, and each write method either
 * serializes it or lets an XMLStreamException from the stream escape.
 */
package oracle.spatial.citygml;

import javax.xml.stream.XMLStreamException;

import oracle.spatial.citygml.model.vegetation.PlantCover;
import oracle.spatial.citygml.model.vegetation.SolitaryVegetationObject;

public interface CityGMLVegetationWriter {
	
	/**
	 * Feature and property element names for PlantCover; class and function hold the same strings
	 * as the matching SolitaryVegetationObject constants, so either set yields the same element
	 * for those two properties.
	 */
	String VEGETATION_PLANT_COVER = "PlantCover";
	String VEGETATION_PLANT_COVER_CLASS = "class";
	String VEGETATION_PLANT_COVER_FUNCTION = "function";
	String VEGETATION_PLANT_COVER_AVERAGE_HEIGHT = "averageHeight";
	
	String VEGETATION_PLANT_COVER_LOD1_MULTI_SURFACE = "lod1MultiSurface";
	String VEGETATION_PLANT_COVER_LOD2_MULTI_SURFACE = "lod2MultiSurface";
	String VEGETATION_PLANT_COVER_LOD3_MULTI_SURFACE = "lod3MultiSurface";
	String VEGETATION_PLANT_COVER_LOD4_MULTI_SURFACE = "lod4MultiSurface";
	
	/**
	 * Multi-solid names stop at LOD3, whereas the multi-surface set above runs from LOD1 to LOD4.
	 */
	String VEGETATION_PLANT_COVER_LOD1_MULTI_SOLID = "lod1MultiSolid";
	String VEGETATION_PLANT_COVER_LOD2_MULTI_SOLID = "lod2MultiSolid";
	String VEGETATION_PLANT_COVER_LOD3_MULTI_SOLID = "lod3MultiSolid";
	
	String VEGETATION_SOLITARY_VEGETATION_OBJECT = "SolitaryVegetationObject";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_CLASS = "class";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_FUNCTION = "function";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_SPECIES = "species";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_HEIGHT = "height";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_TRUNK_DIAMETER = "trunkDiameter";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_CROWN_DIAMETER = "crownDiameter";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD1_GEOMETRY = "lod1Geometry";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD2_GEOMETRY = "lod2Geometry";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD3_GEOMETRY = "lod3Geometry";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD4_GEOMETRY = "lod4Geometry";
	
	/**
	 * Implicit representation names, one for each of LOD1 to LOD4, run parallel to the explicit
	 * geometry names above.
	 */
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD1_IMPLICIT_REPRESENTATION = "lod1ImplicitRepresentation";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD2_IMPLICIT_REPRESENTATION = "lod2ImplicitRepresentation";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD3_IMPLICIT_REPRESENTATION = "lod3ImplicitRepresentation";
	String VEGETATION_SOLITARY_VEGETATION_OBJECT_LOD4_IMPLICIT_REPRESENTATION = "lod4ImplicitRepresentation";
	
	void writePlantCover(PlantCover plantCover) throws XMLStreamException;
	
	void writeSolitaryVegetationObject(SolitaryVegetationObject solitaryVegetationObject) throws XMLStreamException;

}
