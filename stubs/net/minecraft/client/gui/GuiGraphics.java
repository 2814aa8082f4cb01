// Stand-in for Minecraft's GuiGraphics: records the text it draws, with its position after the
// pose and its colour; fills draw nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final int width;
    private final int height;
    public final List<Text> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public PoseStack pose() { return pose; }
    public int guiWidth() { return width; }
    public int guiHeight() { return height; }

    /**
     * Draws nothing in this stub; Minecraft fills the rectangle with the colour.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) { }

    /**
     * Draws nothing here; Minecraft draws a one-pixel horizontal line.
     */
    public void hLine(int x1, int x2, int y, int color) { }

    public void drawString(Font font, String text, int x, int y, int color) {
        Vector3f at = pose.last().transformPosition(new Vector3f(x, y, 0));
        drawn.add(new Text(text, at.x, at.y, color));
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text.getString(), x - font.width(text.getString()) / 2, y, color);
    }

    public record Text(String text, float x, float y, int color) {
        @Override
        public String toString() { return String.format("\"%s\" at (%.0f, %.0f) colour %08X", text, x, y, color); }
    }
}
