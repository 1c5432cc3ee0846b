package jalririo.bridge;

import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.f;
import cyou.rimuru.shootingstardemo.spell.a;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * Addon-side base for the host's spell class. It re-exports the host's protected state under plain names
 * and forwards the host's tick, done, end and range hooks to abstract methods.
 */
public abstract class RiftSpellBase extends a {
	protected RiftSpellBase(d skill, ServerPlayer caster, Vec3 fallbackTarget,
			long seed, f parameters) {
		// The caster's position is read once, at construction.
		super(skill, caster, caster.position(), fallbackTarget, seed, false, parameters);
	}

	protected final ServerLevel level() {
		return b;
	}

	protected final ServerPlayer casterOrNull() {
		return j;
	}

	protected final Vec3 target() {
		return e;
	}

	protected final Vec3 castOrigin() {
		return d;
	}

	/** The cast's seed, as the host's spell keeps it. */
	protected final long seed() {
		return f;
	}

	protected final f parameters() {
		return i;
	}

	/** Ticks since cast. */
	protected final int spellTick() {
		return k;
	}

	protected abstract void onTick(int tick);

	protected abstract boolean isDone();

	protected abstract void onEnd();

	protected abstract double broadcastRange();

	/**
	 * These single-letter methods keep the host's hook names and signatures. Renaming one stops it
	 * overriding, so each only forwards and is final.
	 */
	protected final void a(int tick) {
		onTick(tick);
	}

	protected final boolean c() {
		return isDone();
	}

	protected final void b() {
		onEnd();
	}

	public final double f() {
		return broadcastRange();
	}
}
