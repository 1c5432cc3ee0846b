/*
 * Runs one cast of the rift on the server, driven by the spell tick passed to onTick. Each tick is
 * checked against fixed windows: a one-time effect broadcast, a periodic entity pull, the
 * step-by-step terrain fold with its vortex debris, a single core strike and an expanding
 * shockwave. The fold engine and vortex are created lazily on the first fold tick; the vortex is
 * also handed to ServerLevelWorld, which routes launched blocks into it. A PocketGuard registered
 * at construction receives the spell tick each tick and is unregistered in onEnd, while the struck
 * set is shared by both damage passes.
 */
package jalririo.server;

import cyou.rimuru.shootingstardemo.magic.f;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import jalririo.RiftConfig;
import jalririo.RiftDamage;
import jalririo.RiftGeometry;
import jalririo.RiftSkill;
import jalririo.RiftTimeline;
import jalririo.JalriRioMod;
import jalririo.bridge.MainBridge;
import jalririo.bridge.RiftSpellBase;
import jalririo.fold.FoldEngine;
import jalririo.fold.FoldMath;
import jalririo.net.RiftFxPayload;

/**
 * SS-12 星穹裂界 — the rift, server side.
 *
 * <h3>Timeline (ticks since cast)</h3>
 * <ul>
 *   <li>0 — the effect payload is sent to nearby players.</li>
 *   <li>150–640 — entities are pulled toward the rift core every other tick.</li>
 *   <li>330 — the terrain fold starts; its front is fully open from 650.</li>
 *   <li>745 — the core strike lands and the vortex finale fires.</li>
 *   <li>746–830 — an expanding shockwave hits every 4 ticks.</li>
 *   <li>1040 — the spell may end once the fold is finished; 7040 — safety teardown.</li>
 * </ul>
 *
 * Terrain writes run through {@link FoldEngine} only when enabled and {@code mobGriefing} allows
 * it; entity motion is a capped delta-movement nudge that skips players, bosses and passengers.
 */
public final class JalriRioSpell extends RiftSpellBase {
    /** Ticks past the effect end after which the spell ends even if the fold is unfinished. */
    private static final int SAFETY_TICKS = 6000;
    /**
     * Limits how many entities one pull pass pushes; players, bosses, passengers and entities too
     * close to the core are skipped before the count increases, so they do not use up the limit.
     */
    private static final int MAX_PULLED_PER_PASS = 64;

    /**
     * Derived from parameters().b() and reused for the broadcast range, the fold radius, the beam
     * radius and the shockwave reach.
     */
    private final int terrainRadius;
    /**
     * Fixed at construction, so a later change to the mobGriefing rule does not affect a spell
     * already running.
     */
    private final boolean terrainOn;
    private final boolean pullOn;
    /**
     * UUIDs already damaged by the core strike or the shockwave; because both passes share it, an
     * entity hit by the core is not hit again by the wave.
     */
    private final Set<UUID> struck = new HashSet<>();

    /**
     * Null until the first fold tick, and it stays null if creation threw.
     */
    private FoldEngine<BlockState> engine;
    /**
     * Created only inside createEngine, so it is always null when terrain is off or the engine
     * failed to start.
     */
    private VortexDebris vortex;
    private final PocketGuard pocketGuard;
    /**
     * Keeps the broadcast to at most once, even if onTick sees tick 0 twice.
     */
    private boolean fxSent;
    private boolean collapseFired;
    /**
     * Once set, the fold is never retried for the rest of the spell, while the other effects
     * continue.
     */
    private boolean engineFailed;

