// Stand-in for the client's own player, kept in step with the server's player in this process.
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class LocalPlayer {
	private final ServerPlayer player;

	public LocalPlayer(ServerPlayer player) {
		this.player = player;
	}

	public int getId() {
		return player.getId();
	}

	public Vec3 getEyePosition() {
		return player.getEyePosition();
	}
}
