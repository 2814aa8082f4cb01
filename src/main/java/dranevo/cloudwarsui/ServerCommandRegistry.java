/*
 * Registers the operator-only command "/menu team", with an optional target player. Without a
 * target, it opens the team menu for whoever runs it; with a target, it opens the menu for the
 * named player. Either way, it calls ModPackets.openTeamMenu.
 */
package dranevo.cloudwarsui;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Регистрация серверных команд для открытия UI на клиенте игрока
 */
@EventBusSubscriber(modid = CloudWarsUiMod.MODID)
public class ServerCommandRegistry {
    
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Permission level 2 is required at the root and again at each child node, so a source
        // below it can neither run nor be offered any part of this tree.
        event.getDispatcher().register(
            Commands.literal("menu")
                .requires(source -> source.hasPermission(2)) // Требует права оператора
                .then(
                    Commands.literal("team")
                        .requires(source -> source.hasPermission(2))
                        .executes(context -> {
                            // Получаем игрока, который выполнил команду
                            ServerPlayer player = context.getSource().getPlayer();
                            // getPlayer is null when the source is not a player, such as the
                            // server console, so the command then opens nothing.
                            if (player != null) {
                                ModPackets.openTeamMenu(player);
                            }
                            // Returns 1, reported as success, even when no menu was sent.
                            return 1;
                        })
                        .then(
                            Commands.argument("target", EntityArgument.player())
                                .requires(source -> source.hasPermission(2))
                                .executes(context -> {
                                    // Resolves the selector to exactly one player; if none or
                                    // several match, it throws a command error that the sender
                                    // sees.
                                    ServerPlayer targetPlayer = 
                                        EntityArgument.getPlayer(context, "target");
                                    ModPackets.openTeamMenu(targetPlayer);
                                    return 1;
                                })
                        )
                )
        );
    }
}
