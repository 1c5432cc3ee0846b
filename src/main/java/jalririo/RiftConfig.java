/*
 * Turns spacetime_rift.properties in the Fabric config directory into the public static settings
 * that the rest of the mod reads. load parses each key with a fallback, clamps it into a fixed
 * range and writes the defaults only when the file is missing. JalriRioMod calls load first in
 * onInitialize, before other classes read these fields. Values captured elsewhere at class
 * initialization, such as the RiftSkill range, keep whatever was loaded at that moment.
 */
package jalririo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Loads &lt;config&gt;/spacetime_rift.properties and writes the defaults when the file is missing.
 */
public final class RiftConfig {
    /**
     * Resolved once when the class initializes, from the loader's config directory.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("spacetime_rift.properties");
    public static boolean terrainEnabled = true;
    /**
     * Default terrain scale: a power of 2 gives 96 blocks before the radius clamp.
     */
    public static double blocksPerPower = 48.0;
    public static int minRadius = 16;
    /** Hard cap; at most 192. */
    public static int maxRadius = 128;
    public static double foldIntensity = 1.0;
    public static int shellDepth = 4;
    public static int maxLift = 0;
    public static int maxStack = 5;
    public static double vortexConsume = 0.92;
    public static boolean vortexEnabled = true;
    public static int vortexMaxBlocks = 1000;
    public static int vortexMaxLaunchPerTick = 60;
    public static double vortexPeelRadius = 16.0;
    public static double vortexMaxSpeed = 1.0;
    public static double launchFraction = 1.0;
    public static double pitLaunchFraction = 0.85;
    /** Crater width as a share of the rift width. */
    public static double pitRadiusFraction = 0.12;
    /** Crater depth in blocks. */
    public static int pitDepth = 14;
    public static double removeFraction = 0.5;
    public static double columnFraction = 1.0;
    public static int blockWritesPerTick = 1200;
    /**
     * Holds trimmed block ids and is replaced by a new set on every load.
     */
    public static Set<String> excludedBlocks = new HashSet<>();
    public static boolean entityPull = true;
    public static double entityPullRadius = 48.0;
    public static double entityPullMaxSpeed = 0.45;
    /** Per-tick velocity blending toward the rift. */
    public static double entityPullAcceleration = 0.04;
    public static double visualIntensity = 1.0;

    private RiftConfig() {
    }

    /**
     * If the read fails, every key not yet parsed falls back to its default below.
     */
    public static void load() {
        final Properties p = new Properties();
        if (Files.exists(FILE)) {
            try (InputStream in = Files.newInputStream(FILE)) {
                p.load(in);
            } catch (IOException e) {
                JalriRioMod.LOGGER.warn("Could not read {}; using defaults", FILE, e);
            }
        }

        terrainEnabled = bool(p, "terrain.enabled", true);
        blocksPerPower = clamp(num(p, "terrain.blocksPerPower", 48.0), 4.0, 256.0);
        // The int cast truncates, so a configured 16.9 becomes 16.
        minRadius = (int) clamp(num(p, "terrain.minRadius", 16.0), 4.0, 64.0);
        // The lower bound is the minRadius just computed, which keeps maxRadius at or above
        // minRadius, so minRadius must be set first. For example, min 40 with max 20 yields max
        // 40.
        maxRadius = (int) clamp(num(p, "terrain.maxRadius", 128.0), minRadius, 192.0);
        foldIntensity = clamp(num(p, "fold.intensity", 1.0), 0.0, 2.0);
        shellDepth = (int) clamp(num(p, "fold.shellDepth", 4.0), 1.0, 8.0);
        maxLift = (int) clamp(num(p, "fold.maxLift", 0.0), 0.0, 12.0);
        maxStack = (int) clamp(num(p, "fold.maxStack", 5.0), 1.0, 12.0);
        vortexConsume = clamp(num(p, "vortex.consumeFraction", 0.92), 0.0, 1.0);
        vortexEnabled = bool(p, "vortex.enabled", true);
        // Zero is allowed here, unlike most other integer settings.
        vortexMaxBlocks = (int) clamp(num(p, "vortex.maxBlocks", 1000.0), 0.0, 3000.0);
        vortexPeelRadius = clamp(num(p, "vortex.peelRadius", 16.0), 6.0, 48.0);
        vortexMaxLaunchPerTick = (int) clamp(num(p, "vortex.maxLaunchPerTick", 60.0), 1.0, 200.0);
        vortexMaxSpeed = clamp(num(p, "vortex.maxSpeed", 1.0), 0.2, 2.0);
        launchFraction = clamp(num(p, "fold.launchFraction", 1.0), 0.0, 1.0);
        pitLaunchFraction = clamp(num(p, "fold.pitLaunchFraction", 0.85), 0.0, 1.0);
        pitRadiusFraction = clamp(num(p, "fold.pitRadiusFraction", 0.12), 0.04, 0.30);
        pitDepth = (int) clamp(num(p, "fold.pitDepth", 14.0), 0.0, 40.0);
        removeFraction = clamp(num(p, "fold.removeFraction", 0.5), 0.0, 1.0);
        columnFraction = clamp(num(p, "fold.columnFraction", 1.0), 0.0, 1.0);
        blockWritesPerTick = (int) clamp(num(p, "fold.blockWritesPerTick", 1200.0), 200.0, 8000.0);
        excludedBlocks = new HashSet<>();
        // Splits on commas and skips blank entries, so "a, ,b" yields {"a", "b"}.
        for (String id : p.getProperty("fold.excludeBlocks", "").split(",")) {
            if (!id.isBlank()) {
                excludedBlocks.add(id.trim());
            }
        }
        entityPull = bool(p, "entity.pull.enabled", true);
        entityPullRadius = clamp(num(p, "entity.pull.radius", 48.0), 8.0, 128.0);
        entityPullMaxSpeed = clamp(num(p, "entity.pull.maxSpeed", 0.45), 0.05, 1.0);
        entityPullAcceleration = clamp(num(p, "entity.pull.acceleration", 0.04), 0.005, 0.2);
        visualIntensity = clamp(num(p, "visual.intensity", 1.0), 0.1, 2.0);

        // The file is written only when it is missing, so an existing file keeps its out-of-range
        // entries; only the clamped copies in memory are used.
        if (!Files.exists(FILE)) {
            write();
        }
    }

