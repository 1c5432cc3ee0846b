// Stand-in for the host mod's slider range: min, max, default, then two values the host keeps.
package cyou.rimuru.shootingstardemo.magic;

public final class c {
	public final float a;
	public final float b;
	public final float c;
	public final boolean d;
	public final float e;

	public c(float a, float b, float c, boolean d, float e) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
	}
}
