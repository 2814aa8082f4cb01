// Stand-in for NeoForge's DeferredRegister (named only by the unstarted throwableropeconnector
// classes): holds no entries here.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> registry, String namespace) {
        return new DeferredRegister<>();
    }

    public static Blocks createBlocks(String namespace) { return new Blocks(); }

    public void register(IEventBus bus) { }

    public static class Blocks extends DeferredRegister<Block> {
    }
}
