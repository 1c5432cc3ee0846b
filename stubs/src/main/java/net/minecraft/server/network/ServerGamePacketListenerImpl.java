// Stand-in for the server end of a player's connection: the client at the other end (null for a
// client without this process's add-ons), the payloads sent down it, and teleports.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerGamePacketListenerImpl implements PacketSender {
	private final ServerPlayer player;
	private final Minecraft client;
	private final List<CustomPacketPayload> sent = new ArrayList<>();

	public ServerGamePacketListenerImpl(ServerPlayer player, Minecraft client) {
		this.player = player;
		this.client = client;
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public Minecraft client() {
		return client;
	}

	public void send(CustomPacketPayload payload) {
		sent.add(payload);
	}

	public List<CustomPacketPayload> sent() {
		return sent;
	}

	public void teleport(double x, double y, double z, float yRot, float xRot) {
		player.setPos(x, y, z);
		player.setRot(yRot, xRot);
	}
}
