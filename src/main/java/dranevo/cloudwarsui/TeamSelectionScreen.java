/*
 * Builds a client screen with two clickable cards for joining the blue or the red team, plus a
 * crossed-swords label that leaves the current team. Each choice sends a chat command through the
 * player's connection and then closes the screen. The panel grows in from 85% to full size over
 * 200 ms, measured from openTime, which init sets. Because render calls super.render inside the
 * scaled pose, the cards scale together with the panel.
 */
package dranevo.cloudwarsui;

import java.awt.Color;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.PlayerTeam;

public class TeamSelectionScreen extends Screen {

    private static final int TEXT_DESC_COLOR = 0x808080; // Серый
    
    // -------------------- АНИМАЦИЯ --------------------
    private long openTime = 0;

    public TeamSelectionScreen() {
        super(Component.literal("Выбор команды"));
    }

    @Override
    protected void init() {
        super.init();
        // Resetting the clock here restarts the grow-in whenever init runs again, for example
        // after a window resize.
        this.openTime = System.currentTimeMillis();

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // These panel sizes and the centring maths are repeated in render and mouseClicked, so all
        // three must change together.
        int panelWidth = 400;
        int panelHeight = 260;
        int startX = centerX - (panelWidth / 2);
        int startY = centerY - (panelHeight / 2);

        int cardWidth = 180;
        int cardHeight = 180;

        // Блок Синей Команды (Левая сторона)
        int blueCardX = startX + 20;
        // The 55 px offset leaves room above the cards for the swords icon and the subtitle.
        int blueCardY = startY + 55;
        this.addRenderableWidget(new TeamCardButton(blueCardX, blueCardY, cardWidth, cardHeight,
                "Синяя", "[ЛКМ]", "§9🏴", true,
                button -> selectTeam("blue"), this.font));

        // Блок Красной Команды (Правая сторона)
        int redCardX = startX + panelWidth - cardWidth - 20;
        // The red card mirrors the blue one: its right edge sits 20 px inside the panel's right
        // edge.
        int redCardY = startY + 55;
        this.addRenderableWidget(new TeamCardButton(redCardX, redCardY, cardWidth, cardHeight,
                "Красная", "[ЛКМ]", "§c🏴", false,
                button -> selectTeam("red"), this.font));
    }

    /**
     * Left empty so the game's blur pass is not applied behind this screen.
     */
    @Override
    public void renderBlurredBackground(float partialTick) {
        // Отключаем ванильный блюр
    }

