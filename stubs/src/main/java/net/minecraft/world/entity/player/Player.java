// Stand-in for the game's player: name, game mode, abilities, eyes and look; a flying player does
// not fall.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
	private final String name;
	private final Abilities abilities = new Abilities();
	protected GameType gameMode = GameType.SURVIVAL;

	protected Player(ServerLevel level, String name) {
		super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), 0.6F, 1.8F, 20.0F);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	/** The game sends the abilities to the player's client here; this process has nothing to send. */
	public void onUpdateAbilities() {
	}

	public boolean isCreative() {
		return gameMode == GameType.CREATIVE;
	}

	public boolean isSpectator() {
		return gameMode == GameType.SPECTATOR;
	}

	@Override
	protected double gravity() {
		return abilities.flying ? 0.0 : super.gravity();
	}

	public Vec3 getEyePosition() {
		return position().add(0.0, 1.62, 0.0);
	}

	/** The unit look vector: yaw 0 looks toward +z, pitch 90 straight down. */
	public Vec3 getLookAngle() {
		double pitch = Math.toRadians(getXRot());
		double yaw = Math.toRadians(-getYRot());
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}
}
