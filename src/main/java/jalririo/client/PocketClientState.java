package jalririo.client;

/** Client-side flag telling whether this player is inside the pocket space. */
public final class PocketClientState {
	/**
	 * Volatile makes a write on one thread visible to reads on another without locking.
	 */
	private static volatile boolean inside;

	private PocketClientState() {
	}

	static void set(boolean value) {
		inside = value;
	}

	static void clear() {
		inside = false;
	}

	public static boolean isInside() {
		return inside;
	}
}
