// Stand-in for NeoForge's ConfigurationScreen: plainly draws each config entry of a mod with its
// value.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;

    /**
     * The parent screen is dropped, where the game's screen returns to it on close.
     */
    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int y = 20;
        guiGraphics.drawCenteredString(font, title, width / 2, y, 0xFFFFFF);
        for (ModConfigSpec spec : container.configs.values()) {
            for (ModConfigSpec.ConfigValue<?> value : spec.values) {
                guiGraphics.drawString(font, String.join(".", value.getPath()) + " = " + value.get(), 20, y += 12, 0xFFFFFF);
            }
        }
    }
}
