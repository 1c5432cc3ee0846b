// Stand-in for a level's data-driven registries: an element is read, as a datapack's, from
// data/<namespace>/<registry>/<path>.json on the classpath.
package net.minecraft.core;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;

public final class RegistryAccess {
	/**
	 * Only the damage type registry is known here, and any other throws, though the game holds
	 * many more data-driven registries.
	 */
	private static final Map<Identifier, Function<JsonObject, ?>> READERS = Map.of(
			Registries.DAMAGE_TYPE.location(), DamageType::fromJson);
	private final Map<ResourceKey<?>, Holder.Reference<?>> loaded = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> HolderGetter<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registry) {
		Function<JsonObject, ?> reader = READERS.get(registry.location());
		if (reader == null) {
			throw new IllegalStateException("Missing registry: " + registry.location());
		}
		return key -> (Holder.Reference<T>) loaded.computeIfAbsent(key, k -> new Holder.Reference<>(key, (T) reader.apply(read(key))));
	}

	private static JsonObject read(ResourceKey<?> key) {
		String path = "data/" + key.location().namespace() + "/" + key.registry().path() + "/" + key.location().path() + ".json";
		InputStream in = RegistryAccess.class.getClassLoader().getResourceAsStream(path);
		if (in == null) {
			throw new IllegalStateException("Missing element " + key.location() + " of registry " + key.registry());
		}
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
