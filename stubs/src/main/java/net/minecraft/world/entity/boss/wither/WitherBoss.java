// Stand-in for one of the game's bosses.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public class WitherBoss extends LivingEntity {
	public WitherBoss(ServerLevel level) {
		super(level, 0.9F, 3.5F, 300.0F);
	}
}
