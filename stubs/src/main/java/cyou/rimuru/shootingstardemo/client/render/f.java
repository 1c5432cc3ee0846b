// Stand-in for the host mod's screen layer: the strongest tint and flash asked for in a frame.
package cyou.rimuru.shootingstardemo.client.render;

public final class f {
	public int tintColour;
	public float tintAlpha;
	public int flashColour;
	public float flashAlpha;

	/** Screen tint. */
	public void b(int colour, float alpha) {
		if (alpha >= tintAlpha) {
			tintColour = colour;
			tintAlpha = alpha;
		}
	}

	/** Flash. */
	public void a(int colour, float alpha) {
		if (alpha >= flashAlpha) {
			flashColour = colour;
			flashAlpha = alpha;
		}
	}
}
