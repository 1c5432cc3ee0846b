// Stand-in for the game's damage source: its type and the entity credited (the direct entity is not kept).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public final class DamageSource {
	private final Holder<DamageType> type;
	private final Entity causing;

	public DamageSource(Holder<DamageType> type, Entity direct, Entity causing) {
		this.type = type;
		this.causing = causing;
	}

	public boolean is(ResourceKey<DamageType> key) {
		return type instanceof Holder.Reference<DamageType> reference && reference.key().equals(key);
	}

	public String getMsgId() {
		return type.value().msgId();
	}

	public Entity getEntity() {
		return causing;
	}
}
