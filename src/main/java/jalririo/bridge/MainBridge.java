package jalririo.bridge;

import cyou.rimuru.shootingstardemo.magic.a;
import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.e;
import cyou.rimuru.shootingstardemo.spell.c;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Static wrappers around the host mod's calls used by the rest of the addon. */
public final class MainBridge {
	/**
	 * All calls here bind to the host's short names. Each host class used (magic.a, magic.d,
	 * magic.e, spell.c, spell.d, star.a) is listed in HostCheck, so a mismatch shows up at
	 * startup.
	 */
	private MainBridge() {
	}

	/** The host's registry index of a skill. */
	public static int skillIndex(d skill) {
		return e.a(skill);
	}

	/** Whether the skill is currently active for a player. */
	public static boolean isActive(d skill, ServerPlayer player) {
		// The host is asked by UUID, not by the player object.
		return c.a(skill, player.getUUID());
	}

	/** The host's player notification. */
	public static void notify(ServerPlayer player, String message) {
		a.a(player, message);
	}

	/** Where a spell fires, within the given range or at the fallback distance. */
	public static Vec3 resolveTarget(ServerPlayer player, double maxRange, double fallbackDistance) {
		// c.a has several overloads here; the argument types alone pick which one runs.
		return c.a(player, maxRange, fallbackDistance);
	}

	/** Starts a spell on the host. */
	public static void start(cyou.rimuru.shootingstardemo.spell.a spell) {
		c.a(spell);
	}

	/** The host's search for living entities around a point, using its target filter. */
	public static List<LivingEntity> livingAround(
			ServerLevel level, Vec3 origin, double radius, ServerPlayer caster) {
		// The three spell.d.a overloads differ only by parameter type. Changing a parameter type
		// on either side silently selects another overload or stops compiling.
		return cyou.rimuru.shootingstardemo.spell.d.a(level, origin, radius, caster);
	}

	public static boolean isBoss(LivingEntity entity) {
		return cyou.rimuru.shootingstardemo.spell.d.a(entity);
	}

	public static boolean mobGriefing(ServerLevel level) {
		return cyou.rimuru.shootingstardemo.spell.d.a(level);
	}

	/** Whether the host treats a block as protected. */
	public static boolean isProtectedBlock(BlockState state) {
		return cyou.rimuru.shootingstardemo.star.a.a(state);
	}
}
