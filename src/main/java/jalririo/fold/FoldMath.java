package jalririo.fold;

/**
 * Pure geometry and hashing used by the space-fold wave. No Minecraft types.
 */
public final class FoldMath {

    private FoldMath() {
    }

    /** Eased wave-front radius for an elapsed fraction in [0, 1]. */
    public static double frontFraction(double progress) {
        double clamped = Math.max(0.0, Math.min(1.0, progress));
        // Ease-out curve: progress 0.5 gives 0.75 of the radius, so the front slows as it spreads.
        return 1.0 - (1.0 - clamped) * (1.0 - clamped);
    }

    /** Smoothstep: 0 at the origin, 1 at the rim, zero-derivative at both ends. */
    public static double smooth(double x) {
        double clamped = Math.max(0.0, Math.min(1.0, x));
        // Example: 0.25 gives 0.15625 and 0.5 gives 0.5.
        return clamped * clamped * (3.0 - 2.0 * clamped);
    }

    /** Per-sector shift magnitude floor, scaled by radial profile and intensity. */
    private static final double SECTOR_FLOOR = 0.55;

    /** Per-sector magnitude band: sector factors span [FLOOR, 0.55 + SPAN). */
    private static final double SECTOR_SPAN = 0.90;

    /** Deterministic per-sector factor in [0.55, 1.45) so the crest is not a circle. */
    public static double sectorFactor(long seed, int sectorIndex) {
        return SECTOR_FLOOR + SECTOR_SPAN * hashUnit(seed ^ 0x5DEECE66DL, sectorIndex, 7919);
    }

    /** Deterministic crest rotation, at most one sector. */
    public static double sectorPhase(long seed) {
        // The result lies in [0, π/8), which is one sector width of 2π/16.
        return hashUnit(seed ^ 0xB5297A4DL, 31, 17) * (Math.PI / 8.0);
    }

    /** Sector index in [0, SECTORS) for an angle, after subtracting the phase. */
    public static int sectorOf(double theta, double phase) {
        double shifted = theta - phase;
        double full = Math.PI * 2.0;
        // The double modulo maps atan2's negative angles into [0, 2π), so theta -π/2 with phase 0
        // gives sector 12. The min guards against rounding up to SECTORS.
        shifted = ((shifted % full) + full) % full;
        return Math.min(FoldEngine.SECTORS - 1, (int) (shifted / full * FoldEngine.SECTORS));
    }

    /**
     * Blends linearly from the sector's value at its boundaryAngle to the next sector's value
     * (the last wrapping to the first) across the sector, so the factor has no steps.
     */
    public static double interpolateSector(double[] sectorValues, double theta, double phase) {
        int k = sectorOf(theta, phase);
        double full = Math.PI * 2.0;
        double t = (((theta - boundaryAngle(k, phase)) % full + full) % full) / (full / FoldEngine.SECTORS);
        return sectorValues[k] + (sectorValues[(k + 1) % FoldEngine.SECTORS] - sectorValues[k]) * Math.min(1.0, t);
    }

    /** Angle of a sector boundary (k = 0 is the +X axis before phase). */
    public static double boundaryAngle(int k, double phase) {
        return phase + k * (Math.PI * 2.0 / FoldEngine.SECTORS);
    }

    /**
     * Settle lift for a column, growing with intensity and the radial profile,
     * capped at {@code maxLift}.
     */
    public static int liftFor(double intensity, int maxLift, double profile) {
        // With maxLift 4 at intensity 1, profile 0 gives round(2.4) = 2 and profile 1 gives min(4,
        // 5) = 4.
        return (int) Math.round(Math.min(maxLift,
            1.0 + maxLift * intensity * (0.35 + 0.65 * profile)));
    }

    /**
     * Deterministic inclusion per 4×4 cell of columns: every column of a cell is
     * selected or skipped together.
     */
    public static boolean cellSelected(long seed, int x, int z, double columnFraction) {
        if (columnFraction >= 1.0) {
            return true;
        }
        // floorDiv keeps negative coordinates in their own cell, so x = -1 falls in cell -1, not
        // cell 0.
        return hashUnit(seed ^ 0xC2B2AE3DL, Math.floorDiv(x, 4), Math.floorDiv(z, 4)) < columnFraction;
    }

    /** Stateless coordinate hash in [0, 1). */
    public static double hashUnit(long seed, int x, int z) {
        // The long multiplications wrap on overflow. The shift-and-multiply rounds below are the
        // MurmurHash3 64-bit finalizer.
        long h = seed + x * 0x9E3779B97F4A7C15L + z * 0xC2B2AE3D27D4EB4FL;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        h *= 0xC4CEB9FE1A85EC53L;
        h ^= h >>> 33;
        // The top 53 bits scaled by 2^-53 give a double in [0, 1) that can never equal 1.
        return (h >>> 11) * (1.0 / (1L << 53));
    }
}
