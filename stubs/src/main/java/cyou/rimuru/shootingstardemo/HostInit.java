// Stand-in for the host mod's common entrypoint: its spells tick once per server tick.
package cyou.rimuru.shootingstardemo;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

public final class HostInit implements ModInitializer {
	@Override
	public void onInitialize() {
		ServerTickEvents.END_SERVER_TICK.register(server -> cyou.rimuru.shootingstardemo.spell.c.tick());
	}
}
