// Stand-in for the game's vector type: plain three-component double maths.
package net.minecraft.world.phys;

public final class Vec3 {
	public static final Vec3 ZERO = new Vec3(0.0, 0.0, 0.0);
	public final double x;
	public final double y;
	public final double z;

	public Vec3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Vec3 add(Vec3 v) {
		return add(v.x, v.y, v.z);
	}

	public Vec3 add(double dx, double dy, double dz) {
		return new Vec3(x + dx, y + dy, z + dz);
	}

	public Vec3 subtract(Vec3 v) {
		return add(-v.x, -v.y, -v.z);
	}

	public Vec3 scale(double f) {
		return new Vec3(x * f, y * f, z * f);
	}

	public double dot(Vec3 v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public double length() {
		return Math.sqrt(dot(this));
	}

	public Vec3 normalize() {
		double length = length();
		return length < 1.0E-4 ? ZERO : scale(1.0 / length);
	}

	public double distanceTo(Vec3 v) {
		return subtract(v).length();
	}

	public Vec3 lerp(Vec3 to, double t) {
		return add(to.subtract(this).scale(t));
	}

	@Override
	public String toString() {
		// Rounds to one decimal, unlike the game's Vec3, which prints each full double.
		return String.format("(%.1f, %.1f, %.1f)", x, y, z);
	}
}
