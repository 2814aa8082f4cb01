package dranevo.sablewp;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

import org.joml.Vector3d;

/**
 * Draws the display name of each client waypoint in the player's dimension at its projected
 * screen position, scaled by waypointScale. A marker at the crosshair gets waypointMaxAlpha, any
 * other waypointMinAlpha. Waypoints behind the camera are not drawn.
 */
@EventBusSubscriber(modid = Sablewp.MOD_ID, value = Dist.CLIENT)
public class WaypointHudRenderer {

    // Расстояние от центра экрана (в пикселях), на котором метка считается наведённой
    private static final int HOVER_RADIUS = 8;

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        GuiGraphics guiGraphics = event.getGuiGraphics();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(true);
        Camera camera = mc.gameRenderer.getMainCamera();
        Vector3d look = new Vector3d(camera.getLookVector());
        Vector3d up = new Vector3d(camera.getUpVector());
        Vector3d left = new Vector3d(camera.getLeftVector());
        double centerX = guiGraphics.guiWidth() / 2.0;
        double centerY = guiGraphics.guiHeight() / 2.0;
        // Pixels per unit of offset over depth, from the vertical field of view.
        double focal = centerY / Math.tan(Math.toRadians(mc.options.fov().get()) / 2);
        float scale = ClientConfig.CLIENT.waypointScale.get().floatValue();

        List<Waypoint> waypoints = Sablewp.getWaypointManager().getWaypoints(mc.player);
        synchronized (waypoints) {
            for (Waypoint wp : waypoints) {
                if (!wp.getDimension().equals(mc.level.dimension())) continue;

                Vec3 pos = SableUtils.getWorldPositionHybrid(mc.level, wp.getPosition(), partialTick);
                Vector3d offset = new Vector3d(pos.x, pos.y, pos.z)
                        .sub(camera.getPosition().x, camera.getPosition().y, camera.getPosition().z);
                double depth = offset.dot(look);
                if (depth <= 0.05) continue;

                double screenX = centerX - offset.dot(left) / depth * focal;
                double screenY = centerY - offset.dot(up) / depth * focal;
                boolean hovered = Math.abs(screenX - centerX) <= HOVER_RADIUS && Math.abs(screenY - centerY) <= HOVER_RADIUS;
                int alpha = hovered ? ClientConfig.CLIENT.waypointMaxAlpha.get() : ClientConfig.CLIENT.waypointMinAlpha.get();

                guiGraphics.pose().pushPose();
                guiGraphics.pose().translate((float) screenX, (float) screenY, 0);
                guiGraphics.pose().scale(scale, scale, 1.0f);
                guiGraphics.drawCenteredString(mc.font, Component.literal(wp.getDisplayName()), 0, -4,
                        (alpha << 24) | (wp.getColor() & 0xFFFFFF));
                guiGraphics.pose().popPose();
            }
        }
    }
}
