package jalririo;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.IntConsumer;

import example.RiftExample;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

/**
 * A fresh copy of the example's world on the game that the loader started once, with the mods loaded
 * through their entrypoints, and the caster standing 41 blocks from the spot it looks at.
 */
public final class Scene {
	public static final Path CONFIG = Path.of(System.getProperty("gameDir"), "config", "spacetime_rift.properties");
	public static final Vec3 TARGET = new Vec3(0.5, RiftExample.GROUND + 1, 0.5);
	public final MinecraftServer server;
	public final ServerLevel level;
	public final ServerPlayer caster;

	static {
		try {
			// A fresh game folder: the start writes the config file anew.
			Files.deleteIfExists(CONFIG);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Starts the game once: the loader runs the mods' entrypoints. */
	public static MinecraftServer boot() {
		return MinecraftServer.start(-64, 319, true);
	}

	public Scene(boolean casterHasClient) {
		server = boot();
		level = server.overworld();
		RiftExample.buildWorld(level);
		caster = player("Caster", GameType.SURVIVAL, 0.5, -40.5, casterHasClient);
		RiftExample.lookAt(caster, TARGET);
	}

	public ServerPlayer player(String name, GameType mode, double x, double z, boolean withClient) {
		return RiftExample.player(server, name, mode, x, z, withClient ? Minecraft.getInstance() : null);
	}

	/** The player uses the remote with the rift: power 0.3 (the smallest radius), that damage cap, speed 1. */
	public static boolean cast(ServerPlayer player, float damageCap) {
		return RiftExample.cast(player, RiftSkill.SPACETIME_RIFT, 0.3F, damageCap, 1.0F);
	}

	/** Game ticks until the caster's rift has ended, each tick numbered; returns the tick it ended on. */
	public int runRift(ServerPlayer caster, IntConsumer afterTick) {
		for (int t = 0; t < 2000; t++) {
			RiftExample.tick(server);
			afterTick.accept(t);
			if (!RiftExample.running(RiftSkill.SPACETIME_RIFT, caster)) {
				return t;
			}
		}
		throw new AssertionError("the rift never ended");
	}

	/** The highest non-air row of a column. */
	public int top(int x, int z) {
		int y = level.getMaxY();
		while (y > level.getMinY() && level.getBlockState(new net.minecraft.core.BlockPos(x, y, z)).isAir()) {
			y--;
		}
		return y;
	}
}
