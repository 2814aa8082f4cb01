/*
 * Keeps a deferred register of block entity types under the mod's namespace and attaches it to the
 * mod event bus at startup.
 */
package dranevo.throwableropeconnector.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntityTypes {
    /**
     * Entries added to this deferred register are created when the bus fires the registry event,
     * not at class load.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "throwableropeconnector");

    private ModBlockEntityTypes() {
    }

    /**
     * Registers block entity type holders onto the mod event bus.
     *
     * @param modEventBus mod-scoped event bus supplied by NeoForge
     */
    public static void register(final IEventBus modEventBus) {
        // Must run during mod construction, before registry events fire, or held entries never
        // resolve.
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
