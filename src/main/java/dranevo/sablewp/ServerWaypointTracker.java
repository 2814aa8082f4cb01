/*
 * On every second server tick, sends each online player one S2CUpdateWaypointPacket per waypoint
 * in that player's current dimension, carrying the saved block position and its current world
 * position. Sable-bound waypoints take the transformed position from SableUtils; all others take
 * the block centre.
 */
package dranevo.sablewp;

import dranevo.sablewp.network.S2CUpdateWaypointPacket;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = Sablewp.MOD_ID)
public class ServerWaypointTracker {

    /**
     * Counts ticks since class load; only even values proceed. After overflow it keeps
     * alternating, because -3 % 2 is -1, still non-zero.
     */
    private static int tickCounter = 0;

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        //Замедление обновления меток до 10 раз в секунду вместо 20

        tickCounter++;
        if (tickCounter % 2 != 0) return;

        MinecraftServer server = event.getServer();
        if (server == null) return;

        var manager = Sablewp.getWaypointManager();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            var waypoints = manager.getWaypoints(player);

            for (Waypoint wp : waypoints) {
                // Waypoints in other dimensions are skipped, so a player only receives positions
                // for the level they are in.
                if (!wp.getDimension().equals(player.level().dimension())) continue;

                Vec3 realPos;
                if (wp.isSableBound()) {
                    realPos = SableUtils.getServerWorldPosition(player.serverLevel(), wp.getPosition());
                } else {
                    realPos = Vec3.atCenterOf(wp.getPosition());
                }

                // One packet per waypoint per update: at the normal 20 ticks per second, a player
                // with 20 waypoints in the dimension receives 200 packets per second.
                PacketDistributor.sendToPlayer(player,
                        new S2CUpdateWaypointPacket(wp.getPosition(), realPos));
            }
        }
    }
}
