/*
 * Holds the tick marks of the rift's phases and the easing helpers that turn a tick into progress
 * between two marks. Phases overlap, e.g. folding starts at 330 while pulling runs until 640.
 */
package jalririo;

/**
 * The rift's animation clock, in ticks.
 */
public final class RiftTimeline {
    public static final int TEAR_START = 0;
    public static final int TEAR_END = 170;
    public static final int DISTORT_START = 110;
    public static final int DISTORT_END = 460;
    public static final int PULL_START = 150;
    public static final int PULL_END = 640;
    public static final int FOLD_START = 330;
    public static final int FOLD_END = 650;
    public static final int BUILDUP_START = 600;
    public static final int HOLD_START = 660;
    public static final int COLLAPSE_START = 700;
    public static final int FLASH = 745;
    /** The tear has fully shrunk to nothing. */
    public static final int RIFT_CLOSED = 750;
    public static final int SHOCK_END = 830;
    public static final int AFTERMATH_START = 760;
    public static final int DURATION = 1040;
    public static final int COOLDOWN = 1200;

    // Activity flags.
    public static final int FLAG_TERRAIN = 1;
    /**
     * Each flag is a distinct bit so flags combine with |, e.g. terrain plus vortex is 5.
     */
    public static final int FLAG_PULL = 2;
    public static final int FLAG_VORTEX = 4;

    private RiftTimeline() {
    }

    public static float ramp(float t, float from, float to) {
        // The 0.001 floor prevents division by zero when to equals from. The result is a
        // smoothstep, e.g. t = 410 in the fold span gives x = 0.25 and 0.15625.
        final float x = Math.max(0.0F, Math.min(1.0F, (t - from) / Math.max(to - from, 0.001F)));
        return x * x * (3.0F - 2.0F * x);
    }

    public static float foldProgress(float t) {
        return ramp(t, FOLD_START, FOLD_END);
    }

    public static float foldProgressLinear(float t) {
        // Reaches 1 at the same tick as foldProgress, but linearly.
        return Math.max(0.0F, Math.min(1.0F, (t - FOLD_START) / (FOLD_END - FOLD_START)));
    }
}
