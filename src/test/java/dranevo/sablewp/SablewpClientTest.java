/*
 * Tests the waypoint HUD and the config screen on a client whose client config is written before
 * start with scale 2 and alphas 100 and 200. Waypoints are created through the server's wp
 * commands, reach the client by sync, and are checked in the text list that render() reports. The
 * camera is placed at 0.5, 0.5, 0, so each projection is fixed.
 */
package dranevo.sablewp;

import static org.junit.jupiter.api.Assertions.*;

import dev.ryanhcode.sable.companion.SableCompanion;

import java.util.List;

import host.Game;
import host.Games;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SablewpClientTest {
    static Game game;
    static ServerPlayer dev;

    /** The client config file is edited before the start. */
    @BeforeAll
    static void start() throws Exception {
        game = Games.start(Dist.CLIENT, "config/sablewp-client.toml",
                "[client]\nwaypointScale = 2.0\nwaypointMinAlpha = 100\nwaypointMaxAlpha = 200\n");
        dev = game.join("Dev", 2);
    }

    static List<GuiGraphics.Text> drawn(String text) {
        // Renders a new frame on each call and keeps only texts equal to the given string, so an
        // empty list means the text was not drawn.
        return game.render().drawn.stream().filter(drawn -> drawn.text().equals(text)).toList();
    }

    @Test
    void hudDrawsTheSyncedWaypointsAtTheirPositionsWithTheConfiguredScaleAndAlphas() throws Exception {
        var wp = Games.wpCommands(game);
        for (String command : List.of("create Ahead ahead red 0 0 10", "create Side side blue 10 0 10", "create Behind behind red 0 0 -10")) {
            wp.execute(command, dev.createCommandSourceStack());
        }
        // Added straight to the manager in the Nether. It is synced, but the HUD's dimension check
        // filters it out.
        Sablewp.getWaypointManager().addWaypoint(dev, new Waypoint("Nether", "nether", new BlockPos(0, 0, 10), Level.NETHER, 0));
        // Two ticks are enough for the sync to reach the client and for its queued work to replace
        // the list before the count is read.
        game.tick();
        game.tick();
        assertEquals(4, Sablewp.getWaypointManager().getWaypoints(game.minecraft.player).size());
        game.minecraft.gameRenderer.getMainCamera().setPosition(new Vec3(0.5, 0.5, 0));

        // "Ahead" is 5 characters of 6 pixels, scaled by 2, centred on the screen's centre (320, 180).
        assertEquals(List.of(new GuiGraphics.Text("Ahead", 290, 172, 200 << 24 | 0xFF5555)), drawn("Ahead"));
        // Side is 10 to one side at the same depth, so it projects away from the centre and falls
        // outside the hover radius. It therefore takes the minimum alpha 100 on blue 0x5555FF.
        GuiGraphics.Text side = drawn("Side").get(0);
        assertTrue(side.x() < 300);
        assertEquals(100 << 24 | 0x5555FF, side.color());
        // Behind has negative depth along the view, so it is skipped. Nether is in another
        // dimension.
        assertEquals(List.of(), drawn("Behind"));
        assertEquals(List.of(), drawn("Nether"));
    }

    @Test
    void hudDrawsASableBoundWaypointWhereTheServerLastSentIt() throws Exception {
        // The waypoint at 55 5 55 lies inside this sub-level, so it is bound to it. The pose then
        // maps the rotation point 55.5, 5.5, 55.5 to 0.5, 0.5, 30, straight ahead of the camera.
        var deck = SableCompanion.INSTANCE.add(game.server.levels.get(Level.OVERWORLD), new BlockPos(50, 0, 50), new BlockPos(60, 9, 60));
        Games.wpCommands(game).execute("create Deck deck white 55 5 55", dev.createCommandSourceStack());
        deck.pose.rotationPoint.set(55.5, 5.5, 55.5);
        deck.pose.position.set(0.5, 0.5, 30);
        game.minecraft.gameRenderer.getMainCamera().setPosition(new Vec3(0.5, 0.5, 0));
        // Waits until the server's update reaches the client cache. Deck is centred at x 320, and
        // 4 characters of 6 pixels scaled by 2 make 48, so it starts at 296.
        assertTrue(Games.tickUntil(game, () -> drawn("Deck").size() == 1 && drawn("Deck").get(0).x() == 296));
    }

    @Test
    void configScreenOpensFromTheModsListWithTheThreeValues() {
        // Opens the screen as the mods list does. The drawn texts must show the three values from
        // the edited file, not the defaults.
        game.openConfig("sablewp");
        List<String> texts = game.render().drawn.stream().map(GuiGraphics.Text::text).toList();
        assertTrue(texts.containsAll(List.of("client.waypointScale = 2.0", "client.waypointMinAlpha = 100", "client.waypointMaxAlpha = 200")), texts.toString());
        game.minecraft.setScreen(null);
    }
}
