package jalririo.fold;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

/**
 * Platform-free implementation of the space-fold wave: the concentric shift, the
 * two-step stack settle, the central collapse pit and the debris launch.
 * Loader modules supply the world-facing operations through the {@link World}
 * interface and call {@link #advance}; this class owns the ordering and the
 * bookkeeping.
 */
public final class FoldEngine<S> {

    /** The terrain operations a loader module implements against the live Level. */
    public interface World<S> {
        int minY();

        int maxY();

        boolean isLoaded(int x, int z);

        /** Highest solid block in the column. */
        int topSolidY(int x, int z);

        S get(int x, int y, int z);

        /** Write a state at the given position. */
        void set(int x, int y, int z, S state);

        S air();

        boolean isAir(S state);

        /** Ordinary terrain can be moved outright. */
        boolean movable(S state);

        /** Plants, snow and other surface decoration. */
        boolean decoration(S state);

        /**
         * Start a physics launch for one raised block at world coordinates, or return
         * false to disable launching on this loader.
         *
         * @param layer 0 for the surface block, 1 for the layer below, …
         */
        default boolean launch(int x, int y, int z, S state, int layer) {
            return false;
        }
    }

    /** Knobs for one fold. */
    public record Params(
        int centerX,
        int centerZ,
        /** Outer fold edge (XZ), blocks. */
        int radius,
        /** Where the inward flow collects into the steep collapse bowl, blocks. */
        int pitRadius,
        /** Collapse-pit depth at full intensity, blocks. */
        int pitDepth,
        /** Top solid blocks a surface column owns. */
        int shellDepth,
        /** Shift distance at the fold edge for intensity 1.0, blocks. */
        int maxSlip,
        /** Extra settle height within a ring at full intensity, blocks. */
        int maxLift,
        /** Max blocks any one destination column raises for newcomers. */
        int maxStack,
        double intensity,
        /** Probability that a colliding column destroys its shell into the pit. */
        double removeFraction,
        /** Deterministic subset of surface columns allowed to de-form. */
        double columnFraction,
        /** Probability that a surface block within the launch radius launches (when supported). */
        double launchFraction,
        /** Probability that pit blocks launch. */
        double pitLaunchFraction,
        /** Columns within this radius may launch their top layers. */
        double launchRadius,
        long seed
    ) {}

    public static final int SECTORS = 16;

    private final World<S> world;
    private final Params params;
    /**
     * Packed column keys (squared distance, dx + radius, dz + radius) in ascending order. The wave
     * front consumes a prefix of this array starting at index 0.
     */
    private final long[] order;
    private final BitSet processed;
    /**
     * Blocks already seated per destination column, indexed like processed. The count saturates at
     * 127 to fit a byte.
     */
    private final byte[] raised;
    private final int side;
    private final double[] sectorFactor = new double[SECTORS];
    private final double sectorPhase;
    private final int bandWidth;

    private int cursor;
    private long moved;
    private long destroyed;
    private long lost;
    private long wiped;
    private long lifted;
    private int columnsMoved;
    private int columnsPit;
    private int columnsExcluded;
    private int columnsUnloaded;
    private int columnsStill;

