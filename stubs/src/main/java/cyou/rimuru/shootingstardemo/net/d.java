// Stand-in for the host mod's effect data, from which a client effect is made.
package cyou.rimuru.shootingstardemo.net;

public final class d {
	public final int skillIndex;
	public final int casterId;
	public final double originX;
	public final double originY;
	public final double originZ;
	public final double targetX;
	public final double targetY;
	public final double targetZ;
	public final float yaw;
	public final long seed;
	public final int[] extra;
	public final int extraCount;
	public final float power;
	public final float speed;

	public d(int skillIndex, int casterId, double originX, double originY, double originZ, double targetX, double targetY,
			double targetZ, float yaw, long seed, int[] extra, int extraCount, float power, float speed) {
		this.skillIndex = skillIndex;
		this.casterId = casterId;
		this.originX = originX;
		this.originY = originY;
		this.originZ = originZ;
		this.targetX = targetX;
		this.targetY = targetY;
		this.targetZ = targetZ;
		this.yaw = yaw;
		this.seed = seed;
		this.extra = extra;
		this.extraCount = extraCount;
		this.power = power;
		this.speed = speed;
	}
}
