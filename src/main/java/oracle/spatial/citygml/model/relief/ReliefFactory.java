/*
 * Creates relief objects: each typed method returns a new implementation instance, and
 * createReliefComponent picks one of four component kinds from a name string. getInstance returns
 * a new factory on every call, and the factory keeps no state.
 */
package oracle.spatial.citygml.model.relief;

import oracle.spatial.citygml.model.relief.impl.BreaklineReliefImpl;
import oracle.spatial.citygml.model.relief.impl.GridImpl;
import oracle.spatial.citygml.model.relief.impl.MassPointReliefImpl;
import oracle.spatial.citygml.model.relief.impl.RasterReliefImpl;
import oracle.spatial.citygml.model.relief.impl.ReliefFeatureImpl;
import oracle.spatial.citygml.model.relief.impl.TINReliefImpl;

public class ReliefFactory {

  public static ReliefFactory getInstance() {
    return new ReliefFactory();
  }

  public ReliefFeature createReliefFeature() {
    return new ReliefFeatureImpl();
  }

  public BreaklineRelief createBreakLineRelief() {
    return new BreaklineReliefImpl();
  }

  public MassPointRelief createMassPointRelief() {
    return new MassPointReliefImpl();
  }

  public RasterRelief createRasterRelief() {
		return new RasterReliefImpl();
  }

  public TINRelief createTINRelief() {
    return new TINReliefImpl();
  }

	/**
	 * A grid is not a relief component, so createReliefComponent never returns one; grids come
	 * only from this method.
	 */
	public Grid createGrid() {
		return new GridImpl();
	}

  /**
   * Matches the name case-insensitively, so both "tinrelief" and "TINRelief" yield a TIN relief; a
   * null or unknown name, such as "ReliefFeature", returns null rather than throwing, so callers
   * must check the result.
   */
  public ReliefComponent createReliefComponent(String reliefComponentModelName) {

    ReliefComponent reliefComponent = null;

    if (reliefComponentModelName != null) {
      if (reliefComponentModelName.equalsIgnoreCase("BreaklineRelief")) {
        reliefComponent = createBreakLineRelief();
      } else if (reliefComponentModelName.equalsIgnoreCase("MassPointRelief")) {
        reliefComponent = createMassPointRelief();
      } else if (reliefComponentModelName.equalsIgnoreCase("RasterRelief")) {
        reliefComponent = createRasterRelief();
      } else if (reliefComponentModelName.equalsIgnoreCase("TINRelief")) {
        reliefComponent = createTINRelief();
      }
    }

    return reliefComponent;
  }
}
