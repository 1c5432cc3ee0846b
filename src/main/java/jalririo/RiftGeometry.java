package jalririo;

/**
 * Shared rift silhouette/pose math, driven by the animation tick.
 */
public final class RiftGeometry {
    public static final float HEIGHT = 80.0F;
    public static final float WIDTH = 14.0F;
    public static final float BLACK_HOLE_RADIUS = 100.0F;
    public static final float BLACK_HOLE_DISTANCE = 600.0F;

    private RiftGeometry() {}

    private static float easeOut(float x) {
        return 1.0F - (1.0F - x) * (1.0F - x) * (1.0F - x);
    }

    /** Scale during the collapse: a brief inhale after tick 700, then a shrink to nothing by tick 750. */
    public static float collapseScale(float tk) {
        // A sine bump across ticks 700 to 712: zero at both ends, with a peak of 0.05 at tick 706.
        final float inhale = 0.05F * (float) Math.sin(Math.max(0.0F, Math.min(1.0F, (tk - 700.0F) / 12.0F)) * Math.PI);
        final float shrink = 1.0F - easeOut(RiftTimeline.ramp(tk, 708.0F, 750.0F));
        // The inhale is scaled by shrink, so it cannot hold the scale above zero once shrink
        // reaches zero at tick 750.
        return Math.max(0.0F, shrink + inhale * shrink);
    }

    public static float height(float tk) {
        final float grow = easeOut(RiftTimeline.ramp(tk, 10.0F, 130.0F));
        // A 2.5% wobble, scaled by grow, so it is absent before tick 10.
        return HEIGHT * grow * collapseScale(tk) * (1.0F + 0.025F * (float) Math.sin(tk * 0.15F) * grow);
    }

    public static float width(float tk) {
        final float open = easeOut(RiftTimeline.ramp(tk, 70.0F, 170.0F));
        // The width stays 0.25 until tick 70 and reaches 14 (WIDTH) at tick 170, before collapse
        // scaling.
        return (0.25F + 13.75F * open) * collapseScale(tk);
    }

    public static double centerOffsetY(float tk) {
        return 1.0 + height(tk) * 0.3;
    }

    /**
     * Unit horizontal direction pointing from the target back toward the origin.
     * When the target is closer than 4 blocks, the given yaw is used as the gaze instead.
     */
    public static double[] facing(double originX, double originZ, double targetX, double targetZ, float yawDegrees) {
        double fx = targetX - originX;
        double fz = targetZ - originZ;
        // Compares squared distance: 16 means 4 blocks.
        if (fx * fx + fz * fz < 16.0) {
            final double yaw = Math.toRadians(yawDegrees);
            fx = -Math.sin(yaw);
            fz = Math.cos(yaw);
        }
        final double len = Math.sqrt(fx * fx + fz * fz);
        // Negated to point back toward the origin. len is never zero: it is at least 4, or exactly
        // 1 from the yaw fallback.
        return new double[] {-fx / len, -fz / len};
    }
}
