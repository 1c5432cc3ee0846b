// Stand-in for the host mod's targeting rules.
package cyou.rimuru.shootingstardemo.spell;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class d {
	private d() {
	}

	/** Living creatures within that distance of the point, not the caster, not dead. */
	public static List<LivingEntity> a(ServerLevel level, Vec3 at, double distance, ServerPlayer caster) {
		AABB box = new AABB(at.x - distance, at.y - distance, at.z - distance, at.x + distance, at.y + distance, at.z + distance);
		return level.getEntitiesOfClass(LivingEntity.class, box).stream()
				.filter(e -> e != caster && e.isAlive() && e.position().distanceTo(at) <= distance).toList();
	}

	/** Boss. */
	public static boolean a(LivingEntity entity) {
		return entity instanceof WitherBoss;
	}

	/** The mobGriefing game rule. */
	public static boolean a(ServerLevel level) {
		return level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING);
	}
}
