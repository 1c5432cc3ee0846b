// Stand-in for the host mod's skill group: its skills and the caster they go through. Making a
// group registers its skills in the static tables, in index order.
package cyou.rimuru.shootingstardemo.magic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;

public class e {
	/** Every registered skill, in index order. */
	static final List<d> e = new ArrayList<>();
	/** Skill to group. */
	static final Map<d, e> f = new HashMap<>();
	/** Skill to index. */
	static final Map<d, Integer> g = new HashMap<>();
	public List<d> c;
	private a<d> h;

	public e(List<d> skills, a<d> caster) {
		this.c = List.copyOf(skills);
		this.h = caster;
		for (d skill : skills) {
			g.put(skill, e.size());
			e.add(skill);
			f.put(skill, this);
		}
	}

	/** How many skills are registered. */
	public static int b() {
		return e.size();
	}

	/** A skill's index, or -1. */
	public static int a(d skill) {
		return g.getOrDefault(skill, -1);
	}

	/** The skill at that index. */
	public static d a(int index) {
		return e.get(index);
	}

	/** A player uses the group with one of its skills and the slider values. */
	public boolean a(ServerPlayer player, d skill, f parameters) {
		return c.contains(skill) && h.cast(player, skill, parameters);
	}

	@FunctionalInterface
	public interface a<T> {
		boolean cast(ServerPlayer player, T skill, f parameters);
	}
}
