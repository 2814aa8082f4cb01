package host;

import com.mojang.brigadier.CommandDispatcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import net.minecraft.commands.CommandSourceStack;
import net.neoforged.api.distmarker.Dist;

/** Test helpers around the host's Game. */
public final class Games {
    /** Starts the game in a new folder, after writing the given files there (path, text, ...). */
    public static Game start(Dist dist, String... files) throws Exception {
        Path dir = Files.createTempDirectory("game");
        for (int i = 0; i < files.length; i += 2) {
            Files.createDirectories(dir.resolve(files[i]).getParent());
            Files.writeString(dir.resolve(files[i]), files[i + 1]);
        }
        return Game.start(dir, dist);
    }

    /** Ticks until the condition holds, for at most 40 ticks (two seconds). */
    public static boolean tickUntil(Game game, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) game.tick();
        return condition.getAsBoolean();
    }

    /** Behind the gate: the children of the registered "wp" node in a dispatcher of the test's own. */
    public static CommandDispatcher<CommandSourceStack> wpCommands(Game game) {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        game.server.dispatcher.getRoot().getChild("wp").getChildren().forEach(dispatcher.getRoot()::addChild);
        return dispatcher;
    }
}
