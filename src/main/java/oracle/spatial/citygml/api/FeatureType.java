package oracle.spatial.citygml.api;

/**
 * The base class for City Model Features.
 *
 *
 */
public enum FeatureType {

    /**
     * City Model ADDRESS constant.
     */
    ADDRESS, 
    /**
     * City Model APPEARANCE constant.
     */
    APPEARANCE,
    /**
     * City Model BREAKLINE_RELIEF constant.
     */
    BREAKLINE_RELIEF,
    /**
     * City Model BUILDING constant.
     */
    BUILDING, 
    /**
     * City Model BUILDING_FURNITURE constant.
     */
    BUILDING_FURNITURE, 
    /**
     * City Model CITYOBJECT constant.
     */
    CITYOBJECT, 
    /**
     * City Model CITYOBJECT_GENERICATTRIB constant.
     */
    CITYOBJECT_GENERICATTRIB, 
    /**
     * City Model CITYOBJECT_GROUP constant.
     */
    CITYOBJECT_GROUP, 
    /**
     * City Model CITY_FURNITURE constant.
     */
    CITY_FURNITURE, 
    /**
     * City Model GENERIC_CITYOBJECT constant.
     */
    GENERIC_CITYOBJECT, 
    /**
     * City Model LAND_USE constant.
     */
    LAND_USE, 
    /**
     * City Model MASS_POINT_RELIEF constant.
     */
    MASS_POINT_RELIEF, 
    /**
     * City Model OPENING constant.
     */
    OPENING, 
    /**
     * City Model ORTHOPHOTO constant.
     */
    ORTHOPHOTO, 
    /**
     * City Model ORTHOPHOTO_RDT constant.
     */
    ORTHOPHOTO_RDT, 
    /**
     * City Model PLANT_COVER constant.
     */
    PLANT_COVER, 
    /**
     * City Model RASTER_RELIEF constant.
     */
    RASTER_RELIEF, 
    /**
     * City Model RELIEF_COMPONENT constant.
     */
    RELIEF_COMPONENT, 
    /**
     * City Model RELIEF_FEATURE constant.
     */
    RELIEF_FEATURE, 
    /**
     * City Model ROOM constant.
     */
    ROOM, 
    /**
     * City Model SOLITARY_VEGETATION_OBJECT constant.
     */
    SOLITARY_VEGETATION_OBJECT, 
    /**
     * City Model SURFACE_DATA constant.
     */
    SURFACE_DATA, 
    /**
     * City Model TRAFFIC_AREA constant.
     */
    TRAFFIC_AREA, 
    /**
     * City Model TRANSPORTATION_COMPLEX constant.
     */
    TRANSPORTATION_COMPLEX,
    
    /**
     * City Model THEMATIC_SURFACE constant.
     */
    THEMATIC_SURFACE,
    
    /**
     * City Model TIN_RELIEF constant.
     */
    TIN_RELIEF, 
    /**
     * City Model WATER_BODY constant.
     */
    WATER_BODY, 
    /**
     * City Model WATER_BOUNDARY_SURFACE constant.
     */
    WATER_BOUNDARY_SURFACE
}
