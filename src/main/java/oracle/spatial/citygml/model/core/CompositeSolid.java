/*
 * A Solid that holds a list of member solids, null until set.
 */
package oracle.spatial.citygml.model.core;

import java.util.List;

public class CompositeSolid extends Solid{
	private List<Solid> solidMembers;

	public List<Solid> getSolidMembers() {
		return solidMembers;
	}

	public void setSolidMembers(List<Solid> solidMembers) {
		this.solidMembers = solidMembers;
	}
}
