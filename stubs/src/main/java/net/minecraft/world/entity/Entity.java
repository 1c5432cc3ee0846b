// Stand-in for the game's entity: id, UUID, position, motion, tags, and the plain physics of a
// server tick: gravity unless noGravity, a move that stops at blocks (noPhysics passes through),
// then drag.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The random UUID carries no version bits, unlike the game's entities, whose random UUIDs are
 * marked version 4.
 */
public class Entity {
	private static int nextId = 1;
	private final int id = nextId++;
	private final UUID uuid;
	private final Random random;
	private ServerLevel level;
	private final float width;
	private final float height;
	private final double[] pos = new double[3];
	private final Set<String> tags = new HashSet<>();
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot;
	private float xRot;
	private boolean noGravity;
	private boolean removed;
	private boolean onGround;
	private Entity vehicle;
	public boolean noPhysics;
	public double fallDistance;

	/** A null UUID takes a random one from the level. */
	protected Entity(ServerLevel level, UUID uuid, float width, float height) {
		this.level = level;
		this.uuid = uuid != null ? uuid : new UUID(level.random.nextLong(), level.random.nextLong());
		this.random = new Random(level.random.nextLong());
		this.width = width;
		this.height = height;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public Random getRandom() {
		return random;
	}

	public ServerLevel level() {
		return level;
	}

	protected void setLevel(ServerLevel level) {
		this.level = level;
	}

	public Vec3 position() {
		return new Vec3(pos[0], pos[1], pos[2]);
	}

	public double getX() {
		return pos[0];
	}

	public double getY() {
		return pos[1];
	}

	public double getZ() {
		return pos[2];
	}

	public void setPos(double x, double y, double z) {
		pos[0] = x;
		pos[1] = y;
		pos[2] = z;
	}

	public float getYRot() {
		return yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setRot(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public AABB getBoundingBox() {
		return new AABB(pos[0] - width / 2.0, pos[1], pos[2] - width / 2.0, pos[0] + width / 2.0, pos[1] + height, pos[2] + width / 2.0);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		deltaMovement = motion;
	}

	public void setDeltaMovement(double x, double y, double z) {
		deltaMovement = new Vec3(x, y, z);
	}

	public void push(double x, double y, double z) {
		deltaMovement = deltaMovement.add(x, y, z);
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean onGround() {
		return onGround;
	}

	public boolean isRemoved() {
		return removed;
	}

	/**
	 * Only sets the flag, so the entity stays in its level, unlike the game's discard, which also
	 * removes it from the world.
	 */
	public void discard() {
		removed = true;
	}

	/**
	 * No checks and no passenger list on the vehicle, unlike the game's startRiding, which can
	 * refuse and returns whether it did.
	 */
	public void startRiding(Entity vehicle) {
		this.vehicle = vehicle;
	}

	public boolean isPassenger() {
		return vehicle != null;
	}

	public Set<String> entityTags() {
		return tags;
	}

	/**
	 * No cap here, unlike the game, which refuses a new tag once an entity holds 1024.
	 */
	public boolean addTag(String tag) {
		return tags.add(tag);
	}

	public boolean removeTag(String tag) {
		return tags.remove(tag);
	}

	protected double gravity() {
		return 0.08;
	}

	public void tick() {
		if (vehicle != null) {
			setPos(vehicle.pos[0], vehicle.pos[1] + vehicle.height, vehicle.pos[2]);
			return;
		}
		if (!noGravity) {
			deltaMovement = deltaMovement.add(0.0, -gravity(), 0.0);
		}
		double before = pos[1];
		if (noPhysics) {
			setPos(pos[0] + deltaMovement.x, pos[1] + deltaMovement.y, pos[2] + deltaMovement.z);
			onGround = false;
		} else {
			boolean vertical = moveAxis(1, deltaMovement.y);
			onGround = !vertical && deltaMovement.y < 0.0;
			deltaMovement = new Vec3(moveAxis(0, deltaMovement.x) ? deltaMovement.x : 0.0, vertical ? deltaMovement.y : 0.0,
					moveAxis(2, deltaMovement.z) ? deltaMovement.z : 0.0);
		}
		fallDistance = onGround ? 0.0 : fallDistance + Math.max(0.0, before - pos[1]);
		double drag = onGround ? 0.546 : 0.91;
		deltaMovement = new Vec3(deltaMovement.x * drag, deltaMovement.y * 0.98, deltaMovement.z * drag);
	}

	/** Moves along one axis in steps of at most half a block; false when a block stopped it. */
	private boolean moveAxis(int axis, double amount) {
		int steps = (int) Math.ceil(Math.abs(amount) / 0.5);
		for (int i = 0; i < steps; i++) {
			double[] step = new double[3];
			step[axis] = amount / steps;
			if (!level.noCollision(this, getBoundingBox().move(step[0], step[1], step[2]))) {
				// Falling onto a block settles on its top.
				double top = Math.floor(pos[1] + step[1]) + 1.0;
				if (step[1] < 0.0 && top <= pos[1] && level.noCollision(this, getBoundingBox().move(0.0, top - pos[1], 0.0))) {
					pos[1] = top;
				}
				return false;
			}
			pos[axis] += step[axis];
		}
		return true;
	}
}
