// Stand-in for the host mod's uniform writer: the values a program was given.
package cyou.rimuru.shootingstardemo.client.render;

import java.util.LinkedHashMap;
import java.util.Map;

public final class j {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/** A texture. */
	public void a(String name, String texture) {
		values.put(name, texture);
	}

	public void a(String name, float x, float y, float z) {
		values.put(name, new float[] {x, y, z});
	}

	public void a(String name, float x, float y, float z, float w) {
		values.put(name, new float[] {x, y, z, w});
	}

	public Map<String, Object> values() {
		return values;
	}
}
