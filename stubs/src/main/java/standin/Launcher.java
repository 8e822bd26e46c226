// Stand-in for the Fabric loader's start: runs every mod's main then client entrypoints, then sets
// the registered creatures going in a small world beside a player and reports what they did.
package standin;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public final class Launcher {
    /** The lake the water creatures go in: x and z from LAKE to LAKE + 20, water from y 48 up to 63. */
    public static final int LAKE = 24;
    private static boolean started;

    private Launcher() {}

    /** Runs each mod's main entrypoints, then its client ones, once per run. */
    public static synchronized void start() {
        if (started) return;
        started = true;
        for (String key : List.of("main", "client")) {
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                for (String cls : mod.entrypoints(key)) {
                    Object o = instantiate(cls);
                    if (o instanceof ModInitializer m && key.equals("main")) m.onInitialize();
                    else if (o instanceof ClientModInitializer c && key.equals("client")) c.onInitializeClient();
                    else throw new IllegalStateException(cls + " is not a " + key + " entrypoint");
                }
            }
        }
    }

    private static Object instantiate(String cls) {
        try {
            // Creates the entrypoint only by calling its no-argument constructor, so any failure
            // there becomes an IllegalStateException; Fabric's default language adapter also
            // accepts "Class::field" and "Class::method" entrypoint references, which here would
            // fail in Class.forName.
            return Class.forName(cls).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Can't create entrypoint " + cls, e);
        }
    }

    /** A flat grass world with a lake to the east, daytime, normal difficulty. */
    public static ServerLevel world(MinecraftServer server) {
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        for (int x = -16; x <= LAKE + 24; x++) {
            for (int z = -16; z <= LAKE + 24; z++) {
                boolean lake = x >= LAKE && x <= LAKE + 20 && z >= LAKE && z <= LAKE + 20;
                level.setBlock(new BlockPos(x, 46, z), Blocks.STONE.defaultBlockState(), 3);
                for (int y = 47; y <= 63; y++) {
                    boolean top = y == 63;
                    level.setBlock(new BlockPos(x, y, z), lake && y >= 48 ? Blocks.WATER.defaultBlockState()
                            : top ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.DIRT.defaultBlockState(), 3);
                }
            }
        }
        return level;
    }

    public static ServerPlayer player(ServerLevel level, double x, double z) {
        ServerPlayer p = new ServerPlayer(level, "Player");
        p.snapTo(x, 64, z, 0, 0);
        level.addFreshEntity(p);
        return p;
    }

    /** Creates a creature of the type, water creatures in the lake and others on the grass near x, z. */
    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        T e = type.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
        if (e == null) throw new IllegalStateException("No entity for " + type);
        boolean water = type.getCategory() == MobCategory.WATER_CREATURE;
        e.snapTo(water ? LAKE + 10 : x, water ? 52 : 64, water ? LAKE + 10 : z, 0, 0);
        if (e instanceof Mob m) m.finalizeSpawn(level, new DifficultyInstance(Difficulty.NORMAL), EntitySpawnReason.SPAWN_ITEM_USE, null);
        level.addFreshEntity(e);
        return e;
    }

    /** Extracts the entity's render state once and submits it; returns how many models were submitted. */
    @SuppressWarnings("unchecked")
    public static int render(Entity e, SubmitNodeCollector collector) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        EntityRendererProvider<?> provider = BuiltInClientRegistries.ENTITY_RENDERER.getValue(id);
        if (provider == null) return 0;
        EntityRenderer<Entity, EntityRenderState> r = (EntityRenderer<Entity, EntityRenderState>) provider.create(new EntityRendererProvider.Context());
        int before = collector.submissions().size();
        PoseStack pose = new PoseStack();
        r.submit(r.createRenderState(e, 0.5f), pose, collector, new CameraRenderState());
        if (!pose.isEmpty()) throw new IllegalStateException("Renderer for " + id + " left the pose stack pushed");
        return collector.submissions().size() - before;
    }

    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 400;
        start();
        System.out.println("Mods: " + FabricLoader.getInstance().getAllMods().stream().map(ModContainer::getId).toList());
        System.out.println("Registered: " + BuiltInRegistries.ENTITY_TYPE.keySet().size() + " entity types, "
                + BuiltInRegistries.ITEM.keySet().stream().filter(i -> !i.getNamespace().equals("minecraft")).count() + " items, "
                + BuiltInRegistries.BLOCK.keySet().size() + " blocks, " + BuiltInRegistries.SOUND_EVENT.keySet().size()
                + " sounds, " + BuiltInRegistries.CREATIVE_MODE_TAB.keySet().size() + " creative tabs, "
                + BuiltInClientRegistries.ENTITY_RENDERER.keySet().size() + " renderers");
        ServerLevel level = world(new MinecraftServer());
        player(level, 0, 0);
        List<Entity> creatures = new ArrayList<>();
        int i = 0;
        for (EntityType<?> type : BuiltInRegistries.ENTITY_TYPE.entries().values()) {
            creatures.add(spawn(level, type, (i % 6) * 3 - 8, (i / 6) * 3 - 8));
            i++;
        }
        for (int t = 0; t < ticks; t++) level.tick();
        System.out.println("After " + ticks + " ticks: " + level.getAllEntities().size() + " entities in the world");
        SubmitNodeCollector collector = new SubmitNodeCollector();
        for (Entity e : creatures) {
            int n = e.isRemoved() ? 0 : render(e, collector);
            String health = e instanceof LivingEntity l ? String.format(" health %.1f/%.1f", l.getHealth(), l.getMaxHealth()) : "";
            System.out.printf("  %-36s %s%s, %d model(s) submitted%n", e.getType(),
                    e.isRemoved() ? "removed (" + e.getRemovalReason() + ")" : String.format("at %.1f %.1f %.1f", e.getX(), e.getY(), e.getZ()),
                    health, n);
        }
        System.out.println("Sounds played: " + level.sounds.size() + ", particles sent: " + level.particles.size()
                + ", entity events: " + level.entityEvents.size());
    }
}
