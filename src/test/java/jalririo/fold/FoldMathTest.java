/*
 * Checks FoldMath's sector blending and cell selection for fixed seeds. Factors are sampled for
 * each of the FoldEngine.SECTORS sectors with seed 42. interpolateSector is then probed at each
 * boundary, just before it, and halfway to the next boundary shifted back by a full turn. Cell
 * selection for seed 7 must stay constant across each 4 by 4 cell.
 */
package jalririo.fold;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class FoldMathTest {
	@Test
	void theSectorFactorBlendsFromEachBoundaryIntoTheNextSector() {
		double[] values = new double[FoldEngine.SECTORS];
		for (int k = 0; k < values.length; k++) {
			values[k] = FoldMath.sectorFactor(42L, k);
		}
		double phase = FoldMath.sectorPhase(42L);
		double width = Math.PI * 2.0 / FoldEngine.SECTORS;
		for (int k = 0; k < values.length; k++) {
			double boundary = FoldMath.boundaryAngle(k, phase);
			// At the boundary, and just short of it from the sector before (the first from the last).
			assertEquals(values[k], FoldMath.interpolateSector(values, boundary, phase), 1.0E-6);
			// A probe 1e-7 before the boundary, with a looser tolerance, requires the value to be
			// continuous across it.
			assertEquals(values[k], FoldMath.interpolateSector(values, boundary - 1.0E-7, phase), 1.0E-5);
			double middle = (values[k] + values[(k + 1) % values.length]) / 2.0;
			// Subtracting 2π shows that angles outside one turn wrap, and the halfway point gives
			// the plain average of the two neighbouring factors.
			assertEquals(middle, FoldMath.interpolateSector(values, boundary + width / 2.0 - Math.PI * 2.0, phase), 1.0E-9);
		}
	}

	@Test
	void columnsAreSelectedByWholeFourByFourCells() {
		Set<Boolean> outcomes = new HashSet<>();
		for (int x = -16; x < 16; x++) {
			for (int z = -16; z < 16; z++) {
				boolean selected = FoldMath.cellSelected(7L, x, z, 0.5);
				// floorDiv rounds toward negative infinity, so x = -1 maps to cell corner -4
				// rather than 0.
				assertEquals(FoldMath.cellSelected(7L, Math.floorDiv(x, 4) * 4, Math.floorDiv(z, 4) * 4, 0.5), selected);
				outcomes.add(selected);
				assertTrue(FoldMath.cellSelected(7L, x, z, 1.0));
			}
		}
		// Across the 8 by 8 cells here both outcomes occur at fraction 0.5, while fraction 1.0
		// selects every column.
		assertEquals(2, outcomes.size());
	}
}
