// Stand-in for the host mod's timed phase: ticks [from, to), blended in from the previous phase.
package cyou.rimuru.shootingstardemo.client.cinematic;

public record g(int from, int to, int blendTicks, b shot) {
	public static g a(int from, int to, b shot) {
		return new g(from, to, 0, shot);
	}

	public static g a(int from, int to, int blendTicks, b shot) {
		return new g(from, to, blendTicks, shot);
	}
}
