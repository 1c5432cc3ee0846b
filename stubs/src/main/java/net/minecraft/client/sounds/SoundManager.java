// Stand-in for the game's sound engine: an event is resolved in assets/<namespace>/sounds.json and
// its file in assets/<namespace>/sounds/ on the classpath; what played is recorded, not heard.
package net.minecraft.client.sounds;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;

public final class SoundManager {
	private static final Logger LOGGER = LoggerFactory.getLogger("SoundManager");
	private final Map<String, JsonObject> definitions = new HashMap<>();
	private final List<Played> played = new ArrayList<>();

	public record Played(Identifier event, Identifier file, Vec3 at, float volume, float pitch) {
	}

	public void play(SoundEvent sound, Vec3 at, float volume, float pitch) {
		Identifier event = sound.location();
		JsonObject entry = definitions.computeIfAbsent(event.namespace(), SoundManager::read).getAsJsonObject(event.path());
		if (entry == null) {
			LOGGER.warn("Missing sound for event: {}", event);
			return;
		}
		// Only the first listed sound is taken here, while the game picks among all of them by
		// weight, and its entries may name another event.
		JsonElement first = entry.getAsJsonArray("sounds").get(0);
		Identifier file = Identifier.parse(first.isJsonObject() ? first.getAsJsonObject().get("name").getAsString() : first.getAsString());
		if (SoundManager.class.getClassLoader().getResource("assets/" + file.namespace() + "/sounds/" + file.path() + ".ogg") == null) {
			LOGGER.warn("File {} does not exist, cannot add it to event {}", file, event);
			return;
		}
		played.add(new Played(event, file, at, volume, pitch));
	}

	public List<Played> played() {
		return played;
	}

	private static JsonObject read(String namespace) {
		var in = SoundManager.class.getClassLoader().getResourceAsStream("assets/" + namespace + "/sounds.json");
		if (in == null) {
			return new JsonObject();
		}
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
