// Stand-in for the host mod's running spells, ticked once per server tick (see HostInit).
package cyou.rimuru.shootingstardemo.spell;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cyou.rimuru.shootingstardemo.magic.d;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public final class c {
	private static final List<a> RUNNING = new ArrayList<>();

	private c() {
	}

	/** Whether that player's spell of this skill is running. */
	public static boolean a(d skill, UUID player) {
		return RUNNING.stream().anyMatch(s -> s.a == skill && s.j.getUUID().equals(player));
	}

	/** Where the player's look meets a solid block within maxRange, else the point fallback blocks along it. */
	public static Vec3 a(ServerPlayer player, double maxRange, double fallback) {
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle();
		for (double t = 0.0; t <= maxRange; t += 0.1) {
			Vec3 at = eye.add(look.scale(t));
			BlockPos pos = BlockPos.containing(at);
			if (!player.level().getBlockState(pos).getCollisionShape(player.level(), pos).isEmpty()) {
				return at;
			}
		}
		return eye.add(look.scale(fallback));
	}

	public static void a(a spell) {
		RUNNING.add(spell);
	}

	/** Ticks every running spell: a(k), k++, and once c() says done, b() and it is dropped. */
	public static void tick() {
		for (a spell : new ArrayList<>(RUNNING)) {
			spell.a(spell.k);
			spell.k++;
			if (spell.c()) {
				spell.b();
				RUNNING.remove(spell);
			}
		}
	}
}
