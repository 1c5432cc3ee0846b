// Stand-in for the game's maths helpers.
package net.minecraft.util;

public final class Mth {
	private Mth() {
	}

	public static int clamp(int v, int lo, int hi) {
		return Math.min(Math.max(v, lo), hi);
	}

	public static float clamp(float v, float lo, float hi) {
		return Math.min(Math.max(v, lo), hi);
	}

	public static double clamp(double v, double lo, double hi) {
		return Math.min(Math.max(v, lo), hi);
	}

	public static float lerp(float t, float from, float to) {
		return from + t * (to - from);
	}

	public static double lerp(double t, double from, double to) {
		return from + t * (to - from);
	}
}
