// Stand-in for the game's server player: its connection, game mode, the messages it was sent, and its
// move into another level.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
	public ServerGamePacketListenerImpl connection;
	private final List<String> messages = new ArrayList<>();

	public ServerPlayer(ServerLevel level, String name) {
		super(level, name);
		this.connection = new ServerGamePacketListenerImpl(this, null);
	}

	/** Creative and spectator players may fly. */
	public void setGameMode(GameType mode) {
		gameMode = mode;
		getAbilities().mayfly = mode != GameType.SURVIVAL;
		onUpdateAbilities();
	}

	/** Moves the player into another level (as a portal or a command does), at that spot. */
	public void teleportTo(ServerLevel to, double x, double y, double z) {
		level().removeEntity(this);
		setLevel(to);
		setPos(x, y, z);
		to.addFreshEntity(this);
	}

	public void sendSystemMessage(String message) {
		messages.add(message);
	}

	public List<String> messages() {
		return messages;
	}
}
