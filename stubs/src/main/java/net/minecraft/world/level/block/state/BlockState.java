// Stand-in for the game's block state (each stand-in block has just one).
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each block has just this one state, while the game's logs, chests and water have many, for axis,
 * facing and level.
 */
public final class BlockState {
	private final Block block;
	private final boolean solid;
	private final FluidState fluid;
	private final boolean blockEntity;
	private final Set<TagKey<Block>> tags;

	public BlockState(Block block, boolean solid, boolean fluid, boolean blockEntity, Set<TagKey<Block>> tags) {
		this.block = block;
		this.solid = solid;
		this.fluid = new FluidState(!fluid);
		this.blockEntity = blockEntity;
		this.tags = tags;
	}

	public Block getBlock() {
		return block;
	}

	public boolean isAir() {
		return block == Blocks.AIR;
	}

	public boolean hasBlockEntity() {
		return blockEntity;
	}

	public FluidState getFluidState() {
		return fluid;
	}

	public boolean is(TagKey<Block> tag) {
		return tags.contains(tag);
	}

	public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
		return solid ? VoxelShape.BLOCK : VoxelShape.EMPTY;
	}
}
