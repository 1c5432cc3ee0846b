/*
 * Tracks whether a point has passed through the rift. It watches the sign of a side distance
 * across update calls and toggles when the interpolated crossing lies inside the aperture outline.
 * The last sample is the only state carried between calls; after reset, the next call only records
 * a sample.
 */
package jalririo;

public final class PocketTracker {
    private static final double MAX_DISTANCE = 220.0;
    private static final double TELEPORT_JUMP = 30.0;
    private boolean inside;
    private boolean hasPrevious;
    private double previousSide;
    private double previousX;
    private double previousY;

    public boolean isInside() {
        return this.inside;
    }

    public void reset() {
        this.inside = false;
        this.hasPrevious = false;
    }

    /**
     * au is |y| as a share of the half height. From 0.96 up nothing counts; below that the allowed
     * |x| narrows toward the ends, e.g. y = 0 with width 14 allows |x| < 12.04.
     */
    public static boolean insideAperture(double x, double y, double height, double width) {
        double au = Math.abs(y / (height * 0.5));
        if (au >= 0.96) {
            return false;
        }
        final double halfWidth = width * Math.pow(Math.max(1.0 - Math.pow(au, 1.7), 0.0), 0.85) * 0.86;
        return Math.abs(x) < halfWidth;
    }

    public boolean update(double side, double x, double y, double height, double width, boolean canEnter, double distance) {
        if (this.hasPrevious && canEnter) {
            final double jump = Math.abs(side - this.previousSide) + Math.abs(x - this.previousX) + Math.abs(y - this.previousY);
            // A summed step of 30 or more counts as a teleport and never toggles. A side of
            // exactly 0 counts as the non-negative side.
            if (jump < TELEPORT_JUMP && this.previousSide < 0.0 != side < 0.0) {
                final double denominator = this.previousSide - side;
                // f is the fraction of the step at which side reaches zero, e.g. previous 2 and
                // now -1 give f = 2/3.
                final double f = Math.abs(denominator) < 1.0e-6 ? 0.5 : this.previousSide / denominator;
                final double cx = this.previousX + (x - this.previousX) * f;
                final double cy = this.previousY + (y - this.previousY) * f;
                if (insideAperture(cx, cy, height, width)) {
                    this.inside = !this.inside;
                }
            }
        }
        this.hasPrevious = true;
        this.previousSide = side;
        this.previousX = x;
        this.previousY = y;
        // Even without a crossing, leaving beyond 220, or a height under 1 while entry is off,
        // forces the state back out.
        if (this.inside && (distance > MAX_DISTANCE || !canEnter && height < 1.0)) {
            this.inside = false;
        }
        return this.inside;
    }
}
