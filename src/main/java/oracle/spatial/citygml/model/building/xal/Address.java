package oracle.spatial.citygml.model.building.xal;

/**
 * An xAL AddressLine entry. The model carries it only as a reference; it has no properties of its own yet.
 */
public interface Address {

}
