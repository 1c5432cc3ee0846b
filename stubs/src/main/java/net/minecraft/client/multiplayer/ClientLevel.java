// Stand-in for the client's level: sounds played at a place go to the client's sound manager.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;

public final class ClientLevel {
	private final Minecraft minecraft;

	public ClientLevel(Minecraft minecraft) {
		this.minecraft = minecraft;
	}

	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch,
			boolean distanceDelay) {
		minecraft.getSoundManager().play(sound, new Vec3(x, y, z), volume, pitch);
	}
}
