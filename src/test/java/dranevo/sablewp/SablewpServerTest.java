/*
 * Tests the server side of the waypoint mod on a dedicated server: the activation gate, the
 * create, remove and list commands with their suggestions, the persistent save, the sync sent on
 * login, and the position updates sent every second tick. Commands run straight through the
 * dispatcher that Games.wpCommands returns, so they work without the activation that wp needs
 * under runCommand. Each test joins its own named players. The helpers read a player's waypoints
 * back three ways: from the shared manager, from the NBT in persistent data, and from the last
 * SyncWaypointsPayload sent.
 */
package dranevo.sablewp;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.ryanhcode.sable.companion.SableCompanion;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import dranevo.sablewp.network.S2CUpdateWaypointPacket;
import dranevo.sablewp.network.SyncWaypointsPayload;

import host.Game;
import host.Games;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SablewpServerTest {
    /**
     * One manager is shared by every test and player, so the tests use distinct player names to
     * keep the lists apart.
     */
    static final WaypointManager MANAGER = Sablewp.getWaypointManager();
    static Game game;
    static CommandDispatcher<CommandSourceStack> wp;
    static Level overworld;

    @BeforeAll
    static void start() throws Exception {
        game = Games.start(Dist.DEDICATED_SERVER);
        wp = Games.wpCommands(game);
        overworld = game.server.levels.get(Level.OVERWORLD);
    }

    /**
     * Returns the command's integer result, which the tests read as a count of affected players or
     * waypoints.
     */
    static int run(ServerPlayer player, String command) throws CommandSyntaxException {
        return wp.execute(command, player.createCommandSourceStack());
    }

    static List<String> names(List<Waypoint> waypoints) {
        return waypoints.stream().map(Waypoint::getName).toList();
    }

    static List<String> saved(ServerPlayer player) {
        // Decodes each compound under sablewp, waypoints in the player's persistent data and gives
        // the names in saved order.
        ListTag list = player.getPersistentData().getCompound("sablewp").getList("waypoints", Tag.TAG_COMPOUND);
        return list.stream().map(tag -> Waypoint.deserializeNBT((CompoundTag) tag).getName()).toList();
    }

    static List<String> synced(ServerPlayer player) {
        // Scans every packet sent to the player and keeps the last sync. If none was sent, last
        // stays null and the call throws.
        SyncWaypointsPayload last = null;
        for (Object packet : player.connection.sent) {
            if (packet instanceof SyncWaypointsPayload payload) last = payload;
        }
        return names(last.waypoints());
    }

    static Waypoint last(ServerPlayer player) {
        // The newest waypoint, since the tests expect create to append.
        List<Waypoint> waypoints = MANAGER.getWaypoints(player);
        return waypoints.get(waypoints.size() - 1);
    }

    @Test
    void gateKeepsWpUnknownAndAWrongKeyChangesNothing() throws Exception {
        ServerPlayer op = game.join("Op", 4);
        // The activation state file under the world root. A wrong key must not create it.
        Path state = game.server.getWorldPath(LevelResource.ROOT).resolve("mod.api.txt");
        assertThrows(CommandSyntaxException.class, () -> game.runCommand(op, "wp list"));
        // api wrong returns 1 yet leaves the mod inactive and writes no file.
        assertEquals(1, game.runCommand(op, "api wrong"));
        assertFalse(Sablewp.isActivated());
        assertFalse(Files.exists(state));

        Files.createDirectories(state.getParent());
        // Loading a state file that holds other text still leaves the mod inactive and wp unknown.
        // A player at permission 1 cannot run api at all.
        Files.writeString(state, "other text");
        Sablewp.loadState(game.server);
        assertFalse(Sablewp.isActivated());
        assertThrows(CommandSyntaxException.class, () -> game.runCommand(op, "wp list"));
        assertThrows(CommandSyntaxException.class, () -> game.runCommand(game.join("Guest", 1), "api wrong"));
        Files.delete(state);
    }

    @Test
    void createAtTheSendersPositionForItselfAndForATarget() throws Exception {
        ServerPlayer ann = game.join("Ann", 2);
        ServerPlayer ben = game.join("Ben", 0);
        // Position 10.7, 64, -3.2 floors to block 10, 64, -4, and Gold becomes 0xFFAA00. With the
        // Ben target, Ben gets a waypoint at Ann's position, and each player's saved and synced
        // lists hold only their own waypoint.
        ann.position = new Vec3(10.7, 64, -3.2);
        assertEquals(1, run(ann, "create \"My Home\" home Gold"));
        assertEquals(1, run(ann, "create Flag flag red Ben"));
        Waypoint home = last(ann);
        assertEquals(List.of("My Home", new BlockPos(10, 64, -4), Level.OVERWORLD, 0xFFAA00, false),
                List.of(home.getDisplayName(), home.getPosition(), home.getDimension(), home.getColor(), home.isSableBound()));
        assertEquals(new BlockPos(10, 64, -4), last(ben).getPosition());
        assertEquals(List.of("home"), saved(ann));
        assertEquals(List.of("home"), synced(ann));
        assertEquals(List.of("flag"), saved(ben));
        assertEquals(List.of("flag"), synced(ben));
    }

    @Test
    void createAtPosForItselfAndForAllPlayersWithAnUnknownColourGivingGreen() throws Exception {
        ServerPlayer cat = game.join("Cat", 2);
        cat.position = new Vec3(0, 64, 0);
        // ~2 is relative to y 64 and gives 66. The unknown colour mauve falls back to 0x55FF55.
        assertEquals(1, run(cat, "create Camp camp mauve 1 ~2 -3"));
        assertEquals(new BlockPos(1, 66, -3), last(cat).getPosition());
        assertEquals(0x55FF55, last(cat).getColor());
        // With @a the result is the number of online players, and Tower is appended to each one's
        // list.
        assertEquals(game.server.getPlayerList().getPlayers().size(), run(cat, "create Tower tower blue 7 8 9 @a"));
        for (ServerPlayer player : game.server.getPlayerList().getPlayers()) {
            assertEquals(new BlockPos(7, 8, 9), last(player).getPosition());
        }
    }

    @Test
    void createInsideASubLevelBindsTheWaypointToIt() throws Exception {
        ServerPlayer dan = game.join("Dan", 2);
        // The position 105 65 105 lies inside the added sub-level, so the waypoint is bound to it
        // and stores its id. The sub-level is removed afterwards so that later tests do not see
        // it.
        var ship = SableCompanion.INSTANCE.add(overworld, new BlockPos(100, 60, 100), new BlockPos(110, 70, 110));
        run(dan, "create Ship ship aqua 105 65 105");
        assertTrue(last(dan).isSableBound());
        assertEquals(ship.getUniqueId(), last(dan).getShipId());
        SableCompanion.INSTANCE.remove(overworld, ship);
    }

    @Test
    void removeMatchesNamesIgnoringCaseAndCountsThePlayersWhoLostOne() throws Exception {
        ServerPlayer eve = game.join("Eve", 2);
        ServerPlayer fay = game.join("Fay", 0);
        // Two waypoints are named dup and DUP. remove Dup deletes both and returns 1 because one
        // player lost waypoints. remove MARK @a counts only Fay. A second remove dup finds nothing
        // and returns 0.
        run(eve, "create A dup red");
        run(eve, "create B DUP red");
        run(eve, "create C keep red");
        run(eve, "create M mark red Fay");
        assertEquals(1, run(eve, "remove Dup"));
        assertEquals(List.of("keep"), names(MANAGER.getWaypoints(eve)));
        assertEquals(List.of("keep"), saved(eve));
        assertEquals(List.of("keep"), synced(eve));
        assertEquals(1, run(eve, "remove MARK @a"));
        assertEquals(List.of(), saved(fay));
        assertEquals(List.of(), synced(fay));
        assertEquals(0, run(eve, "remove dup"));
    }

    @Test
    void listGivesThePlayersCount() throws Exception {
        ServerPlayer gil = game.join("Gil", 2);
        // list returns the number of the caller's waypoints: 0, then 2.
        assertEquals(0, run(gil, "list"));
        run(gil, "create One one red");
        run(gil, "create Two two red");
        assertEquals(2, run(gil, "list"));
    }

    @Test
    void suggestsTheColoursAndThePlayersOwnWaypointNames() throws Exception {
        ServerPlayer hal = game.join("Hal", 2);
        run(hal, "create Pier pier red");
        run(game.join("Ivy", 2), "create Other other red");
        CommandSourceStack source = hal.createCommandSourceStack();
        // With nothing typed, all ten colours come in this order, and a g prefix keeps green, gold
        // and gray. remove offers only Hal's own names, not Ivy's.
        assertEquals(List.of("red", "blue", "green", "yellow", "gold", "aqua", "purple", "white", "black", "gray"),
                wp.getCompletionSuggestions("create X x ", source));
        assertEquals(List.of("green", "gold", "gray"), wp.getCompletionSuggestions("create X x g", source));
        assertEquals(List.of("pier"), wp.getCompletionSuggestions("remove ", source));
    }

    @Test
    void savedWaypointsAreLoadedAndSentOnLogin() {
        ServerPlayer jo = game.join("Jo", 2);
        MANAGER.addWaypoint(jo, new Waypoint("Saved", "saved", new BlockPos(1, 2, 3), Level.OVERWORLD, 0));
        game.leave(jo);
        // After Jo leaves, the in-memory list is cleared so that only the saved NBT can restore
        // it. The rejoined player is a new object, and it gets the list back along with a sync.
        MANAGER.getWaypoints(jo).clear();
        ServerPlayer back = game.join("Jo", 2);
        assertNotSame(jo, back);
        assertEquals(List.of("saved"), names(MANAGER.getWaypoints(back)));
        assertEquals(List.of("saved"), synced(back));
    }

    @Test
    void everySecondTickSendsTheWorldPositionsOfTheWaypointsInThePlayersDimension() throws Exception {
        ServerPlayer lou = game.join("Lou", 2);
        var boat = SableCompanion.INSTANCE.add(overworld, new BlockPos(200, 60, 200), new BlockPos(210, 70, 210));
        run(lou, "create Here here red 4 5 6");
        run(lou, "create Boat boat red 205 65 205");
        // Here is a plain block and is sent at its centre, 4.5, 5.5, 6.5. Boat lies in the
        // sub-level, whose pose maps the rotation point 205.5, 65.5, 205.5 to 1000, 80, 0. The
        // Nether waypoint sends nothing, because Lou is in the overworld.
        MANAGER.addWaypoint(lou, new Waypoint("Nether", "nether", new BlockPos(8, 8, 8), Level.NETHER, 0));
        boat.pose.rotationPoint.set(205.5, 65.5, 205.5);
        boat.pose.position.set(1000, 80, 0);
        assertEquals(Map.of(new BlockPos(4, 5, 6), "(4.5, 5.5, 6.5)", new BlockPos(205, 65, 205), "(1000.0, 80.0, 0.0)"), updates(lou));

        // After the sub-level is removed, Boat is still sent at its last known position, 1000, 80,
        // 0.
        SableCompanion.INSTANCE.remove(overworld, boat);
        assertEquals("(1000.0, 80.0, 0.0)", updates(lou).get(new BlockPos(205, 65, 205)));
    }

    /** The positions sent over two ticks, one send tick: exactly one packet per waypoint. */
    static Map<BlockPos, String> updates(ServerPlayer player) throws Exception {
        // Clearing the sent list also drops earlier syncs. toMap throws IllegalStateException if a
        // second packet arrives for the same block position.
        player.connection.sent.clear();
        game.tick();
        game.tick();
        List<S2CUpdateWaypointPacket> packets = player.connection.sent.stream()
                .filter(S2CUpdateWaypointPacket.class::isInstance).map(S2CUpdateWaypointPacket.class::cast).toList();
        return packets.stream().collect(Collectors.toMap(S2CUpdateWaypointPacket::pos, packet -> packet.realPos().toString()));
    }
}
