/*
 * Builds damage sources for the rift's own damage type, registered under the id
 * spacetime_rift:spacetime_rift, and credits the caster for the hit.
 */
package jalririo;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public final class RiftDamage {
    public static final ResourceKey<DamageType> KEY = ResourceKey.create(
            Registries.DAMAGE_TYPE,
            Identifier.fromNamespaceAndPath(JalriRioMod.MOD_ID, JalriRioMod.MOD_ID)
    );

    private RiftDamage() {
    }

    /**
     * Damage source for the rift, attributed to the caster as both direct and causing entity.
     */
    public static DamageSource source(ServerLevel level, Entity caster) {
        // Both lookups throw if the damage type is absent from the level's registries, so the type
        // must be present in the loaded data.
        final Holder<DamageType> type = level.registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(KEY);
        return new DamageSource(type, caster, caster);
    }
}
