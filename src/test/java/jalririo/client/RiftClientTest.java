/*
 * Casts the rift once with the caster on the in-process client and runs it to its end. On each
 * tick it records the first frame's uniforms, newly played sounds, new labels, the screen flash
 * alpha and the cutscene shot. The tests then read these per-tick maps to check payload delivery,
 * the uniform values at tick 20, when sounds, labels and the flash arrive, and the camera in each
 * cutscene phase.
 */
package jalririo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import cyou.rimuru.shootingstardemo.client.cinematic.a;
import cyou.rimuru.shootingstardemo.client.fx.e;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import jalririo.RiftGeometry;
import jalririo.RiftSounds;
import jalririo.Scene;
import jalririo.fold.FoldMath;
import jalririo.net.RiftFxPayload;

class RiftClientTest {
	private static Scene scene;
	private static ServerPlayer bystander;
	/**
	 * Every map here is keyed by the tick number that runRift passes, starting at 0.
	 */
	private static final Map<Integer, Map<String, Object>> uniforms = new HashMap<>();
	private static final Map<Integer, List<SoundManager.Played>> sounds = new HashMap<>();
	private static final Map<Integer, List<String>> labels = new HashMap<>();
	private static final Map<Integer, Float> flash = new HashMap<>();
	private static final Map<Integer, a> shots = new HashMap<>();

	@BeforeAll
	static void castWithTheCasterOnItsClient() {
		scene = new Scene(true);
		bystander = scene.player("Bystander", GameType.SURVIVAL, 5.5, -10.5, false);
		SoundManager manager = Minecraft.getInstance().getSoundManager();
		// Counts taken before the cast, so the recorded lists hold only what this rift added.
		int soundsBefore = manager.played().size();
		int labelsBefore = e.LABELS.size();
		Scene.cast(scene.caster, 7.0F);
		scene.runRift(scene.caster, t -> {
			// A tick without a frame records an empty map.
			uniforms.put(t, e.FRAME.isEmpty() ? Map.of() : e.FRAME.get(0).uniforms().values());
			// List.copyOf snapshots the tail, because subList is a view that would follow later
			// changes to the played list.
			sounds.put(t, List.copyOf(manager.played().subList(soundsBefore, manager.played().size())));
			labels.put(t, e.LABELS.subList(labelsBefore, e.LABELS.size()).stream().map(e.Label::text).toList());
			flash.put(t, e.screen.flashAlpha);
			shots.put(t, cyou.rimuru.shootingstardemo.client.cinematic.d.shot());
		});
	}

	private static RiftFxPayload payload() {
		// The first packet on the caster's connection is read as the rift payload.
		return (RiftFxPayload) scene.caster.connection.sent().get(0);
	}

	@Test
	void thePayloadReachesOnlyAClientWithTheReceiverAndStartsTheEffect() {
		assertEquals(1, scene.caster.connection.sent().size());
		// The bystander was made without a client, and nothing reaches it.
		assertEquals(List.of(), bystander.connection.sent());
		Map<String, Object> at20 = uniforms.get(20);
		assertEquals("spacetime_rift/milky_way.jpg", at20.get("MilkyWay"));
		assertEquals(1.0F, ((float[]) at20.get("RP0"))[0]);
		assertEquals(RiftGeometry.height(20.0F), ((float[]) at20.get("RC"))[3]);
		// The fourth GP component carries the sector phase derived from the payload's seed,
		// narrowed to float.
		assertEquals((float) FoldMath.sectorPhase(payload().seed()), ((float[]) at20.get("GP"))[3]);
	}

	@Test
	void soundsLabelsAndTheFlashComeOnTheirTicks() {
		assertEquals(List.of(), sounds.get(1));
		assertEquals(RiftSounds.OPEN.location(), sounds.get(2).get(0).event());
		assertEquals(List.of(), labels.get(19));
		assertEquals(List.of("SPACE TEAR"), labels.get(20));
		// The flash is still zero at tick 740 and above 1.0 by tick 745.
		assertEquals(0.0F, flash.get(740));
		assertTrue(flash.get(745) > 1.0F);
	}

	@Test
	void theCutsceneCameraFollowsItsPhasesUntilTheEnd() {
		Vec3 target = new Vec3(payload().targetX(), payload().targetY(), payload().targetZ());
		// Expected horizontal distance and height: at tick 35, (80 - 4) * 0.8 = 60.8 across and 16
		// - 1 = 15 above the target; at tick 400, (100 + 6) * 0.8 = 84.8 across and 46 above.
		assertCamera(target, shots.get(35), (80.0 - 8.0 * 0.5) * 0.8, 16.0 - 2.0 * 0.5);
		assertCamera(target, shots.get(400), (100.0 + 12.0 * 0.5) * 0.8, 40.0 + 12.0 * 0.5);
		assertEquals(target.y + 19.0, shots.get(400).lookAt().y, 1.0E-3);
		assertTrue(shots.get(35).camera().z < target.z, "the first shot stands on the caster's side");
		// Past the last phase the shot is null.
		assertNull(shots.get(1040));
	}

	private static void assertCamera(Vec3 target, a shot, double across, double above) {
		// Distance is measured in the horizontal plane only; height is checked separately.
		assertEquals(across, Math.hypot(shot.camera().x - target.x, shot.camera().z - target.z), 1.0E-3);
		assertEquals(above, shot.camera().y - target.y, 1.0E-3);
	}
}
