/*
 * Covers start-up in two separate games. The first boots a scene and checks the freshly written
 * config file: 27 keys, blocksPerPower 48.0 and an empty exclude list. It then checks that e.a of
 * the rift skill equals the number of b values, that e.b is one more, and that STARFALL still has
 * 0 and still casts. The second starts another game in an isolated class loader that cannot find
 * one host class. It checks that hostMatches is false and that e.b stays at the number of b
 * values.
 */
package jalririo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;

import com.google.gson.Gson;

import cyou.rimuru.shootingstardemo.magic.b;
import cyou.rimuru.shootingstardemo.magic.e;

import example.RiftExample;

import net.minecraft.server.MinecraftServer;

class StartTest {
	@Test
	void startWritesTheConfigAndAttachesTheSkillAfterTheHostsOwn() throws Exception {
		Scene scene = new Scene(false);
		Properties written = new Properties();
		try (InputStream in = Files.newInputStream(Scene.CONFIG)) {
			written.load(in);
		}
		assertEquals(27, written.size());
		assertEquals("48.0", written.getProperty("terrain.blocksPerPower"));
		assertEquals("", written.getProperty("fold.excludeBlocks"));

		assertTrue(JalriRioMod.hostMatches());
		assertEquals(b.values().length, e.a(RiftSkill.SPACETIME_RIFT));
		assertEquals(b.values().length + 1, e.b());
		assertEquals(0, e.a(b.STARFALL));
		// The host's own skill still reaches the host's own caster.
		assertTrue(RiftExample.cast(scene.caster, b.STARFALL, 1.0F, 10.0F, 1.0F));
		assertEquals("Starfall cast", scene.caster.messages().get(0));
	}

	@Test
	void aHostWithoutACheckedClassLeavesTheAddOnOff() throws Exception {
		Scene.boot();
		// Collects the code-source locations of the mod, the game, Gson and the SLF4J logger, so
		// the new loader can define those classes itself.
		URL[] classpath = Stream.of(JalriRioMod.class, MinecraftServer.class, Gson.class, LoggerFactory.class,
						org.slf4j.simple.SimpleLogger.class)
				.map(c -> c.getProtectionDomain().getCodeSource().getLocation()).toArray(URL[]::new);
		String missing = "cyou.rimuru.shootingstardemo.spell.d";
		// A second game in its own class loader, whose host lacks one of the classes HostCheck names.
		try (URLClassLoader game = new URLClassLoader(classpath, ClassLoader.getPlatformClassLoader()) {
			@Override
			protected Class<?> findClass(String name) throws ClassNotFoundException {
				// Makes that one class look absent to this loader only.
				if (name.equals(missing)) {
					throw new ClassNotFoundException(name);
				}
				return super.findClass(name);
			}
		}) {
			// Reflection is needed because classes from this loader differ from the test's
			// imports; start gets the same arguments that Scene.boot uses.
			game.loadClass(MinecraftServer.class.getName()).getMethod("start", int.class, int.class, boolean.class)
					.invoke(null, -64, 319, true);
			assertFalse((Boolean) game.loadClass(JalriRioMod.class.getName()).getMethod("hostMatches").invoke(null));
			// The true flag initializes f inside the second loader, so its static setup runs there
			// before e.b is read.
			Class.forName("cyou.rimuru.shootingstardemo.registry.f", true, game);
			// Here e.b equals b.values().length, one less than in the first test, because nothing
			// was appended.
			assertEquals(b.values().length, game.loadClass(e.class.getName()).getMethod("b").invoke(null));
		}
	}
}
