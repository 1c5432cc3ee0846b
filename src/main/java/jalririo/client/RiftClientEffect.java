/*
 * Turns one RiftFxPayload into the rift's client-side visual, sound and screen effects. start
 * copies the payload into a d for the superclass, registers the effect and, for the caster with
 * cutscenes on, plays a camera path built from it. The constructor fixes per-effect constants:
 * facing basis, seed fraction, band width, pit radius and ripple schedule. The program method
 * derives time-ramped scalars from tk, runs the pocket tracker, and packs everything into one
 * rift_world program's uniforms. The integer-tick method fires sounds, caster labels and shakes at
 * fixed ticks, while h releases the pocket state.
 */
package jalririo.client;

import cyou.rimuru.shootingstardemo.client.fx.o;
import cyou.rimuru.shootingstardemo.client.render.e;
import cyou.rimuru.shootingstardemo.client.render.f;
import cyou.rimuru.shootingstardemo.net.d;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import jalririo.PocketTracker;
import jalririo.RiftConfig;
import jalririo.RiftGeometry;
import jalririo.RiftSounds;
import jalririo.RiftTimeline;
import jalririo.fold.FoldMath;
import jalririo.net.RiftFxPayload;

/**
 * SS-12 Spacetime Rift's client-side visual, run as a client-scope {@link o}. Every clock
 * below is the effect's own client tick {@link #c}. One {@code rift_world} program carries
 * the rift, the fold, the death star, the echo sphere and the terrain rings.
 */
public final class RiftClientEffect extends o {
    /**
     * Packed 0xRRGGBB colours for the caster labels, the flash tint (PALE) and the vignette.
     */
    private static final int CYAN = 0x3CF0FF;
    private static final int VIOLET = 0x9B6BFF;
    private static final int PALE = 0xE9DFFF;
    private static final int VIGNETTE = 0x1A0A3A;

    private final RiftFxPayload fx;
    private final boolean caster;
    private final boolean terrain;
    private final int terrainRadius;
    private final Vec3 side;
    private final Vec3 lateral;
    private final double phase;
    private final float seedUnit;
    private final int bandWidth;
    private final int pitRadius;
    /**
     * Ascending start ticks of the terrain ripples, built once in the constructor and read
     * newest-first when packing the Rip uniform.
     */
    private final List<Integer> rippleStarts = new ArrayList<>();
    private final PocketTracker tracker = new PocketTracker();
    /**
     * -1 means no earlier updatePocket call, so the first call eases with a step of 0.
     */
    private float lastTk = -1.0F;
    /**
     * Pocket blend in 0..1, moved toward 1 while inside and toward 0 outside by dt/8 per call.
     */
    private float pocketBlend;
    /**
     * Sign of the viewer's side offset, rewritten only on calls where the tracker reports inside.
     */
    private double latchedSide = -1.0;

    private RiftClientEffect(RiftFxPayload fx, d synthetic) {
        super(synthetic);
        this.fx = fx;
        Minecraft mc = Minecraft.getInstance();
        // A null local player gives false, so that client shows no labels and no cinematic.
        this.caster = mc.player != null && mc.player.getId() == fx.casterId();
        this.terrain = (fx.flags() & RiftTimeline.FLAG_TERRAIN) != 0;
        this.terrainRadius = fx.terrainRadius();
        double[] facing = RiftGeometry.facing(o.x, o.z, p.x, p.z, fx.yaw());
        this.side = new Vec3(facing[0], 0.0, facing[1]);
        // Side rotated a quarter turn in the horizontal plane, (x, z) to (-z, x): side (1, 0, 0)
        // gives (0, 0, 1), perpendicular and the same length.
        this.lateral = new Vec3(-side.z, 0.0, side.x);
        this.phase = FoldMath.sectorPhase(fx.seed());
        // Low 16 bits of the seed scaled to 0..1: 0 gives 0, 0xFFFF gives 1, 0x8000 about 0.5.
        this.seedUnit = (fx.seed() & 0xFFFFL) / 65535.0F;
        // A seventh of the radius, floored at 6: radius 35 gives 5, raised to 6; radius 70 gives
        // 10.
        this.bandWidth = Math.max(6, terrainRadius / 7);
        // Clamped to 4..16 blocks: radius 70 at a fraction of 0.1 rounds to 7, and a zero radius
        // still yields 4.
        this.pitRadius = Mth.clamp(
            Math.round(terrainRadius * (float) RiftConfig.pitRadiusFraction), 4, 16);
        // Spacing eases from 30 ticks to 12 as the ramp over 110..300 rises, truncated to int:
        // starts at 110 then 140, and past 300 every 12 ticks until 700. Spacing never drops below
        // 12, so the loop ends.
        for (int t = 110; t < 700; t += (int) Mth.lerp(RiftTimeline.ramp(t, 110.0F, 300.0F), 30.0F, 12.0F)) {
            this.rippleStarts.add(t);
        }
    }

