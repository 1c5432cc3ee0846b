// Stand-in for the game's living entity: health, and the damage it takes from a source.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;

public class LivingEntity extends Entity {
	private float health;
	private DamageSource lastDamageSource;

	public LivingEntity(ServerLevel level, float width, float height, float health) {
		this(level, null, width, height, health);
	}

	protected LivingEntity(ServerLevel level, UUID uuid, float width, float height, float health) {
		super(level, uuid, width, height);
		this.health = health;
	}

	public float getHealth() {
		return health;
	}

	public boolean isAlive() {
		return !isRemoved() && health > 0.0F;
	}

	public DamageSource getLastDamageSource() {
		return lastDamageSource;
	}

	/** Takes the damage; false when already dead. */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (!isAlive()) {
			return false;
		}
		health = Math.max(0.0F, health - amount);
		lastDamageSource = source;
		return true;
	}
}
