// Stand-in for a couple of the host mod's own skills.
package cyou.rimuru.shootingstardemo.magic;

public enum b implements d {
	STARFALL("starfall", "Starfall"), COMET("comet", "Comet");

	private final String id;
	private final String name;

	b(String id, String name) {
		this.id = id;
		this.name = name;
	}

	@Override
	public String a() {
		return id;
	}

	@Override
	public String b() {
		return "The Shooting Star";
	}

	@Override
	public String c() {
		return name;
	}

	@Override
	public int d() {
		return 0xFFD75E;
	}

	@Override
	public int e() {
		return 200;
	}

	@Override
	public int f() {
		return 100;
	}

	@Override
	public int g() {
		return 0;
	}

	@Override
	public c j() {
		return new c(0.25F, 4.0F, 1.0F, true, 1.0F);
	}

	@Override
	public String k() {
		return "power";
	}
}