    /**
     * Reached through the receiver's client-thread execute. The space image is preloaded before
     * the effect is added, and the effect exists before the camera path is built from it.
     */
    static void start(RiftFxPayload fx) {
        ClientBridge.preloadSpaceImage();
        d synthetic = new d(
            fx.skillIndex(), fx.casterId(),
            fx.originX(), fx.originY(), fx.originZ(),
            fx.targetX(), fx.targetY(), fx.targetZ(),
            fx.yaw(), fx.seed(), new int[0], 0, fx.power(), fx.speed());
        RiftClientEffect effect = new RiftClientEffect(fx, synthetic);
        ClientBridge.addEffect(effect);
        // Only the casting player, with cutscenes enabled, gets the camera path.
        if (effect.caster && ClientBridge.cutscenesEnabled()) {
            ClientBridge.playCinematic(RiftCameraPath.build(effect.e(), effect));
        }
    }

    /**
     * Package-private read-outs of the same geometry the shader uses, for code that is handed this
     * effect, such as the camera path.
     */
    Vec3 sideDirection() { return side; }

    int radius() { return terrainRadius; }

    float riftHeight(float tk) { return RiftGeometry.height(tk); }

    float riftWidth(float tk) { return RiftGeometry.width(tk); }

    float collapseScale(float tk) { return RiftGeometry.collapseScale(tk); }

    /**
     * Both the pocket test and the RC uniform use this point, so the pocket plane matches the
     * drawn rift.
     */
    Vec3 riftMid(float tk) {
        return p.add(0.0, RiftGeometry.centerOffsetY(tk), 0.0);
    }

    /** Shockwave reach: scales with the rift plus a floor so small rifts still ring. */
    private double shockReach() {
        // Radius 50 gives 50 blocks; radius 0 still gives 20.
        return terrainRadius * 0.6 + 20.0;
    }

