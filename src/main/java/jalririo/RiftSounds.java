/*
 * Registers eleven sound events in the mod's namespace while the class initializes, in field
 * order. The paths serve as both registry id and sound id.
 */
package jalririo;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class RiftSounds {
    public static final SoundEvent OPEN = register("rift_open");
    public static final SoundEvent TEAR = register("rift_tear");
    public static final SoundEvent HUM = register("rift_hum");
    public static final SoundEvent FOLD = register("rift_fold");
    public static final SoundEvent CRACK = register("rift_crack");
    public static final SoundEvent RUPTURE = register("rift_rupture");
    public static final SoundEvent CHARGE = register("rift_charge");
    public static final SoundEvent FLASH = register("rift_flash");
    public static final SoundEvent RING = register("rift_ring");
    public static final SoundEvent SHATTER = register("rift_shatter");
    public static final SoundEvent AFTERMATH = register("rift_aftermath");

    private RiftSounds() {
    }

    private static SoundEvent register(String path) {
        final Identifier id = Identifier.fromNamespaceAndPath(JalriRioMod.MOD_ID, path);
        // A variable-range event scales its hearing distance with the volume it is played at.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    /**
     * Calling any static method initializes the class, which runs every register call above
     * exactly once.
     */
    public static void initialize() {
        // Force the static fields above to register during common init.
    }
}