    /**
     * Writes the current, already clamped values. excludeBlocks is written empty, which matches
     * the set load builds when there is no file.
     */
    private static void write() {
        final Properties p = new Properties();
        p.setProperty("terrain.enabled", Boolean.toString(terrainEnabled));
        p.setProperty("terrain.blocksPerPower", Double.toString(blocksPerPower));
        p.setProperty("terrain.minRadius", Integer.toString(minRadius));
        p.setProperty("terrain.maxRadius", Integer.toString(maxRadius));
        p.setProperty("fold.intensity", Double.toString(foldIntensity));
        p.setProperty("fold.shellDepth", Integer.toString(shellDepth));
        p.setProperty("fold.maxLift", Integer.toString(maxLift));
        p.setProperty("fold.maxStack", Integer.toString(maxStack));
        p.setProperty("vortex.consumeFraction", Double.toString(vortexConsume));
        p.setProperty("vortex.enabled", Boolean.toString(vortexEnabled));
        p.setProperty("vortex.maxBlocks", Integer.toString(vortexMaxBlocks));
        p.setProperty("vortex.peelRadius", Double.toString(vortexPeelRadius));
        p.setProperty("vortex.maxLaunchPerTick", Integer.toString(vortexMaxLaunchPerTick));
        p.setProperty("vortex.maxSpeed", Double.toString(vortexMaxSpeed));
        p.setProperty("fold.launchFraction", Double.toString(launchFraction));
        p.setProperty("fold.pitLaunchFraction", Double.toString(pitLaunchFraction));
        p.setProperty("fold.pitRadiusFraction", Double.toString(pitRadiusFraction));
        p.setProperty("fold.pitDepth", Integer.toString(pitDepth));
        p.setProperty("fold.removeFraction", Double.toString(removeFraction));
        p.setProperty("fold.columnFraction", Double.toString(columnFraction));
        p.setProperty("fold.blockWritesPerTick", Integer.toString(blockWritesPerTick));
        p.setProperty("fold.excludeBlocks", "");
        p.setProperty("entity.pull.enabled", Boolean.toString(entityPull));
        p.setProperty("entity.pull.radius", Double.toString(entityPullRadius));
        p.setProperty("entity.pull.maxSpeed", Double.toString(entityPullMaxSpeed));
        p.setProperty("entity.pull.acceleration", Double.toString(entityPullAcceleration));
        p.setProperty("visual.intensity", Double.toString(visualIntensity));
        try (OutputStream out = Files.newOutputStream(FILE)) {
            p.store(out, "SS-12 Spacetime Rift. Terrain radius, damage and animation speed come from the Stellar Remote sliders.");
        } catch (IOException e) {
            JalriRioMod.LOGGER.warn("Could not write {}", FILE, e);
        }
    }

    /** Terrain radius = blocksPerPower per point of rift power, clamped to [minRadius, maxRadius]. */
    public static int terrainRadius(float power) {
        // For example, power 2.5 × 48 = 120 gives 120, power 0.1 gives 4.8 which is raised to 16,
        // and power 3 gives 144 which is cut to 128.
        return (int) Math.round(clamp(power * blocksPerPower, minRadius, maxRadius));
    }

    /**
     * Only a missing key uses the fallback. Any present value other than "true", ignoring case,
     * reads as false, so "yes" gives false.
     */
    private static boolean bool(Properties p, String key, boolean fallback) {
        final String v = p.getProperty(key);
        return v == null ? fallback : Boolean.parseBoolean(v.trim());
    }

    /**
     * A present but unparseable value falls back rather than failing the whole load.
     */
    private static double num(Properties p, String key, double fallback) {
        try {
            final String v = p.getProperty(key);
            return v == null ? fallback : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * If lo exceeds hi, the result is lo.
     */
    private static double clamp(double v, double lo, double hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