    @Override
    public void a(cyou.rimuru.shootingstardemo.client.fx.d context, List<e> programs) {
        float tk = c(context);
        // Nothing is drawn before tick 2 or after DURATION.
        if (tk < 2.0F || tk > RiftTimeline.DURATION) {
            return;
        }
        float height = riftHeight(tk);
        float width = riftWidth(tk);
        float collapse = collapseScale(tk);
        float open = RiftTimeline.ramp(tk, 4.0F, 26.0F);
        // Rises over 110..300, holds at full, then falls over 760..980; the product keeps both
        // edges.
        float distort = RiftTimeline.ramp(tk, 110.0F, 300.0F) * (1.0F - RiftTimeline.ramp(tk, 760.0F, 980.0F));
        float energy = RiftTimeline.ramp(tk, 600.0F, 700.0F) * (1.0F - RiftTimeline.ramp(tk, 745.0F, 752.0F));
        float flash = flashAt(tk);
        // Fold front in blocks: the terrain radius times the front fraction for the linear fold
        // progress.
        float front = (float) (terrainRadius * FoldMath.frontFraction(RiftTimeline.foldProgressLinear(tk)));
        float foldGlow = RiftTimeline.ramp(tk, 310.0F, 360.0F) * (1.0F - RiftTimeline.ramp(tk, 785.0F, 1020.0F));
        float ripple = RiftTimeline.ramp(tk, 110.0F, 170.0F) * (1.0F - RiftTimeline.ramp(tk, 715.0F, 745.0F));
        /* GP uniforms: the shockwave expands from 745 over ~85 ticks, eased, and its
         * strength fades in over 3 ticks and decays as it spreads. */
        float shockRadius = 0.0F;
        float shockStrength = 0.0F;
        if (tk >= RiftTimeline.FLASH) {
            // Eased shock progress: tick 787.5 feeds 0.5 into smooth. At full spread the strength
            // has decayed to 0.15.
            float w = (float) FoldMath.smooth((tk - 745.0F) / 85.0);
            shockRadius = (float) (shockReach() * w);
            shockStrength = (1.0F - 0.85F * w) * RiftTimeline.ramp(tk, 745.0F, 748.0F);
        }
        /* The death star (FX/FY): charges from 700, fires at 745, then shrinks. */
        float beamMax = Mth.clamp(terrainRadius * 0.9F, 30.0F, 90.0F);
        boolean fired = tk >= RiftTimeline.FLASH;
        float charge = fired ? 0.0F : RiftTimeline.ramp(tk, 700.0F, 745.0F);
        // Before firing the beam grows from 1.5 to 7.5 with the charge. After firing, with beamMax
        // 45, it starts at 6.75, reaches 45 by 755 and shrinks to 9.9 over 795..855.
        float beamRadius = fired
            ? beamMax * (0.15F + 0.85F * RiftTimeline.ramp(tk, 745.0F, 755.0F))
                * (1.0F - 0.78F * RiftTimeline.ramp(tk, 795.0F, 855.0F))
            : 1.5F + 6.0F * charge;
        /* The fade runs to zero over 935..1035. */
        float fade = 1.0F - RiftTimeline.ramp(tk, 935.0F, 1035.0F);
        float jet = fired
            ? RiftTimeline.ramp(tk, 745.0F, 748.0F) * (1.0F - 0.82F * RiftTimeline.ramp(tk, 800.0F, 855.0F))
                * fade
            : 0.3F * charge;
        float ion = RiftTimeline.ramp(tk, 785.0F, 825.0F) * fade;
        float shot = RiftTimeline.ramp(tk, 744.0F, 747.0F) * (1.0F - RiftTimeline.ramp(tk, 747.0F, 790.0F));
        float crackReach = 1.55F * RiftTimeline.ramp(tk, 745.0F, 805.0F);
        float crackAlpha = RiftTimeline.ramp(tk, 745.0F, 749.0F) * (1.0F - RiftTimeline.ramp(tk, 865.0F, 1005.0F));
        // Ticks since the flash converted to seconds at 20 ticks per second, held at 0 before it.
        float sinceFlash = Math.max(0.0F, tk - 745.0F) / 20.0F;
        float echo = RiftTimeline.ramp(tk, 742.0F, 752.0F) * (1.0F - RiftTimeline.ramp(tk, 780.0F, 860.0F));
        float echoAge = Math.max(0.0F, tk - 742.0F) / 20.0F;
        /* The wireframe lattice (ER.w): fades in over 140..230, out over 740..770. */
        float lattice = RiftTimeline.ramp(tk, 140.0F, 230.0F) * (1.0F - RiftTimeline.ramp(tk, 740.0F, 770.0F));
        /* Up to four of the most recent ripple rings still within reach; -1 marks an unused slot. */
        float[] rip = { -1.0F, -1.0F, -1.0F, -1.0F };
        int slot = 0;
        // Walks from newest to oldest, skips rings whose start is still ahead and keeps at most
        // four. A ring grows 1.8 blocks a tick from 3: started at 140, it is 21 at tick 150. A
        // ring past the clamped reach is dropped without taking a slot.
        for (int i = rippleStarts.size() - 1; i >= 0 && slot < 4; i--) {
            int start = rippleStarts.get(i);
            if (start > tk) {
                continue;
            }
            float radius = 3.0F + (tk - start) * 1.8F;
            if (radius <= Mth.clamp(terrainRadius * 0.9, 24.0, 90.0)) {
                rip[slot++] = radius;
            }
        }
        // Early exit when every contribution is negligible. isInside keeps updates running while
        // the viewer is in the pocket, so leaving is still detected.
        boolean anything = tracker.isInside() || jet > 0.001F || ion > 0.001F || shot > 0.001F || charge > 0.001F
            || echo > 0.001F || lattice > 0.001F
            || crackAlpha > 0.001F || (height > 0.5F && width > 0.02F && collapse > 0.002F) || foldGlow > 0.001F
            || shockStrength > 0.001F || ripple > 0.001F;
        if (!anything) {
            return;
        }
        // Must run before pocket and pocketSide, which read the blend and latched side it updates.
        updatePocket(context, tk, height, width, collapse);
        /* RX.x: the pocket strength rides the first 35% of collapse; pocketSide stays
         * latched while inside so it can't flip sides right at the plane. */
        float pocket = pocketBlend * RiftTimeline.ramp(collapse, 0.0F, 0.35F);
        // While the blend is above 0.01 the side is frozen; otherwise it is taken live from the
        // viewer's offset along side.
        double pocketSide = pocketBlend > 0.01F ? latchedSide
            : (context.c().subtract(riftMid(tk)).dot(side) < 0.0 ? 1.0 : -1.0);
        float bhRadius = RiftGeometry.BLACK_HOLE_RADIUS * collapse;
        float bhDistance = RiftGeometry.BLACK_HOLE_DISTANCE * (0.35F + 0.65F * collapse);
        Vec3 rc = context.a(riftMid(tk));
        Vec3 gc = context.a(p);
        /* The echo sphere sits at the rift centre height of tick 300. */
        Vec3 echoCentre = context.a(p.add(0.0, RiftGeometry.centerOffsetY(300.0F), 0.0));
        float lift = (float) RiftConfig.visualIntensity;
        float terrainFlag = terrain ? 1.0F : 0.0F;
        String space = ClientBridge.spaceImage();
        // Copies of reassigned locals, because the lambda may only capture effectively final
        // values.
        float shockRadiusUniform = shockRadius;
        float shockStrengthUniform = shockStrength;
        // The lambda captures this call's values; the uniform names here must match those read by
        // the rift_world program.
        programs.add(new e("rift_world", r -> {
            r.a("MilkyWay", space);
            r.a("RC", (float) rc.x, (float) rc.y, (float) rc.z, height);
            r.a("RN", (float) side.x, 0.0F, (float) side.z);
            r.a("RL", (float) lateral.x, 0.0F, (float) lateral.z);
            r.a("RP0", tk / 20.0F, width, open, seedUnit);
            r.a("RP1", distort * lift, energy, flash, collapse);
            r.a("RX", pocket, bhDistance, bhRadius, (float) pocketSide);
            r.a("FX", jet, crackReach, crackAlpha, sinceFlash);
            r.a("FY", beamRadius, charge, shot, ion);
            r.a("FZ", beamMax, terrainRadius * 1.1F, 0.0F, 0.0F);
            r.a("EC", (float) echoCentre.x, (float) echoCentre.y, (float) echoCentre.z, echo);
            r.a("ER", RiftGeometry.HEIGHT, RiftGeometry.WIDTH, echoAge, lattice);
            r.a("GC", (float) gc.x, (float) gc.y, (float) gc.z, front);
            r.a("GP", pitRadius, shockRadiusUniform, shockStrengthUniform, (float) phase);
            r.a("GQ", foldGlow, terrainFlag, bandWidth, ripple);
            r.a("Rip", rip[0], rip[1], rip[2], rip[3]);
        }));
    }

