// Stand-in for the game's fluid state: a block holds a fluid or it does not.
package net.minecraft.world.level.material;

public record FluidState(boolean isEmpty) {
}
