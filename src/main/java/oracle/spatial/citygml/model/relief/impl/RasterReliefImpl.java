package oracle.spatial.citygml.model.relief.impl;

import oracle.spatial.citygml.model.relief.Grid;
import oracle.spatial.citygml.model.relief.RasterRelief;

/**
 * Keeps the grid by reference. It is null until setGrid is called.
 */
public class RasterReliefImpl extends RasterRelief {

	private Grid grid;

	@Override
	public Grid getGrid() {
		return grid;
	}

	@Override
	public void setGrid(Grid grid) {
		this.grid = grid;
	}

}
