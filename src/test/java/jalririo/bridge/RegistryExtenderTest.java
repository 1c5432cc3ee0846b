/*
 * Checks RegistryExtender and GroupAttach against f.a, reading the private fields g and h of e
 * through reflection. One test shows that attaching again keeps the same list and the same counts.
 * The other plants a proxy in the static map g and shows that extend throws IllegalStateException
 * while the list, h and e.b stay unchanged.
 */
package jalririo.bridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import cyou.rimuru.shootingstardemo.magic.d;
import cyou.rimuru.shootingstardemo.magic.e;
import cyou.rimuru.shootingstardemo.registry.f;

import jalririo.RiftSkill;
import jalririo.Scene;

class RegistryExtenderTest {
	private static Object hostField(Object owner, String name) throws ReflectiveOperationException {
		// Always looks the field up on e.class; pass null for the static g, or an instance such as
		// f.a for h.
		Field field = e.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	void attachingAgainChangesNothing() {
		Scene.boot();
		List<d> skills = f.a.c;
		assertTrue(GroupAttach.attach());
		// assertSame requires the very same list object, not just an equal one.
		assertSame(skills, f.a.c);
		assertEquals(skills.size(), e.b());
		// The rift skill still sits at the last position, so the second attach did not append it
		// again.
		assertEquals(skills.size() - 1, e.a(RiftSkill.SPACETIME_RIFT));
	}

	@Test
	@SuppressWarnings("unchecked")
	void aPartlyRegisteredSkillIsRefusedWithTheHostUntouched() throws Exception {
		Scene.boot();
		// A proxy with identity-based equals and hashCode can serve as a map key; every other
		// method returns null.
		d stray = (d) Proxy.newProxyInstance(d.class.getClassLoader(), new Class<?>[] {d.class},
				(proxy, method, args) -> switch (method.getName()) {
					case "hashCode" -> System.identityHashCode(proxy);
					case "equals" -> proxy == args[0];
					default -> null;
				});
		Map<d, Integer> indexes = (Map<d, Integer>) hostField(null, "g");
		indexes.put(stray, 99);
		try {
			List<d> skills = f.a.c;
			Object caster = hostField(f.a, "h");
			int registered = e.b();
			assertThrows(IllegalStateException.class, () -> RegistryExtender.extend(f.a, stray, (p, s, v) -> true));
			assertSame(skills, f.a.c);
			assertSame(caster, hostField(f.a, "h"));
			assertEquals(registered, e.b());
		} finally {
			// Removes the planted entry so g regains its previous contents for later tests in the
			// same booted game.
			indexes.remove(stray);
		}
	}
}
