// Stand-in for the game's packet buffer: bytes written in order and read back in the same order.
package net.minecraft.network;

import java.nio.ByteBuffer;

public final class FriendlyByteBuf {
	private ByteBuffer bytes = ByteBuffer.allocate(64);
	private int readIndex;

	private ByteBuffer room(int size) {
		if (bytes.remaining() < size) {
			bytes = ByteBuffer.allocate(bytes.capacity() * 2 + size).put(bytes.flip());
		}
		return bytes;
	}

	private int next(int size) {
		if (readIndex + size > bytes.position()) {
			throw new IndexOutOfBoundsException("read past the written bytes");
		}
		readIndex += size;
		return readIndex - size;
	}

	public void writeInt(int v) {
		room(4).putInt(v);
	}

	public void writeLong(long v) {
		room(8).putLong(v);
	}

	public void writeFloat(float v) {
		room(4).putFloat(v);
	}

	public void writeDouble(double v) {
		room(8).putDouble(v);
	}

	public int readInt() {
		return bytes.getInt(next(4));
	}

	public long readLong() {
		return bytes.getLong(next(8));
	}

	public float readFloat() {
		return bytes.getFloat(next(4));
	}

	public double readDouble() {
		return bytes.getDouble(next(8));
	}
}
