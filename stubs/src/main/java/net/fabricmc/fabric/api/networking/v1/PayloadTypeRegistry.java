// Stand-in for the API's payload type registry: a payload type's codec, registered once.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry CLIENTBOUND_PLAY = new PayloadTypeRegistry();
	private final Map<Identifier, StreamCodec<FriendlyByteBuf, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry clientboundPlay() {
		return CLIENTBOUND_PLAY;
	}

	/**
	 * Returns nothing here, unlike the API, whose register returns the type paired with its codec.
	 */
	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<FriendlyByteBuf, T> codec) {
		if (codecs.putIfAbsent(type.id(), codec) != null) {
			throw new IllegalArgumentException("Packet type " + type.id() + " is already registered");
		}
	}

	/** The payload written with its type's codec and read back: what the other side gets. */
	@SuppressWarnings("unchecked")
	CustomPacketPayload copy(CustomPacketPayload payload) {
		StreamCodec<FriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<FriendlyByteBuf, CustomPacketPayload>) codecs.get(payload.type().id());
		if (codec == null) {
			throw new IllegalArgumentException("Packet type " + payload.type().id() + " is not registered");
		}
		FriendlyByteBuf buffer = new FriendlyByteBuf();
		codec.encode(buffer, payload);
		return codec.decode(buffer);
	}
}
