/*
 * Runs FoldEngine over Grid, a map-backed world of characters, and checks the pit it digs and the
 * limits it keeps. Excluded and unloaded columns must stay untouched, a stack cap must limit how
 * high destinations rise, and top layers near the axis may launch only when the world accepts
 * them. Each test builds a fresh grid, runs fold to completion, then inspects the grid and the
 * engine's counters.
 */
package jalririo.fold;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

class FoldEngineTest {
	private static final int GROUND = 40;
	private static final int RADIUS = 12;

	/** Flat ground around the origin: '#' movable, 'L' immovable, ',' decoration, '.' air. */
	private static final class Grid implements FoldEngine.World<Character> {
		/**
		 * Keyed by List.of(x, y, z), whose value-based equals and hashCode let coordinate lists
		 * act as map keys; any missing entry reads as air.
		 */
		private final Map<List<Integer>, Character> blocks = new HashMap<>();
		final Set<List<Integer>> unloaded = new HashSet<>();
		final List<int[]> launched = new ArrayList<>();
		boolean launches;

		Grid() {
			// Solid ground spans two columns past the radius on every side, 29 by 29 columns, from
			// y 0 up to GROUND.
			for (int x = -RADIUS - 2; x <= RADIUS + 2; x++) {
				for (int z = -RADIUS - 2; z <= RADIUS + 2; z++) {
					for (int y = 0; y <= GROUND; y++) {
						set(x, y, z, '#');
					}
				}
			}
		}

		@Override
		public int minY() {
			return 0;
		}

		@Override
		public int maxY() {
			return 63;
		}

		@Override
		public boolean isLoaded(int x, int z) {
			return !unloaded.contains(List.of(x, z));
		}

		@Override
		public int topSolidY(int x, int z) {
			// Scans down from maxY past air and decoration; an empty column returns minY - 1, here
			// -1.
			int y = maxY();
			while (y >= minY() && (isAir(get(x, y, z)) || decoration(get(x, y, z)))) {
				y--;
			}
			return y;
		}

		@Override
		public Character get(int x, int y, int z) {
			return blocks.getOrDefault(List.of(x, y, z), '.');
		}

		@Override
		public void set(int x, int y, int z, Character state) {
			blocks.put(List.of(x, y, z), state);
		}

		@Override
		public Character air() {
			return '.';
		}

		@Override
		public boolean isAir(Character state) {
			return state == '.';
		}

		@Override
		public boolean movable(Character state) {
			return state != 'L';
		}

		@Override
		public boolean decoration(Character state) {
			return state == ',';
		}

		@Override
		public boolean launch(int x, int y, int z, Character state, int layer) {
			// When launches is false the block stays put, and the false result tells the engine
			// that the world refused it.
			if (launches) {
				launched.add(new int[] {x, y, z, layer});
				set(x, y, z, '.');
			}
			return launches;
		}

		int highest() {
			int highest = 0;
			for (int x = -RADIUS; x <= RADIUS; x++) {
				for (int z = -RADIUS; z <= RADIUS; z++) {
					highest = Math.max(highest, topSolidY(x, z));
				}
			}
			return highest;
		}
	}

	/** Radius 12, a pit of radius 3 and depth 10, shells of 2, slip up to 4, no lift, nothing removed. */
	private static FoldEngine<Character> fold(Grid grid, int maxStack, double launchFraction, double launchRadius) {
		FoldEngine<Character> engine = new FoldEngine<>(grid, new FoldEngine.Params(0, 0, RADIUS, 3, 10, 2, 4, 0, maxStack,
				1.0, 0.0, 1.0, launchFraction, 0.0, launchRadius, 1L));
		// Advances to 13.0, past the 12-block radius, with a budget of 1,000,000, so the whole
		// fold finishes in this one call, as the next line requires.
		engine.advance(RADIUS + 1.0, 1_000_000);
		assertTrue(engine.isFinished());
		return engine;
	}

	@Test
	void thePitIsDugDeepestAtTheAxisAndShelvesOutToItsRim() {
		Grid grid = new Grid();
		FoldEngine<Character> engine = fold(grid, 5, 0.0, 0.0);
		// The axis floor ends 12 below ground (40 - 12 = 28), and at x = 3 it is 2 below.
		assertEquals(GROUND - 12, grid.topSolidY(0, 0));
		assertEquals(GROUND - 2, grid.topSolidY(3, 0));
		assertEquals(29, engine.columnsPulledIn());
		assertTrue(engine.blocksMoved() > 0);
	}

	@Test
	void excludedAndUnloadedColumnsAreLeftAsTheyWere() {
		Grid grid = new Grid();
		// An immovable block at column (8, 0) and an unloaded column at (0, 8).
		grid.set(8, GROUND, 0, 'L');
		grid.unloaded.add(List.of(0, 8));
		FoldEngine<Character> engine = fold(grid, 5, 0.0, 0.0);
		assertEquals('L', grid.get(8, GROUND, 0));
		assertEquals(GROUND, grid.topSolidY(8, 0));
		assertEquals(GROUND, grid.topSolidY(0, 8));
		assertTrue(engine.columnsExcluded() > 0);
		assertTrue(engine.columnsUnloaded() > 0);
	}

	@Test
	void aDestinationRisesNoMoreThanTheStackCap() {
		Grid capped = new Grid();
		FoldEngine<Character> engine = fold(capped, 1, 0.0, 0.0);
		// With maxStack 1 no column may end above GROUND + 1 = 41, and some blocks are destroyed;
		// with 12, some column rises higher.
		assertEquals(GROUND + 1, capped.highest());
		assertTrue(engine.blocksDestroyed() > 0);
		Grid free = new Grid();
		fold(free, 12, 0.0, 0.0);
		assertTrue(free.highest() > GROUND + 1);
	}

	@Test
	void topLayersNearTheAxisLaunchWhenTheWorldTakesThem() {
		Grid grid = new Grid();
		grid.launches = true;
		// launchFraction 1.0 with launchRadius 8.0 and a stack cap of 127.
		FoldEngine<Character> engine = fold(grid, 127, 1.0, 8.0);
		assertEquals(grid.launched.size(), engine.blocksLifted());
		assertFalse(grid.launched.isEmpty());
		for (int[] block : grid.launched) {
			double r = Math.hypot(block[0], block[2]);
			// Each launched block lies within 8 of the axis but outside the pit radius of 3, sits
			// at GROUND minus its layer, and any layer below the top one lies within 4.
			assertTrue(r <= 8.0 && r > 3.0 && block[1] == GROUND - block[3] && (block[3] == 0 || r <= 4.0), block[0] + "," + block[2]);
		}
	}
}
