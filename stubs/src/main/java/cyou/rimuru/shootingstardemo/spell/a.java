// Stand-in for the host mod's spell: its state, and the hooks the host ticks (see spell.c).
package cyou.rimuru.shootingstardemo.spell;

import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.f;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public abstract class a {
	/** Skill. */
	protected final d a;
	/** Level. */
	protected final ServerLevel b;
	protected final boolean c;
	/** Origin. */
	protected final Vec3 d;
	/** Target. */
	protected final Vec3 e;
	/** Seed. */
	protected final long f;
	/** Slider values. */
	protected final f i;
	/** Caster. */
	protected final ServerPlayer j;
	/** Ticks since cast. */
	protected int k;

	protected a(d skill, ServerPlayer caster, Vec3 origin, Vec3 target, long seed, boolean flag, f parameters) {
		this.a = skill;
		this.b = caster.level();
		this.c = flag;
		this.d = origin;
		this.e = target;
		this.f = seed;
		this.i = parameters;
		this.j = caster;
	}

	/** One tick. */
	protected void a(int tick) {
	}

	/** Done. */
	protected boolean c() {
		return k >= a.f();
	}

	/** End. */
	protected void b() {
	}

	/** How far the spell is seen. */
	public double f() {
		return 128.0;
	}
}
