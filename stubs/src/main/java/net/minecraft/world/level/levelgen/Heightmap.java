// Stand-in for the game's heightmap kinds; ServerLevel.getHeight computes them.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
	private Heightmap() {
	}

	public enum Types {
		/** The highest block that blocks motion or holds a fluid, leaves not counted. */
		MOTION_BLOCKING_NO_LEAVES
	}
}
