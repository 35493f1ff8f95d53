package oracle.spatial.citygml.api;

/**
 * This interface represents the main abstract type of the different Spatial Data Source.</br>
 * It is possible get from a concrete implementation. 
 * 
 *
 */
public interface AbstractCityGMLDataSource {

}
