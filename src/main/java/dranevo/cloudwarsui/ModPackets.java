/*
 * Defines an empty payload that tells a client to open the team menu, and registers it as a
 * server-to-client packet when payload handlers are registered. Server code calls openTeamMenu
 * with a player, and the payload goes to that player. On receipt, the client handler queues work
 * on its main thread, and ClientPacketHandler then replaces the current screen with a new
 * TeamSelectionScreen.
 */
package dranevo.cloudwarsui;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Система сетевых пакетов для передачи между клиентом и сервером
 * Позволяет серверу открыть UI на клиенте игрока
 */
public class ModPackets {
    
    // Идентификатор пакета
    public static final ResourceLocation OPEN_MENU_PACKET_ID = 
        ResourceLocation.fromNamespaceAndPath(CloudWarsUiMod.MODID, "open_team_menu");
    
    /**
     * Пакет для открытия меню на клиенте игрока
     */
    public record OpenMenuPayload() implements CustomPacketPayload {
        
        public static final Type<OpenMenuPayload> TYPE = 
            new Type<>(OPEN_MENU_PACKET_ID);
        
        /**
         * The payload carries no fields, so the unit codec writes nothing and always decodes to
         * this single instance.
         */
        public static final StreamCodec<FriendlyByteBuf, OpenMenuPayload> STREAM_CODEC = 
            StreamCodec.unit(new OpenMenuPayload());
        
        @Nonnull
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    /**
     * Обработчик регистрации пакетов
     */
    @EventBusSubscriber(modid = CloudWarsUiMod.MODID)
    public static class Handler {
        
        @SubscribeEvent
        public static void register(RegisterPayloadHandlersEvent event) {
            // "1" is the network version string that client and server compare for this channel
            // when they connect.
            PayloadRegistrar registrar = event.registrar("1");
            
            // Регистрируем пакет для открытия меню
            registrar.playToClient(
                OpenMenuPayload.TYPE,
                OpenMenuPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // Queued through the context so that it runs on the client main thread;
                    // handleOpenMenu also schedules onto Minecraft's executor before it sets the
                    // screen.
                    ClientPacketHandler.handleOpenMenu();
                })
            );
        }
    }
    
    /**
     * Отправить игроку пакет открытия меню (вызывается на сервере)
     */
    public static void openTeamMenu(ServerPlayer player) {
        // Goes only to the given player's connection; no other player receives it.
        PacketDistributor.sendToPlayer(player, new OpenMenuPayload());
    }
}
