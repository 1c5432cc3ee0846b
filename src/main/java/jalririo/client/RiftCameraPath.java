/*
 * Builds the Spacetime Rift cutscene from ten back-to-back camera shots covering ticks 0 to 1040,
 * then wraps them in the host's sequence type with the sampler and the skill's values. Each shot
 * is a lambda that gets the target from center.a() and a fraction u. It places the camera on a
 * ring around that target and blends every distance, height and view value with mix. One scale
 * factor from the effect's radius stretches all ring radii. Each shot aims either at a point above
 * the target or at the rift midpoint for a matching tick.
 */
package jalririo.client;

import cyou.rimuru.shootingstardemo.client.cinematic.a;
import cyou.rimuru.shootingstardemo.client.cinematic.c;
import cyou.rimuru.shootingstardemo.client.cinematic.g;
import cyou.rimuru.shootingstardemo.client.cinematic.i;

import java.util.ArrayList;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import jalririo.RiftSkill;

/**
 * Builds the Spacetime Rift cutscene as timed camera shots over the host's {@code i}, each placing the
 * camera on a ring around the target and aiming it at the target or the rift.
 */
final class RiftCameraPath {
	private RiftCameraPath() {
	}

	/**
	 * Linear blend: t 0 gives from and t 1 gives to, so u 0.5 between 80 and 72 gives 76.
	 */
	private static double mix(float t, double from, double to) {
		return from + (to - from) * t;
	}

	/**
	 * perpendicular is base turned a quarter turn in the horizontal plane, so angle 0 points along
	 * base, and for base (1,0,0) angle π/2 points along (0,0,1). base's y is ignored, height is
	 * added straight to y, and a non-unit base scales the radius by its horizontal length.
	 */
	private static Vec3 ring(Vec3 center, Vec3 base, double angle, double ringRadius, double height) {
		Vec3 perpendicular = new Vec3(-base.z, 0.0, base.x);
		Vec3 direction = base.scale(Math.cos(angle)).add(perpendicular.scale(Math.sin(angle)));
		return center.add(direction.x * ringRadius, height, direction.z * ringRadius);
	}

