package oracle.spatial.citygml.model.building.xal;

/**
 * An xAL Premise of a thoroughfare. The model carries it only as a reference; it has no properties of its own yet.
 */
public interface Premise {

}
