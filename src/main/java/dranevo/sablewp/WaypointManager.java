/*
 * Keeps waypoints per player: on the server a map from UUID to a mutable list, on the client one
 * list replaced wholesale by sync packets. Each server mutation changes the in-memory list, writes
 * it into the player's persistent NBT under "sablewp", then sends a snapshot to that player's
 * client. loadPlayerData rebuilds a player's entry from that NBT and discards whatever was in
 * memory. Most list accesses lock on the list object itself, and copies are taken before
 * serializing or sending.
 */
package dranevo.sablewp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import dranevo.sablewp.network.SyncWaypointsPayload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

public class WaypointManager {

    /**
     * The map lets entries be added and removed from several threads; the lists inside are plain
     * ArrayLists, guarded where needed by locking on each list.
     */
    private final Map<UUID, List<Waypoint>> serverWaypoints = new ConcurrentHashMap<>();
    /**
     * Filled only through setClientWaypoints; kept as one instance so references returned by
     * getWaypoints stay current.
     */
    private final List<Waypoint> clientWaypoints = new ArrayList<>();

    // Добавляет waypoint (только сервер)
    public void addWaypoint(Player player, Waypoint waypoint) {
        UUID uuid = player.getUUID();
        // computeIfAbsent creates the list on a player's first add; names are not checked, so a
        // repeated name becomes a second entry.
        serverWaypoints.computeIfAbsent(uuid, k -> new ArrayList<>()).add(waypoint);
        savePlayerData(player);
        syncToClient(player);
    }

    // Удаляет waypoint (только сервер)
    public void removeWaypoint(Player player, String name) {
        UUID uuid = player.getUUID();
        List<Waypoint> waypoints = serverWaypoints.get(uuid);
        if (waypoints != null) {
            synchronized (waypoints) {
                waypoints.removeIf(wp -> wp.getName().equalsIgnoreCase(name));
            }
            // Dropping the emptied entry before saving makes savePlayerData write an empty list,
            // clearing the stored waypoints, and makes later reads use the empty default.
            if (waypoints.isEmpty()) serverWaypoints.remove(uuid);
            savePlayerData(player);
            syncToClient(player);
        }
    }

    // Получаем список waypoints в зависимости от стороны
    public List<Waypoint> getWaypoints(Player player) {
        // The side is chosen from the player's level; the returned list is the live one, not a
        // copy.
        if (player.level().isClientSide) return clientWaypoints;
        return serverWaypoints.getOrDefault(player.getUUID(), Collections.emptyList());
    }

    // Находит конкретный waypoint по имени
    public Waypoint getWaypoint(Player player, String name) {
        List<Waypoint> waypoints = getWaypoints(player);
        // Locks the same list the server mutators lock; for a player without an entry this is the
        // immutable empty list and the loop finds nothing.
        synchronized (waypoints) {
            for (Waypoint wp : waypoints) {
                if (wp.getName().equalsIgnoreCase(name)) return wp;
            }
        }
        return null;
    }

    // Обновляет waypoint (серверный вызов)
    public void updateWaypoint(Player player, String oldName, Waypoint newWaypoint) {
        UUID uuid = player.getUUID();
        List<Waypoint> waypoints = serverWaypoints.get(uuid);
        if (waypoints != null) {
            synchronized (waypoints) {
                // Replaces only the first case-insensitive match and saves and syncs only when one
                // is found; an unknown oldName changes nothing.
                for (int i = 0; i < waypoints.size(); i++) {
                    if (waypoints.get(i).getName().equalsIgnoreCase(oldName)) {
                        waypoints.set(i, newWaypoint);
                        savePlayerData(player);
                        syncToClient(player);
                        break;
                    }
                }
            }
        }
    }

    // Сохраняет waypoints игрока в NBT
    public void savePlayerData(Player player) {
        CompoundTag playerData = player.getPersistentData();
        // getCompound yields an empty compound when the key is absent, which is why modData is put
        // back under "sablewp" after filling.
        CompoundTag modData = playerData.getCompound("sablewp");
        ListTag waypointList = new ListTag();
        List<Waypoint> waypoints = serverWaypoints.get(player.getUUID());
        if (waypoints != null) {
            List<Waypoint> waypointsCopy;
            synchronized (waypoints) {
                // Copying under the lock lets NBT serialization run without holding it.
                waypointsCopy = new ArrayList<>(waypoints);
            }
            for (Waypoint wp : waypointsCopy) waypointList.add(wp.serializeNBT());
        }
        modData.put("waypoints", waypointList);
        playerData.put("sablewp", modData);
    }

    // Загружает waypoints игрока из NBT и сразу шлёт клиенту
    public void loadPlayerData(Player player) {
        CompoundTag playerData = player.getPersistentData();
        CompoundTag modData = playerData.getCompound("sablewp");
        // A missing or differently typed list reads as empty, so a first-time player loads zero
        // waypoints.
        ListTag waypointList = modData.getList("waypoints", Tag.TAG_COMPOUND);
        List<Waypoint> waypoints = new ArrayList<>();
        for (int i = 0; i < waypointList.size(); i++) {
            waypoints.add(Waypoint.deserializeNBT(waypointList.getCompound(i)));
        }
        // Replaces any existing entry, so waypoints added in memory before loading are lost; a
        // player with nothing stored gets an empty list rather than no entry.
        serverWaypoints.put(player.getUUID(), waypoints);
        syncToClient(player);
    }

    // Синхронизация серверных waypoints с клиентом с потокобезопасностью
    private void syncToClient(Player player) {
        // Only a ServerPlayer has a connection to send to; any other Player is skipped.
        if (player instanceof ServerPlayer serverPlayer) {
            List<Waypoint> rawList = serverWaypoints.getOrDefault(player.getUUID(), Collections.emptyList());
            List<Waypoint> waypoints;
            synchronized (rawList) {
                waypoints = new ArrayList<>(rawList);
            }
            // The snapshot is sent even when empty, e.g. after removing the last waypoint, so the
            // client clears its list too.
            PacketDistributor.sendToPlayer(serverPlayer, new SyncWaypointsPayload(waypoints));
        }
    }

    // Устанавливает waypoints на клиенте
    public void setClientWaypoints(List<Waypoint> waypoints) {
        // Cleared and refilled in place under its lock, so holders of this list see the new
        // contents instead of a stale copy.
        synchronized (clientWaypoints) {
            clientWaypoints.clear();
            clientWaypoints.addAll(waypoints);
        }
    }
}
