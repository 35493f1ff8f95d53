package oracle.spatial.citygml.model.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The member list stays null until it is set or the first solid is added.
 */
public class MultiSolid extends AbstractGeometry {
	private List<Solid> solidMembers = null;

	/**
	 * Obtains the list of solid members of this multisolid
	 * @return List<Solid>
	 */
	public List<Solid> getSolidMembers() {
		return solidMembers;
	}

	/**
	 * Sets the list of solid members of this multisolid
	 * @param solidMembers
	 */
	public void setSolidMembers(List<Solid> solidMembers) {
		this.solidMembers = solidMembers;
	}

	/**
	 * Adds a solid member to this multisolid
	 * @param s
	 */
	public synchronized void addSolidMember(Solid s) {
		if (solidMembers == null) {
			solidMembers = new ArrayList<Solid>();
		}
		solidMembers.add(s);
	}
}
