// Stand-in for the host mod's notices to a player.
package cyou.rimuru.shootingstardemo.magic;

import net.minecraft.server.level.ServerPlayer;

public final class a {
	private a() {
	}

	public static void a(ServerPlayer player, String message) {
		player.sendSystemMessage(message);
	}
}
