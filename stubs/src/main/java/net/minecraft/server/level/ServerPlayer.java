// Stand-in for the game's server player: its connection, game mode and the messages it was sent.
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

	public void sendSystemMessage(String message) {
		messages.add(message);
	}

	public List<String> messages() {
		return messages;
	}
}