    /* Space-tear pocket: one hysteresis tracker per effect. The blend eases over
     * ~8 game ticks so a threshold graze cannot strobe. */
    private void updatePocket(cyou.rimuru.shootingstardemo.client.fx.d context, float tk, float height, float width,
                              float collapse) {
        // Viewer offset from the rift midpoint, split into components along side and lateral plus
        // height for the tracker.
        Vec3 q = context.c().subtract(riftMid(tk));
        double sideD = q.dot(side);
        // Entry is allowed only from tick 30, once the rift is taller than 6 and collapse exceeds
        // 0.25.
        boolean canEnter = height > 6.0F && collapse > 0.25F && tk >= 30.0F;
        boolean now = tracker.update(sideD, q.dot(lateral), q.y, height, width, canEnter, q.length());
        if (now) {
            latchedSide = sideD < 0.0 ? -1.0 : 1.0;
        }
        // Elapsed ticks clamped to 0..4, so a 10-tick hitch still moves the blend only 0.5; a full
        // swing takes 8 ticks.
        float dt = lastTk < 0.0F ? 0.0F : Mth.clamp(tk - lastTk, 0.0F, 4.0F);
        lastTk = tk;
        float target = now ? 1.0F : 0.0F;
        float step = dt / 8.0F;
        pocketBlend = pocketBlend < target
            ? Math.min(target, pocketBlend + step)
            : Math.max(target, pocketBlend - step);
        // Set only after the blend passes 0.4, about 3.2 ticks after entering.
        PocketClientState.set(now && pocketBlend > 0.4F);
    }

    /** The flash scalar: rises over 742..746 and dies by 769, shared by the shader uniform and the screen flash. */
    private float flashAt(float tk) {
        // At tick 744 the rise is half done; between 746 and 769 it falls back to 0.
        return RiftTimeline.ramp(tk, 742.0F, 746.0F) * (1.0F - RiftTimeline.ramp(tk, 746.0F, 769.0F));
    }

    @Override
    protected void a(Minecraft mc, ClientLevel level, int tk) {
        // Each event below fires only on its exact tick value.
        sounds(level, tk);
        labels(tk);
        shakes(tk);
    }

    private static void playSound(ClientLevel level, SoundEvent sound, Vec3 pos,
                                  float volume, float pitch) {
        // A missing level or sound plays nothing.
        if (level == null || sound == null) {
            return;
        }
        level.playLocalSound(pos.x, pos.y, pos.z, sound, SoundSource.PLAYERS, volume, pitch, false);
    }

