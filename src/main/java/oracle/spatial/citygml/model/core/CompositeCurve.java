package oracle.spatial.citygml.model.core;

import java.util.List;
import java.util.Vector;

/**
 * Curve made of an ordered list of member curves; member order is kept as added.
 */
public class CompositeCurve extends AbstractCurve {

		// an ordered set of curves (defining the composite curve)
		private List<AbstractCurve> curveMembers = null;

		/**
		 * Returns null until a member is added or a list is set.
		 */
		public List<AbstractCurve> getCurveMembers() {
			return curveMembers;
		}

		public void setCurveMembers(List<AbstractCurve> curveMembers) {
			this.curveMembers = curveMembers;
		}

		public void addCurveMember(AbstractCurve curve){
			// initialize array with default size
			if (curveMembers == null) {
				curveMembers = new Vector<AbstractCurve>();
			}
			curveMembers.add(curve);
		}
}
