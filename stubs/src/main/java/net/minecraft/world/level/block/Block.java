// Stand-in for the game's block: one state, a full cube or no shape, maybe a fluid or a block
// entity, its tags, and how hard it is to break (below zero: unbreakable).
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
	private final float destroyTime;
	private final BlockState state;

	@SafeVarargs
	public Block(float destroyTime, boolean solid, boolean fluid, boolean blockEntity, TagKey<Block>... tags) {
		this.destroyTime = destroyTime;
		this.state = new BlockState(this, solid, fluid, blockEntity, Set.of(tags));
	}

	public BlockState defaultBlockState() {
		return state;
	}

	public float defaultDestroyTime() {
		return destroyTime;
	}
}