    private void sounds(ClientLevel level, int tk) {
        // Sounds play either at p or 10 blocks above it.
        Vec3 at = p.add(0.0, 10.0, 0.0);
        switch (tk) {
            case 2 -> playSound(level, RiftSounds.OPEN, at, 3.0F, 1.0F);
            case 70 -> playSound(level, RiftSounds.TEAR, at, 2.5F, 1.0F);
            case 140, 300 -> playSound(level, RiftSounds.HUM, at, 2.5F, 1.0F);
            case 340 -> playSound(level, RiftSounds.FOLD, p, 3.0F, 1.0F);
            case 400 -> playSound(level, RiftSounds.CRACK, p, 3.0F, 1.0F);
            case 480 -> playSound(level, RiftSounds.RUPTURE, p, 3.0F, 1.0F);
            case 600, 640 -> playSound(level, RiftSounds.HUM, at, 4.0F, 0.85F);
            case 700 -> playSound(level, RiftSounds.CHARGE, at, 4.0F, 1.0F);
            case 745 -> playSound(level, RiftSounds.FLASH, at, 10.0F, 1.0F);
            case 747 -> playSound(level, RiftSounds.SHATTER, at, 4.0F, 1.0F);
            case 770 -> playSound(level, RiftSounds.AFTERMATH, p, 4.0F, 1.0F);
            case 775 -> playSound(level, RiftSounds.RING, at, 5.0F, 1.0F);
            default -> {
            }
        }
    }

    private void labels(int tk) {
        if (!caster) {
            return;
        }
        Vec3 top = p.add(0.0, 16.0, 0.0);
        switch (tk) {
            case 20 -> ClientBridge.label("SPACE TEAR", top, CYAN);
            case 130 -> ClientBridge.label("SPATIAL DISTORTION", top, VIOLET);
            case 340 -> ClientBridge.label("SPATIAL FOLDING", top, CYAN);
            case 700 -> ClientBridge.label("RIFT COLLAPSE", top, PALE);
            default -> {
            }
        }
    }

    private void shakes(int tk) {
        double range = Math.max(160.0, terrainRadius * 2.0);
        // Fires at 400, 440 and so on up to 600; 380 fails the modulo.
        if (tk >= 380 && tk <= 600 && tk % 40 == 0) {
            /* A light shake every 40 ticks during the fold. */
            ClientBridge.shake(p, 0.14F, range);
        } else if (tk >= 640 && tk < 745 && tk % 20 == 0) {
            // Every 20 ticks from 640 to 740, strength rising from 0.12 to about 0.215 at 740.
            ClientBridge.shake(p, 0.12F + 0.10F * RiftTimeline.ramp(tk, 640.0F, 745.0F), range);
        } else if (tk == 745) {
            ClientBridge.shake(p, 0.95F, range * 1.5);
        }
    }

    @Override
    public void a(cyou.rimuru.shootingstardemo.client.fx.d context, f params) {
        float tk = c(context);
        if (tk < 0.0F || tk > RiftTimeline.DURATION) {
            return;
        }
        // Viewer falloff: 1 at p, 0 at terrainRadius + 700 blocks, the same distance as a(). With
        // radius 100, a viewer 400 blocks away gets 0.5.
        float reach = (float) Mth.clamp(1.0 - context.c().distanceTo(p)
            / (terrainRadius + 700.0), 0.0, 1.0);
        /* The violet vignette builds up in three stages and fades out over 760..1010. */
        float tint = 0.08F * RiftTimeline.ramp(tk, 60.0F, 330.0F)
            + 0.14F * RiftTimeline.ramp(tk, 330.0F, 650.0F)
            + 0.10F * RiftTimeline.ramp(tk, 600.0F, 700.0F);
        // The three stages sum to at most 0.32, held from 700 to 760 before fading.
        tint *= 1.0F - RiftTimeline.ramp(tk, 760.0F, 1010.0F);
        params.b(VIGNETTE, tint * reach);
        float flash = flashAt(tk);
        if (flash > 0.01F) {
            // The flash tint is doubled relative to the shader's flash scalar and scaled by the
            // same falloff.
            params.a(PALE, flash * 2.0F * reach);
        }
    }

    @Override
    public double a() {
        // Matches the falloff distance used for the vignette and flash.
        return terrainRadius + 700.0;
    }

    @Override
    protected void h() {
        /* Teardown: release the pocket state so it is not left latched. */
        rippleStarts.clear();
        tracker.reset();
        pocketBlend = 0.0F;
        PocketClientState.clear();
    }
}
