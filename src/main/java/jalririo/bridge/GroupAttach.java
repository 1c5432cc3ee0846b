package jalririo.bridge;

import cyou.rimuru.shootingstardemo.magic.e;
import cyou.rimuru.shootingstardemo.registry.f;

import jalririo.RiftCaster;
import jalririo.RiftSkill;
import jalririo.JalriRioMod;

/** Attaches Spacetime Rift to the Stellar Remote's skill group. */
public final class GroupAttach {
	private GroupAttach() {
	}

	/**
	 * Returns {@code true} when the skill was added to the registry and the caster was updated,
	 * {@code false} when the host's magic internals did not match what this addon expects. Failures are
	 * logged and never thrown.
	 */
	public static boolean attach() {
		try {
			RiftSkill skill = RiftSkill.SPACETIME_RIFT;
			// The lambda ignores its chosen argument because RegistryExtender only routes a call
			// here when the chosen skill is this one.
			RegistryExtender.extend(f.a, skill, (caster, chosen, parameters) -> RiftCaster.cast(caster, skill, parameters));
			JalriRioMod.LOGGER.info(
					"SS-12 Spacetime Rift added to the Stellar Remote ({} skills in the registry)",
					e.b());
			return true;
		} catch (ReflectiveOperationException | RuntimeException error) {
			JalriRioMod.LOGGER.error(
					"SS-12 could not attach to the Stellar Remote; the skill will not be available",
					error);
			return false;
		}
	}
}
