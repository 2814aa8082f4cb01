// Stand-in for NeoForge's BlockEvent: EntityPlaceEvent fires when an entity places a block.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
    private final Level level;
    private final BlockState state;

    protected BlockEvent(Level level, BlockState state) {
        this.level = level;
        this.state = state;
    }

    public Level getLevel() { return level; }
    public BlockState getState() { return state; }

    public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
        private final Entity entity;

        /**
         * Holds no position, unlike the game's event, which also gives pos and the state placed
         * against.
         */
        public EntityPlaceEvent(Level level, BlockState state, Entity entity) {
            super(level, state);
            this.entity = entity;
        }

        public Entity getEntity() { return entity; }
    }
}
