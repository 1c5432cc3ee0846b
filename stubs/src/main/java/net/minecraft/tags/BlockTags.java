// Stand-in for the game's block tags that the add-on reads; Blocks says which blocks carry them.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
	public static final TagKey<Block> WITHER_IMMUNE = new TagKey<>(Identifier.parse("wither_immune"));
	public static final TagKey<Block> LOGS = new TagKey<>(Identifier.parse("logs"));
	public static final TagKey<Block> LEAVES = new TagKey<>(Identifier.parse("leaves"));

	private BlockTags() {
	}
}
