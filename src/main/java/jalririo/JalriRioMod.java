package jalririo;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import jalririo.bridge.GroupAttach;
import jalririo.bridge.HostCheck;
import jalririo.net.RiftFxPayload;
import jalririo.server.PocketHooks;

/**
 * The server/common entry point. It attaches to The Shooting Star at runtime
 * (see {@link jalririo.bridge.GroupAttach}) and stays off when the host
 * version does not match or attaching fails.
 */
public final class JalriRioMod implements ModInitializer {
	public static final String MOD_ID = "spacetime_rift";

	private static boolean hostMatches;
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		// Config is loaded first, so everything initialized afterwards sees the configured values.
		RiftConfig.load();
		RiftSounds.initialize();
		// Runs before the host check, so the payload type is registered even when the add-on stays
		// off.
		PayloadTypeRegistry.clientboundPlay().register(RiftFxPayload.TYPE, RiftFxPayload.CODEC);

		// Stay off when the installed host version does not match.
		final String problem = HostCheck.problemCommon();
		if (problem != null) {
			LOGGER.error("SS-12 Spacetime Rift is turned off: this add-on was written for "
					+ "The Shooting Star [Demo] 1.4.4 and the installed version ({}) no longer "
					+ "matches: {}. The original mod is not affected; an updated add-on is needed.",
					HostCheck.hostVersion(), problem);
			// Leaves hostMatches false and never registers the pocket hooks.
			return;
		}

		try {
			// The hooks register whatever attach() returns; only a thrown error skips them.
			hostMatches = GroupAttach.attach();
			PocketHooks.register();
		} catch (LinkageError | RuntimeException e) {
			hostMatches = false;
			LOGGER.error("SS-12 Spacetime Rift is turned off: it could not attach to "
					+ "The Shooting Star [Demo] {}", HostCheck.hostVersion(), e);
		}
	}

	/** Whether attaching to the host succeeded. */
	public static boolean hostMatches() {
		return hostMatches;
	}
}
