// Stand-in for the game's client in this process: its player and level, tasks run on its next
// tick, its sounds, and the client tick.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;

public final class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public LocalPlayer player;
	public ClientLevel level;
	private final Queue<Runnable> tasks = new ArrayDeque<>();
	private final SoundManager soundManager = new SoundManager();

	private Minecraft() {
	}

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	/** Logged in as that player. */
	public void join(ServerPlayer as) {
		player = new LocalPlayer(as);
		level = new ClientLevel(this);
	}

	public void tick() {
		for (Runnable task = tasks.poll(); task != null; task = tasks.poll()) {
			task.run();
		}
		ClientTickEvents.END_CLIENT_TICK.listeners().forEach(l -> l.onEndTick(this));
	}
}
