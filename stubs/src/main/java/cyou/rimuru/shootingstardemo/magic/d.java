// Stand-in for the host mod's skill.
package cyou.rimuru.shootingstardemo.magic;

public interface d {
	/** Id. */
	String a();

	/** Source name. */
	String b();

	/** Display name. */
	String c();

	/** Colour. */
	int d();

	/** Cooldown in ticks. */
	int e();

	/** Duration in ticks. */
	int f();

	int g();

	/** The slider's range. */
	c j();

	/** The slider's name. */
	String k();
}
