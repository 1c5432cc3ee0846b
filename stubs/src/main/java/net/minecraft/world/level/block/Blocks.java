// Stand-in for the game's blocks: air and the few that the example builds with.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;

/**
 * Each block carries only the tags listed here, while in the game several of these blocks also
 * belong to other tags that this stub does not define.
 */
public final class Blocks {
	public static final Block AIR = register("air", new Block(0.0F, false, false, false));
	public static final Block STONE = register("stone", new Block(1.5F, true, false, false));
	public static final Block DIRT = register("dirt", new Block(0.5F, true, false, false));
	public static final Block GRASS_BLOCK = register("grass_block", new Block(0.6F, true, false, false));
	public static final Block SHORT_GRASS = register("short_grass", new Block(0.0F, false, false, false));
	public static final Block OAK_LOG = register("oak_log", new Block(2.0F, true, false, false, BlockTags.LOGS));
	public static final Block OAK_LEAVES = register("oak_leaves", new Block(0.2F, true, false, false, BlockTags.LEAVES));
	public static final Block WATER = register("water", new Block(100.0F, false, true, false));
	public static final Block CHEST = register("chest", new Block(2.5F, true, false, true));
	public static final Block BEDROCK = register("bedrock", new Block(-1.0F, true, false, false, BlockTags.WITHER_IMMUNE));

	private Blocks() {
	}

	private static Block register(String path, Block block) {
		return Registry.register(BuiltInRegistries.BLOCK, Identifier.parse(path), block);
	}
}
