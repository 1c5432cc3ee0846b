// Stand-in for the game's server level: blocks per generated chunk, the entities in it, its rules
// and data-driven registries. Each server tick moves its entities (see Entity.tick).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class ServerLevel implements BlockGetter {
	public final Random random = new Random(0L);
	private final MinecraftServer server;
	private final int minY;
	private final int maxY;
	private final ServerChunkCache chunks;
	private final List<Entity> entities = new ArrayList<>();
	private final GameRules gameRules = new GameRules();
	private final RegistryAccess registries = new RegistryAccess();

	public ServerLevel(MinecraftServer server, int minY, int maxY) {
		this.server = server;
		this.minY = minY;
		this.maxY = maxY;
		this.chunks = new ServerChunkCache(minY, maxY);
	}

	public MinecraftServer getServer() {
		return server;
	}

	/** The lowest block row. */
	public int getMinY() {
		return minY;
	}

	/** The highest block row. */
	public int getMaxY() {
		return maxY;
	}

	public ServerChunkCache getChunkSource() {
		return chunks;
	}

	public GameRules getGameRules() {
		return gameRules;
	}

	public RegistryAccess registryAccess() {
		return registries;
	}

	private LevelChunk chunkAt(BlockPos pos) {
		return pos.getY() < minY || pos.getY() > maxY ? null : chunks.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		LevelChunk chunk = chunkAt(pos);
		return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.get(pos.getX(), pos.getY(), pos.getZ());
	}

	/** Writes a block; outside the height or in a chunk never generated, nothing is written. */
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		LevelChunk chunk = chunkAt(pos);
		if (chunk == null) {
			return false;
		}
		chunk.set(pos.getX(), pos.getY(), pos.getZ(), state);
		return true;
	}

	/** One above the highest block of the kind the heightmap counts, or the lowest row. */
	public int getHeight(Heightmap.Types type, int x, int z) {
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int y = maxY; y >= minY; y--) {
			BlockState state = getBlockState(pos.set(x, y, z));
			boolean blocks = !state.getCollisionShape(this, pos).isEmpty() || !state.getFluidState().isEmpty();
			if (blocks && !state.is(BlockTags.LEAVES)) {
				return y + 1;
			}
		}
		return minY;
	}

	public List<ServerPlayer> players() {
		return getEntitiesOfClass(ServerPlayer.class, null);
	}

	public void addFreshEntity(Entity entity) {
		entities.add(entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	/** The entities of that class in the box (every one of them with no box). */
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities) {
			if (type.isInstance(entity) && !entity.isRemoved() && (box == null || box.intersects(entity.getBoundingBox()))) {
				found.add(type.cast(entity));
			}
		}
		return found;
	}

	public boolean noCollision(Entity entity) {
		return noCollision(entity, entity.getBoundingBox());
	}

	/** Whether the box meets no block with a collision shape. */
	public boolean noCollision(Entity entity, AABB box) {
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int x = (int) Math.floor(box.minX()); x <= (int) Math.floor(box.maxX() - 1.0E-7); x++) {
			for (int y = (int) Math.floor(box.minY()); y <= (int) Math.floor(box.maxY() - 1.0E-7); y++) {
				for (int z = (int) Math.floor(box.minZ()); z <= (int) Math.floor(box.maxZ() - 1.0E-7); z++) {
					if (!getBlockState(pos.set(x, y, z)).getCollisionShape(this, pos).isEmpty()) {
						return false;
					}
				}
			}
		}
		return true;
	}

	public void tick() {
		for (Entity entity : new ArrayList<>(entities)) {
			if (!entity.isRemoved()) {
				entity.tick();
			}
		}
		entities.removeIf(Entity::isRemoved);
	}
}
