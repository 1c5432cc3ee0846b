// Stand-in for the game's chunk source: the chunks generated so far.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkCache {
	private final Map<Long, LevelChunk> chunks = new HashMap<>();
	private final int minY;
	private final int maxY;

	ServerChunkCache(int minY, int maxY) {
		this.minY = minY;
		this.maxY = maxY;
	}

	private static long key(int cx, int cz) {
		return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
	}

	/** The chunk if it was ever generated, else null; never generates one. */
	public LevelChunk getChunkNow(int cx, int cz) {
		return chunks.get(key(cx, cz));
	}

	/** The chunk, generated empty when it never was. */
	public LevelChunk getChunk(int cx, int cz) {
		return chunks.computeIfAbsent(key(cx, cz), k -> new LevelChunk(minY, maxY));
	}
}
