/*
 * Registers the server's /wp and /api commands with Brigadier and turns each /wp branch into calls
 * on the shared WaypointManager. Each create variant reads displayName, name and color from the
 * context. It takes the position as the sender's block position or an explicit pos, and the
 * recipients as the sender alone or a targets selector, then funnels into addWaypointToPlayers,
 * which builds one Waypoint per recipient. Remove variants funnel into executeRemove the same way.
 * Every /wp handler needs a player as the command source, and each returns a count that Brigadier
 * reports as the command result.
 */
package dranevo.sablewp;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class WaypointCommands {

    /**
     * Taken from Sablewp once at construction; every handler and suggestion provider reads and
     * writes waypoints through this one instance.
     */
    private final WaypointManager waypointManager = Sablewp.getWaypointManager();

    /**
     * Список доступных цветов для варпоинтов
     */
    private static final List<String> AVAILABLE_COLORS = List.of(
            "red", "blue", "green", "yellow", "gold",
            "aqua", "purple", "white", "black", "gray"
    );

    public void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires predicate blocks the whole /wp tree unless the source has permission level
        // 2 and Sablewp reports itself activated; the targets node right after color uses the
        // current position, the one after pos uses the typed position.
        dispatcher.register(
                Commands.literal("wp")
                        .requires(source -> source.hasPermission(2) && Sablewp.isActivated())

                        .then(Commands.literal("create")
                                .then(Commands.argument("displayName", StringArgumentType.string())
                                        .then(Commands.argument("name", StringArgumentType.word())
                                                .then(Commands.argument("color", StringArgumentType.word())
                                                        .suggests(this::getAvailableColors)
                                                        .executes(this::createWaypointSelfCurrentPos)
                                                        .then(Commands.argument("targets", EntityArgument.players())
                                                                .executes(this::createWaypointTargetsCurrentPos))
                                                        .then(Commands.argument("pos", BlockPosArgument.blockPos())
                                                                .executes(this::createWaypointSelfCustomPos)
                                                                .then(Commands.argument("targets", EntityArgument.players())
                                                                        .executes(this::createWaypointTargetsCustomPos))
                                                        )
                                                )
                                        )
                                )
                        )

                        .then(Commands.literal("remove")
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .suggests(this::getExistingWaypointsForSelf)
                                        .executes(this::removeWaypointSelf)
                                        .then(Commands.argument("targets", EntityArgument.players())
                                                .executes(this::removeWaypointTargets))
                                )
                        )

                        .then(Commands.literal("list")
                                .executes(this::listWaypoints)
                        )
        );

        // /api needs only permission level 2, not activation, so it stays usable while /wp is
        // refused; its key is a string argument, so a value with spaces must be quoted.
        dispatcher.register(
                Commands.literal("api")
                        .requires(stack -> stack.hasPermission(2))
                        .then(Commands.argument("key", StringArgumentType.string())
                                .executes(context -> {
                                    String key = StringArgumentType.getString(context, "key");
                                    // The key goes to Sablewp unchanged and the command reports 1
                                    // whatever handleKeyInput does with it.
                                    Sablewp.handleKeyInput(key);
                                    return 1;
                                })
                        )
        );
    }

    /**
     * Suggests names from the caller's own list even when a targets selector follows, because the
     * name node is parsed before targets.
     */
    private CompletableFuture<Suggestions> getExistingWaypointsForSelf(
            CommandContext<CommandSourceStack> context,
            SuggestionsBuilder builder) {
        try {
            ServerPlayer player = context.getSource().getPlayerOrException();
            List<String> waypointNames = waypointManager.getWaypoints(player).stream()
                    .map(Waypoint::getName)
                    .toList();
            return SharedSuggestionProvider.suggest(waypointNames, builder);
        } catch (CommandSyntaxException e) {
            return Suggestions.empty();
        }
    }

    /**
     * Подсказки цветов
     */
    private CompletableFuture<Suggestions> getAvailableColors(
            CommandContext<CommandSourceStack> context,
            SuggestionsBuilder builder) {
        // Offers only the ten listed names; parseColor also accepts cyan and any other word, so
        // typed input is not limited to these.
        return SharedSuggestionProvider.suggest(AVAILABLE_COLORS, builder);
    }

    private int addWaypointToPlayers(CommandSourceStack source, ServerPlayer sender,
                                     Collection<ServerPlayer> targets, String displayName,
                                     String name, int color, BlockPos pos) {

        Level level = sender.level();

        // Проверяем привязку к Sable
        UUID shipId = SableUtils.getSubLevelIdAt(level, pos);
        boolean isSableBound = shipId != null;

        for (ServerPlayer target : targets) {
            Waypoint waypoint = new Waypoint(displayName, name, pos, level.dimension(), color, isSableBound, shipId);
            waypointManager.addWaypoint(target, waypoint);
        }
        // Counts recipients, not checks: addWaypoint appends without looking at names, so each
        // target gets the waypoint even if it already has one with that name.
        return targets.size();
    }

    private int createWaypointSelfCurrentPos(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        // Throws a CommandSyntaxException when the source is not a player, so the console cannot
        // use this form.
        ServerPlayer sender = context.getSource().getPlayerOrException();
        String displayName = StringArgumentType.getString(context, "displayName");
        String name = StringArgumentType.getString(context, "name");
        String colorName = StringArgumentType.getString(context, "color");
        int color = parseColor(colorName);

        // blockPosition is the sender's position floored to whole block coordinates.
        return addWaypointToPlayers(context.getSource(), sender, List.of(sender), displayName, name, color, sender.blockPosition());
    }

    private int createWaypointTargetsCurrentPos(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        // The sender is required even when targets are given, because the level and dimension are
        // taken from the sender.
        ServerPlayer sender = context.getSource().getPlayerOrException();
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        String displayName = StringArgumentType.getString(context, "displayName");
        String name = StringArgumentType.getString(context, "name");
        String colorName = StringArgumentType.getString(context, "color");
        int color = parseColor(colorName);

        return addWaypointToPlayers(context.getSource(), sender, targets, displayName, name, color, sender.blockPosition());
    }

    private int createWaypointSelfCustomPos(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        ServerPlayer sender = context.getSource().getPlayerOrException();
        String displayName = StringArgumentType.getString(context, "displayName");
        String name = StringArgumentType.getString(context, "name");
        String colorName = StringArgumentType.getString(context, "color");
        int color = parseColor(colorName);
        // Relative coordinates are resolved against the command source, e.g. ~ ~5 ~ is five blocks
        // above the sender.
        BlockPos pos = BlockPosArgument.getBlockPos(context, "pos");

        return addWaypointToPlayers(context.getSource(), sender, List.of(sender), displayName, name, color, pos);
    }

    private int createWaypointTargetsCustomPos(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        ServerPlayer sender = context.getSource().getPlayerOrException();
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        String displayName = StringArgumentType.getString(context, "displayName");
        String name = StringArgumentType.getString(context, "name");
        String colorName = StringArgumentType.getString(context, "color");
        int color = parseColor(colorName);
        BlockPos pos = BlockPosArgument.getBlockPos(context, "pos");

        return addWaypointToPlayers(context.getSource(), sender, targets, displayName, name, color, pos);
    }

    private int removeWaypointSelf(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        String name = StringArgumentType.getString(context, "name");
        // Removing from oneself passes the player as both sender and sole target.
        return executeRemove(context, player, List.of(player), name);
    }

    private int removeWaypointTargets(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        ServerPlayer sender = context.getSource().getPlayerOrException();
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(context, "targets");
        String name = StringArgumentType.getString(context, "name");
        return executeRemove(context, sender, targets, name);
    }

    /**
     * Looks each target's waypoint up first only to count matches; removeWaypoint then drops every
     * case-insensitive match, so a target holding two same-named waypoints loses both but counts
     * once. Returns how many targets had the name, 0 if none.
     */
    private int executeRemove(CommandContext<CommandSourceStack> context, ServerPlayer sender,
                              Collection<ServerPlayer> targets, String name) {

        int count = 0;
        for (ServerPlayer target : targets) {
            Waypoint waypoint = waypointManager.getWaypoint(target, name);
            if (waypoint != null) {
                waypointManager.removeWaypoint(target, name);
                count++;
            }
        }

        return count;
    }

    private int listWaypoints(CommandContext<CommandSourceStack> context)
            throws CommandSyntaxException {
        // Returns the size of the sender's list as the command result; a player with no entry gets
        // 0 through the empty default.
        ServerPlayer player = context.getSource().getPlayerOrException();
        List<Waypoint> waypoints = waypointManager.getWaypoints(player);

        return waypoints.size();
    }

    /**
     * Парсит цвет из строки
     */
    private int parseColor(String colorStr) {
        // Matching ignores case, so "Gold" becomes "gold" and yields 0xFFAA00; an unlisted word,
        // including a typo, falls through to the green value instead of failing the command.
        return switch (colorStr.toLowerCase()) {
            case "red" -> 0xFF5555;
            case "blue" -> 0x5555FF;
            case "green" -> 0x55FF55;
            case "yellow" -> 0xFFFF55;
            case "gold" -> 0xFFAA00;
            case "aqua", "cyan" -> 0x55FFFF;
            case "purple" -> 0xFF55FF;
            case "white" -> 0xFFFFFF;
            case "black" -> 0x000000;
            case "gray" -> 0xAAAAAA;
            default -> 0x55FF55;
        };
    }
}
