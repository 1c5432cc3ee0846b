package jalririo;

import cyou.rimuru.shootingstardemo.magic.f;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import jalririo.bridge.MainBridge;
import jalririo.server.JalriRioSpell;

public final class RiftCaster {
    private RiftCaster() {
    }

    /**
     * Starts the rift if nothing else of its kind is unfolding.
     *
     * @return whether the rift was started; false means it reported the conflict itself
     */
    public static boolean cast(ServerPlayer caster, RiftSkill skill, f slot) {
        // A second cast while one is active only sends a notice and starts nothing.
        if (MainBridge.isActive(skill, caster)) {
            MainBridge.notify(caster, skill.c() + " is already unfolding");
            return false;
        }
        final Vec3 focus = MainBridge.resolveTarget(caster, 320.0, 200.0);
        // Each cast gets its own seed from the caster's random source.
        MainBridge.start(new JalriRioSpell(caster, focus, caster.getRandom().nextLong(), slot));
        return true;
    }
}
