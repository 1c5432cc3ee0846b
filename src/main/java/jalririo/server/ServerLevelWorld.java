/*
 * Lets the fold engine read and write a live server level through FoldEngine.World: height limits,
 * loaded-chunk checks, a surface search, block reads and writes, and the rule for which blocks may
 * move. Launch requests go to the spell's vortex when one exists and are refused otherwise. All
 * reads share one mutable position, so calls must not overlap.
 */
package jalririo.server;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

import jalririo.bridge.MainBridge;
import jalririo.fold.FoldEngine;

/**
 * Adapts {@link ServerLevel} to the {@link FoldEngine.World} block window, and the spell's
 * {@link VortexDebris} to its launch hook.
 *
 * <p>Writes use block update flags 18 ({@code UPDATE_CLIENTS | UPDATE_KNOWN_SHAPE}).
 */
final class ServerLevelWorld implements FoldEngine.World<BlockState> {
    private static final int WRITE_FLAGS = 18;

    private final ServerLevel level;
    private final Set<String> excludedIds;
    /**
     * Reused by topSolidY and get to avoid allocating a position per read.
     */
    private final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    private final BlockState air = Blocks.AIR.defaultBlockState();
    private final VortexDebris vortex;

    public ServerLevelWorld(ServerLevel level, Set<String> excludedIds, VortexDebris vortex) {
        this.level = level;
        this.excludedIds = excludedIds;
        this.vortex = vortex;
    }

    @Override
    public boolean launch(int x, int y, int z, BlockState state, int layer) {
        return vortex != null && vortex.tryLaunch(x, y, z, state, layer);
    }

    @Override
    public int minY() {
        return level.getMinY();
    }

    @Override
    public int maxY() {
        return level.getMaxY();
    }

    @Override
    public boolean isLoaded(int x, int z) {
        // getChunkNow never loads or generates a chunk, so this check cannot force chunk loading.
        return level.getChunkSource().getChunkNow(x >> 4, z >> 4) != null;
    }

    @Override
    public int topSolidY(int x, int z) {
        // Starts at the heightmap value, capped at maxY, and walks down past air and collisionless
        // blocks; if nothing solid is found above minY, it returns minY - 1.
        int y = Math.min(level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), level.getMaxY());
        int floor = level.getMinY();
        while (y > floor) {
            BlockState state = level.getBlockState(pos.set(x, y, z));
            if (!state.isAir() && !decoration(state)) {
                return y;
            }
            y--;
        }
        return floor - 1;
    }

    @Override
    public BlockState get(int x, int y, int z) {
        return level.getBlockState(pos.set(x, y, z));
    }

    @Override
    public void set(int x, int y, int z, BlockState state) {
        level.setBlock(new BlockPos(x, y, z), state, WRITE_FLAGS);
    }

    @Override
    public BlockState air() {
        return air;
    }

    @Override
    public boolean isAir(BlockState state) {
        return state.isAir();
    }

    @Override
    public boolean movable(BlockState state) {
        // Checks run in order: air is movable; block entities and blocks holding fluid are not;
        // wither-immune blocks, logs and leaves are not; protected blocks are not; the rest are
        // movable unless their registry id is in the excluded set.
        if (state.isAir()) {
            return true;
        }
        if (state.hasBlockEntity() || !state.getFluidState().isEmpty()) {
            return false;
        }

        if (state.is(BlockTags.WITHER_IMMUNE) || state.is(BlockTags.LOGS) || state.is(BlockTags.LEAVES)) {
            return false;
        }

        if (MainBridge.isProtectedBlock(state)) {
            return false;
        }

        // Checking for an empty set first skips the registry lookup when nothing is excluded.
        return excludedIds.isEmpty() || !excludedIds.contains(BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
    }

    @Override
    public boolean decoration(BlockState state) {
        // A block counts as decoration when it has no collision shape; the shape is read against
        // an empty getter, so neighbours do not affect it.
        return state.getCollisionShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO).isEmpty();
    }
}
