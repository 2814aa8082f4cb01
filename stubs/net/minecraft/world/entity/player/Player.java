// Stand-in for Minecraft's Player: hands, inventory, item cooldowns, game mode and team.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.PlayerTeam;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;

public class Player extends LivingEntity {
    private final String name;
    public boolean creative;
    public PlayerTeam team;
    private final Inventory inventory = new Inventory();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    public Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public String getScoreboardName() { return name; }
    public boolean isCreative() { return creative; }
    public PlayerTeam getTeam() { return team; }
    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.items[inventory.selected] : inventory.offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items[inventory.selected] = stack;
        else inventory.offhand = stack;
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    /** As NeoForge patches it: a toss, so ItemTossEvent fires; cancelled, the entity leaves the level. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        ItemEntity entity = drop(stack, false, includeThrowerName);
        if (!NeoForge.EVENT_BUS.post(new ItemTossEvent(entity, this)).isCanceled()) return entity;
        entity.discard();
        return null;
    }

    /** The game's own drop: the stack enters the level as an item entity at the player, with no event. */
    public ItemEntity drop(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        // dropAround and includeThrowerName are ignored, where the game uses them for a random
        // throw direction and to record the thrower; the entity sits at the player's position with
        // no motion, where the game starts it just below eye height.
        ItemEntity entity = new ItemEntity(level, stack);
        entity.position = position;
        level.entities.add(entity);
        return entity;
    }

    public static class Inventory {
        public final ItemStack[] items = new ItemStack[36];
        public ItemStack offhand = ItemStack.EMPTY;
        public int selected;

        Inventory() { java.util.Arrays.fill(items, ItemStack.EMPTY); }

        /** Fills stacks of the same item, then the first empty slot; false when some is left. */
        public boolean add(ItemStack stack) {
            // Merges only by item, in slot order, and never into the offhand; the game first tries
            // the selected slot, then the offhand, and also matches components.
            for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
                if (items[i].is(stack.getItem())) {
                    int moved = Math.min(stack.getCount(), items[i].getMaxStackSize() - items[i].getCount());
                    items[i].setCount(items[i].getCount() + moved);
                    stack.setCount(stack.getCount() - moved);
                }
            }
            for (int i = 0; i < items.length && !stack.isEmpty(); i++) {
                if (items[i].isEmpty()) {
                    // The whole remainder goes into one slot even past its max stack size; the
                    // game caps each slot and spreads the rest.
                    items[i] = new ItemStack(stack.getItem(), stack.getCount());
                    stack.setCount(0);
                }
            }
            return stack.isEmpty();
        }
    }

    /** Ticks left per item; tick() counts them down. */
    public static class ItemCooldowns {
        private final Map<Item, Integer> remaining = new HashMap<>();

        public boolean isOnCooldown(Item item) { return remaining.containsKey(item); }
        public void addCooldown(Item item, int ticks) { remaining.put(item, ticks); }

        public void tick() {
            remaining.replaceAll((item, ticks) -> ticks - 1);
            remaining.values().removeIf(ticks -> ticks <= 0);
        }
    }
}
