/*
 * Runs one full rift in a shared scene with a small creature, a wither boss and a creative builder
 * nearby. The caster casts twice, and the distances of the creature and the boss are recorded at
 * the end of the pull. The tests then check that the second cast is refused, that a pit forms, the
 * duration, the pulling and the damage. Two more tests each build their own scene: one with mob
 * griefing off expects unchanged column tops, the other with two casters expects distinct seeds
 * and different terrain.
 */
package jalririo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import example.RiftExample;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import jalririo.RiftDamage;
import jalririo.RiftTimeline;
import jalririo.Scene;
import jalririo.net.RiftFxPayload;

class RiftSpellTest {
	private static Scene scene;
	private static LivingEntity creature;
	private static LivingEntity boss;
	private static ServerPlayer builder;
	private static boolean first;
	private static boolean second;
	/**
	 * Index 0 holds the distance right after casting, index 1 the distance at
	 * RiftTimeline.PULL_END.
	 */
	private static final double[] creatureDistance = new double[2];
	private static final double[] bossDistance = new double[2];
	private static int ended;

	private static double fromTarget(Entity entity) {
		// Horizontal distance only; height is ignored.
		return Math.hypot(entity.getX() - Scene.TARGET.x, entity.getZ() - Scene.TARGET.z);
	}

	@BeforeAll
	static void castAndRunTheRiftToItsEnd() {
		scene = new Scene(false);
		// The creature starts at (-14.5, 14.5), about 20.5 blocks from the target (0.5, 0.5), and
		// the boss at (12.5, -12.5), about 17.7.
		creature = RiftExample.creature(scene.level, new LivingEntity(scene.level, 0.9F, 0.9F, 20.0F), -14.5, 14.5);
		boss = RiftExample.creature(scene.level, new WitherBoss(scene.level), 12.5, -12.5);
		builder = scene.player("Builder", GameType.CREATIVE, 2.5, 2.5, false);
		first = Scene.cast(scene.caster, 7.0F);
		// Cast again on the same tick while the first rift runs, so it must be refused.
		second = Scene.cast(scene.caster, 7.0F);
		creatureDistance[0] = fromTarget(creature);
		bossDistance[0] = fromTarget(boss);
		// ended receives the tick index on which the rift stopped running.
		ended = scene.runRift(scene.caster, t -> {
			if (t == RiftTimeline.PULL_END) {
				creatureDistance[1] = fromTarget(creature);
				bossDistance[1] = fromTarget(boss);
			}
		});
	}

	@Test
	void aSecondCastWhileTheRiftRunsIsRefusedWithANotice() {
		assertTrue(first);
		assertFalse(second);
		// The refusal notice must be the only message the caster received.
		assertEquals(List.of("SS-12 · Spacetime Rift is already unfolding"), scene.caster.messages());
	}

	@Test
	void theTerrainFoldsIntoAPitAndTheSpellEndsAfterItsDuration() {
		// The column at the target must sink more than 4 below the ground.
		assertTrue(scene.top(0, 0) < RiftExample.GROUND - 4, "pit floor at " + scene.top(0, 0));
		assertEquals(RiftTimeline.DURATION, ended);
	}

	@Test
	void creaturesButNotBossesArePulledThenHurtOnceForTheCaster() {
		// The creature must end more than 5 blocks closer, while the boss may move at most 0.5.
		assertTrue(creatureDistance[1] < creatureDistance[0] - 5.0, Arrays.toString(creatureDistance));
		assertEquals(bossDistance[0], bossDistance[1], 0.5);
		// One hit, capped by the damage slider.
		assertEquals(13.0F, creature.getHealth());
		DamageSource source = creature.getLastDamageSource();
		assertTrue(source.is(RiftDamage.KEY));
		assertSame(scene.caster, source.getEntity());
		// The creative builder standing near the target keeps its full 20 health.
		assertEquals(20.0F, builder.getHealth());
	}

	@Test
	void withoutMobGriefingTheTerrainIsLeftAlone() {
		Scene calm = new Scene(false);
		// Mob griefing is turned off before the cast, so the fold must leave every column as it
		// was.
		calm.level.getGameRules().set(GameRules.RULE_MOBGRIEFING, false);
		int[] before = tops(calm, 0);
		Scene.cast(calm.caster, 7.0F);
		calm.runRift(calm.caster, t -> { });
		assertTrue(Arrays.equals(before, tops(calm, 0)));
	}

	@Test
	void eachCastFoldsAndSendsItsOwnSeed() {
		Scene twin = new Scene(true);
		// The west and east casters stand 70 blocks apart, each looking at a point on its own x,
		// so their rifts cover separate ground.
		ServerPlayer west = twin.player("West", GameType.SURVIVAL, -34.5, -40.5, false);
		ServerPlayer east = twin.player("East", GameType.SURVIVAL, 35.5, -40.5, false);
		RiftExample.lookAt(west, new Vec3(-34.5, RiftExample.GROUND + 1, 0.5));
		RiftExample.lookAt(east, new Vec3(35.5, RiftExample.GROUND + 1, 0.5));
		Scene.cast(west, 7.0F);
		Scene.cast(east, 7.0F);
		twin.runRift(east, t -> { });
		// Both payloads reach twin.caster, the only player here with a client, so its connection
		// holds one per cast.
		List<Long> seeds = twin.caster.connection.sent().stream().map(p -> ((RiftFxPayload) p).seed()).toList();
		assertEquals(2, seeds.size());
		assertNotEquals(seeds.get(0), seeds.get(1));
		// The same flat ground around both, folded in other sector patterns.
		assertFalse(Arrays.equals(tops(twin, -35), tops(twin, 35)));
	}

	/** The column tops within the rift's radius around (x, 0). */
	private static int[] tops(Scene in, int x) {
		// 33 by 33 columns, from x - 16 to x + 16 and from z -16 to 16.
		int[] tops = new int[33 * 33];
		for (int i = 0; i < tops.length; i++) {
			// i / 33 picks the x offset and i % 33 the z offset, so the array is ordered by x
			// first.
			tops[i] = in.top(x + i / 33 - 16, i % 33 - 16);
		}
		return tops;
	}
}
