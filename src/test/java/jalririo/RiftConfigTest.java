/*
 * Checks that RiftConfig.load reads the properties file at Scene.CONFIG and clamps or falls back
 * for each key. It also checks that terrainRadius maps power to a radius within the configured
 * bounds. The first test overwrites the file and restores the saved bytes in finally, then
 * reloads, so later tests see the defaults again.
 */
package jalririo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.Test;

class RiftConfigTest {
	@Test
	void anEditedFileIsReadBackClamped() throws Exception {
		Scene.boot();
		byte[] original = Files.readAllBytes(Scene.CONFIG);
		try {
			Files.writeString(Scene.CONFIG, String.join("\n",
					"terrain.enabled=yes",
					"terrain.minRadius=40.9",
					"terrain.maxRadius=20",
					"terrain.blocksPerPower=1000",
					"fold.intensity=lots",
					"vortex.maxBlocks=-5",
					"fold.excludeBlocks= minecraft:dirt,,minecraft:stone ,minecraft:dirt"));
			RiftConfig.load();
			assertFalse(RiftConfig.terrainEnabled);
			// 40.9 is read as 40, and a maxRadius of 20 is raised to meet that minimum.
			assertEquals(40, RiftConfig.minRadius);
			assertEquals(40, RiftConfig.maxRadius);
			// 1000 is pulled down to 256, the unparsable "lots" gives 1.0 and "yes" reads as
			// false.
			assertEquals(256.0, RiftConfig.blocksPerPower);
			assertEquals(1.0, RiftConfig.foldIntensity);
			assertEquals(0, RiftConfig.vortexMaxBlocks);
			// Blank entries and surrounding spaces are dropped, and the repeated dirt entry
			// collapses into one.
			assertEquals(Set.of("minecraft:dirt", "minecraft:stone"), RiftConfig.excludedBlocks);
			// An existing file is never rewritten.
			assertEquals("terrain.enabled=yes", Files.readAllLines(Scene.CONFIG).get(0));
		} finally {
			Files.write(Scene.CONFIG, original);
			RiftConfig.load();
		}
	}

	@Test
	void terrainRadiusFollowsPowerWithinTheRadiusBounds() {
		Scene.boot();
		// With the default blocksPerPower of 48.0: 2.0 gives 96, 1.2 gives 57.6 rounded to 58, 0.1
		// gives 4.8 raised to 16, and 4.0 gives 192 capped at 128.
		assertEquals(96, RiftConfig.terrainRadius(2.0F));
		assertEquals(16, RiftConfig.terrainRadius(0.1F));
		assertEquals(128, RiftConfig.terrainRadius(4.0F));
		assertEquals(58, RiftConfig.terrainRadius(1.2F));
	}
}
