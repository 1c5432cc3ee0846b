// Stand-in for the host mod's cutscene player: each client tick the camera takes the shot of the
// current phase.
package cyou.rimuru.shootingstardemo.client.cinematic;

public final class d {
	/** The host's cutscene option. */
	public static boolean enabled = true;
	private static c playing;
	private static int tick;
	private static a shot;

	private d() {
	}

	/** Cutscenes on. */
	public static boolean c() {
		return enabled;
	}

	/** Play. */
	public static void a(c sequence) {
		playing = sequence;
		tick = sequence.startTick;
	}

	/** The camera's shot, or null when no cutscene plays. */
	public static a shot() {
		return shot;
	}

	public static void tick() {
		shot = playing != null && playing.alive.getAsBoolean() ? playing.shotAt(tick++) : null;
		if (shot == null) {
			playing = null;
		}
	}
}
