package jalririo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import jalririo.PocketTracker;
import jalririo.RiftGeometry;

/**
 * Keeps players safe inside a rift's pocket shell.
 *
 * <ul>
 *   <li><b>Inside the shell.</b> While a player's eyes are inside, they get no physics, no
 *       gravity and their fall distance is wiped every tick. Survival players are given flight,
 *       and their previous {@code mayfly}/{@code flying} flags are restored on exit.</li>
 *   <li><b>Leaving.</b> A player stuck in blocks is lifted straight up to free space, and fall
 *       distance keeps being cleared for a short grace window.</li>
 * </ul>
 *
 * Players inside carry a persistent tag; {@link #repair} clears it from anyone who joins still
 * carrying it.
 */
final class PocketGuard {
    static final String TAG = "spacetime_rift_pocket";
    /**
     * Players farther than this from the rift centre are skipped, unless they were inside on the
     * previous tick. A player who drifts out while inside still goes through leave.
     */
    private static final double RANGE = 320.0;
    /** Grace countdown after leaving, during which fall distance keeps being cleared. */
    private static final int GRACE_TICKS = 120;
    /**
     * Shared by every level. onWorldTick updates only the guards whose level matches.
     */
    private static final List<PocketGuard> ACTIVE = new ArrayList<>();
    /**
     * Global and keyed by UUID rather than per guard, so a grace window outlives the guard that
     * started it. This includes windows started by releaseAll during unregister.
     */
    private static final Map<UUID, Integer> GRACE = new HashMap<>();
    private record Saved(boolean mayFly, boolean flying) {
    }

    private final ServerLevel level;
    private final Vec3 ground;
    private final double facingX;
    private final double facingZ;
    private final Map<UUID, PocketTracker> trackers = new HashMap<>();
    private final Map<UUID, Saved> saved = new HashMap<>();
    private int spellTick;

    PocketGuard(ServerLevel level, Vec3 ground, double[] facing) {
        this.level = level;
        this.ground = ground;
        this.facingX = facing[0];
        this.facingZ = facing[1];
    }

    static void register(PocketGuard guard) {
        ACTIVE.add(guard);
    }

    static void unregister(PocketGuard guard) {
        guard.releaseAll();
        ACTIVE.remove(guard);
    }

    /** Unregisters every active guard when the server stops. */
    static void shutdown() {
        // Iterates over a copy because unregister removes the guard from ACTIVE.
        for (PocketGuard guard : new ArrayList<>(ACTIVE)) {
            unregister(guard);
        }
    }

    void setSpellTick(int tick) {
        this.spellTick = tick;
    }

    /** Updates every active guard on this level, then ages out grace entries. */
    static void onWorldTick(ServerLevel level) {
        for (PocketGuard guard : ACTIVE) {
            if (guard.level == level) {
                guard.update();
            }
        }
        if (GRACE.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<UUID, Integer>> it = GRACE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Integer> entry = it.next();
            // The player is looked up server-wide. An entry for a player who is no longer online
            // is dropped.
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(entry.getKey());
            // Each level ticks this, so an entry ages only on its own player's level.
            if (player != null && player.level() != level) {
                continue;
            }
            // The value is decremented before the check. With GRACE_TICKS at 120, fall distance is
            // cleared on 119 passes, and the entry is removed when left reaches 0.
            int left = entry.getValue() - 1;
            if (player == null || left <= 0) {
                it.remove();
            } else {
                player.fallDistance = 0.0;
                entry.setValue(left);
            }
        }
    }

