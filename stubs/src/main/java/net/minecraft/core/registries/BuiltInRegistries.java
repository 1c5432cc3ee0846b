// Stand-in for the game's built-in registries that the add-on touches.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
	public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>();
	public static final Registry<Block> BLOCK = new Registry<>();

	private BuiltInRegistries() {
	}
}
