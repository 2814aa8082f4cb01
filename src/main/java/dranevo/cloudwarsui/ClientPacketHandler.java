package dranevo.cloudwarsui;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Клиентский обработчик пакетов
 * Открывает UI при получении сигнала от сервера
 */
@OnlyIn(Dist.CLIENT)
public class ClientPacketHandler {

    /**
     * Открыть меню выбора команды
     */
    public static void handleOpenMenu() {
        // Setting a screen must happen on the client main thread. execute hands the switch there
        // from whatever thread calls this.
        Minecraft.getInstance().execute(() -> {
            Minecraft.getInstance().setScreen(new TeamSelectionScreen());
        });
    }
}
