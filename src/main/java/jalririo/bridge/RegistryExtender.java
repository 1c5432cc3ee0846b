package jalririo.bridge;

import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.e;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Adds one skill to a host skill group by editing its private fields: the group's skill list and caster,
 * plus the host's global skill list, skill-to-group map and skill-to-index map. A skill that is already
 * partly registered is refused.
 */
final class RegistryExtender {
	private RegistryExtender() {
	}

	@SuppressWarnings("unchecked")
	static void extend(e group, d skill, e.a<d> caster) throws ReflectiveOperationException {
		// A repeat call returns before any reflection, so attaching twice is a no-op.
		if (group.c.contains(skill)) {
			return; // idempotent
		}
		Field skillsField = field("c");
		Field casterField = field("h");
		List<d> registry = (List<d>) field("e").get(null);
		Map<d, e> skillToGroup = (Map<d, e>) field("f").get(null);
		Map<d, Integer> skillToIndex = (Map<d, Integer>) field("g").get(null);

		e.a<d> base = (e.a<d>) casterField.get(group);
		// Every check runs before the first write, so on this exception the host state is left
		// untouched.
		if (base == null || skillToGroup.containsKey(skill) || skillToIndex.containsKey(skill)) {
			throw new IllegalStateException("unexpected cyou.rimuru.shootingstardemo.magic.e state");
		}

		List<d> grown = new ArrayList<>(group.c);
		grown.add(skill);
		// Only this skill goes to the new caster. Every other skill still reaches the previous
		// one, so successive extends chain.
		e.a<d> chained = (player, chosen, parameters) -> chosen == skill
				? caster.cast(player, chosen, parameters)
				: base.cast(player, chosen, parameters);

		// The caster is swapped before the skill is listed, so the group never lists a skill its
		// caster cannot handle.
		casterField.set(group, chained);
		skillsField.set(group, Collections.unmodifiableList(grown));
		// The index is the registry size before the add, which is the new skill's position. With
		// 12 skills it gets 12.
		skillToIndex.put(skill, registry.size());
		registry.add(skill);
		skillToGroup.put(skill, group);
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field declared = e.class.getDeclaredField(name);
		declared.setAccessible(true);
		return declared;
	}
}
