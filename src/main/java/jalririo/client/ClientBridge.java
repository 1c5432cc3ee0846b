package jalririo.client;

import cyou.rimuru.shootingstardemo.client.cinematic.c;
import cyou.rimuru.shootingstardemo.client.cinematic.d;
import cyou.rimuru.shootingstardemo.client.fx.e;
import cyou.rimuru.shootingstardemo.client.fx.o;
import cyou.rimuru.shootingstardemo.client.render.a;

import net.minecraft.world.phys.Vec3;

/** Static wrappers around the host mod's client calls used by the addon's client code. */
final class ClientBridge {
	private ClientBridge() {
	}

	static void addEffect(o effect) {
		e.a(effect);
	}

	static boolean cutscenesEnabled() {
		return d.c();
	}

	static void playCinematic(c sequence) {
		d.a(sequence);
	}

	static void shake(Vec3 origin, float maxAmplitude, double range) {
		// e.a is overloaded for effects, shakes and labels, and the argument types select which.
		e.a(origin, maxAmplitude, range);
	}

	/** The space background image. */
	static String spaceImage() {
		// Both preloading and later use take the path from this method, so the preloaded key
		// always matches.
		return "spacetime_rift/milky_way.jpg";
	}

	/** Asks the host to load the space image ahead of use. */
	static void preloadSpaceImage() {
		a.a(spaceImage());
	}

	static Vec3 cameraPosition() {
		return e.c();
	}

	static void label(String text, Vec3 at, int color) {
		e.a(text, at, color);
	}
}
