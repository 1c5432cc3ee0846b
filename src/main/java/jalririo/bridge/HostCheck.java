package jalririo.bridge;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Verifies that the installed host mod has every class this addon uses and every field it reaches by
 * reflection, so a mismatch can be reported at startup instead of failing later.
 */
public final class HostCheck {

	/**
	 * Every name in the arrays below is relative to this package prefix.
	 */
	private static final String BASE = "cyou.rimuru.shootingstardemo.";
	private static final String[] COMMON_CLASSES = { "magic.a", "magic.c", "magic.d", "magic.e",
			"magic.f", "net.d", "registry.f", "spell.a", "spell.c", "spell.d", "star.a" };
	private static final String[] CLIENT_CLASSES = { "client.cinematic.a", "client.cinematic.b",
			"client.cinematic.c", "client.cinematic.d", "client.cinematic.g", "client.cinematic.i",
			"client.fx.d", "client.fx.e", "client.fx.o", "client.render.a",
			"client.render.e", "client.render.f", "client.render.j" };
	/** Class name first, then the names of the fields that must be declared in it. */
	private static final String[][] FIELDS = {
			{ "magic.e", "c", "e", "f", "g", "h" },
			{ "registry.f", "a" },
			{ "spell.a", "b", "d", "e", "f", "i", "j", "k" },
	};

	private HostCheck() {
	}

	public static String hostVersion() {
		// Looks up the host by its mod id and falls back to "not installed" when it is absent.
		return FabricLoader.getInstance().getModContainer("shooting_star_demo")
				.map(c -> c.getMetadata().getVersion().getFriendlyString()).orElse("not installed");
	}

	/** The first problem found, or {@code null}. */
	public static String problemCommon() {
		return check(COMMON_CLASSES, true);
	}

	public static String problemClient() {
		return check(CLIENT_CLASSES, false);
	}

	/**
	 * Classes are all checked before fields. Every class named in FIELDS must also be in
	 * COMMON_CLASSES, otherwise load returns null here and hasField throws NullPointerException.
	 */
	private static String check(String[] classes, boolean withFields) {
		ClassLoader loader = HostCheck.class.getClassLoader();
		for (String relativeName : classes) {
			if (load(loader, relativeName) == null) {
				return "class " + BASE + relativeName + " is missing";
			}
		}
		if (withFields) {
			for (String[] row : FIELDS) {
				Class<?> type = load(loader, row[0]);
				for (int i = 1; i < row.length; i++) {
					if (!hasField(type, row[i])) {
						return "field " + row[i] + " of " + BASE + row[0] + " is missing";
					}
				}
			}
		}
		return null;
	}

	private static Class<?> load(ClassLoader loader, String relativeName) {
		try {
			// Initialization is off, so checking a class runs none of its static initializers.
			// This keeps the client class list checkable without starting host client code.
			return Class.forName(BASE + relativeName, false, loader);
		} catch (ClassNotFoundException | LinkageError notFound) {
			return null;
		}
	}

	private static boolean hasField(Class<?> type, String name) {
		try {
			// Only fields declared on this exact class are seen, not inherited ones, which matches
			// how RegistryExtender reads them.
			type.getDeclaredField(name);
			return true;
		} catch (NoSuchFieldException | SecurityException notFound) {
			return false;
		}
	}
}