    private void update() {
        float tick = spellTick;
        float height = RiftGeometry.height(tick);
        float width = RiftGeometry.width(tick);
        float collapse = RiftGeometry.collapseScale(tick);
        // Entry is only possible once the rift is taller than 6, its collapse scale is above 0.25
        // and at least 30 ticks have passed.
        boolean canEnter = height > 6.0F && collapse > 0.25F && tick >= 30.0F;
        Vec3 mid = ground.add(0.0, RiftGeometry.centerOffsetY(tick), 0.0);
        // A player who went to another level while inside is no longer among this level's players,
        // so they leave here.
        for (Map.Entry<UUID, PocketTracker> entry : trackers.entrySet()) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(entry.getKey());
            if (player != null && player.level() != level && entry.getValue().isInside()) {
                leave(player, entry.getKey());
                entry.getValue().reset();
            }
        }
        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }
            UUID id = player.getUUID();
            // A tracker is created for every non-spectator player in the level, however far away.
            PocketTracker tracker = trackers.computeIfAbsent(id, k -> new PocketTracker());
            Vec3 offset = player.getEyePosition().subtract(mid);
            // Rotates the horizontal offset into the rift's frame. side lies along the facing, x
            // across it. With facing (1, 0), side = offset.x and x = offset.z.
            double side = offset.x * facingX + offset.z * facingZ;
            double x = offset.x * -facingZ + offset.z * facingX;

            boolean was = tracker.isInside();
            // The tracker is updated before the range check, so its state stays current for
            // skipped players too.
            boolean now = tracker.update(side, x, offset.y, height, width, canEnter, offset.length());
            if (offset.length() > RANGE && !was) {
                continue;
            }

            if (now) {
                keepInside(player, id, was);
            } else if (was) {
                leave(player, id);
            }
        }
    }

    private void keepInside(ServerPlayer player, UUID id, boolean already) {
        // Flags are saved only on the first tick inside and only for non-creative players, so
        // leave restores exactly what was changed.
        if (!already && !player.isCreative()) {
            saved.put(id, new Saved(player.getAbilities().mayfly, player.getAbilities().flying));
            player.getAbilities().mayfly = true;
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
        }
        if (!already) {
            // Added once on entry. If the player disconnects while inside, the tag lets repair
            // find them on the next join.
            player.addTag(TAG);
        }
        // Reapplied every tick while inside.
        player.noPhysics = true;
        player.setNoGravity(true);
        player.fallDistance = 0.0;
    }

    private void leave(ServerPlayer player, UUID id) {
        player.noPhysics = false;
        player.setNoGravity(false);
        // Removed so the next entry saves fresh flags. This is null for players who entered in
        // creative.
        Saved before = saved.remove(id);
        if (before != null) {
            player.getAbilities().mayfly = before.mayFly();
            player.getAbilities().flying = before.flying();
            player.onUpdateAbilities();
        }
        player.removeTag(TAG);
        // Runs after noPhysics is cleared. The grace window that follows covers the fall after the
        // lift.
        rescue(player);
        GRACE.put(id, GRACE_TICKS);
    }

    /** Lets every tracked player still inside leave, then forgets all trackers. */
    void releaseAll() {
        for (Map.Entry<UUID, PocketTracker> entry : new ArrayList<>(trackers.entrySet())) {
            ServerPlayer player = level.getServer().getPlayerList().getPlayer(entry.getKey());
            // Offline players are skipped. Their tag is handled by repair when they next join.
            if (player != null && entry.getValue().isInside()) {
                leave(player, entry.getKey());
            }
            entry.getValue().reset();
        }
        trackers.clear();
    }

    /**
     * If the player collides with blocks, moves them straight up (at most 64 blocks) to the first
     * position with free space.
     */
    private static void rescue(ServerPlayer player) {
        ServerLevel world = player.level();
        // Nothing happens when the player already fits where they stand.
        if (world.noCollision(player)) {
            return;
        }
        // Tries whole-block steps from 1 to 64. If none is free, the player stays where they are.
        for (int dy = 1; dy <= 64; dy++) {
            AABB box = player.getBoundingBox().move(0.0, dy, 0.0);
            if (world.noCollision(player, box)) {
                // Only Y changes; the rotation is kept.
                player.connection.teleport(player.getX(), player.getY() + dy, player.getZ(),
                        player.getYRot(), player.getXRot());
                return;
            }
        }
    }

    /**
     * Repair on join for a player still carrying the persistent tag: strip the tag, flight
     * flags and noPhysics, rescue them, and start a grace window.
     */
    static void repair(ServerPlayer player) {
        if (!player.entityTags().contains(TAG)) {
            return;
        }
        player.removeTag(TAG);
        player.noPhysics = false;
        player.setNoGravity(false);
        // The saved flags were dropped by forget on disconnect, so non-creative, non-spectator
        // players simply lose flight.
        if (!player.isCreative() && !player.isSpectator()) {
            player.getAbilities().mayfly = false;
            player.getAbilities().flying = false;
            player.onUpdateAbilities();
        }
        rescue(player);
        GRACE.put(player.getUUID(), GRACE_TICKS);
    }

    /** Forgets everything about a player on disconnect. */
    static void forget(ServerPlayer player) {
        // Only tracker and saved flags are dropped here. The tag stays on the player for repair,
        // and any grace entry ages out once the lookup returns null.
        for (PocketGuard guard : ACTIVE) {
            guard.trackers.remove(player.getUUID());
            guard.saved.remove(player.getUUID());
        }
    }
}
