// Stand-in for the host mod's sampler: the point a cutscene is built around.
package cyou.rimuru.shootingstardemo.client.cinematic;

import net.minecraft.world.phys.Vec3;

@FunctionalInterface
public interface i {
	Vec3 a();
}
