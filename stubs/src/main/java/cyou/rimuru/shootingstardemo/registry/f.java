// Stand-in for the host mod's registry of the remote: its group, with the host's own skills and a
// caster of its own for them.
package cyou.rimuru.shootingstardemo.registry;

import java.util.List;

import cyou.rimuru.shootingstardemo.magic.b;
import cyou.rimuru.shootingstardemo.magic.e;

public final class f {
	public static final e a = new e(List.of(b.values()),
			(player, skill, parameters) -> {
				cyou.rimuru.shootingstardemo.magic.a.a(player, skill.c() + " cast");
				return true;
			});

	private f() {
	}
}
