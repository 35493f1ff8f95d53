package oracle.spatial.citygml.model.core;

import java.util.List;
import java.util.Vector;

/**
 * The member list stays null until it is set or the first curve is added.
 */
public class MultiCurve extends AbstractGeometry {
	private List<AbstractCurve> curveMembers = null;

	/**
	 * Obtains the list of curve members of this multicurve
	 * @return List<AbstractCurve>
	 */
	public List<AbstractCurve> getCurveMembers() {
		return curveMembers;
	}
	
	/**
	 * Sets the list of curve members of this multicurve
	 * @param curveMembers
	 */
	public void setCurveMembers(List<AbstractCurve> curveMembers) {
		this.curveMembers = curveMembers;
	}

	/**
	 * Adds a member to the list of curve members of this multicurve
	 * @param curve
	 */
	public void addCurveMember(AbstractCurve curve) {
		// Creates a Vector on first add. A list passed to the setter is used as given.
		if (curveMembers == null) {
			curveMembers = new Vector<AbstractCurve>();
		}
		curveMembers.add(curve);
	}
}
