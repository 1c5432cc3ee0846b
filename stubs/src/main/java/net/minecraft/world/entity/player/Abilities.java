// Stand-in for the game's player abilities.
package net.minecraft.world.entity.player;

public final class Abilities {
	public boolean mayfly;
	public boolean flying;
}
