// Stand-in for NeoForge's ExplosionEvent: Detonate fires with the blocks an explosion is about to
// break; those left in the list break.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.neoforged.bus.api.Event;

public abstract class ExplosionEvent extends Event {
    private final Explosion explosion;

    protected ExplosionEvent(Explosion explosion) { this.explosion = explosion; }

    public Explosion getExplosion() { return explosion; }

    public static class Detonate extends ExplosionEvent {
        public Detonate(Explosion explosion) { super(explosion); }

        public List<BlockPos> getAffectedBlocks() { return getExplosion().getToBlow(); }
    }
}
