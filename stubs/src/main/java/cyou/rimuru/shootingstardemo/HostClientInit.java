// Stand-in for the host mod's client entrypoint: each client tick the cutscene moves the camera,
// then the client effects tick and the frame is rendered.
package cyou.rimuru.shootingstardemo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public final class HostClientInit implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			cyou.rimuru.shootingstardemo.client.cinematic.d.tick();
			cyou.rimuru.shootingstardemo.client.fx.e.tick(client);
		});
	}
}
