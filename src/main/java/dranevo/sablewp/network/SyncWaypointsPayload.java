/*
 * Carries a player's whole waypoint list from the server to that player's client, which replaces
 * its own list with it. The codec writes an int count and then each waypoint through
 * Waypoint.encode. The reader reads the count and then calls Waypoint.decode that many times, so
 * encode and decode must agree on one waypoint's layout. handleData does not set the list itself
 * but queues the replacement with enqueueWork.
 */
package dranevo.sablewp.network;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import dranevo.sablewp.Sablewp;
import dranevo.sablewp.Waypoint;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The whole waypoint list of one player, sent from the server to that player's client.
 */
public record SyncWaypointsPayload(List<Waypoint> waypoints) implements CustomPacketPayload {

    public static final Type<SyncWaypointsPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(Sablewp.MOD_ID, "sync_waypoints"));

    /**
     * The count first, then each waypoint in Waypoint.encode's order.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncWaypointsPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                buffer.writeInt(payload.waypoints().size());
                for (Waypoint wp : payload.waypoints()) wp.encode(buffer);
            },
            buffer -> {
                // The count is used as read. It sizes the ArrayList, so a negative count makes the
                // constructor throw IllegalArgumentException before any waypoint is decoded.
                int count = buffer.readInt();
                List<Waypoint> waypoints = new ArrayList<>(count);
                // Each decode reads exactly the bytes encode wrote for one waypoint, so the list
                // keeps the order the server wrote.
                for (int i = 0; i < count; i++) waypoints.add(Waypoint.decode(buffer));
                return new SyncWaypointsPayload(waypoints);
            });

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(SyncWaypointsPayload payload, IPayloadContext context) {
        // The client list is replaced on the client thread.
        context.enqueueWork(() -> Sablewp.getWaypointManager().setClientWaypoints(payload.waypoints()));
    }
}
