// Stand-in for Minecraft's LocalPlayer: the client's player, whose connection sends commands to
// the server.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Player {
    public final Connection connection;

    public LocalPlayer(Level level, String name, Consumer<String> server) {
        super(level, name);
        this.connection = new Connection(server);
    }

    public static class Connection {
        public final List<String> sentCommands = new ArrayList<>();
        private final Consumer<String> server;

        Connection(Consumer<String> server) { this.server = server; }

        /** The command without its slash; the server runs it as this player. */
        public void sendCommand(String command) {
            sentCommands.add(command);
            server.accept(command);
        }
    }
}
