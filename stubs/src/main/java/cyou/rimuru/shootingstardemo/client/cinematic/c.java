// Stand-in for the host mod's cutscene: its phases over one sampler. The builder options a(), c()
// and a(int) belong to the host's player and are not modelled; a(alive) ends the cutscene when its
// effect ends.
package cyou.rimuru.shootingstardemo.client.cinematic;

import java.util.List;
import java.util.function.BooleanSupplier;

public final class c {
	private final i sampler;
	private final List<g> phases;
	final int startTick;
	BooleanSupplier alive = () -> true;

	public c(i sampler, String source, String name, int colour, int startTick, List<g> phases) {
		this.sampler = sampler;
		this.startTick = startTick;
		this.phases = List.copyOf(phases);
	}

	public c a() {
		return this;
	}

	public c c() {
		return this;
	}

	public c a(int option) {
		return this;
	}

	public c a(BooleanSupplier alive) {
		this.alive = alive;
		return this;
	}

	/** The shot at that tick, blended from the previous phase's last shot; null past the end. */
	a shotAt(int tick) {
		for (int n = 0; n < phases.size(); n++) {
			g phase = phases.get(n);
			if (tick >= phase.from() && tick < phase.to()) {
				a shot = phase.shot().a(sampler, sampler.a(), (float) (tick - phase.from()) / (phase.to() - phase.from()));
				if (n == 0 || tick - phase.from() >= phase.blendTicks()) {
					return shot;
				}
				a last = phases.get(n - 1).shot().a(sampler, sampler.a(), 1.0F);
				return last.blend(shot, (float) (tick - phase.from()) / phase.blendTicks());
			}
		}
		return null;
	}
}
