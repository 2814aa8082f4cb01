// Stand-in for Minecraft's ServerPlayer: a player on the server, its connection (which keeps what
// it was sent) and its open container.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final Connection connection = new Connection();
    public final ContainerMenu containerMenu = new ContainerMenu();
    public int permissionLevel;

    public ServerPlayer(ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }
    public MinecraftServer getServer() { return serverLevel().getServer(); }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(getServer(), this, permissionLevel);
    }

    public static class Connection {
        public final List<Object> sent = new ArrayList<>();
        /** The client end, when this player is the local player of a client. */
        public Consumer<Object> client;

        public void send(Object packet) {
            sent.add(packet);
            if (client != null) client.accept(packet);
        }
    }

    public static class ContainerMenu {
        public final int containerId = 0;
        private int stateId;

        public int incrementStateId() { return ++stateId; }

        /** Client and server share the stacks in this stand-in, so there is nothing more to send. */
        public void sendAllDataToRemote() { }
    }
}
