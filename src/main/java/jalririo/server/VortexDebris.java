package jalririo.server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import jalririo.RiftConfig;
import jalririo.RiftTimeline;
import jalririo.fold.FoldMath;

/**
 * Manages a swarm of {@link FallingBlockEntity} pieces lifted around one vortex.
 * {@link #step} slews each piece onto a tangential orbit with inflow toward the
 * mouth and sector-driven hover altitude.
 */
final class VortexDebris {
    /** Each piece's velocity is recalculated once every this many ticks. */
    private static final int UPDATE_EVERY = 4;
    /** Height of the vortex mouth above the axis. */
    private static final double MOUTH_HEIGHT = 4.0;
    /** Piece within this distance of the mouth becomes a candidate for the swallow roll. */
    private static final double SWALLOW_DISTANCE = 4.0;
    /** Freshly launched pieces must exist at least this long before they can be swallowed. */
    private static final int MIN_FLIGHT_TICKS = 16;
    private final ServerLevel level;
    private final double axisX;
    private final double axisY;
    private final double axisZ;
    private final double zoneRadius;
    private final long seed;
    private final double sectorPhase;

    private static final class Piece {
        /** Launch id; staggers update ticks and seeds per-piece rolls. */
        final int id;
        final FallingBlockEntity entity;
        /** Y of the launch position. */
        final double originY;
        /** Horizontal distance from the axis at launch. */
        final double radius0;
        /** Extra hover height above originY; bottom-layer launches get more. */
        final double hover;
        /** Tangential momentum; tangential speed is this divided by the radius. */
        final double momentum;
        final double phase;
        final int holdTicks;
        int age;

        Piece(int id, FallingBlockEntity entity, double originY, double radius0, double hover, double momentum,
                double phase, int holdTicks) {
            this.id = id;
            this.entity = entity;
            this.originY = originY;
            this.radius0 = radius0;
            this.hover = hover;
            this.momentum = momentum;
            this.phase = phase;
            this.holdTicks = holdTicks;
        }
    }

    private final List<Piece> pieces = new ArrayList<>();
    private boolean closed;
    private int nextId;
    private int launchedThisTick;

    VortexDebris(ServerLevel level, Vec3 axis, double zoneRadius, long seed) {
        this.level = level;
        this.axisX = axis.x;
        this.axisY = axis.y;
        this.axisZ = axis.z;
        // The floor of 8 keeps the dome ratio's divisor positive.
        this.zoneRadius = Math.max(zoneRadius, 8.0);
        this.seed = seed;
        this.sectorPhase = FoldMath.sectorPhase(seed);
    }

    /**
     * Must be called every tick; otherwise the per-tick launch budget stays used up.
     */
    void beginTick() {
        launchedThisTick = 0;
    }

    /** Stops further launches. */
    void close() {
        closed = true;
    }

    /** Launches one block as an orbiting piece; returns false when closed, at capacity, over budget or when spawning fails. */
    boolean tryLaunch(int x, int y, int z, BlockState state, int layer) {
        // Removed entities still count toward capacity until step prunes them.
        if (closed || pieces.size() >= RiftConfig.vortexMaxBlocks
                || launchedThisTick >= RiftConfig.vortexMaxLaunchPerTick) {
            return false;
        }
        FallingBlockEntity entity;
        try {
            entity = FallingBlockEntity.fall(level, new BlockPos(x, y, z), state);
        } catch (RuntimeException e) {
            // The vortex simply fails to catch this one.
            return false;
        }
        double dx = x + 0.5 - axisX;
        double dz = z + 0.5 - axisZ;
        // The floor of 0.5 keeps the direction divisions finite for blocks on the axis.
        double r = Math.max(Math.hypot(dx, dz), 0.5);
        double theta = Math.atan2(dz, dx);
        // The sector around the axis shapes the hover height.
        int sector = FoldMath.sectorOf(theta, sectorPhase);
        double wedge = FoldMath.sectorFactor(seed, sector);
        // A wedge of 0.55 gives zero lift and 1.45 gives 1. For example, a wedge of 1.0 gives 0.5,
        // so 2.0 blocks are added to the hover.
        double wedgeLift = (wedge - 0.55) / 0.9;
        // The dome term lowers the hover toward the zone edge.
        double dome = 1.0 - 0.3 * Math.min(r / zoneRadius, 1.0);
        // Bottom-layer launches hover one block higher.
        double hover = (1.5 + 4.0 * wedgeLift + (layer == 0 ? 1.0 : 0.0)) * dome;
        double h1 = FoldMath.hashUnit(seed, x, z);
        double h2 = FoldMath.hashUnit(seed ^ 0x7F4A7C15L, z, y);
        entity.setNoGravity(true);
        // Without gravity, the launch is a small tangential nudge plus an upward kick.
        entity.setDeltaMovement(-dz / r * 0.03, 0.28 + 0.1 * h1, dx / r * 0.03);
        pieces.add(new Piece(nextId++, entity, y, r, hover, 2.8 + 2.0 * h2,
                h1 * Math.PI * 2.0, 260 + (int) (120.0 * h2)));
        launchedThisTick++;
        return true;
    }

