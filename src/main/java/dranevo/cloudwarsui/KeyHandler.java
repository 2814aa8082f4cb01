/*
 * Binds a client key, G by default, that asks the server for the menu. The binding is registered
 * through the key mapping event. On each client tick, every queued press sends the command
 * "menublock" over the player's connection, as if it had been typed in chat.
 */
package dranevo.cloudwarsui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

/**
 * Обработчик клавиш для UI
 */
@EventBusSubscriber(modid = CloudWarsUiMod.MODID, value = Dist.CLIENT)
public class KeyHandler {
    
    public static final KeyMapping MENU_KEY = new KeyMapping(
            "key.cloudwarsui.menu",
            GLFW.GLFW_KEY_G,
            "key.categories.misc"
    );
    
    @SubscribeEvent
    public static void registerBindings(RegisterKeyMappingsEvent event) {
        event.register(MENU_KEY);
    }
    
    @EventBusSubscriber(modid = CloudWarsUiMod.MODID, value = Dist.CLIENT)
    public static class ClientTick {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // A while loop rather than an if, so several presses queued between two ticks each
            // send one command; consumeClick lowers the queued count each time.
            while (KeyHandler.MENU_KEY.consumeClick()) {
                // При нажатии клавиши отправляем команду /menublock на сервер
                Minecraft mc = Minecraft.getInstance();
                // With no player, for example on the title screen, the press is consumed and
                // dropped.
                if (mc.player != null) {
                    mc.player.connection.sendCommand("menublock");
                }
            }
        }
    }
}