    @Override
    public void render(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.renderTransparentBackground(guiGraphics);
        
        // Example: 100 ms after opening, progress is 0.5 and the cubic ease-out gives 1 − 0.5³ =
        // 0.875. The scale is then 0.85 + 0.15 × 0.875 ≈ 0.981. After 200 ms both values stay at
        // 1.
        long elapsed = System.currentTimeMillis() - openTime;
        float progress = Math.min(1.0f, elapsed / 200.0f);
        float scaleProgress = 1.0f - (float) Math.pow(1.0f - progress, 3);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        int panelWidth = 400;
        int panelHeight = 260;
        int startX = centerX - (panelWidth / 2);
        int startY = centerY - (panelHeight / 2);

        guiGraphics.pose().pushPose();
        
        // Центрированная анимация появления
        guiGraphics.pose().translate(centerX, centerY, 0);
        guiGraphics.pose().scale(0.85f + 0.15f * scaleProgress, 0.85f + 0.15f * scaleProgress, 1.0f);
        guiGraphics.pose().translate(-centerX, -centerY, 0);

        // Фон с вырубленными углами
        int currentBgAlpha = (int)(200 * scaleProgress);
        // The clamp keeps the alpha within 0–255. It rises to 200 as the animation completes.
        int animatedBgColor = new Color(0, 0, 0, Math.max(0, Math.min(255, currentBgAlpha))).getRGB();
        drawBlockCutRect(guiGraphics, startX, startY, panelWidth, panelHeight, animatedBgColor, 2);

        // Определяем цвет для перекрещенных мечей
        int swordColor = TEXT_DESC_COLOR;
        // The icon stays grey unless the player's team name contains "blue" or "red",
        // case-insensitively. The blue check runs first, so a name containing both words gets
        // blue.
        if (this.minecraft != null && this.minecraft.player != null) {
            PlayerTeam playerTeam = this.minecraft.player.getTeam();
            if (playerTeam != null) {
                String teamName = playerTeam.getName().toLowerCase();
                if (teamName.contains("blue")) {
                    swordColor = 0x3388FF;
                } else if (teamName.contains("red")) {
                    swordColor = 0xFF5555;
                }
            }
        }

        // -------------------- ВЕРХНИЕ МЕЧИ СИМВОЛ --------------------
        guiGraphics.pose().pushPose();
        // The text is drawn at origin y −4 under a 3× scale, which puts its centre near startY +
        // 28. The click zone in mouseClicked (startY + 18 to + 42) is built around that point.
        guiGraphics.pose().translate(centerX, startY + 28, 0);
        guiGraphics.pose().scale(3.0f, 3.0f, 1.0f);
        guiGraphics.drawCenteredString(this.font, Component.literal("[ ⚔ ]"), 0, -4, swordColor);
        guiGraphics.pose().popPose();

        // -------------------- ОБЩИЙ ТЕКСТ --------------------
        guiGraphics.drawCenteredString(this.font, Component.literal("Присоединяйся к синим или красным"), centerX, startY + 46, TEXT_DESC_COLOR);
        
        // Widgets are rendered before the outer popPose, so the cards share the grow-in transform.
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int centerX = this.width / 2;
        int centerY = this.height / 2;
        int panelHeight = 260;
        int startY = centerY - (panelHeight / 2);

        // Интерактивная зона по мечам [ ⚔ ]: клик — выход из команды
        int iconXMin = centerX - 35;
        // The clickable box is 70 px wide and 24 px tall around the swords icon. Its coordinates
        // are unscaled screen space.
        int iconXMax = centerX + 35;
        int iconYMin = startY + 18; 
        int iconYMax = startY + 42;

        if (mouseX >= iconXMin && mouseX <= iconXMax && mouseY >= iconYMin && mouseY <= iconYMax) {
            leaveTeam();
            return true;
        }

        // Clicks outside the swords zone go to the base screen, which routes them to the card
        // buttons.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    // -------------------- ПРЯМОУГОЛЬНИК СО СРЕЗАННЫМИ УГЛАМИ --------------------
    private void drawBlockCutRect(GuiGraphics graphics, int x, int y, int width, int height, int bgColor, int size) {
        // Three fills form a cross-shaped plus: a full-width middle band, and top and bottom
        // strips inset by size. This leaves a size×size square empty at each corner.
        graphics.fill(x, y + size, x + width, y + height - size, bgColor);
        graphics.fill(x + size, y, x + width - size, y + size, bgColor);
        graphics.fill(x + size, y + height - size, x + width - size, y + height, bgColor);
    }

    /**
     * Nothing is sent, and the screen stays open, when there is no client or player.
     */
    private void selectTeam(String teamId) {
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.connection.sendCommand("t team join " + teamId);
            // The screen closes right after the command is sent, without waiting for any reply.
            this.onClose();
        }
    }

    private void leaveTeam() {
        if (this.minecraft != null && this.minecraft.player != null) {
            // Shares selectTeam's guard and close-after-send order.
            this.minecraft.player.connection.sendCommand("t team leave");
            this.onClose();
        }
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while this screen is open.
        return false;
    }

    // -------------------- БЛОЧНЫЙ КЛАСС КАРТОЧКИ С ВЕРТИКАЛЬНЫМ ГРАДИЕНТОМ --------------------
    private static class TeamCardButton extends Button {
        private final String teamName;
        private final String teamTrait;
        private final String flagIcon;
        /**
         * Picks the blue or red palette for the background, the hover gradient, the border, and
         * the name text.
         */
        private final boolean isBlueTeam;
        private final Font font;

        public TeamCardButton(int x, int y, int width, int height, String teamName, String teamTrait, String flagIcon, boolean isBlueTeam, OnPress onPress, Font font) {
            // The label is empty because renderWidget draws all of the card's text itself.
            super(x, y, width, height, Component.empty(), onPress, DEFAULT_NARRATION);
            this.teamName = teamName;
            this.teamTrait = teamTrait;
            this.flagIcon = flagIcon;
            this.isBlueTeam = isBlueTeam;
            this.font = font;
        }

