/*
 * Exposes the rift as the single constant of an enum implementing the host's d interface. Its
 * timing values come from RiftTimeline.
 */
package jalririo;

import cyou.rimuru.shootingstardemo.magic.c;
import cyou.rimuru.shootingstardemo.magic.d;

public enum RiftSkill implements d { SPACETIME_RIFT;

    /** Rift color #9B6BFF. */
    public static final int COLOR = 0x9B6BFF;
    /**
     * Built once at class initialization, with blocksPerPower cast to float. A later change to the
     * config does not reach this instance.
     */
    private static final c RANGE =
            new c(0.25F, 4.0F, 1.0F, true, (float)RiftConfig.blocksPerPower);

    @Override
    public String a() {
        return "spacetime_rift";
    }

    @Override
    public String b() {
        return "The Shooting Star";
    }

    @Override
    public String c() {
        return "SS-12 · Spacetime Rift";
    }

    @Override
    public int d() {
        return COLOR;
    }

    @Override
    public int e() {
        // COOLDOWN is 1200 ticks, longer than the 1040-tick DURATION returned next.
        return RiftTimeline.COOLDOWN;
    }

    @Override
    public int f() {
        return RiftTimeline.DURATION;
    }

    @Override
    public int g() {
        return 0;
    }

    @Override
    public c j() {
        return RANGE;
    }

    @Override
    public String k() {
        return "power";
    }

    public float l() {
        return 2.5F;
    }
}
