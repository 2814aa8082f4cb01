/*
 * Tests the item locks on a dedicated server whose common config is written before start. In that
 * config, infiniteBlocks lists blue concrete and stone. Each test joins fresh players through
 * holding, so no two checks share a hand. The rules checked are: listed items stay in the hand
 * when tossed in survival, listed blocks and food come back some ticks after use, a wind charge
 * returns to two with a cooldown, and wind-charge bursts break no blocks. The shared overworld's
 * entity list and block map are compared before and after to detect drops and breaks.
 */
package dranevo.cloudwarsui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import host.Game;
import host.Games;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemlocksTest {
    static Game game;
    static Level level;
    /**
     * Counts joined players, so each one gets a distinct name: Player0, Player1 and so on.
     */
    static int players;

    /** The config file is edited before the start: stone is added and red concrete removed. */
    @BeforeAll
    static void start() throws Exception {
        // Only the infiniteBlocks key is given. The sword, food and wind-charge tests below expect
        // the default values of the other lists.
        game = Games.start(Dist.DEDICATED_SERVER, "config/cloudwarsui-common.toml",
                "[settings]\ninfiniteBlocks = [\"minecraft:blue_concrete\", \"minecraft:stone\"]\n");
        level = game.server.levels.get(Level.OVERWORLD);
    }

    static Item item(String id) {
        // Adds the minecraft namespace, so callers pass bare ids such as stone.
        return BuiltInRegistries.ITEM.get(ResourceLocation.parse("minecraft:" + id));
    }

    /** A new survival player holding count of the item. */
    static ServerPlayer holding(String id, int count) {
        ServerPlayer player = game.join("Player" + players++, 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item(id), count));
        return player;
    }

    static boolean holds(ServerPlayer player, String id, int count) {
        // True only when both the item and the exact count match, so a stack refilled past its
        // original count also fails.
        return player.getMainHandItem().is(item(id)) && player.getMainHandItem().getCount() == count;
    }

    @Test
    void listedItemCannotBeTossedInSurvival() {
        ServerPlayer player = holding("iron_sword", 1);
        // The level's entity count before the toss. An unchanged count means no item entity
        // spawned.
        int entities = level.entities.size();
        game.toss(player);
        assertTrue(holds(player, "iron_sword", 1));
        assertEquals(entities, level.entities.size());
        // A full inventory cannot take it back (a sword thrown from the cursor), so one copy drops.
        ServerPlayer full = holding("stone", 64);
        for (int i = 0; i < 36; i++) full.getInventory().items[i] = new ItemStack(item("stone"), 64);
        // Player.drop is called directly instead of the toss path. The new entity is expected to
        // be the last one in the level list and to hold the sword.
        full.drop(new ItemStack(item("iron_sword"), 1), false);
        assertEquals(entities + 1, level.entities.size());
        assertTrue(((ItemEntity) level.entities.getLast()).getItem().is(item("iron_sword")));
    }

    @Test
    void creativePlayersAndUnlistedItemsDropAsUsual() {
        ServerPlayer creative = holding("iron_axe", 1);
        // creative is set after joining, so this player differs from a survival one only in mode.
        creative.creative = true;
        ServerPlayer survival = holding("stick", 1);
        int entities = level.entities.size();
        game.toss(creative);
        game.toss(survival);
        // Both tosses spawn an entity and empty the hand: the listed axe drops because its holder
        // is creative, and the stick is not listed.
        assertEquals(entities + 2, level.entities.size());
        assertTrue(creative.getMainHandItem().isEmpty() && survival.getMainHandItem().isEmpty());
    }

    @Test
    void placedListedBlockComesBackToTheHand() throws Exception {
        ServerPlayer stack = holding("blue_concrete", 5);
        ServerPlayer last = holding("blue_concrete", 1);
        // Placing takes one item from the hand at once, 5 down to 4 and 1 down to empty. The
        // refill arrives in a later tick, which tickUntil waits for.
        game.place(stack, new BlockPos(0, 0, 2));
        game.place(last, new BlockPos(0, 0, 3));
        assertTrue(holds(stack, "blue_concrete", 4) && last.getMainHandItem().isEmpty());
        assertTrue(Games.tickUntil(game, () -> holds(stack, "blue_concrete", 5) && holds(last, "blue_concrete", 1)));
    }

    @Test
    void editedInfiniteBlocksListIsTheOneUsed() throws Exception {
        ServerPlayer added = holding("stone", 2);
        ServerPlayer removed = holding("red_concrete", 2);
        // Stone, which the edited file lists, returns to 2. Red concrete, which it does not list,
        // stays at 1 after four more ticks.
        game.place(added, new BlockPos(5, 0, 0));
        game.place(removed, new BlockPos(6, 0, 0));
        assertTrue(Games.tickUntil(game, () -> holds(added, "stone", 2)));
        for (int i = 0; i < 4; i++) game.tick();
        assertTrue(holds(removed, "red_concrete", 1));
    }

    @Test
    void eatenListedFoodComesBackAndOtherFoodDoesNot() throws Exception {
        ServerPlayer beef = holding("cooked_beef", 1);
        ServerPlayer bread = holding("bread", 2);
        // Eating uses one item. The listed beef refills back to 1, while the bread stays one below
        // its starting 2.
        game.eat(beef);
        game.eat(bread);
        assertTrue(Games.tickUntil(game, () -> holds(beef, "cooked_beef", 1)));
        for (int i = 0; i < 4; i++) game.tick();
        assertTrue(holds(bread, "bread", 1));
    }

    @Test
    void usedWindChargeStaysAtTwoWithACooldownAndIsCancelledWhileCoolingDown() throws Exception {
        ServerPlayer player = holding("wind_charge", 1);
        // The first use returns a non-null list of broken blocks and starts a cooldown. The stack
        // then grows from 1 to 2 over later ticks. A use during the cooldown returns null and
        // leaves the count at two.
        assertNotNull(game.use(player));
        assertTrue(player.getCooldowns().isOnCooldown(item("wind_charge")));
        assertTrue(Games.tickUntil(game, () -> holds(player, "wind_charge", 2)));
        assertNull(game.use(player));
        assertTrue(holds(player, "wind_charge", 2));
    }

    @Test
    void windChargesBreakNoBlocksButOtherExplosionsDo() {
        BlockPos pos = new BlockPos(1, 0, 0);
        // Stone at 1, 0, 0 is put straight into the block map. A wind charge used from a stack of
        // 3 breaks nothing, while burst from a plain Entity removes that block.
        level.blocks.put(pos, BuiltInRegistries.BLOCK.get(ResourceLocation.parse("minecraft:stone")).defaultBlockState());
        assertEquals(List.of(), game.use(holding("wind_charge", 3)));
        assertTrue(level.blocks.containsKey(pos));
        assertTrue(game.burst(new Entity(level)).contains(pos));
        assertFalse(level.blocks.containsKey(pos));
    }
}
