// Stand-in for the host mod's shot of a phase: called with the sampler, the crater point and u in 0..1.
package cyou.rimuru.shootingstardemo.client.cinematic;

import net.minecraft.world.phys.Vec3;

@FunctionalInterface
public interface b {
	a a(i center, Vec3 crater, float u);
}
