// The host part of the stand-in: loads the mods as NeoForge does and plays the game around them
// (the server and its players, the client, ticks, key presses, screens, packets and the player
// actions that fire the game's events). Tests and the example use it; nothing else does.
package host;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.windcharge.WindCharge;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Game {
    public final Path gameDir;
    public final Map<String, ModContainer> mods = new LinkedHashMap<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final MinecraftServer server;
    /** The client, or null for a dedicated server. */
    public final Minecraft minecraft;
    /** Errors of the commands that the client sent. */
    public final List<String> errors = new ArrayList<>();
    public static final Item WIND_CHARGE = BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:wind_charge"));
    private final Map<String, ServerPlayer> known = new HashMap<>();
    private long lastTick;

    /** Static state is one per JVM, so a game starts once per JVM. */
    public static Game start(Path gameDir, Dist dist) throws Exception {
        return new Game(gameDir, dist);
    }

    private Game(Path gameDir, Dist dist) throws Exception {
        this.gameDir = gameDir;
        FMLEnvironment.dist = dist;
        var modsToml = Game.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        Map<String, IEventBus> buses = new LinkedHashMap<>();
        try (var reader = new InputStreamReader(modsToml.openStream())) {
            for (Config mod : new TomlParser().parse(reader).<List<Config>>get("mods")) {
                String modId = mod.get("modId");
                mods.put(modId, new ModContainer(modId));
                buses.put(modId, BusBuilder.builder().build());
            }
        }
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(".class", "").replace('/', '.');
                classes.add(Class.forName(name, false, Game.class.getClassLoader()));
            }
        }
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod == null || !mods.containsKey(mod.value())) continue;
            Constructor<?> constructor = type.getConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(param -> param == IEventBus.class
                    ? buses.get(mod.value()) : param == ModContainer.class ? mods.get(mod.value()) : dist).toArray();
            constructor.newInstance(args);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber == null || !Arrays.asList(subscriber.value()).contains(dist)) continue;
            boolean modBus = Arrays.stream(type.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(SubscribeEvent.class))
                    .allMatch(m -> IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]));
            (modBus ? buses.get(subscriber.modid()) : NeoForge.EVENT_BUS).register(type);
        }
        for (ModContainer container : mods.values()) {
            for (var config : container.configs.entrySet()) {
                if (config.getKey() == ModConfig.Type.CLIENT && dist != Dist.CLIENT) continue;
                String file = container.getModId() + "-" + config.getKey().name().toLowerCase() + ".toml";
                config.getValue().load(gameDir.resolve("config").resolve(file));
            }
        }
        for (IEventBus bus : buses.values()) {
            bus.post(new RegisterPayloadHandlersEvent());
            if (dist == Dist.CLIENT) bus.post(new RegisterKeyMappingsEvent(keyMappings));
        }
        minecraft = dist == Dist.CLIENT ? new Minecraft() : null;
        server = new MinecraftServer(gameDir.resolve("world"));
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
    }

    /**
     * A player joins the overworld at the origin; a returning player keeps its id and persistent
     * data. On a client the first player is the local player.
     */
    public ServerPlayer join(String name, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server.levels.get(Level.OVERWORLD), name, permissionLevel);
        ServerPlayer before = known.put(name, player);
        if (before != null) {
            player.uuid = before.uuid;
            player.persistentData = before.persistentData;
        }
        if (minecraft != null && minecraft.player == null) {
            minecraft.level = new Level(Level.OVERWORLD, true);
            minecraft.player = new LocalPlayer(minecraft.level, name, command -> {
                try {
                    runCommand(player, command);
                } catch (CommandSyntaxException e) {
                    errors.add(e.getMessage());
                }
            });
            minecraft.player.uuid = player.uuid;
            player.connection.client = packet -> {
                if (packet instanceof CustomPacketPayload payload) clientReceive(payload);
            };
        }
        server.getPlayerList().getPlayers().add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    @SuppressWarnings("unchecked")
    private <T extends CustomPacketPayload> void clientReceive(T payload) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id());
        registration.handler().handle(payload, task -> CompletableFuture.runAsync(task, minecraft::execute));
    }

    public void leave(ServerPlayer player) { server.getPlayerList().getPlayers().remove(player); }

    public int runCommand(ServerPlayer player, String command) throws CommandSyntaxException {
        return server.dispatcher.execute(command, player.createCommandSourceStack());
    }

    /** A server tick then a client tick, paced at 20 a second as the game runs. */
    public void tick() throws InterruptedException {
        Thread.sleep(Math.max(0, lastTick + 50 - System.currentTimeMillis()));
        lastTick = System.currentTimeMillis();
        server.runAllTasks();
        for (ServerPlayer player : server.getPlayerList().getPlayers()) player.getCooldowns().tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
        if (minecraft == null) return;
        minecraft.runAllTasks();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public void pressKey(int key) {
        for (KeyMapping mapping : keyMappings) {
            if (mapping.key == key) mapping.click();
        }
    }

    /** Draws a frame, the HUD then the open screen, and returns what was drawn. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics(640, 360);
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, runsNormally -> 0f));
        if (minecraft.screen != null) minecraft.screen.render(graphics, -1, -1, 0f);
        return graphics;
    }

    public void click(double x, double y) {
        if (minecraft.screen != null) minecraft.screen.mouseClicked(x, y, 0);
    }

    /** Opens a mod's config screen as the mods list does. */
    public void openConfig(String modId) {
        ModContainer container = mods.get(modId);
        container.getCustomExtension(IConfigScreenFactory.class)
                .ifPresent(factory -> minecraft.setScreen(factory.createScreen(container, minecraft.screen)));
    }

    private static <E extends Event> E post(E event) { return NeoForge.EVENT_BUS.post(event); }

    private static boolean canceled(Event event) { return ((ICancellableEvent) event).isCanceled(); }

    /** Tosses the selected stack; the item entity enters the world unless the toss is cancelled. An empty hand tosses nothing. */
    public void toss(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) return;
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.drop(stack, true);
    }

    /** Places the main-hand block at pos; then one leaves the hand (not in creative). Other items place nothing. */
    public void place(ServerPlayer player, BlockPos pos) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty() || stack.getItem().block == null) return;
        BlockState state = stack.getItem().block.defaultBlockState();
        player.level().blocks.put(pos, state);
        if (canceled(post(new BlockEvent.EntityPlaceEvent(player.level(), state, player)))) {
            player.level().blocks.remove(pos);
        } else if (!player.isCreative()) {
            stack.setCount(stack.getCount() - 1);
        }
    }

    /** Eats one of the main-hand food, then fires Finish with the stack as it was before. Only food is eaten. */
    public void eat(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (stack.getFoodProperties(player) == null) return;
        ItemStack before = stack.copy();
        stack.setCount(stack.getCount() - 1);
        post(new LivingEntityUseItemEvent.Finish(player, before));
    }

    /**
     * Uses the main-hand item; unless cancelled, a wind charge leaves the hand and bursts. Returns
     * null if cancelled, else the blocks the burst broke (none if nothing burst). An empty hand does nothing.
     */
    public List<BlockPos> use(ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) return List.of();
        if (canceled(post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)))) return null;
        if (!stack.is(WIND_CHARGE)) return List.of();
        if (!player.isCreative()) stack.setCount(stack.getCount() - 1);
        WindCharge charge = new WindCharge(player.level());
        charge.position = player.position;
        return burst(charge);
    }

    /** An explosion at the source: the blocks within 3 blocks that Detonate leaves in its list break. */
    public List<BlockPos> burst(Entity source) {
        Level level = source.level();
        List<BlockPos> near = new ArrayList<>(level.blocks.keySet().stream()
                .filter(pos -> source.position.distanceToSqr(Vec3.atCenterOf(pos)) <= 9).toList());
        post(new ExplosionEvent.Detonate(new Explosion(source, near)));
        near.forEach(level.blocks::remove);
        return near;
    }
}
