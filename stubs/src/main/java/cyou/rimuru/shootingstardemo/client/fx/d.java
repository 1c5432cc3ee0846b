// Stand-in for the host mod's frame context: the camera and the frame's partial tick.
package cyou.rimuru.shootingstardemo.client.fx;

import net.minecraft.world.phys.Vec3;

public final class d {
	private final Vec3 camera;
	private final float partialTick;

	public d(Vec3 camera, float partialTick) {
		this.camera = camera;
		this.partialTick = partialTick;
	}

	/** Camera position. */
	public Vec3 c() {
		return camera;
	}

	/** A point relative to the camera. */
	public Vec3 a(Vec3 at) {
		return at.subtract(camera);
	}

	public float partialTick() {
		return partialTick;
	}
}
