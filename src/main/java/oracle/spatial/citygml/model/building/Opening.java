/*
 * Declares the abstract contract for a door or window opening. It holds a type string, one address
 * and multi-surfaces for LOD 3 and LOD 4.
 */
package oracle.spatial.citygml.model.building;

import oracle.spatial.citygml.model.CityObject;
import oracle.spatial.citygml.model.core.MultiSurface;

public abstract class Opening extends CityObject {
	/**
	 * String constants for the type field.
	 */
	public static final String TYPE_DOOR_OPENING = "Door";

	public static final String TYPE_WINDOW_OPENING = "Window";

	public abstract String getType();

	public abstract void setType(String type);

	/**
	 * Despite the List in its name, it returns a single Address and pairs with setAddress.
	 */
	public abstract Address getAddressList();

	public abstract void setAddress(Address address);

	public abstract MultiSurface getLod3MultiSurface();

	public abstract void setLod3MultiSurface(MultiSurface lod3MultiSurface);

	public abstract MultiSurface getLod4MultiSurface();

	public abstract void setLod4MultiSurface(MultiSurface lod4MultiSurface);
}
