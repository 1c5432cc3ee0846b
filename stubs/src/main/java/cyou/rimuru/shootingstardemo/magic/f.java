// Stand-in for the host mod's slider values of one cast.
package cyou.rimuru.shootingstardemo.magic;

public final class f {
	private final float power;
	private final float damageCap;
	private final float speed;

	public f(float power, float damageCap, float speed) {
		this.power = power;
		this.damageCap = damageCap;
		this.speed = speed;
	}

	public float b() {
		return power;
	}

	public float c() {
		return damageCap;
	}

	public float d() {
		return speed;
	}
}
