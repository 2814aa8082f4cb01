/*
 * Tests the cloudwarsui client side in one game started once as a client. It covers the default
 * common config file, the menu command and whom it opens for, the G key, and the team selection
 * screen's clicks and sword colour. Every test shares the Dev player (permission 2) and the local
 * connection's sentCommands list. Tests that check commands take a slice past the list's size from
 * before they ran, and the tests leave no screen or team set for the next one.
 */
package dranevo.cloudwarsui;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.util.List;

import host.Game;
import host.Games;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class CloudWarsUiTest {
    static Game game;
    static ServerPlayer dev;
    /**
     * Every command the client connection has sent, in order. It keeps growing over the whole run
     * and is never cleared here.
     */
    static List<String> sent;

    @BeforeAll
    static void start() throws Exception {
        game = Games.start(Dist.CLIENT);
        dev = game.join("Dev", 2);
        sent = game.minecraft.player.connection.sentCommands;
    }

    /**
     * Counts the OpenMenuPayload packets ever sent to the player. Callers therefore compare a
     * count before and after, or use a player who joined in the same test.
     */
    static long menus(ServerPlayer player) {
        return player.connection.sent.stream().filter(ModPackets.OpenMenuPayload.class::isInstance).count();
    }

    @Test
    void commonConfigIsWrittenWithTheDefaultLists() throws Exception {
        // The file is read after start, so it holds what the mod wrote with its defaults. Each
        // assert passes the whole text, so a failure shows it.
        String toml = Files.readString(game.gameDir.resolve("config/cloudwarsui-common.toml"));
        assertTrue(toml.contains("undroppableItems = [\"minecraft:iron_sword\", \"minecraft:iron_axe\"]"), toml);
        assertTrue(toml.contains("infiniteBlocks = [\"minecraft:blue_concrete\", \"minecraft:red_concrete\"]"), toml);
        assertTrue(toml.contains("infiniteFood = [\"minecraft:cooked_beef\"]"), toml);
        assertTrue(toml.contains("infiniteItems = [\"minecraft:wind_charge\"]"), toml);
    }

    @Test
    void menuTeamOpensTheScreenOnTheCallersClient() throws Exception {
        // The command goes out through the client connection and is run by the server. One tick is
        // enough for the menu packet to come back and set the screen.
        game.minecraft.player.connection.sendCommand("menu team");
        game.tick();
        assertInstanceOf(TeamSelectionScreen.class, game.minecraft.screen);
        // Closing the screen keeps the next test from seeing this one.
        game.minecraft.setScreen(null);
    }

    @Test
    void menuTeamTargetOpensItForTheTargetOnly() throws Exception {
        ServerPlayer bob = game.join("Bob", 0);
        long devMenus = menus(dev);
        // The result 1 counts the players the menu opened for. Bob gets one menu and Dev's count
        // stays where it was. An unknown name throws instead of returning 0.
        assertEquals(1, game.runCommand(dev, "menu team Bob"));
        assertEquals(1, menus(bob));
        assertEquals(devMenus, menus(dev));
        assertThrows(CommandSyntaxException.class, () -> game.runCommand(dev, "menu team Nobody"));
    }

    @Test
    void playerBelowPermissionTwoHasNoMenu() {
        ServerPlayer guest = game.join("Guest", 1);
        // At permission 1 the command is not available to Guest: the command throws a syntax error
        // and no menu is sent.
        assertThrows(CommandSyntaxException.class, () -> game.runCommand(guest, "menu team"));
        assertEquals(0, menus(guest));
    }

    @Test
    void menuKeySendsMenublockOncePerPressOnlyWithAPlayer() throws Exception {
        int before = sent.size();
        // Two presses before one tick send two menublock commands, so each press counts once and
        // none are merged.
        game.pressKey(GLFW.GLFW_KEY_G);
        game.pressKey(GLFW.GLFW_KEY_G);
        game.tick();
        assertEquals(List.of("menublock", "menublock"), sent.subList(before, sent.size()));

        LocalPlayer player = game.minecraft.player;
        // With the local player cleared, the press sends nothing. It still sends nothing after the
        // player is restored and another tick runs, so the total stays at two new commands.
        game.minecraft.player = null;
        game.pressKey(GLFW.GLFW_KEY_G);
        game.tick();
        game.minecraft.player = player;
        game.tick();
        assertEquals(before + 2, sent.size());
    }

    @Test
    void teamScreenCardsAndSwordsSendTheirCommandsAndClose() {
        // Each row is an x, y click on the screen and the command that click must send. The first
        // two join blue and red, and the third leaves the team.
        String[][] clicks = {{"230", "195", "t team join blue"}, {"410", "195", "t team join red"}, {"320", "80", "t team leave"}};
        for (String[] click : clicks) {
            // A fresh screen is opened for each click, because every click is expected to close
            // it.
            game.minecraft.setScreen(new TeamSelectionScreen());
            game.click(Double.parseDouble(click[0]), Double.parseDouble(click[1]));
            assertEquals(click[2], sent.get(sent.size() - 1));
            assertNull(game.minecraft.screen);
        }
    }

    @Test
    void swordsAreDrawnInTheColourOfThePlayersTeam() {
        game.minecraft.setScreen(new TeamSelectionScreen());
        // A team named Blue draws 0x3388FF and one named red_team draws 0xFF5555. A team named
        // green and no team at all both fall back to 0x808080.
        PlayerTeam[] teams = {new PlayerTeam("Blue"), new PlayerTeam("red_team"), new PlayerTeam("green"), null};
        int[] colours = {0x3388FF, 0xFF5555, 0x808080, 0x808080};
        for (int i = 0; i < teams.length; i++) {
            game.minecraft.player.team = teams[i];
            // Renders a frame and takes the first text equal to the sword label. orElseThrow fails
            // the test if the label was not drawn.
            int colour = game.render().drawn.stream().filter(text -> text.text().equals("[ ⚔ ]")).findFirst().orElseThrow().color();
            assertEquals(colours[i], colour);
        }
        // The team and the screen are reset because every test shares the player and the game.
        game.minecraft.player.team = null;
        game.minecraft.setScreen(null);
    }
}