	static c build(i sampler, RiftClientEffect effect) {
		RiftSkill skill = RiftSkill.SPACETIME_RIFT;
		// Radius 48 gives 1.0, while 24 would give 0.5 but clamps to 0.80, and 120 would give 2.5
		// but clamps to 1.90.
		double scale = Mth.clamp(effect.radius() / 48.0, 0.80, 1.90);
		Vec3 base = effect.sideDirection();
		ArrayList<g> phases = new ArrayList<>();

		phases.add(g.a(0, 70, (center, crater, u) -> {
			Vec3 target = center.a();
			Vec3 camera = ring(target, base, 0.0, mix(u, 80.0, 72.0) * scale, mix(u, 16.0, 14.0));
			return new a(camera, target.add(0.0, mix(u, 14.0, 18.0), 0.0),
					62.0F, 0.0F);
		}));

		phases.add(g.a(70, 170, 8, (center, crater, u) -> {
			Vec3 target = center.a();
			Vec3 camera = ring(target, base, 0.0, mix(u, 72.0, 60.0) * scale, mix(u, 14.0, 8.0));
			// The time passed to riftMid runs from 70 to 170 as u goes from 0 to 1, matching this
			// shot's tick span.
			Vec3 anchor = effect.riftMid(70.0F + 100.0F * u).add(0.0, 10.0 * u, 0.0);
			return new a(camera, anchor, (float) mix(u, 62.0, 68.0), (float) mix(u, 0.0, -1.5));
		}));

		phases.add(g.a(170, 330, 10, (center, crater, u) -> {
			Vec3 target = center.a();
			Vec3 camera = ring(target, base, mix(u, -0.25, 0.10), mix(u, 60.0, 100.0) * scale,
					mix(u, 8.0, 40.0));
			Vec3 anchor = effect.riftMid(170.0F + 160.0F * u).add(0.0, -8.0, 0.0);
			return new a(camera, anchor, (float) mix(u, 68.0, 70.0), 0.0F);
		}));

		phases.add(g.a(330, 470, 12, (center, crater, u) -> {
			Vec3 target = center.a();
			Vec3 camera = ring(target, base, mix(u, 0.10, 0.90), mix(u, 100.0, 112.0) * scale,
					mix(u, 40.0, 52.0));
			Vec3 anchor = target.add(0.0, mix(u, 28.0, 10.0), 0.0);
			return new a(camera, anchor, (float) mix(u, 70.0, 66.0),
					(float) mix(u, 0.0, 2.0));
		}));

		phases.add(g.a(470, 600, 12, (center, crater, u) -> {
			Vec3 target = center.a();
			Vec3 camera = ring(target, base, mix(u, 0.90, 0.60), mix(u, 112.0, 130.0) * scale,
					mix(u, 52.0, 95.0));
			Vec3 anchor = target.add(0.0, mix(u, 10.0, 6.0), 0.0);
			return new a(camera, anchor, (float) mix(u, 66.0, 70.0),
					(float) mix(u, 2.0, 0.0));
		}));

		// Look turns from above the target to the rift with a smoothstep blend.
		phases.add(g.a(600, 700, 12, (center, crater, u) -> {
			Vec3 target = center.a();
			Vec3 camera = ring(target, base, mix(u, 0.60, 0.00), mix(u, 130.0, 82.0) * scale,
					mix(u, 95.0, 30.0));
			// The blend weight is 0 at u 0, 0.15625 at u 0.25, 0.5 at u 0.5 and 1 at u 1, so the
			// look lingers near each end.
			Vec3 anchor = target.add(0.0, 6.0, 0.0)
					.lerp(effect.riftMid(600.0F + 100.0F * u), u * u * (3.0f - 2.0f * u));
			return new a(camera, anchor, (float) mix(u, 70.0, 56.0), 0.0F);
		}));

		phases.add(g.a(700, 745, 6, (center, crater, u) -> {
			Vec3 target = center.a();
			Vec3 camera = ring(target, base, 0.0, mix(u, 82.0, 70.0) * scale, mix(u, 30.0, 24.0));
			Vec3 anchor = effect.riftMid(700.0F + 45.0F * u);
			return new a(camera, anchor, (float) mix(u, 56.0, 52.0), 0.0F);
		}));

		// Field of view gets a short, decaying widening at the start of this shot.
		phases.add(g.a(745, 800, 3, (center, crater, u) -> {
			Vec3 target = center.a();
			// At u 0 the field of view is 56 + 16 = 72, and at u 0.2 decay is about 0.368, giving
			// about 58.4 + 5.9 = 64.3.
			float decay = (float) Math.exp(-u * 5.0);
			Vec3 camera = ring(target, base, mix(u, 0.0, 0.20), mix(u, 70.0, 125.0) * scale,
					mix(u, 24.0, 30.0));
			Vec3 anchor = target.add(0.0, mix(u, 12.0, 8.0), 0.0);
			return new a(camera, anchor,
					(float) mix(u, 56.0, 68.0) + 16.0F * decay,
					(float) mix(u, -1.0, 2.0));
		}));

		phases.add(g.a(800, 960, 10, (center, crater, u) -> {
			Vec3 target = center.a();
			Vec3 camera = ring(target, base, mix(u, 0.20, 0.55), mix(u, 125.0, 150.0) * scale,
					mix(u, 30.0, 90.0));
			Vec3 anchor = target.add(0.0, mix(u, 8.0, 2.0), 0.0);
			return new a(camera, anchor, 66.0F, (float) mix(u, 2.0, 0.0));
		}));
		phases.add(g.a(960, 1040, 8, (center, crater, u) -> {
			Vec3 target = center.a();
			// The radius stays at 150 times scale, where the previous shot ended, so only angle
			// and height drift.
			Vec3 camera = ring(target, base, mix(u, 0.55, 0.65), 150.0 * scale, mix(u, 90.0, 86.0));
			return new a(camera, target.add(0.0, 2.0, 0.0),
					66.0F, 0.0F);
		}));

		// Shots are listed in tick order with no gaps, each starting where the previous one ends.
		return new c(sampler, skill.b(), skill.c(), skill.d(), 0, phases)
				.a().c().a(2).a(effect.j());
	}
}