        @Override
        protected void renderWidget(@Nonnull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            int bx = this.getX();
            int by = this.getY();
            int bw = this.width;
            int bh = this.height;

            // A translucent base fill (alpha 180) is always drawn under the hover gradient.
            int baseBgColor = isBlueTeam ? new Color(12, 30, 60, 180).getRGB() : new Color(60, 18, 25, 180).getRGB();
            guiGraphics.fill(bx, by, bx + bw, by + bh, baseBgColor);

            if (this.isHovered()) {
                int bgR = isBlueTeam ? 20 : 100;
                int bgG = isBlueTeam ? 50 : 30;
                int bgB = isBlueTeam ? 100 : 40;
                
                // Each one-pixel row's alpha is 200 × (i/(bh−1))². For bh = 180, row 90 gives
                // about 0.253 of 200, which is 50. So the glow fades in toward the bottom.
                for (int i = 0; i < bh; i++) {
                    float factor = (float) i / (bh - 1);
                    float alphaFactor = factor * factor;
                    int bgAlpha = (int) (200 * alphaFactor);
                    guiGraphics.fill(bx, by + i, bx + bw, by + i + 1, new Color(bgR, bgG, bgB, bgAlpha).getRGB());
                }
            }

            // Hovering switches the border to brighter channel values of the same hue.
            int borderR = isBlueTeam ? (this.isHovered() ? 80 : 30) : (this.isHovered() ? 255 : 140);
            int borderG = isBlueTeam ? (this.isHovered() ? 160 : 70) : (this.isHovered() ? 90 : 35);
            int borderB = isBlueTeam ? (this.isHovered() ? 255 : 140) : (this.isHovered() ? 110 : 45);

            // The border uses the same squared ramp up to 255. The top line therefore has alpha 0
            // and is invisible, the bottom line is fully opaque, and the side lines fade in going
            // down.
            for (int i = 0; i < bh; i++) {
                float factor = (float) i / (bh - 1);
                float alphaFactor = factor * factor;
                int borderAlpha = (int) (255 * alphaFactor);
                int borderCol = new Color(borderR, borderG, borderB, borderAlpha).getRGB();

                if (i == 0 || i == bh - 1) {
                    guiGraphics.hLine(bx, bx + bw - 1, by + i, borderCol);
                }
                guiGraphics.fill(bx, by + i, bx + 1, by + i + 1, borderCol);
                guiGraphics.fill(bx + bw - 1, by + i, bx + bw, by + i + 1, borderCol);
            }

            // Прорисовка блочного флага [ 🏴 ] (Белый)
            guiGraphics.pose().pushPose();
            guiGraphics.pose().translate(bx + bw / 2.0f, by + bh / 2.0f, 0);
            // The flag is scaled 20× about the card centre and drawn with a low alpha (0x40) as a
            // faint backdrop behind the text.
            guiGraphics.pose().scale(20.0f, 20.0f, 1.0f);
            guiGraphics.drawCenteredString(this.font, Component.literal(flagIcon), 0, -4, 0x40FFFFFF);
            guiGraphics.pose().popPose();

            // ВЕРТИКАЛЬНОЕ ВЫРОВНИВАНИЕ ТЕКСТА СТРОГО ПО ЦЕНТРУ
            int totalBlockHeight = 22; // Заголовок (8) + отступ (4) + Подпись (10)
            // For bh = 180 the name starts at by + 79. The caption drawn 12 px lower ends near by
            // + 101, so the 22 px block is centred on the card.
            int startTextY = by + (bh / 2) - (totalBlockHeight / 2);

            int textColor = isBlueTeam ? 0x88BBFF : 0xFF8888;
            guiGraphics.drawCenteredString(this.font, Component.literal(teamName), bx + bw / 2, startTextY, textColor);
            guiGraphics.drawCenteredString(this.font, Component.literal(teamTrait), bx + bw / 2, startTextY + 12, 0x90AAAAAA);
        }
    }
}