    /**
     * Precomputes the processing order once: columns sorted by (squared) distance
     * from the centre. The wave front advance then only walks a prefix of this
     * array.
     */
    public FoldEngine(World<S> world, Params params) {
        this.world = world;
        this.params = params;
        int r = params.radius;
        this.side = 2 * r + 1;
        // Column index is (dx + radius) * side + (dz + radius), which is the same layout used for
        // raised.
        this.processed = new BitSet(side * side);
        this.raised = new byte[side * side];

        for (int k = 0; k < SECTORS; k++) {
            sectorFactor[k] = FoldMath.sectorFactor(params.seed, k);
        }
        // Random rotation of the sector grid.
        this.sectorPhase = FoldMath.sectorPhase(params.seed);
        // Width of the alternating lift bands, never below 6. Radius 70 gives 10, so distances
        // 10–19, 30–39, and so on fall in lifted bands.
        this.bandWidth = Math.max(6, r / 7);

        long[] keys = new long[side * side];
        int n = 0;
        long r2 = (long) r * r;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                long d2 = (long) dx * dx + (long) dz * dz;
                if (d2 <= r2) {
                    // The squared distance sits in the high 32 bits, so a plain long sort orders
                    // columns by distance, then by dx, then by dz. Each offset takes 16 bits, so
                    // side must stay within 65536. Example r=10, dx=3, dz=-4: (25<<32)|(13<<16)|6.
                    keys[n++] = (d2 << 32) | ((long) (dx + r) << 16) | (dz + r);
                }
            }
        }
        // Corners of the square outside the circle are dropped, so only radius 0 fills the whole
        // array.
        this.order = n == keys.length ? keys : Arrays.copyOf(keys, n);
        Arrays.sort(this.order);
    }

    public boolean isFinished() {
        return cursor >= order.length;
    }

    public int totalColumns() {
        return order.length;
    }

    public int processedColumns() {
        return cursor;
    }

    /**
     * Process every column whose distance ≤ {@code frontRadius}, stopping once the
     * budget is exhausted (the operation resumes on the next call).
     *
     * @return the number of blocks written this call
     */
    public int advance(double frontRadius, int blockWriteBudget) {
        // d2 is an integer, so comparing it with floor(frontRadius²) is the same as comparing it
        // with frontRadius².
        long limit = (long) Math.floor(frontRadius * frontRadius);
        int writes = 0;
        // The budget is checked before each column, so one call can overshoot it by up to one
        // column's writes.
        while (cursor < order.length && writes < blockWriteBudget) {
            long key = order[cursor];
            // Stops without consuming the key, so a later call with a larger front resumes at this
            // column.
            if ((key >>> 32) > limit) {
                break;
            }
            // The cursor advances before processing. A column that returns early (unloaded,
            // unselected, excluded) is never retried.
            cursor++;
            int dx = (int) ((key >> 16) & 0xFFFF) - params.radius;
            int dz = (int) (key & 0xFFFF) - params.radius;
            int index = (dx + params.radius) * side + (dz + params.radius);
            if (processed.get(index)) {
                continue;
            }
            processed.set(index);
            writes += processColumn(dx, dz);
        }
        return writes;
    }

    private int processColumn(int dx, int dz) {
        double r = Math.sqrt((double) dx * dx + (double) dz * dz);
        int x = params.centerX + dx;
        int z = params.centerZ + dz;
        if (!world.isLoaded(x, z)) {
            columnsUnloaded++;
            return 0;
        }

        // Central collapse pit: every column in the crater floor is pulled in.
        if (r <= params.pitRadius) {
            return pullIntoPit(x, z, r);
        }
        // Pit columns above bypass this cell selection. Outside the pit, unselected cells return
        // without touching any counter.
        if (!FoldMath.cellSelected(params.seed, x, z, params.columnFraction)) {
            return 0;
        }

        double theta = Math.atan2(dz, dx);
        // Profile is 0 at the pit rim and rises to 1 at the fold edge. The max(1, …) keeps the
        // divisor positive when pitRadius is at or beyond radius.
        double profile = FoldMath.smooth(
            (r - params.pitRadius) / Math.max(1.0, params.radius - (double) params.pitRadius));
        double factor = FoldMath.interpolateSector(sectorFactor, theta, sectorPhase);

        // Example: intensity 1, maxSlip 8, profile 0.5, factor 1.2 gives round(4.8) = 5 blocks
        // inward.
        int slip = (int) Math.round(params.intensity * params.maxSlip * profile * factor);
        if (slip <= 0) {
            columnsStill++;
            return 0;
        }
        double targetR = r - slip;
        boolean intoPit = targetR <= params.pitRadius;
        if (intoPit) {
            // A shift that would reach into the pit lands on the first ring outside it instead.
            targetR = params.pitRadius + 1;
        }
        // Scales the offset along its own ray. dx=10, dz=0 with slip 4 gives targetR 6 and
        // destination (6, 0). For short slips, rounding can return the source column itself.
        int destDx = (int) Math.round(dx * targetR / r);
        int destDz = (int) Math.round(dz * targetR / r);
        if (destDx == dx && destDz == dz) {
            columnsStill++;
            return 0;
        }
        int dxw = params.centerX + destDx;
        int dzw = params.centerZ + destDz;
        if (!world.isLoaded(dxw, dzw)) {
            // Never strand a shell in a column the server can no longer access.
            columnsUnloaded++;
            return 0;
        }

        int top = world.topSolidY(x, z);
        int minShellY = Math.max(world.minY(), top - params.shellDepth + 1);
        // A topSolidY below minY marks a column with no solid block.
        if (top < world.minY() || !shellEligible(x, z, minShellY, top)) {
            columnsExcluded++;
            return 0;
        }
        int n = top - minShellY + 1;
        @SuppressWarnings("unchecked")
        S[] cells = (S[]) new Object[n];
        for (int i = 0; i < n; i++) {
            // cells[0] is the top block, and cells[i] sits at top - i.
            cells[i] = world.get(x, top - i, z);
        }

        // Columns within the launch radius may launch their top layer (two layers
        // within half the radius).
        if (r <= params.launchRadius) {
            int layers = r <= params.launchRadius * 0.5 ? 2 : 1;
            for (int i = 0; i < Math.min(layers, n); i++) {
                if (world.isAir(cells[i])) {
                    continue;
                }
                // Offsetting the seed per layer makes each layer's launch roll independent of the
                // others.
                if (FoldMath.hashUnit(params.seed + 977L * (i + 1), x, z) >= params.launchFraction) {
                    continue;
                }
                if (world.launch(x, top - i, z, cells[i], i)) {
                    // The launched block becomes air here, so the later steps neither seat it,
                    // count it, nor clear it.
                    cells[i] = world.air();
                    lifted++;
                }
            }
        }

        // Only shifts that reached the pit can be destroyed instead of moved. The source is
        // emptied and nothing is written at the destination.
        if (intoPit && FoldMath.hashUnit(params.seed, x, z) < params.removeFraction) {
            int writes = clearShell(x, z, top, cells);
            for (S cell : cells) {
                if (!world.isAir(cell)) {
                    destroyed++; // remaining debris joins the collapse
                }
            }
            columnsPit++;
            return writes;
        }

        int destTop = world.topSolidY(dxw, dzw);
        // An empty destination column skips the eligibility check.
        if (destTop >= world.minY()) {
            int destMin = Math.max(world.minY(), destTop - params.shellDepth + 1);
            if (!shellEligible(dxw, dzw, destMin, destTop)) {
                columnsExcluded++;
                return 0;
            }
        }

        // Two-step stack settle: alternate annuli gain a small uniform lift so the
        // arriving band reads as seated on top instead of colliding with the matrix.
        int lift = ((int) (r / bandWidth) % 2 == 1) ? FoldMath.liftFor(params.intensity, params.maxLift, profile) : 0;
        // First free layer above the destination top. An empty column starts at minY.
        int baseY = Math.max(destTop, world.minY() - 1) + 1;
        int destIndex = (destDx + params.radius) * side + (destDz + params.radius);
        int solid = 0;
        for (S cell : cells) {
            if (!world.isAir(cell)) {
                solid++;
            }
        }
        // The deepest blocks are seated first; those beyond the raise cap launch or
        // are destroyed.
        int fit = Math.min(solid, Math.max(0, params.maxStack - raised[destIndex]));
        ArrayList<S> seat = new ArrayList<>(fit);
        int taken = 0;
        // Walks from the deepest block upward, so seat lists the deepest block first. Stacking
        // seat bottom-up then keeps the original order.
        for (int i = n - 1; i >= 0; i--) {
            if (world.isAir(cells[i])) {
                continue;
            }
            if (taken < fit) {
                seat.add(cells[i]);
                taken++;
            } else if (world.launch(x, top - i, z, cells[i], i)) {
                cells[i] = world.air();
                lifted++;
            } else {
                destroyed++;
            }
        }
        // The source shell is cleared before seating. The source differs from the destination, as
        // checked above.
        int writes = clearShell(x, z, top, cells);
        int seated = 0;
        for (S cell : seat) {
            int y = baseY + lift + seated;
            // The top build row is never written. Because seated does not advance, every later
            // block meets the same height and is also lost.
            if (y > world.maxY() - 1) {
                lost++;
                continue;
            }
            S existing = world.get(dxw, y, dzw);
            if (!world.isAir(existing)) {
                // Only movable decoration is overwritten. Otherwise seated stays put, so every
                // later block meets the same obstacle and is lost too.
                if (!world.decoration(existing) || !world.movable(existing)) {
                    lost++;
                    continue;
                }
                wiped++;
            }
            world.set(dxw, y, dzw, cell);
            moved++;
            writes++;
            seated++;
        }
        // Counts only blocks actually placed, clamped so the byte cannot wrap past 127.
        raised[destIndex] = (byte) Math.min(127, raised[destIndex] + seated);
        columnsMoved++;
        return writes;
    }

    /** Central crater: strip everything standing into a funnel; debris collapses. */
    private int pullIntoPit(int x, int z, double r) {
        int top = world.topSolidY(x, z);
        if (top < world.minY()) {
            return 0;
        }
        // Distance-dependent depth gives the funnel a convex profile: deep at the
        // axis, shelving out to the pit rim.
        double bowl = 1.0 - (r / Math.max(1.0, params.pitRadius)) * (r / Math.max(1.0, params.pitRadius));
        int depth = params.shellDepth + (int) Math.round(params.pitDepth * Math.max(0.0, bowl) * params.intensity);
        // The eight layers just above minY are never dug. A column whose top lies within them
        // gives floor > top and is excluded.
        int floor = Math.max(world.minY() + 8, top - depth + 1);
        if (floor > top || !shellEligible(x, z, floor, top)) {
            columnsExcluded++;
            return 0;
        }
        int n = top - floor + 1;
        @SuppressWarnings("unchecked")
        S[] cells = (S[]) new Object[n];
        for (int i = 0; i < n; i++) {
            cells[i] = world.get(x, top - i, z);
        }
        // The inward collapse may launch up to six top blocks of the column.
        for (int i = 0; i < Math.min(6, n); i++) {
            if (world.isAir(cells[i])) {
                continue;
            }
            // Uses a different seed multiplier from the shell launch, so pit rolls do not repeat
            // shell rolls for the same column and layer.
            if (FoldMath.hashUnit(params.seed + 1301L * (i + 1), x, z) >= params.pitLaunchFraction) {
                continue;
            }
            if (world.launch(x, top - i, z, cells[i], i)) {
                cells[i] = world.air();
                lifted++;
            }
        }
        int writes = clearShell(x, z, top, cells);
        for (S cell : cells) {
            if (!world.isAir(cell)) {
                destroyed++;
            }
        }
        columnsPit++;
        return writes;
    }

    /** Whether every block in the range is air or movable and the block above is air or movable decoration. */
    private boolean shellEligible(int x, int z, int fromY, int toY) {
        for (int y = fromY; y <= toY; y++) {
            S s = world.get(x, y, z);
            if (!world.isAir(s) && !world.movable(s)) {
                return false;
            }
        }
        // The range is inclusive. The block above is checked only when it is inside the build
        // height.
        if (toY + 1 <= world.maxY()) {
            S above = world.get(x, toY + 1, z);
            return world.isAir(above) || (world.decoration(above) && world.movable(above));
        }
        return true;
    }

    /**
     * Empties the non-air cells and any block directly above top, returning the number of block
     * writes. Cells already set to air are not written.
     */
    private int clearShell(int x, int z, int top, S[] cells) {
        int writes = 0;
        S air = world.air();
        if (top + 1 <= world.maxY()) {
            S above = world.get(x, top + 1, z);
            if (!world.isAir(above)) {
                world.set(x, top + 1, z, air);
                wiped++;
                writes++;
            }
        }
        for (int i = 0; i < cells.length; i++) {
            if (!world.isAir(cells[i])) {
                world.set(x, top - i, z, air);
                writes++;
            }
        }
        return writes;
    }

    public long blocksMoved() {
        return moved;
    }

    public long blocksDestroyed() {
        return destroyed;
    }

    public long blocksLost() {
        return lost;
    }

    public long decorationsWiped() {
        return wiped;
    }

    public long blocksLifted() {
        return lifted;
    }

    public int columnsMoved() {
        return columnsMoved;
    }

    public int columnsPulledIn() {
        return columnsPit;
    }

    public int columnsExcluded() {
        return columnsExcluded;
    }

    public int columnsUnloaded() {
        return columnsUnloaded;
    }

    public int columnsStill() {
        return columnsStill;
    }
}