    void step(int tick) {
        if (pieces.isEmpty()) {
            return;
        }
        double strength = RiftTimeline.ramp(tick, 330.0f, 430.0f);
        double mouthY = axisY + MOUTH_HEIGHT;
        // The speed cap never exceeds 0.8, whatever the config says.
        double maxSpeed = Math.min(RiftConfig.vortexMaxSpeed, 0.8);
        Iterator<Piece> it = pieces.iterator();
        while (it.hasNext()) {
            Piece p = it.next();
            FallingBlockEntity e = p.entity;
            if (e.isRemoved()) {
                it.remove();
                continue;
            }
            // Updates are staggered by launch id, so each piece is steered only on every fourth
            // tick and the load is spread across ticks. Removed pieces are still pruned on every
            // tick, before this check.
            if ((tick + p.id) % UPDATE_EVERY != 0) {
                continue;
            }
            // Age advances in steps of UPDATE_EVERY, so MIN_FLIGHT_TICKS of 16 means four steering
            // updates.
            p.age += UPDATE_EVERY;
            double dx = e.getX() - axisX;
            double dz = e.getZ() - axisZ;
            double r = Math.max(Math.hypot(dx, dz), 0.5);
            double toMouth = Math.sqrt(dx * dx + dz * dz + Math.pow(e.getY() - mouthY, 2.0));
            // The swallow check runs before the hold timeout, so a piece near the mouth is
            // swallowed or spat out rather than dropped.
            if (p.age >= MIN_FLIGHT_TICKS && toMouth < SWALLOW_DISTANCE) {
                swallowOrSpit(p, e, dx, dz, r);
                it.remove();
                continue;
            }
            // Hold timer: a piece that was never swallowed times out and falls back to normal gravity.
            if (p.age > p.holdTicks) {
                e.setNoGravity(false);
                it.remove();
                continue;
            }
            double peel = FoldMath.smooth(p.age / 36.0);
            double inflow = strength * FoldMath.smooth((p.age - 20.0) / 40.0);
            // At r = 5 the base inflow speed is 0.04 + 0.22 = 0.26 before scaling, and it is
            // capped at 0.45.
            double vin = Math.min((0.04 + 2.2 / (r + 5.0)) * inflow, 0.45);
            // Dividing by at least 3 keeps tangential speed bounded near the axis.
            double vt = Mth.clamp(p.momentum / Math.max(r, 3.0), 0.0, 0.55)
                    * strength * peel;
            // Target altitude eases from the piece's hover height toward the mouth as it nears the axis;
            // the bob fades out near the mouth.
            double near = FoldMath.smooth(1.0 - r / Math.max(p.radius0, 1.0));
            double bob = 0.9 * Math.sin(p.age * 0.11 + p.phase) * (1.0 - near) * peel;
            double hTarget = Mth.lerp(near, p.originY + 1.4 + p.hover * peel, mouthY) + bob;
            double vy = Mth.clamp((hTarget - e.getY()) * 0.12, -0.30, 0.40);
            // Periodic upward kick while the piece is still away from the mouth.
            if ((p.age / UPDATE_EVERY + p.id) % 9 == 0
                    && near < 0.85 && p.age > 24) {
                vy += 0.20;
            }
            Vec3 want = new Vec3(-dz / r * vt - dx / r * vin, vy, dx / r * vt - dz / r * vin);
            Vec3 cur = e.getDeltaMovement();
            // Each update moves a quarter of the way toward the wanted velocity, and the speed cap
            // is applied afterwards.
            Vec3 next = cur.add(want.subtract(cur).scale(0.25));
            double speed = next.length();
            if (speed > maxSpeed) {
                next = next.scale(maxSpeed / speed);
            }
            // Apply only the velocity change; push adds to the current delta.
            e.push(next.x - cur.x, next.y - cur.y, next.z - cur.z);
        }
    }

    private void swallowOrSpit(Piece p, FallingBlockEntity e, double dx, double dz, double r) {
        if (FoldMath.hashUnit(seed ^ 0x51ED27L, p.age, p.id) < RiftConfig.vortexConsume) {
            e.discard();
            return;
        }
        e.setNoGravity(false);
        double k = 0.35 + 0.35 * FoldMath.hashUnit(seed ^ 0x9E37L, p.id, p.age);
        e.push(dx / r * k, 0.2, dz / r * k);
    }

    /** Consumes or flings outward every remaining piece, scaled by blast. */
    void finale(double blast) {
        for (Piece p : pieces) {
            FallingBlockEntity e = p.entity;
            if (e.isRemoved()) {
                continue;
            }
            // The list is cleared after the loop rather than during it.
            if (FoldMath.hashUnit(seed ^ 0xA11CEL, p.id, p.age) < RiftConfig.vortexConsume) {
                e.discard();
                continue;
            }
            e.setNoGravity(false);
            double dx = e.getX() - axisX;
            double dz = e.getZ() - axisZ;
            double r = Math.max(Math.hypot(dx, dz), 0.5);
            double k = blast * (0.6 + 0.8 * FoldMath.hashUnit(seed ^ 0x9E37L, p.id, p.age));
            e.push(dx / r * k, 0.9 + 0.5 * k, dz / r * k);
        }
        pieces.clear();
    }

    void releaseAll() {
        // Restore gravity on still-live pieces and forget all of them.
        for (Piece p : pieces) {
            if (!p.entity.isRemoved()) {
                p.entity.setNoGravity(false);
            }
        }
        pieces.clear();
    }

    int activeCount() {
        return pieces.size();
    }
}
