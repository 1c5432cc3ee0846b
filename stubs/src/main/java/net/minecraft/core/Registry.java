// Stand-in for the game's registry: ids to values and back; an id registers once.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class Registry<T> {
	private final Map<Identifier, T> byId = new HashMap<>();
	private final Map<T, Identifier> keys = new HashMap<>();

	public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
		if (registry.byId.putIfAbsent(id, value) != null) {
			throw new IllegalStateException("Duplicate registration for " + id);
		}
		registry.keys.put(value, id);
		return value;
	}

	public Identifier getKey(T value) {
		return keys.get(value);
	}
}
