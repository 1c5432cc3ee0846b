// Stand-in for the host mod's client effect: made from the effect data, aged and driven by the
// effect manager (fx.e).
package cyou.rimuru.shootingstardemo.client.fx;

import java.util.List;
import java.util.function.BooleanSupplier;

import cyou.rimuru.shootingstardemo.client.cinematic.i;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

public abstract class o {
	/** Origin. */
	protected final Vec3 o;
	/** Target. */
	protected final Vec3 p;
	final cyou.rimuru.shootingstardemo.net.d data;
	int age;
	boolean removed;

	protected o(cyou.rimuru.shootingstardemo.net.d data) {
		this.data = data;
		this.o = new Vec3(data.originX, data.originY, data.originZ);
		this.p = new Vec3(data.targetX, data.targetY, data.targetZ);
	}

	/** Age in ticks, with the frame's partial tick. */
	public float c(d context) {
		return age + context.partialTick();
	}

	/** A sampler bound to this effect: its target. */
	public i e() {
		return () -> p;
	}

	/** Whether this effect still runs. */
	public BooleanSupplier j() {
		return () -> !removed;
	}

	/** The world programs for a frame. */
	public void a(d context, List<cyou.rimuru.shootingstardemo.client.render.e> programs) {
	}

	/** One client tick. */
	protected void a(Minecraft mc, ClientLevel level, int tick) {
	}

	/** The screen layer for a frame. */
	public void a(d context, cyou.rimuru.shootingstardemo.client.render.f screen) {
	}

	/** How far away the effect is seen. */
	public double a() {
		return 256.0;
	}

	/** Teardown. */
	protected void h() {
	}
}
