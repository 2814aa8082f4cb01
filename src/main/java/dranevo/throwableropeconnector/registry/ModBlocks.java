/*
 * Owns the mod's block deferred register and attaches it to the mod event bus, as the block entity
 * registry does.
 */
package dranevo.throwableropeconnector.registry;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * Public so other classes can add block holders before the register is attached to the bus.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("throwableropeconnector");

    private ModBlocks() {
    }

    /**
     * Registers block holders onto the mod event bus.
     *
     * @param modEventBus mod-scoped event bus supplied by NeoForge
     */
    public static void register(final IEventBus modEventBus) {
        // Call during mod construction so holders resolve when NeoForge fires the registry event.
        BLOCKS.register(modEventBus);
    }
}
