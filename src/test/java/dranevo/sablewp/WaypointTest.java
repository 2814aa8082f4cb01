/*
 * Checks that Waypoint survives its NBT and buffer forms, that both network payloads survive their
 * stream codecs, and how the client cache eases a shown position toward updates. Waypoints are
 * compared through fields, which prints every getter into one list string, so the tests never need
 * an equals on Waypoint.
 */
package dranevo.sablewp;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import dranevo.sablewp.network.S2CUpdateWaypointPacket;
import dranevo.sablewp.network.SyncWaypointsPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class WaypointTest {
    static final Waypoint PLAIN = new Waypoint("My Home", "home", new BlockPos(1, -2, 3), Level.NETHER, 0xFFAA00);
    static final Waypoint BOUND = new Waypoint("Ship", "ship", new BlockPos(4, 5, 6), Level.OVERWORLD, 0x5555FF, true, UUID.randomUUID());

    /**
     * List.of throws on any null element, and String.valueOf writes a null ship id as the text
     * null.
     */
    static String fields(Waypoint wp) {
        return List.of(wp.getDisplayName(), wp.getName(), wp.getPosition(), wp.getDimension(), wp.getColor(), wp.isSableBound(),
                String.valueOf(wp.getShipId())).toString();
    }

    static FriendlyByteBuf buffer() {
        return new FriendlyByteBuf(Unpooled.buffer());
    }

    @Test
    void waypointSurvivesNbtAndBufferWithAndWithoutShipId() {
        for (Waypoint wp : List.of(PLAIN, BOUND)) {
            assertEquals(fields(wp), fields(Waypoint.deserializeNBT(wp.serializeNBT())));
            FriendlyByteBuf buffer = buffer();
            wp.encode(buffer);
            assertEquals(fields(wp), fields(Waypoint.decode(buffer)));
        }
    }

    @Test
    void tagWithoutOptionalKeysGetsTheDefaultsAndABadDimensionFails() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", "camp");
        tag.putString("dimension", "minecraft:overworld");
        // Expected defaults: the display name copies name, the position is the origin and the
        // color is 0xFF00.
        assertEquals(fields(new Waypoint("camp", "camp", new BlockPos(0, 0, 0), Level.OVERWORLD, 0xFF00)),
                fields(Waypoint.deserializeNBT(tag)));
        tag.putString("dimension", "Not A Dimension");
        // Any RuntimeException passes, so the test only requires that a dimension text with spaces
        // and capitals does not decode.
        assertThrows(RuntimeException.class, () -> Waypoint.deserializeNBT(tag));
    }

    @Test
    void payloadsSurviveTheirCodecs() {
        FriendlyByteBuf buffer = buffer();
        SyncWaypointsPayload.STREAM_CODEC.encode(buffer, new SyncWaypointsPayload(List.of(PLAIN, BOUND)));
        assertEquals(List.of(fields(PLAIN), fields(BOUND)),
                SyncWaypointsPayload.STREAM_CODEC.decode(buffer).waypoints().stream().map(WaypointTest::fields).toList());

        // Same buffer: the sync payload has been fully read, so this packet is written and read
        // after it.
        S2CUpdateWaypointPacket.STREAM_CODEC.encode(buffer, new S2CUpdateWaypointPacket(new BlockPos(7, 8, 9), new Vec3(1.5, -2.25, 1e6)));
        S2CUpdateWaypointPacket packet = S2CUpdateWaypointPacket.STREAM_CODEC.decode(buffer);
        assertEquals(new BlockPos(7, 8, 9), packet.pos());
        // Comparing toString pins all three doubles exactly, and 1e6 prints as 1000000.0.
        assertEquals("(1.5, -2.25, 1000000.0)", packet.realPos().toString());
    }

    @Test
    void clientCacheSnapsToANewOrFarTargetAndOtherwiseMovesTwoAndAHalfPercent() {
        BlockPos pos = new BlockPos(40, 0, 0);
        // A block that was never updated reads as its center, 40 + 0.5.
        assertEquals(40.5, ClientWaypointCache.getPosition(pos).x);
        ClientWaypointCache.updatePosition(pos, new Vec3(50.5, 0.5, 0.5));
        // The target is 10 away, so the shown x moves 2.5% of the gap: 40.5 + 0.025 * 10 = 40.75.
        assertEquals(40.75, ClientWaypointCache.getPosition(pos).x, 1e-6);
        ClientWaypointCache.updatePosition(pos, new Vec3(100, 0.5, 0.5));
        // From 40.75 the target is 59.25 away, far enough to snap straight to 100.
        assertEquals(100, ClientWaypointCache.getPosition(pos).x);
    }
}
