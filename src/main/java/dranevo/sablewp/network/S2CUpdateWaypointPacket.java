/*
 * Carries one waypoint's current world position from the server to the client. The block position
 * is the key the client cache is updated under, and the Vec3 is where the waypoint is now.
 * STREAM_CODEC writes the block position and then three doubles, and its reader takes them back in
 * the same order. handleData passes the decoded pair straight to
 * ClientWaypointCache.updatePosition.
 */
package dranevo.sablewp.network;

import javax.annotation.Nonnull;

import dranevo.sablewp.ClientWaypointCache;
import dranevo.sablewp.Sablewp;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * The current world position of the waypoint stored at pos.
 */
public record S2CUpdateWaypointPacket(BlockPos pos, Vec3 realPos) implements CustomPacketPayload {

    /**
     * The id is the mod's namespace with path update_waypoint, and type() returns this same
     * instance, so sender and receiver must share this one constant.
     */
    public static final Type<S2CUpdateWaypointPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(Sablewp.MOD_ID, "update_waypoint"));

    public static final StreamCodec<FriendlyByteBuf, S2CUpdateWaypointPacket> STREAM_CODEC = StreamCodec.of(
            (buffer, packet) -> {
                // The writer and the reader must keep one order: block position, then x, y, z as
                // doubles. Changing one side without the other misreads every field after the
                // change.
                buffer.writeBlockPos(packet.pos());
                buffer.writeDouble(packet.realPos().x);
                buffer.writeDouble(packet.realPos().y);
                buffer.writeDouble(packet.realPos().z);
            },
            buffer -> new S2CUpdateWaypointPacket(buffer.readBlockPos(),
                    new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble())));

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handleData(S2CUpdateWaypointPacket packet, IPayloadContext context) {
        // ClientWaypointCache's maps are concurrent, so this needs no hand-off to the client thread.
        ClientWaypointCache.updatePosition(packet.pos(), packet.realPos());
    }
}
