// Stand-in for the API's server tick events, fired by MinecraftServer.tick.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
	/**
	 * Plain listener list; Fabric API builds events with EventFactory.
	 */
	public static final Event<EndTick> END_SERVER_TICK = new Event<>();
	public static final Event<EndLevelTick> END_LEVEL_TICK = new Event<>();

	private ServerTickEvents() {
	}

	public interface EndTick {
		void onEndTick(MinecraftServer server);
	}

	public interface EndLevelTick {
		void onEndTick(ServerLevel level);
	}
}
