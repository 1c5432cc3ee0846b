/*
 * Runs one rift while four players walk through its plane, and records their flight and physics
 * state at chosen ticks. The state string bundles mayfly, flying, noPhysics, noGravity and the
 * PocketGuard tag, so one comparison checks all of them. It expects the inside state while a
 * player is in the pocket, and the outside state after walking out, rejoining, changing level or
 * the rift ending.
 */
package jalririo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

import jalririo.Scene;

class PocketTest {
	private static String state(ServerPlayer p) {
		// The order of the fields here fixes the two expected strings below.
		return "mayfly=" + p.getAbilities().mayfly + " flying=" + p.getAbilities().flying + " noPhysics=" + p.noPhysics
				+ " noGravity=" + p.isNoGravity() + " tag=" + p.entityTags().contains(PocketGuard.TAG);
	}

	@Test
	void playersCrossingTheOpenRiftAreHeldInsideThenRestoredAndRepairedOnJoin() {
		String inside = "mayfly=true flying=true noPhysics=true noGravity=true tag=true";
		String outside = "mayfly=false flying=false noPhysics=false noGravity=false tag=false";
		Scene scene = new Scene(false);
		// All four walk through the rift plane (z = 0.5); the walker walks back out, the stayer stays
		// until the rift ends, the leaver logs off inside and in again, and the traveller is sent from
		// inside to another level.
		ServerPlayer walker = scene.player("Walker", GameType.SURVIVAL, 0.5, -4.5, false);
		ServerPlayer stayer = scene.player("Stayer", GameType.SURVIVAL, 2.5, -4.5, false);
		ServerPlayer leaver = scene.player("Leaver", GameType.SURVIVAL, -1.5, -4.5, false);
		ServerPlayer traveller = scene.player("Traveller", GameType.SURVIVAL, 1.5, -4.5, false);
		ServerLevel nether = scene.server.addLevel(0, 255);
		Map<String, String> seen = new HashMap<>();
		Scene.cast(scene.caster, 7.0F);
		scene.runRift(scene.caster, t -> {
			// From tick 200 to 239 everyone gets a z velocity of 0.25, 40 ticks × 0.25 = 10
			// blocks, carrying them from z = -4.5 across the plane at 0.5.
			double in = t >= 200 && t < 240 ? 0.25 : 0.0;
			// Only the walker reverses, from tick 260 to 299.
			walker.setDeltaMovement(0.0, walker.getDeltaMovement().y, t >= 260 && t < 300 ? -0.25 : in);
			stayer.setDeltaMovement(0.0, stayer.getDeltaMovement().y, in);
			leaver.setDeltaMovement(0.0, leaver.getDeltaMovement().y, in);
			traveller.setDeltaMovement(0.0, traveller.getDeltaMovement().y, in);
			// Disconnecting and changing level happen on the same tick that the walker's inside
			// state is sampled.
			if (t == 240) {
				seen.put("inside", state(walker));
				scene.server.disconnect(leaver);
				traveller.teleportTo(nether, 0.5, 100.0, 0.5);
			}
			if (t == 241) {
				seen.put("travelled", state(traveller));
			}
			if (t == 250) {
				// Ten ticks after leaving, the leaver rejoins and must come back in the outside
				// state.
				scene.server.join(leaver, null);
				seen.put("rejoined", state(leaver));
			}
			if (t == 300) {
				seen.put("out", state(walker));
				seen.put("still inside", state(stayer));
			}
		});
		assertEquals(inside, seen.get("inside"));
		assertEquals(outside, seen.get("rejoined"));
		assertEquals(outside, seen.get("travelled"));
		assertEquals(outside, seen.get("out"));
		assertEquals(inside, seen.get("still inside"));
		// Once runRift returns the rift has ended, so even the stayer is outside.
		assertEquals(outside, state(stayer));
	}
}
