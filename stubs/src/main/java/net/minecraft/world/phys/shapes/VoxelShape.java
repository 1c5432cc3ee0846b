// Stand-in for the game's block shape: a block is either a full cube or has no shape at all.
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
	public static final VoxelShape BLOCK = new VoxelShape(false);
	public static final VoxelShape EMPTY = new VoxelShape(true);
	private final boolean empty;

	private VoxelShape(boolean empty) {
		this.empty = empty;
	}

	public boolean isEmpty() {
		return empty;
	}
}
