// Stand-in for the game's chunk: a 16 x 16 column of block states over the level's height.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class LevelChunk {
	private final int minY;
	private final BlockState[] states;

	public LevelChunk(int minY, int maxY) {
		this.minY = minY;
		this.states = new BlockState[256 * (maxY - minY + 1)];
		Arrays.fill(states, Blocks.AIR.defaultBlockState());
	}

	private int index(int x, int y, int z) {
		return ((y - minY) << 8) | ((x & 15) << 4) | (z & 15);
	}

	public BlockState get(int x, int y, int z) {
		return states[index(x, y, z)];
	}

	public void set(int x, int y, int z, BlockState state) {
		states[index(x, y, z)] = state;
	}
}
