// Stand-in for Minecraft's EntityArgument: a player name or @s, @p, @a, resolved against the
// server's players.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument {
    public static ArgumentType<String> player() { return reader -> reader.readUnquotedString(); }

    public static ArgumentType<String> players() { return player(); }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> players = getPlayers(context, name);
        if (players.size() != 1) throw new CommandSyntaxException("Only one player is allowed, but the selector allows more than one");
        return players.iterator().next();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> all = source.getServer().getPlayerList().getPlayers();
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> all;
            case "@s" -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case "@p" -> all.stream().min(Comparator.comparingDouble(p -> p.position.distanceToSqr(source.getPosition()))).stream().toList();
            default -> all.stream().filter(p -> p.getScoreboardName().equals(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }
}
