// Stand-in for the API's server-side play networking: a payload goes through its codec, down the
// player's connection, to the receiver that the player's client registered.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
	private ServerPlayNetworking() {
	}

	/** True only when the player's client registered a receiver for that type. */
	public static boolean canSend(ServerPlayer player, CustomPacketPayload.Type<?> type) {
		return player.connection.client() != null && ClientPlayNetworking.receiver(type.id()) != null;
	}

	@SuppressWarnings("unchecked")
	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload copy = PayloadTypeRegistry.clientboundPlay().copy(payload);
		player.connection.send(copy);
		Minecraft client = player.connection.client();
		var receiver = (ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) ClientPlayNetworking.receiver(copy.type().id());
		if (client != null && receiver != null) {
			receiver.receive(copy, () -> client);
		}
	}
}