    public JalriRioSpell(ServerPlayer caster, Vec3 target, long seed, f parameters) {
        super(RiftSkill.SPACETIME_RIFT, caster, target, seed, parameters);
        this.terrainRadius = RiftConfig.terrainRadius(parameters.b());
        this.terrainOn = RiftConfig.terrainEnabled && MainBridge.mobGriefing(level());
        this.pullOn = RiftConfig.entityPull;
        Vec3 origin = castOrigin();
        // The pocket is oriented by RiftGeometry.facing, computed from the horizontal cast origin
        // and target, with the caster's yaw also passed in.
        this.pocketGuard =
                new PocketGuard(level(), target, RiftGeometry.facing(origin.x, origin.z, target.x, target.z, caster.getYRot()));
        // Registering here means PocketGuard.onWorldTick updates the guard from the next level
        // tick, and it stays registered until onEnd.
        PocketGuard.register(pocketGuard);
    }

    @Override
    protected double broadcastRange() {
        // At least 512 blocks; a larger radius raises it, for example radius 200 gives max(512,
        // 600) = 600.
        return Math.max(512.0, terrainRadius + 400.0);
    }

    @Override
    protected boolean isDone() {
        // The spell never ends before DURATION. After that it ends when there is no engine, when
        // the engine is finished, or when SAFETY_TICKS more ticks have passed; an engine still
        // working keeps the spell alive until tick DURATION + 6001.
        int t = spellTick();
        return t > RiftTimeline.DURATION
                && (engine == null || engine.isFinished() || t > RiftTimeline.DURATION + SAFETY_TICKS);
    }

    @Override
    protected void onTick(int tick) {
        if (tick == 0 && !fxSent) {
            fxSent = true;
            sendFx();
        }
        // The guard reads this value on its next level tick to size and place the pocket.
        pocketGuard.setSpellTick(tick);

        if (pullOn && tick >= RiftTimeline.PULL_START && tick < RiftTimeline.PULL_END && tick % 2 == 0) {
            pullEntities(tick);
        }
        // beginTick runs before foldStep, whose engine.advance can launch blocks into the vortex
        // through ServerLevelWorld.launch. On the very first fold tick the vortex does not exist
        // yet, because foldStep creates it, so beginTick is skipped that tick.
        if (terrainOn && !engineFailed && tick >= RiftTimeline.FOLD_START) {
            if (vortex != null) {
                vortex.beginTick();
            }
            foldStep(tick);
        }
        if (vortex != null) {
            vortex.step(tick);
        }

        // 745: the collapse lands — core strike, then the vortex closes and fires its finale.
        if (tick == RiftTimeline.FLASH && !collapseFired) {
            collapseFired = true;
            strikeCore();
            if (vortex != null) {
                vortex.close();
                vortex.finale(1.1);
            }
        }
        // After the collapse the shockwave ring expands every 4 ticks until 830.
        if (tick > RiftTimeline.FLASH && tick <= RiftTimeline.SHOCK_END && tick % 4 == 0) {
            shockwave(tick);
        }
    }

    @Override
    protected void onEnd() {
        // Unregistering first releases players still inside the pocket and restores their saved
        // flight flags.
        PocketGuard.unregister(pocketGuard);
        if (vortex != null) {
            vortex.releaseAll();
            vortex = null;
        }
        engine = null;
        struck.clear();
    }

