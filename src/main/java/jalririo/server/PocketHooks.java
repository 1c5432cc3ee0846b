/*
 * Connects PocketGuard to Fabric server events: each level's end of tick updates its guards and
 * ages grace entries, joining players still carrying the tag are repaired, disconnecting players
 * are forgotten, and server stop unregisters every guard.
 */
package jalririo.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

/**
 * Wires the rift-pocket guard into the server's tick, connection and lifecycle events.
 */
public final class PocketHooks {
    private PocketHooks() {
    }

    public static void register() {
        ServerTickEvents.END_LEVEL_TICK.register(PocketGuard::onWorldTick);
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> PocketGuard.repair(handler.getPlayer()));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> PocketGuard.forget(handler.getPlayer()));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> PocketGuard.shutdown());
    }
}
