/*
 * Carries one rift opening from server to client as a fixed-layout packet. write puts the fifteen
 * record components into the buffer in declaration order, and the private constructor reads them
 * back in that same order, so the codec built from the pair turns a record into bytes and back.
 * TYPE ties the payload to its namespaced channel id.
 */
package jalririo.net;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

import jalririo.JalriRioMod;

/** What the server tells nearby clients when a rift opens; the client effect is built from it. */
public record RiftFxPayload(int skillIndex, int casterId, double originX, double originY, double originZ,
		double targetX, double targetY, double targetZ, float yaw, long seed, float power, float speed,
		int terrainRadius, int flags, float foldIntensity) implements CustomPacketPayload {
	public static final Type<RiftFxPayload> TYPE =
			new Type<>(Identifier.fromNamespaceAndPath(JalriRioMod.MOD_ID, "rift_fx"));
	public static final StreamCodec<FriendlyByteBuf, RiftFxPayload> CODEC =
			StreamCodec.ofMember(RiftFxPayload::write, RiftFxPayload::new);

	/**
	 * Java evaluates the arguments left to right, so each read lines up with the matching write
	 * below. Every field has a fixed width: four ints, six doubles, four floats and one long,
	 * which is 16 + 48 + 16 + 8 = 88 bytes. Any change of order or type on one side must be
	 * mirrored on the other, or every later value decodes wrongly.
	 */
	private RiftFxPayload(FriendlyByteBuf buf) {
		this(buf.readInt(), buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble(),
				buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readLong(),
				buf.readFloat(), buf.readFloat(), buf.readInt(), buf.readInt(), buf.readFloat());
	}

	private void write(FriendlyByteBuf buf) {
		buf.writeInt(skillIndex);
		buf.writeInt(casterId);
		buf.writeDouble(originX);
		buf.writeDouble(originY);
		buf.writeDouble(originZ);
		buf.writeDouble(targetX);
		buf.writeDouble(targetY);
		buf.writeDouble(targetZ);
		buf.writeFloat(yaw);
		buf.writeLong(seed);
		buf.writeFloat(power);
		buf.writeFloat(speed);
		buf.writeInt(terrainRadius);
		buf.writeInt(flags);
		buf.writeFloat(foldIntensity);
	}

	@Override
	public Type<RiftFxPayload> type() {
		return TYPE;
	}
}