    private void sendFx() {
        ServerPlayer caster = casterOrNull();
        Vec3 o = castOrigin();
        Vec3 t = target();
        // The vortex flag is only set together with terrain.
        int flags = (terrainOn ? RiftTimeline.FLAG_TERRAIN : 0)
                | (pullOn ? RiftTimeline.FLAG_PULL : 0)
                | (terrainOn && RiftConfig.vortexEnabled ? RiftTimeline.FLAG_VORTEX : 0);
        // If the caster is gone, the entity id is sent as -1 and the yaw as 0.
        RiftFxPayload payload = new RiftFxPayload(MainBridge.skillIndex(RiftSkill.SPACETIME_RIFT),
                caster == null ? -1 : caster.getId(),
                o.x, o.y, o.z, t.x, t.y, t.z,
                caster == null ? 0.0F : caster.getYRot(),
                seed(), parameters().b(), parameters().d(), terrainRadius, flags,
                (float) RiftConfig.foldIntensity);
        // Only players within broadcastRange of the target whose connection accepts this payload
        // type receive it.
        for (ServerPlayer p : PlayerLookup.around(level(), t, broadcastRange())) {
            if (ServerPlayNetworking.canSend(p, RiftFxPayload.TYPE)) {
                ServerPlayNetworking.send(p, payload);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // Entity pull: a capped delta-movement acceleration toward the rift core — never a teleport.
    // ------------------------------------------------------------------------------------------

    private void pullEntities(int tick) {
        Vec3 center = target().add(0.0, 2.0, 0.0);
        // The second factor is 1 + 1.5 × a ramp from FOLD_START to PULL_END, so the pull is 2.5
        // times as strong wherever that ramp reaches 1.
        float ramp = RiftTimeline.ramp(tick, RiftTimeline.PULL_START, 270.0F)
                * (1.0F + 1.5F * RiftTimeline.ramp(tick, RiftTimeline.FOLD_START, RiftTimeline.PULL_END));
        double accel = RiftConfig.entityPullAcceleration * ramp;
        int pulled = 0;
        for (LivingEntity e : MainBridge.livingAround(level(), center, RiftConfig.entityPullRadius, casterOrNull())) {
            if (pulled >= MAX_PULLED_PER_PASS) {
                break;
            }
            if (e instanceof Player || MainBridge.isBoss(e) || e.isPassenger()) {
                continue;
            }
            Vec3 to = center.subtract(e.position());
            double dist = to.length();
            // Entities within 3 blocks of the center are left alone, which also keeps the division
            // below away from a near-zero distance.
            if (dist < 3.0) {
                continue;
            }
            // The vertical pull uses 30% of the acceleration. For example, with accel 0.1 and an
            // entity 10 blocks east at the same height, to = (-10, 0, 0) and add = (-0.1, 0, 0).
            Vec3 add = new Vec3(to.x / dist * accel, to.y / dist * accel * 0.3, to.z / dist * accel);
            Vec3 cur = e.getDeltaMovement();
            Vec3 next = cur.add(add);
            // The cap applies to the resulting velocity, not to the added part, so an entity
            // already moving faster than the cap is slowed down to it.
            if (next.length() > RiftConfig.entityPullMaxSpeed) {
                next = next.normalize().scale(RiftConfig.entityPullMaxSpeed);
            }
            // Pushing by the difference makes the entity's final motion equal to next.
            e.push(next.x - cur.x, next.y - cur.y, next.z - cur.z);
            pulled++;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Terrain fold: runs from tick 330; from 650 the front covers the whole radius.
    // ------------------------------------------------------------------------------------------

    private void foldStep(int tick) {
        if (engine == null) {
            try {
                engine = createEngine();
            } catch (RuntimeException e) {
                // Creation fails at most once: the error is logged, and engineFailed stops onTick
                // from calling foldStep again.
                engineFailed = true;
                JalriRioMod.LOGGER.error("SS-12 terrain fold could not start; continuing visuals only", e);
                return;
            }
        }
        if (engine.isFinished()) {
            return;
        }
        // From FOLD_END the front lies beyond the radius, so every column inside it is reachable.
        double front = tick >= RiftTimeline.FOLD_END
                ? terrainRadius + 1.0
                : terrainRadius * FoldMath.frontFraction(RiftTimeline.foldProgressLinear(tick));
        // budget = min(8000, max(blockWritesPerTick, 1.5 × totalColumns × 9 / 320)); for example,
        // 40000 columns gives estimate 1125 and 1687, which wins over a configured 500.
        long estimate = engine.totalColumns() * 9L / 320L;
        int budget = (int) Math.min(8_000L,
                Math.max(RiftConfig.blockWritesPerTick, estimate * 3L / 2L));
        engine.advance(front, budget);
    }

    private FoldEngine<BlockState> createEngine() {
        ServerLevel level = level();
        BlockPos c = BlockPos.containing(target());
        int r = terrainRadius;
        // For example, r = 60 with a fraction of 0.15 gives a pit of 9, inside the 4 to 16 range,
        // and a slip of round(8.4) = 8.
        int pit = Mth.clamp(Math.round(r * (float) RiftConfig.pitRadiusFraction), 4, 16);
        int slip = Mth.clamp(Math.round(r * 0.14F), 2, 18);
        FoldEngine.Params params = new FoldEngine.Params(
                c.getX(), c.getZ(), r, pit, RiftConfig.pitDepth, RiftConfig.shellDepth, slip,
                RiftConfig.maxLift, RiftConfig.maxStack, RiftConfig.foldIntensity,
                RiftConfig.removeFraction, RiftConfig.columnFraction,
                RiftConfig.launchFraction, RiftConfig.pitLaunchFraction,
                Math.min(RiftConfig.vortexPeelRadius, r * 0.5), seed());
        // When disabled, vortex stays null and ServerLevelWorld.launch then returns false.
        if (RiftConfig.vortexEnabled && RiftConfig.vortexMaxBlocks > 0) {
            vortex = new VortexDebris(level, target(), Math.min(RiftConfig.vortexPeelRadius, r * 0.5), seed());
        }
        return new FoldEngine<>(new ServerLevelWorld(level, RiftConfig.excludedBlocks, vortex), params);
    }

    // ------------------------------------------------------------------------------------------
    // The hit: the core strike at 745, then the shockwave that carries it outward until 830.
    // Each entity is hit at most once; damage is capped by the spell parameters.
    // ------------------------------------------------------------------------------------------

    private double beamRadius() {
        // For example, r = 50 gives 45, and r = 20 gives 18, which is raised to 30.
        return Mth.clamp(terrainRadius * 0.9, 30.0, 90.0);
    }

    private void strikeCore() {
        Vec3 center = target().add(0.0, 2.0, 0.0);
        double core = beamRadius() * 0.35;
        for (LivingEntity e : MainBridge.livingAround(level(), center, core, casterOrNull())) {
            if (!canHurt(e)) {
                continue;
            }
            // Falloff is 1 at the point 2 blocks above the target and 0 at the core edge. With
            // core 15.75, an entity 7.875 away gets 40 + 160 × 0.25 = 80 before the parameter cap.
            double falloff = 1.0 - e.position().distanceTo(center) / core;
            hurt(e, (float) (40.0 + 160.0 * falloff * falloff));
        }
    }

    private void shockwave(int tick) {
        // For example, r = 100 gives reach 80; the ring radius wave grows from 0 toward reach as
        // the smoothed fraction of the 85-tick window rises.
        double reach = terrainRadius * 0.6 + 20.0;
        double wave = reach * FoldMath.smooth((tick - 745) / 85.0);
        Vec3 center = target();
        // The query uses a radius 6 blocks wider than the ring, and then only horizontal distance
        // decides who is inside it.
        for (LivingEntity e : MainBridge.livingAround(level(), center, wave + 6.0, casterOrNull())) {
            double d = Math.hypot(e.getX() - center.x, e.getZ() - center.z);
            if (d > wave || !canHurt(e)) {
                continue;
            }
            // Falloff is measured against reach, not against the current ring, so damage depends
            // on absolute distance: with reach 80 and d = 40, the damage is 12 + 60 × 0.25 = 27.
            double falloff = 1.0 - Math.min(1.0, d / reach);
            hurt(e, (float) (12.0 + 60.0 * falloff * falloff));
        }
    }

    private boolean canHurt(LivingEntity e) {
        if (struck.contains(e.getUUID())) {
            return false;
        }
        // Non-players can always be hurt; players only when they are neither in creative nor
        // spectator mode.
        return !(e instanceof Player p) || !p.isCreative() && !p.isSpectator();
    }

    private void hurt(LivingEntity e, float amount) {
        // The UUID is recorded before the damage call, so an entity is never hit twice by this
        // spell, even if the hit did no damage.
        struck.add(e.getUUID());
        // Each hit is capped at parameters().c().
        e.hurtServer(level(), RiftDamage.source(level(), casterOrNull()), Math.min(parameters().c(), amount));
    }
}
