// Stand-in for the host mod's client effect manager. Each client tick it ticks every effect and,
// past its skill's duration, tears it down; then it renders the frame: the effects seen from the
// camera give their world programs and screen layer, which are recorded, not drawn. Labels and
// camera shakes are recorded too.
package cyou.rimuru.shootingstardemo.client.fx;

import java.util.ArrayList;
import java.util.List;

import cyou.rimuru.shootingstardemo.client.render.f;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public final class e {
	private static final List<o> EFFECTS = new ArrayList<>();
	/** The last frame's world programs. */
	public static final List<cyou.rimuru.shootingstardemo.client.render.e> FRAME = new ArrayList<>();
	public static final List<Label> LABELS = new ArrayList<>();
	/** Each shake as felt at the camera: its amplitude, fading out over its range. */
	public static final List<Float> SHAKES = new ArrayList<>();
	/** The last frame's screen layer. */
	public static f screen = new f();

	public record Label(String text, Vec3 at, int colour) {
	}

	private e() {
	}

	public static void a(o effect) {
		EFFECTS.add(effect);
	}

	/** Camera shake. */
	public static void a(Vec3 origin, float amplitude, double range) {
		double distance = c().distanceTo(origin);
		if (distance < range) {
			SHAKES.add((float) (amplitude * (1.0 - distance / range)));
		}
	}

	/** Camera position: the cutscene's while one plays, else the player's eyes. */
	public static Vec3 c() {
		var shot = cyou.rimuru.shootingstardemo.client.cinematic.d.shot();
		Minecraft mc = Minecraft.getInstance();
		return shot != null ? shot.camera() : mc.player != null ? mc.player.getEyePosition() : Vec3.ZERO;
	}

	/** On-screen label. */
	public static void a(String text, Vec3 at, int colour) {
		LABELS.add(new Label(text, at, colour));
	}

	public static void tick(Minecraft mc) {
		for (o effect : new ArrayList<>(EFFECTS)) {
			if (effect.age > cyou.rimuru.shootingstardemo.magic.e.a(effect.data.skillIndex).f()) {
				effect.h();
				effect.removed = true;
				EFFECTS.remove(effect);
			} else {
				effect.a(mc, mc.level, effect.age);
			}
		}
		FRAME.clear();
		screen = new f();
		d context = new d(c(), 0.0F);
		for (o effect : EFFECTS) {
			if (context.c().distanceTo(effect.p) <= effect.a()) {
				effect.a(context, FRAME);
				effect.a(context, screen);
			}
			effect.age++;
		}
		FRAME.forEach(cyou.rimuru.shootingstardemo.client.render.e::draw);
	}
}
