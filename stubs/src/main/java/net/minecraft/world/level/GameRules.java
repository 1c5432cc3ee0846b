// Stand-in for the game's rules; only the boolean ones, mobGriefing on by default.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public final class GameRules {
	public static final String RULE_MOBGRIEFING = "mobGriefing";
	private final Map<String, Boolean> rules = new HashMap<>(Map.of(RULE_MOBGRIEFING, true));

	public boolean getBoolean(String rule) {
		return rules.getOrDefault(rule, false);
	}

	public void set(String rule, boolean value) {
		rules.put(rule, value);
	}
}
