// Stand-in for the game's falling block: it takes its block out of the world, falls (unless
// noGravity) and, where it lands on air, places its block again.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
	private final BlockState blockState;

	private FallingBlockEntity(ServerLevel level, BlockState blockState) {
		super(level, null, 0.98F, 0.98F);
		this.blockState = blockState;
	}

	public static FallingBlockEntity fall(ServerLevel level, BlockPos pos, BlockState state) {
		FallingBlockEntity entity = new FallingBlockEntity(level, state);
		entity.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		level.addFreshEntity(entity);
		return entity;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	@Override
	protected double gravity() {
		return 0.04;
	}

	@Override
	public void tick() {
		super.tick();
		if (onGround()) {
			BlockPos at = BlockPos.containing(position());
			if (level().getBlockState(at).isAir()) {
				level().setBlock(at, blockState, 3);
			}
			discard();
		}
	}
}
