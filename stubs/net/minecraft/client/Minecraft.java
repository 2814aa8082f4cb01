// Stand-in for Minecraft's client: the local player and level, the open screen, the options and
// the camera, and the task queue that the client thread runs at each tick.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public Level level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    /** Queued for the client thread's next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** A GUI-scaled window of 640 by 360; null closes the open screen. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, 640, 360);
    }

    public static class Options {
        public int fov = 70;

        public Supplier<Integer> fov() { return () -> fov; }
    }

    public static class GameRenderer {
        private final Camera camera = new Camera();

        public Camera getMainCamera() { return camera; }
    }
}
