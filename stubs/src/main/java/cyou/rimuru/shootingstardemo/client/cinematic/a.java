// Stand-in for the host mod's camera shot.
package cyou.rimuru.shootingstardemo.client.cinematic;

import net.minecraft.world.phys.Vec3;

public record a(Vec3 camera, Vec3 lookAt, float fov, float roll) {
	a blend(a to, float t) {
		return new a(camera.lerp(to.camera, t), lookAt.lerp(to.lookAt, t), fov + (to.fov - fov) * t, roll + (to.roll - roll) * t);
	}
}
