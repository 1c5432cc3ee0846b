// The example: it plays the host's part and no more. It starts the game's stand-in (which loads
// the host mod and the add-on through their fabric.mod.json entrypoints) with the caster's client,
// builds a small world, casts the add-on's skill from the remote, and ticks the server and the
// client past the end, printing what happened. It knows the add-on only by its skill id.
package example;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cyou.rimuru.shootingstardemo.client.fx.e;
import cyou.rimuru.shootingstardemo.client.render.f;
import cyou.rimuru.shootingstardemo.magic.d;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class RiftExample {
	/** The ground's top row. */
	public static final int GROUND = 63;
	private static final Set<Integer> CLIENT_TICKS = Set.of(20, 340, 700, 745, 800);

	private RiftExample() {
	}

	/** Chunks -4..3 of ground around the origin: bedrock, stone, dirt and grass up to GROUND, with a tree, a pond and a chest. */
	public static void buildWorld(ServerLevel level) {
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int cx = -4; cx < 4; cx++) {
			for (int cz = -4; cz < 4; cz++) {
				level.getChunkSource().getChunk(cx, cz);
			}
		}
		for (int x = -64; x < 64; x++) {
			for (int z = -64; z < 64; z++) {
				for (int y = level.getMinY(); y <= GROUND; y++) {
					var layer = y == level.getMinY() ? Blocks.BEDROCK : y < GROUND - 3 ? Blocks.STONE : y < GROUND ? Blocks.DIRT : Blocks.GRASS_BLOCK;
					level.setBlock(pos.set(x, y, z), layer.defaultBlockState(), 3);
				}
				if ((x * 7 + z * 13) % 11 == 0) {
					level.setBlock(pos.set(x, GROUND + 1, z), Blocks.SHORT_GRASS.defaultBlockState(), 3);
				}
			}
		}
		for (int y = GROUND + 1; y <= GROUND + 5; y++) {
			level.setBlock(pos.set(6, y, 4), Blocks.OAK_LOG.defaultBlockState(), 3);
		}
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				level.setBlock(pos.set(6 + dx, GROUND + 6, 4 + dz), Blocks.OAK_LEAVES.defaultBlockState(), 3);
				level.setBlock(pos.set(-5 + dx, GROUND, -2 + dz), Blocks.WATER.defaultBlockState(), 3);
			}
		}
		level.setBlock(pos.set(3, GROUND + 1, -3), Blocks.CHEST.defaultBlockState(), 3);
	}

	/** A player standing on the ground at (x, z), joined from that client (null: without the add-on). */
	public static ServerPlayer player(MinecraftServer server, String name, GameType mode, double x, double z, Minecraft client) {
		// Here a ServerPlayer is made from a level and a name and joined by server.join;
		// Minecraft's ServerPlayer needs the server and a game profile, and its MinecraftServer
		// has no join or disconnect.
		ServerPlayer player = new ServerPlayer(server.overworld(), name);
		player.setGameMode(mode);
		player.setPos(x, GROUND + 1, z);
		server.join(player, client);
		return player;
	}

	public static LivingEntity creature(ServerLevel level, LivingEntity creature, double x, double z) {
		creature.setPos(x, GROUND + 1, z);
		level.addFreshEntity(creature);
		return creature;
	}

	/** A registered skill by id. */
	public static d skill(String id) {
		for (int i = 0; i < cyou.rimuru.shootingstardemo.magic.e.b(); i++) {
			if (cyou.rimuru.shootingstardemo.magic.e.a(i).a().equals(id)) {
				return cyou.rimuru.shootingstardemo.magic.e.a(i);
			}
		}
		throw new IllegalStateException("no skill " + id);
	}

	/** The player uses the remote with that skill and slider values. */
	public static boolean cast(ServerPlayer player, d skill, float power, float damageCap, float speed) {
		return cyou.rimuru.shootingstardemo.registry.f.a.a(player, skill, new cyou.rimuru.shootingstardemo.magic.f(power, damageCap, speed));
	}

	/** Turns the player to look at that point. */
	public static void lookAt(ServerPlayer player, Vec3 at) {
		Vec3 to = at.subtract(player.getEyePosition());
		player.setRot((float) Math.toDegrees(Math.atan2(-to.x, to.z)), (float) Math.toDegrees(Math.atan2(-to.y, Math.hypot(to.x, to.z))));
	}

	/** One game tick: the server's, then the client's. */
	public static void tick(MinecraftServer server) {
		server.tick();
		Minecraft.getInstance().tick();
	}

	public static boolean running(d skill, ServerPlayer caster) {
		return cyou.rimuru.shootingstardemo.spell.c.a(skill, caster.getUUID());
	}

	private static String pocket(ServerPlayer p) {
		return String.format("mayfly=%b flying=%b noPhysics=%b noGravity=%b pocketTag=%b", p.getAbilities().mayfly,
				p.getAbilities().flying, p.noPhysics, p.isNoGravity(), p.entityTags().contains("spacetime_rift_pocket"));
	}

	private static String uniform(Map<String, Object> uniforms, String name) {
		StringBuilder out = new StringBuilder(name);
		for (float v : (float[]) uniforms.get(name)) {
			out.append(String.format(" %.2f", v));
		}
		return out.toString();
	}

	private static void printClient(int tick, Minecraft client) {
		System.out.printf("client tick %d:%n", tick);
		for (var program : e.FRAME) {
			Map<String, Object> u = program.uniforms().values();
			System.out.printf("  program %s: %s | %s | %s | %s | %s%n", program.program(), uniform(u, "RC"), uniform(u, "RP1"),
					uniform(u, "FY"), uniform(u, "GC"), uniform(u, "GP"));
		}
		f screen = e.screen;
		System.out.printf("  screen: tint #%06X alpha %.3f, flash #%06X alpha %.3f%n", screen.tintColour, screen.tintAlpha,
				screen.flashColour, screen.flashAlpha);
		// played() lists the sounds this sound manager kept; Minecraft's SoundManager keeps no
		// such list.
		var sounds = client.getSoundManager().played();
		System.out.printf("  sounds so far: %d, last %s%n", sounds.size(), sounds.isEmpty() ? "-" : sounds.get(sounds.size() - 1).event());
		System.out.printf("  labels so far: %s%n", e.LABELS.stream().map(e.Label::text).toList());
		System.out.printf("  shakes so far: %d, last %.3f%n", e.SHAKES.size(), e.SHAKES.isEmpty() ? 0.0F : e.SHAKES.get(e.SHAKES.size() - 1));
		var shot = cyou.rimuru.shootingstardemo.client.cinematic.d.shot();
		System.out.printf("  cutscene camera: %s%n", shot == null ? "none" : shot.camera() + " looking at " + shot.lookAt() + ", fov " + shot.fov());
	}

	public static void main(String[] args) {
		// MinecraftServer.start builds and starts the server in one call; Minecraft's
		// MinecraftServer has no such method and is made through its spin factory.
		MinecraftServer server = MinecraftServer.start(-64, 319, true);
		ServerLevel level = server.overworld();
		buildWorld(level);
		Minecraft client = Minecraft.getInstance();
		ServerPlayer caster = player(server, "Caster", GameType.SURVIVAL, 0.5, -40.5, client);
		ServerPlayer walker = player(server, "Walker", GameType.SURVIVAL, 0.5, -4.5, null);
		ServerPlayer builder = player(server, "Builder", GameType.CREATIVE, 3.5, 3.5, null);
		Map<String, LivingEntity> creatures = new LinkedHashMap<>();
		// LivingEntity is made directly here with its size and health; in Minecraft it is
		// abstract, and its subclasses take an entity type.
		creatures.put("creature A", creature(level, new LivingEntity(level, 0.9F, 0.9F, 20.0F), 10.5, 10.5));
		creatures.put("creature B", creature(level, new LivingEntity(level, 0.9F, 0.9F, 20.0F), -20.5, 5.5));
		creatures.put("creature C", creature(level, new LivingEntity(level, 0.9F, 0.9F, 20.0F), 30.5, -12.5));
		// Minecraft's WitherBoss constructor also takes the entity type, not only the level.
		creatures.put("boss", creature(level, new WitherBoss(level), -8.5, 12.5));
		lookAt(caster, new Vec3(0.5, GROUND + 1, 0.5));
		BlockState[][][] before = snapshot(level);

		d skill = skill("spacetime_rift");
		System.out.printf("%s is skill %d of %d on the remote%n", skill.c(), cyou.rimuru.shootingstardemo.magic.e.a(skill),
				cyou.rimuru.shootingstardemo.magic.e.b());
		System.out.println("Caster uses the remote twice: power 0.3, damage cap 12, speed 1");
		cast(caster, skill, 0.3F, 12.0F, 1.0F);
		cast(caster, skill, 0.3F, 12.0F, 1.0F);
		// messages() lists the notices this player kept; Minecraft's ServerPlayer keeps no such
		// list.
		System.out.println("Caster's notices: " + caster.messages());
		System.out.println("Walker, before: " + pocket(walker));

		Vec3 target = null;
		Map<String, Double> startDistance = new LinkedHashMap<>();
		Map<String, Double> pulledDistance = new LinkedHashMap<>();
		List<FallingBlockEntity> launched = new ArrayList<>();
		int ended = -1;
		for (int t = 0; t < 1120; t++) {
			// The walker's client moves it: into the rift, out again, in again, then it logs off inside.
			double step = t >= 200 && t < 240 || t >= 300 && t < 330 ? 0.25 : t >= 260 && t < 300 ? -0.25 : 0.0;
			walker.setDeltaMovement(0.0, walker.getDeltaMovement().y, step);
			tick(server);
			if (t == 0) {
				// sent() reads back the payloads this connection kept; Minecraft's connection
				// keeps no such record.
				var payload = caster.connection.sent().get(0);
				System.out.printf("payload sent to Caster: %s; to Walker: %d payloads%n", payload.type().id(), walker.connection.sent().size());
				target = new Vec3(0.5, GROUND + 1, 0.5);
				for (var c : creatures.entrySet()) {
					startDistance.put(c.getKey(), flat(c.getValue().position(), target));
				}
			}
			if (t == 240) {
				System.out.println("Walker, inside: " + pocket(walker));
			}
			if (t == 300) {
				System.out.println("Walker, after: " + pocket(walker));
			}
			if (t == 330) {
				System.out.println("Walker, inside again, logs off: " + pocket(walker));
				server.disconnect(walker);
			}
			if (t == 640) {
				for (var c : creatures.entrySet()) {
					pulledDistance.put(c.getKey(), flat(c.getValue().position(), target));
				}
			}
			for (FallingBlockEntity piece : level.getEntitiesOfClass(FallingBlockEntity.class, null)) {
				if (!launched.contains(piece)) {
					launched.add(piece);
				}
			}
			if (CLIENT_TICKS.contains(t)) {
				printClient(t, client);
			}
			if (ended < 0 && !running(skill, caster)) {
				ended = t;
			}
		}

		int cleared = 0;
		int placed = 0;
		BlockState[][][] after = snapshot(level);
		for (int i = 0; i < before.length; i++) {
			for (int j = 0; j < before[i].length; j++) {
				for (int k = 0; k < before[i][j].length; k++) {
					cleared += !before[i][j][k].isAir() && after[i][j][k].isAir() ? 1 : 0;
					placed += before[i][j][k].isAir() && !after[i][j][k].isAir() ? 1 : 0;
				}
			}
		}
		long swallowed = launched.stream().filter(p -> p.isRemoved() && p.isNoGravity()).count();
		long landed = launched.stream().filter(p -> p.isRemoved() && !p.isNoGravity()).count();
		System.out.printf("terrain: %d blocks emptied, %d filled (moved inward or landed), %d launched into the vortex%n",
				cleared, placed, launched.size());
		System.out.printf("vortex: %d swallowed, %d fell back to the ground, %d still flying%n", swallowed, landed,
				launched.size() - swallowed - landed);
		for (var c : creatures.entrySet()) {
			LivingEntity creature = c.getValue();
			DamageSource source = creature.getLastDamageSource();
			System.out.printf("%s: %.1f blocks (across the ground) from the core at the cast, %.1f at tick 640; took %.1f damage%s%n",
					c.getKey(), startDistance.get(c.getKey()), pulledDistance.get(c.getKey()),
					(creature instanceof WitherBoss ? 300.0F : 20.0F) - creature.getHealth(),
					source == null ? ", not hurt" : ", hurt by " + source.getMsgId() + " credited to "
							+ ((ServerPlayer) source.getEntity()).getName());
		}
		System.out.printf("Builder (creative): health %.1f%n", builder.getHealth());
		System.out.println("the spell ended at tick " + ended);

		server.join(walker, null);
		System.out.println("Walker, after logging in again: " + pocket(walker));
		server.stop();
		System.out.println("server stopped");
	}

	private static double flat(Vec3 a, Vec3 b) {
		return Math.hypot(a.x - b.x, a.z - b.z);
	}

	private static BlockState[][][] snapshot(ServerLevel level) {
		BlockState[][][] states = new BlockState[49][level.getMaxY() - level.getMinY() + 1][49];
		for (int x = 0; x < 49; x++) {
			for (int y = 0; y < states[x].length; y++) {
				for (int z = 0; z < 49; z++) {
					states[x][y][z] = level.getBlockState(new BlockPos(x - 24, y + level.getMinY(), z - 24));
				}
			}
		}
		return states;
	}
}
