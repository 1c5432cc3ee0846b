/*
 * Drives PocketTracker through sequences of update calls and checks when it reports being inside.
 * Each call passes a signed side of the rift plane, a position in the aperture, the fixed height
 * 80 and width 14, an open flag and a distance. The tracker keeps its state from one call to the
 * next, so the order of the steps in each test matters.
 */
package jalririo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PocketTrackerTest {
	private static final double HEIGHT = 80.0;
	private static final double WIDTH = 14.0;

	private static boolean step(PocketTracker tracker, double side, double x, double y, double distance) {
		return tracker.update(side, x, y, HEIGHT, WIDTH, true, distance);
	}

	@Test
	void crossingThePlaneInsideTheApertureTogglesInAndOut() {
		PocketTracker tracker = new PocketTracker();
		assertFalse(step(tracker, 2.0, 1.0, 0.0, 10.0));
		// The side changes sign from 2 to -1 at x = 1, which lies in the aperture, so this step
		// enters.
		assertTrue(step(tracker, -1.0, 1.0, 0.0, 10.0));
		assertTrue(step(tracker, -3.0, 1.0, 0.0, 10.0));
		// Crossing back to a positive side leaves again.
		assertFalse(step(tracker, 1.0, 1.0, 0.0, 10.0));
	}

	@Test
	void crossingsBesideOrAboveTheApertureOrByTeleportDoNotCount() {
		PocketTracker tracker = new PocketTracker();
		step(tracker, 2.0, 13.0, 0.0, 10.0);
		// At x = 13 the same sign change does not count, and neither does the crossing at y = 39
		// below.
		assertFalse(step(tracker, -2.0, 13.0, 0.0, 10.0));
		step(tracker, 2.0, 0.0, 39.0, 40.0);
		assertFalse(step(tracker, -2.0, 0.0, 39.0, 40.0));
		// A jump from side 20 to -20 is not taken as a crossing.
		step(tracker, 20.0, 0.0, 0.0, 20.0);
		assertFalse(step(tracker, -20.0, 0.0, 0.0, 20.0));
	}

	@Test
	void farAwayOrAShrunkClosedRiftForcesOutside() {
		PocketTracker tracker = new PocketTracker();
		step(tracker, 1.0, 0.0, 0.0, 5.0);
		assertTrue(step(tracker, -1.0, 0.0, 0.0, 5.0));
		// Distance 221 forces outside even though the side did not change.
		assertFalse(step(tracker, -1.0, 0.0, 0.0, 221.0));
		tracker.reset();
		step(tracker, 1.0, 0.0, 0.0, 5.0);
		assertTrue(step(tracker, -1.0, 0.0, 0.0, 5.0));
		// A height of 0.5 with the rift still open keeps the player inside; only the closed flag
		// on the next call forces outside.
		assertTrue(tracker.update(-1.0, 0.0, 0.0, 0.5, WIDTH, true, 5.0));
		assertFalse(tracker.update(-1.0, 0.0, 0.0, 0.5, WIDTH, false, 5.0));
	}
}
