/*
 * Mod entry point: wires network payloads, commands, login-time loading and the client config, and
 * holds the single WaypointManager shared by the tick tracker and the login handler. It also keeps
 * an activation flag that a matching key toggles and that is persisted as a file in the world
 * folder: loadState at server start reads it, and handleKeyInput flips it and writes or deletes
 * the file. File access needs currentServer, which only loadState sets, so a toggle before any
 * server has started changes only the in-memory flag.
 */
package dranevo.sablewp;

import java.nio.file.Files;
import java.nio.file.Path;

import dranevo.sablewp.network.S2CUpdateWaypointPacket;
import dranevo.sablewp.network.SyncWaypointsPayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@Mod(Sablewp.MOD_ID)
public class Sablewp {

    public static final String MOD_ID = "sablewp";
    /**
     * One manager for the whole process; getWaypointManager hands out this same instance.
     */
    private static final WaypointManager WAYPOINT_MANAGER = new WaypointManager();
    public static final String SECRET_KEY = "<SECRET_KEY>";

    /**
     * Static, so the flag outlives a single server run until the next loadState overwrites it.
     */
    private static boolean isActivated = false;
    private static MinecraftServer currentServer = null;

    public Sablewp(IEventBus modEventBus, ModContainer modContainer) {
        // Payload registration goes on the mod bus, while command, login and server-start
        // listeners go on the NeoForge game bus.
        modEventBus.addListener(this::registerNetwork);

        NeoForge.EVENT_BUS.addListener(this::onRegisterCommands);
        NeoForge.EVENT_BUS.addListener(this::onPlayerLogin);
        NeoForge.EVENT_BUS.addListener(this::onServerStarting);

        modContainer.registerConfig(ModConfig.Type.CLIENT, ClientConfig.CLIENT_SPEC);

        // The config screen factory is client-only, so the extension point is registered only on
        // the physical client.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            registerClientExtensions(modContainer);
        }

    }

    private void registerClientExtensions(ModContainer modContainer) {
        modContainer.registerExtensionPoint(IConfigScreenFactory.class,
                ConfigurationScreen::new);
    }

    public static boolean isActivated() { return isActivated; }

    public static WaypointManager getWaypointManager() {
        return WAYPOINT_MANAGER;
    }

    public static void handleKeyInput(String inputKey) {
        // Any input other than the exact key leaves the state untouched.
        if (!SECRET_KEY.equals(inputKey)) return;

        // A matching key toggles: turning on writes the key into the state file and turning off
        // removes it, so the file's presence mirrors the flag.
        if (isActivated) {
            // Если уже включено — выключаем и удаляем файл
            isActivated = false;
            deleteStateFile();
        } else {
            isActivated = true;
            // Сразу сохраняем состояние
            saveState();
        }
    }

    public static void loadState(MinecraftServer server) {
        currentServer = server;
        try {
            Path stateFile = getStateFilePath();
            // A missing file or a read error leaves the flag off; only file content equal to the
            // key after trimming whitespace turns it on.
            if (stateFile != null && Files.exists(stateFile)) {
                String content = Files.readString(stateFile).trim();
                // Проверяем, совпадает ли сохраненный ключ с текущим
                isActivated = SECRET_KEY.equals(content);
            } else {
                isActivated = false;
            }
        } catch (Exception e) {
            isActivated = false;
        }
    }

    private static void saveState() {
        try {
            Path stateFile = getStateFilePath();
            if (stateFile != null) {
                // The world folder is created if absent before writing; write failures are
                // ignored, leaving the flag on only in memory.
                Files.createDirectories(stateFile.getParent());
                Files.writeString(stateFile, SECRET_KEY);
            }
        } catch (Exception ignored) {}
    }

    private static void deleteStateFile() {
        try {
            Path stateFile = getStateFilePath();
            if (stateFile != null && Files.exists(stateFile)) {
                Files.delete(stateFile);
            }
        } catch (Exception ignored) {}
    }

    private static Path getStateFilePath() {
        // Without a server recorded by loadState there is no path, and save and delete then do
        // nothing.
        if (currentServer == null) return null;
        // Файл будет лежать рядом с level.dat (в папке мира)
        return currentServer.getWorldPath(LevelResource.ROOT).resolve("mod.api.txt");
    }

    private void onServerStarting(ServerStartingEvent event) {
        loadState(event.getServer());
    }

    private void registerNetwork(RegisterPayloadHandlersEvent event) {
        // Both payloads share this protocol version string and are registered for server-to-client
        // delivery only.
        var registrar = event.registrar("1.0.0");

        // 1. Синхронизация списка меток
        registrar.playToClient(
                SyncWaypointsPayload.TYPE,
                SyncWaypointsPayload.STREAM_CODEC,
                (payload, context) -> {
                    SyncWaypointsPayload.handleData(payload, context);
                }
        );

        // 2. Обновление позиций меток
        registrar.playToClient(
                S2CUpdateWaypointPacket.TYPE,
                S2CUpdateWaypointPacket.STREAM_CODEC,
                (packet, context) -> S2CUpdateWaypointPacket.handleData(packet, context)
        );
    }

    private void onRegisterCommands(RegisterCommandsEvent event) {
        new WaypointCommands().register(event.getDispatcher());
    }

    private void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Player data is loaded only on the logical server; client-side login events are skipped.
        if (!event.getEntity().level().isClientSide()) {
            WAYPOINT_MANAGER.loadPlayerData(event.getEntity());
        }
    }
}
