/*
 * Mutable waypoint record holding a display name, an internal name, block position, dimension,
 * colour and an optional Sable binding with a sub-level id. It converts to and from NBT for saving
 * and to and from a network buffer for sync; both forms carry the same fields, and the buffer form
 * must be read in exactly the order it was written.
 */
package dranevo.sablewp;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Waypoint {
    /**
     * displayName is the shown label; name is kept separately and also stands in for displayName
     * when a saved tag lacks it.
     */
    private String displayName;
    private String name;
    private BlockPos position;
    private ResourceKey<Level> dimension;
    private int color;

    /**
     * Only the constructors set the binding and shipId; no setters exist for them, so changing the
     * binding needs a new instance.
     */
    private boolean isSableBound;
    private UUID shipId; // Может быть null

    public Waypoint(String displayName, String name, BlockPos position, ResourceKey<Level> dimension, int color, boolean isSableBound, UUID shipId) {
        this.displayName = displayName;
        this.name = name;
        this.position = position;
        this.dimension = dimension;
        this.color = color;
        this.isSableBound = isSableBound;
        this.shipId = shipId;
    }

    /**
     * Convenience constructor for unbound waypoints: binding false and no ship id.
     */
    public Waypoint(String displayName, String name, BlockPos position, ResourceKey<Level> dimension, int color) {
        this(displayName, name, position, dimension, color, false, null);
    }

    public String getDisplayName() { return displayName; }
    public String getName() { return name; }
    public BlockPos getPosition() { return position; }
    public ResourceKey<Level> getDimension() { return dimension; }
    public int getColor() { return color; }
    public boolean isSableBound() { return isSableBound; }
    public UUID getShipId() { return shipId; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public void setName(String name) { this.name = name; }
    public void setPosition(BlockPos position) { this.position = position; }
    public void setDimension(ResourceKey<Level> dimension) { this.dimension = dimension; }
    public void setColor(int color) { this.color = color; }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.putString("displayName", this.displayName);
        tag.putString("name", this.name);
        // Position is stored as three separate int keys, which deserializeNBT reads back
        // individually.
        tag.putInt("x", position.getX());
        tag.putInt("y", position.getY());
        tag.putInt("z", position.getZ());
        // Dimension is saved as its resource location string, for example minecraft:overworld, and
        // rebuilt against the dimension registry on load.
        tag.putString("dimension", dimension.location().toString());
        tag.putInt("color", this.color);
        tag.putBoolean("isSableBound", this.isSableBound);
        // Сохраняем UUID только если он есть
        if (this.shipId != null) {
            tag.putUUID("shipId", this.shipId);
        }
        return tag;
    }

    public static Waypoint deserializeNBT(CompoundTag tag) {
        String name = tag.getString("name");
        // Tags without displayName fall back to the internal name, and a missing color defaults to
        // 0xFF00.
        String displayName = tag.contains("displayName") ? tag.getString("displayName") : name;
        int x = tag.getInt("x");
        int y = tag.getInt("y");
        int z = tag.getInt("z");
        String dimStr = tag.getString("dimension");
        int color = tag.contains("color") ? tag.getInt("color") : 0xFF00;
        // Missing keys read as defaults: getInt gives 0 and getBoolean gives false, so a tag
        // without isSableBound loads as unbound.
        boolean isSableBound = tag.getBoolean("isSableBound");

        // Читаем UUID, если он есть
        UUID shipId = tag.hasUUID("shipId") ? tag.getUUID("shipId") : null;

        // ResourceLocation.parse throws on a malformed string, so such a tag fails to load as a
        // whole instead of yielding a waypoint.
        ResourceLocation dimensionLocation = ResourceLocation.parse(dimStr);
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimensionLocation);

        return new Waypoint(displayName, name, new BlockPos(x, y, z), dimension, color, isSableBound, shipId);
    }

    public void encode(FriendlyByteBuf buffer) {
        // Field order here must match decode exactly; a new field has to be added at the same
        // place on both sides.
        buffer.writeUtf(displayName);
        buffer.writeUtf(name);
        buffer.writeBlockPos(position);
        buffer.writeResourceKey(dimension);
        buffer.writeInt(color);
        buffer.writeBoolean(isSableBound);
        // Безопасная запись Nullable UUID
        buffer.writeNullable(shipId, FriendlyByteBuf::writeUUID);
    }

    public static Waypoint decode(FriendlyByteBuf buffer) {
        String displayName = buffer.readUtf();
        String name = buffer.readUtf();
        BlockPos pos = buffer.readBlockPos();
        ResourceKey<Level> dim = buffer.readResourceKey(Registries.DIMENSION);
        int color = buffer.readInt();
        boolean isSableBound = buffer.readBoolean();
        // Безопасное чтение Nullable UUID
        UUID shipId = buffer.readNullable(FriendlyByteBuf::readUUID);
        return new Waypoint(displayName, name, pos, dim, color, isSableBound, shipId);
    }
}
