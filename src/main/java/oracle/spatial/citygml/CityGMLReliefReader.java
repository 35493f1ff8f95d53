/*
 * Names the relief module's XML elements as string constants and declares the two read operations
 * that turn the element at the current stream position into a ReliefComponent or a ReliefFeature
 * model object. The constants cover the feature, its TIN, raster, mass point and breakline
 * reliefs, and the GML grid coverage that a raster relief carries. CityGMLReliefWriter declares
 * the same names with the same values, so what one side writes and what the other looks for stay
 * in step.
 */
package oracle.spatial.citygml;

import oracle.spatial.citygml.model.relief.ReliefComponent;
import oracle.spatial.citygml.model.relief.ReliefFeature;

public interface CityGMLReliefReader
{

    /**
     * Each value is a bare local name with no prefix, so a constant alone does not fix which
     * namespace the element comes from.
     */
    public static final String RELIEF_FEATURE = "ReliefFeature";
    public static final String RELIEF_FEATURE_LOD = "lod";
    public static final String RELIEF_FEATURE_RELIEF_COMPONENT = "reliefComponent";

    /**
     * RELIEF_FEATURE_LOD and RELIEF_COMPONENT_LOD both hold "lod"; only the enclosing element, not
     * the string, tells the two apart.
     */
    public static final String RELIEF_COMPONENT_LOD = "lod";
    public static final String RELIEF_COMPONENT_EXTENT = "extent";

    
    public static final String RELIEF_TIN_RELIEF = "TINRelief";
    /**
     * XML names are case-sensitive, so "tin" here and "Tin" on the next line are two different
     * elements, and any match has to keep the exact case.
     */
    public static final String RELIEF_TIN_RELIEF_TIN_ROOT = "tin";
    public static final String RELIEF_TIN_GML_TIN = "Tin";
    public static final String RELIEF_TIN_GML_TRIANGLE_PATCHES = "trianglePatches";
    public static final String RELIEF_TIN_GML_STOP_LINES = "stopLines";
    public static final String RELIEF_TIN_GML_BREAK_LINES = "breakLines";
    public static final String RELIEF_TIN_GML_MAX_LENGTH = "maxLength";
    public static final String RELIEF_TIN_GML_CONTROL_POINT = "controlPoint";

    
    public static final String RELIEF_RASTER_RELIEF = "RasterRelief";
    public static final String RELIEF_RASTER_RELIEF_GRID = "grid";
    
    public static final String RELIEF_MASS_POINT_RELIEF = "MassPointRelief";
    public static final String RELIEF_MASS_POINT_RELIEF_POINTS = "reliefPoints";

    public static final String RELIEF_BREAKLINE_RELIEF = "BreaklineRelief";
    
    
    /**
     * A raster relief's grid is a GML RectifiedGridCoverage, so the domain, range set and coverage
     * function constants that follow describe that coverage.
     */
    public static final String RELIEF_RECTIFIED_GRID_COVERAGE = "RectifiedGridCoverage";
    
    public static final String RELIEF_RECTIFIED_GRID_DOMAIN = "RectifiedGridDomain";
    public static final String RELIEF_RECTIFIED_GRID = "RectifiedGrid";
    
    public static final String RELIEF_GRID_DIMENSION = "dimension";
    public static final String RELIEF_GRID_LIMITS = "limits";
    /**
     * In GML the low and high of a GridEnvelope hold one integer index per grid dimension; a 100
     * by 50 grid, for example, has low "0 0" and high "99 49".
     */
    public static final String RELIEF_GRID_ENVELOPE = "GridEnvelope";
    public static final String RELIEF_GRID_LOW = "low";
    public static final String RELIEF_GRID_HIGH = "high";
    public static final String RELIEF_GRID_AXIS_NAME = "axisName";
    public static final String RELIEF_GRID_ORIGIN = "origin";
    public static final String RELIEF_GRID_OFFSET_VECTOR = "offsetVector";
    
    /**
     * The range set holds the cell values either through a File reference or inline as a
     * DataBlock, a ValueArray or one of the four typed lists below.
     */
    public static final String RELIEF_GRID_RANGE_SET = "rangeSet";
    
    // Possible Grid RangeSet elements
    public static final String RELIEF_GRID_RANGE_SET_FILE = "File";
    public static final String RELIEF_GRID_RANGE_SET_FILE_NAME = "fileName";
    public static final String RELIEF_GRID_RANGE_SET_FILE_STRUCTURE = "fileStructure";
    public static final String RELIEF_GRID_RANGE_SET_FILE_MIME_TYPE = "mimeType";
    public static final String RELIEF_GRID_RANGE_SET_FILE_COMPRESSION = "compression";
    
    public static final String RELIEF_GRID_RANGE_SET_DATA_BLOCK = "DataBlock";
    public static final String RELIEF_GRID_RANGE_SET_VALUE_ARRAY = "ValueArray";
    public static final String RELIEF_GRID_RANGE_SET_BOOLEAN_LIST = "BooleanList";
    public static final String RELIEF_GRID_RANGE_SET_CATEGORY_LIST = "CategoryList";
    public static final String RELIEF_GRID_RANGE_SET_QUANTITY_LIST = "QuantityList";
    public static final String RELIEF_GRID_RANGE_SET_COUNT_LIST = "CountList";
     
    public static final String RELIEF_GRID_RANGE_PARAMETERS = "rangeParameters";
    
    public static final String RELIEF_GRID_COVERAGE_FUNCTION = "coverageFunction";
    
    // Possible coverage function elements:
    public static final String RELIEF_GRID_COVERAGE_FUNCTION_MAPPING_RULE = "MappingRule";
    /**
     * The sequence rule, its order and the start point set the order in which range set values are
     * laid onto grid cells.
     */
    public static final String RELIEF_GRID_COVERAGE_FUNCTION_GRID_FUNCTION = "GridFunction";
    public static final String RELIEF_GRID_COVERAGE_FUNCTION_SEQUENCE_RULE = "sequenceRule";
    public static final String RELIEF_GRID_COVERAGE_FUNCTION_LINEAR_SEQUENCE_RULE = "Linear";
    public static final String RELIEF_GRID_COVERAGE_FUNCTION_SEQUENCE_RULE_ORDER = "order";
    public static final String RELIEF_GRID_COVERAGE_FUNCTION_START_POINT = "startPoint";
    public static final String RELIEF_GRID_COVERAGE_FUNCTION_INDEX_MAP = "IndexMap";
    public static final String RELIEF_GRID_COVERAGE_FUNCTION_INDEX_MAP_LOOK_UP_TABLE = "lookUpTable";
    
    // Breakline
    public static final String RELIEF_BREAKLINE_RIDGE_OR_VALLEY_LINES= "ridgeOrValleyLines";
    /**
     * "breaklines" is all lower case, unlike RELIEF_TIN_GML_BREAK_LINES ("breakLines"); these are
     * different elements and must not be merged into one constant.
     */
    public static final String RELIEF_BREAKLINE_BREAKLINES= "breaklines";
    
    
     /**
     * @return the reliefComponent
     */
    public ReliefComponent readReliefComponent() throws ReaderException;


    /**
     * @return the reliefFeature
     */
    public ReliefFeature readReliefFeature() throws ReaderException;
    
}
