// Stand-in for the game's server, with the overworld and any level added, in this process. start()
// is the game's start: the mods are loaded once, as the loader does, through their fabric.mod.json
// entrypoints.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	private static boolean modsLoaded;
	private final ServerLevel overworld;
	private final List<ServerLevel> levels = new ArrayList<>();
	private final PlayerList playerList = new PlayerList();

	public MinecraftServer(int minY, int maxY) {
		this.overworld = addLevel(minY, maxY);
	}

	/** Another dimension, ticked after the ones before it. */
	public ServerLevel addLevel(int minY, int maxY) {
		ServerLevel level = new ServerLevel(this, minY, maxY);
		levels.add(level);
		return level;
	}

	/** Loads the mods (their main entrypoints, then with a client their client ones) and makes a server. */
	public static MinecraftServer start(int minY, int maxY, boolean withClient) {
		if (!modsLoaded) {
			modsLoaded = true;
			FabricLoader loader = FabricLoader.getInstance();
			loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
			if (withClient) {
				loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
			}
		}
		return new MinecraftServer(minY, maxY);
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	/** A player logs in, from the given client (null: one without this process's add-ons). */
	public void join(ServerPlayer player, Minecraft client) {
		player.connection = new ServerGamePacketListenerImpl(player, client);
		// noPhysics is not saved with a player, so a player who logs in again starts without it.
		player.noPhysics = false;
		if (client != null) {
			client.join(player);
		}
		playerList.getPlayers().add(player);
		player.level().addFreshEntity(player);
		ServerPlayConnectionEvents.JOIN.listeners().forEach(l -> l.onPlayReady(player.connection, player.connection, this));
	}

	public void disconnect(ServerPlayer player) {
		ServerPlayConnectionEvents.DISCONNECT.listeners().forEach(l -> l.onPlayDisconnect(player.connection, this));
		playerList.getPlayers().remove(player);
		player.level().removeEntity(player);
	}

	/** Each level's entities and then its level-tick listeners, then the server-tick listeners. */
	public void tick() {
		for (ServerLevel level : levels) {
			level.tick();
			ServerTickEvents.END_LEVEL_TICK.listeners().forEach(l -> l.onEndTick(level));
		}
		ServerTickEvents.END_SERVER_TICK.listeners().forEach(l -> l.onEndTick(this));
	}

	public void stop() {
		ServerLifecycleEvents.SERVER_STOPPING.listeners().forEach(l -> l.onServerStopping(this));
	}
}
