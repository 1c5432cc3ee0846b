// Stand-in for the game's block position.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * Compared by identity here, while the game's BlockPos is equal by coordinates.
 */
public class BlockPos {
	public static final BlockPos ZERO = new BlockPos(0, 0, 0);
	protected int x;
	protected int y;
	protected int z;

	public BlockPos(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static BlockPos containing(Vec3 v) {
		return new BlockPos((int) Math.floor(v.x), (int) Math.floor(v.y), (int) Math.floor(v.z));
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getZ() {
		return z;
	}

	public static final class MutableBlockPos extends BlockPos {
		public MutableBlockPos() {
			super(0, 0, 0);
		}

		public MutableBlockPos set(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
			return this;
		}
	}
}
