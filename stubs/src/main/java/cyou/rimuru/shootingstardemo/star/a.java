// Stand-in for the host mod's protected blocks: the unbreakable ones.
package cyou.rimuru.shootingstardemo.star;

import net.minecraft.world.level.block.state.BlockState;

public final class a {
	private a() {
	}

	public static boolean a(BlockState state) {
		return state.getBlock().defaultDestroyTime() < 0.0F;
	}
}
