// Stand-in for the mod loader: the mods are the fabric.mod.json files on the classpath; a mod's
// entrypoints come after those of the mods it depends on. The game folder is the working
// directory, or the one the system property gameDir names.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();
	private final List<Mod> mods = new ArrayList<>();

	private record Mod(String id, JsonObject json) implements ModContainer, ModMetadata, Version {
		@Override
		public ModMetadata getMetadata() {
			return this;
		}

		@Override
		public Version getVersion() {
			return this;
		}

		@Override
		public String getFriendlyString() {
			return json.get("version").getAsString();
		}

		List<String> entrypoints(String key) {
			JsonObject object = json.getAsJsonObject("entrypoints");
			if (object == null || !object.has(key)) {
				return List.of();
			}
			List<String> values = new ArrayList<>();
			// Each entry must be a plain class name here, whereas the loader also accepts an
			// object with a value and an adapter.
			for (JsonElement value : object.getAsJsonArray(key)) {
				values.add(value.getAsString());
			}
			return values;
		}
	}

	private FabricLoader() {
		List<Mod> found = new ArrayList<>();
		try {
			for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
				try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
					JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
					found.add(new Mod(json.get("id").getAsString(), json));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		found.forEach(mod -> place(mod, found));
	}

	private void place(Mod mod, List<Mod> found) {
		if (mods.contains(mod)) {
			return;
		}
		JsonObject depends = mod.json().getAsJsonObject("depends");
		for (Mod other : found) {
			if (depends != null && depends.has(other.id())) {
				place(other, found);
			}
		}
		mods.add(mod);
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	public Path getConfigDir() {
		Path dir = Path.of(System.getProperty("gameDir", ".")).resolve("config");
		try {
			return Files.createDirectories(dir);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Optional<ModContainer> getModContainer(String id) {
		return mods.stream().filter(mod -> mod.id().equals(id)).<ModContainer>map(mod -> mod).findFirst();
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) {
		List<T> entrypoints = new ArrayList<>();
		for (Mod mod : mods) {
			for (String name : mod.entrypoints(key)) {
				try {
					// Only a no-argument constructor is used here, while the loader's default
					// adapter also takes Class::field and Class::method references.
					entrypoints.add(Class.forName(name).asSubclass(type).getDeclaredConstructor().newInstance());
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException("Could not create entrypoint " + name + " of " + mod.id(), e);
				}
			}
		}
		return entrypoints;
	}
}
