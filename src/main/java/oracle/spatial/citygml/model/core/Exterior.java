/*
 * Wraps one AbstractRing reference, which stays null until setRing.
 */
package oracle.spatial.citygml.model.core;

public class Exterior {
	private AbstractRing ring = null;

	public AbstractRing getRing() {
		return ring;
	}

	public void setRing(AbstractRing ring) {
		this.ring = ring;
	}
}
