package jalririo.client;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import jalririo.JalriRioMod;
import jalririo.bridge.HostCheck;
import jalririo.net.RiftFxPayload;

/** SS-12 Spacetime Rift's client entry point: one payload, one client effect. */
public final class JalriRioClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // On a host mismatch no receiver is registered, so rift payloads are simply ignored.
        if (!JalriRioMod.hostMatches()) {
            return;
        }
        /* If the installed host no longer matches, turn the visuals off at init. */
        String problem = HostCheck.problemClient();
        // A non-null problem means the host check failed; the error is logged and the visuals stay
        // off.
        if (problem != null) {
            JalriRioMod.LOGGER.error(
                "SS-12 Spacetime Rift's visuals are turned off: the installed "
                    + "The Shooting Star [Demo] ({}) no longer matches: {}",
                HostCheck.hostVersion(), problem);
            return;
        }
        ClientPlayNetworking.registerGlobalReceiver(RiftFxPayload.TYPE,
            (payload, context) -> context.client().execute(() -> RiftClientEffect.start(payload)));
    }
}
