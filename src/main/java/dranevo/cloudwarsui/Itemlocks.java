package dranevo.cloudwarsui;

import com.mojang.logging.LogUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.windcharge.WindCharge;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;

@SuppressWarnings("unused")
@EventBusSubscriber(modid = CloudWarsUiMod.MODID)
public class Itemlocks {

    private static final Logger LOGGER = LogUtils.getLogger();

    // Время последнего действия по игроку (пока не используется)
    private static final ConcurrentHashMap<UUID, Long> actionCooldowns = new ConcurrentHashMap<>();

    // === Конфигурация ===
    public static final ModConfigSpec CONFIG_SPEC;
    public static final Config CONFIG;

    static {
        // configure builds Config and its spec in one pass. CONFIG and CONFIG_SPEC must come from
        // the same pair, or the values read would not belong to the registered spec.
        Pair<Config, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(Config::new);
        CONFIG = specPair.getLeft();
        CONFIG_SPEC = specPair.getRight();
    }

    /**
     * Every list holds registry ids as "namespace:path" strings. Handlers compare them by exact
     * string equality, so an unknown or misspelled id simply never matches.
     */
    public static class Config {
        public final ModConfigSpec.ConfigValue<List<? extends String>> undroppableItems;
        public final ModConfigSpec.ConfigValue<List<? extends String>> infiniteBlocks;
        public final ModConfigSpec.ConfigValue<List<? extends String>> infiniteFood;
        public final ModConfigSpec.ConfigValue<List<? extends String>> infiniteItems;

        public Config(ModConfigSpec.Builder builder) {
            builder.push("settings");
            // New list entries default to "minecraft:air". The validator accepts any String and
            // does not check that the id exists.
            this.undroppableItems = builder
                    .comment("Список предметов, которые нельзя выбросить")
                    .defineList("undroppableItems", List.of("minecraft:iron_sword", "minecraft:iron_axe"), () -> "minecraft:air", o -> o instanceof String);
            this.infiniteBlocks = builder
                    .comment("Список блоков, которые бесконечны при установке")
                    .defineList("infiniteBlocks", List.of("minecraft:blue_concrete", "minecraft:red_concrete"), () -> "minecraft:air", o -> o instanceof String);
            this.infiniteFood = builder
                    .comment("Список еды, которая становится бесконечной при съедении")
                    .defineList("infiniteFood", List.of("minecraft:cooked_beef"), () -> "minecraft:air", o -> o instanceof String);
            this.infiniteItems = builder
                    .comment("Список предметов (например, заряды ветра), которые становятся бесконечными при использовании")
                    .defineList("infiniteItems", List.of("minecraft:wind_charge"), () -> "minecraft:air", o -> o instanceof String);
            builder.pop();
        }
    }

    /**
     * Creative players are never affected. Anyone else cannot drop a listed item; on the server it
     * goes back to the inventory.
     */
    @SubscribeEvent
    public static void onTossItem(ItemTossEvent event) {
        Player player = event.getPlayer();

        // Проверяем что игрок не в креативе
        if (player.isCreative()) {
            return;
        }

        ItemEntity entity = event.getEntity();
        ItemStack stack = entity.getItem();

        // Проверяем, является ли выбрасываемый предмет защищенным
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        // Берем список предметов из конфига
        List<? extends String> protectedItems = CONFIG.undroppableItems.get();
        if (protectedItems.contains(itemId)) {
            // Отменяем выбрасывание полностью
            event.setCanceled(true);

            // На сервере возвращаем предмет в инвентарь
            if (!player.level().isClientSide()) {
                // Пытаемся добавить предмет в инвентарь игрока
                boolean added = player.getInventory().add(stack);
                // When add fails, the stack is dropped again with the game's own drop, which fires no
                // toss event, and the original entity is discarded, so only one copy stays in the world.
                if (added) {
                    // Удаляем сущность предмета из мира
                    entity.discard();
                } else {
                    // Если не удалось добавить в инвентарь (полный),
                    // выбрасываем предмет через drop
                    player.drop(stack, false, false);
                    entity.discard();
                }
            }
        }
    }

    /**
     * Когда игрок ставит блок, который находится в списке бесконечных блоков,
     * добавляем его обратно в инвентарь
     */
    @SuppressWarnings("deprecation")
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only players are handled. Placements by other entities or with no entity return here.
        if (!(event.getEntity() instanceof Player player)) return;

        // Проверяем что игрок не в креативе
        if (player.isCreative()) {
            return;
        }

        BlockState state = event.getState();
        Block block = state.getBlock();
        String blockId = BuiltInRegistries.BLOCK.getKey(block).toString();

        // Проверяем, является ли блок защищенным как бесконечный
        List<? extends String> infiniteList = CONFIG.infiniteBlocks.get();
        // The match uses the block id, but the item given back is block.asItem().
        if (!infiniteList.contains(blockId)) return;

        // Если это серверный level
        if (event.getLevel() instanceof ServerLevel serverLevel &&
                player instanceof ServerPlayer serverPlayer) {

            Item targetItem = block.asItem();

            // Запускаем в отдельном потоке с задержкой
            new Thread(() -> {
                try {
                    Thread.sleep(50); // Ждем 50мс
                } catch (InterruptedException e) {
                    // An interrupt only restores the flag; the refill is still queued.
                    Thread.currentThread().interrupt();
                }

                // Выполняем на серверном потоке
                serverLevel.getServer().execute(() -> {
                    ItemStack mainHand = serverPlayer.getMainHandItem();
                    ItemStack offHand = serverPlayer.getOffhandItem();

                    // Refill order: a matching main-hand stack, then a matching off-hand stack,
                    // then an empty main hand gets a new stack of 1. Otherwise nothing is added.
                    // The count is capped: 63 becomes 64, and 64 stays 64.
                    if (mainHand.is(targetItem)) {
                        mainHand.setCount(Math.min(mainHand.getMaxStackSize(), mainHand.getCount() + 1));
                    } else if (offHand.is(targetItem)) {
                        offHand.setCount(Math.min(offHand.getMaxStackSize(), offHand.getCount() + 1));
                    } else if (mainHand.isEmpty()) {
                        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(targetItem, 1));
                    }

                    // The full container state is pushed so the client shows the new count.
                    serverPlayer.containerMenu.sendAllDataToRemote();
                });
            }).start();
        }
    }

    /**
     * Когда игрок съедает еду, которая находится в списке бесконечной еды,
     * добавляем её обратно в инвентарь
     */
    @SuppressWarnings("deprecation")
    @SubscribeEvent
    public static void onFoodEaten(LivingEntityUseItemEvent.Finish event) {
        // Проверяем что это игрок
        if (!(event.getEntity() instanceof Player player)) return;

        // Проверяем что игрок не в креативе
        if (player.isCreative()) {
            return;
        }

        ItemStack foodStack = event.getItem();

        // Проверяем что предмет действительно еда
        if (foodStack.isEmpty() || foodStack.getFoodProperties(player) == null) {
            return;
        }

        String foodId = BuiltInRegistries.ITEM.getKey(foodStack.getItem()).toString();

        // Проверяем, является ли съеденная еда защищенной как бесконечная
        List<? extends String> infiniteFoodList = CONFIG.infiniteFood.get();
        if (!infiniteFoodList.contains(foodId)) return;

        // Если это не клиент и это серверный level
        if (!player.level().isClientSide() && player.level() instanceof ServerLevel serverLevel &&
                player instanceof ServerPlayer serverPlayer) {

            // The item type is captured now; the delayed task compares hand stacks against it, not
            // against this stack.
            Item targetItem = foodStack.getItem();

            // Запускаем в отдельном потоке с задержкой
            new Thread(() -> {
                try {
                    Thread.sleep(50); // Ждем 50мс
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }

                // Выполняем на серверном потоке
                serverLevel.getServer().execute(() -> {
                    ItemStack mainHand = serverPlayer.getMainHandItem();
                    ItemStack offHand = serverPlayer.getOffhandItem();

                    // Same order and cap as block refills: main hand, off hand, then an empty main
                    // hand gets 1.
                    if (mainHand.is(targetItem)) {
                        mainHand.setCount(Math.min(mainHand.getMaxStackSize(), mainHand.getCount() + 1));
                    } else if (offHand.is(targetItem)) {
                        offHand.setCount(Math.min(offHand.getMaxStackSize(), offHand.getCount() + 1));
                    } else if (mainHand.isEmpty()) {
                        serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(targetItem, 1));
                    }

                    serverPlayer.containerMenu.sendAllDataToRemote();
                });
            }).start();
        }
    }

    /**
     * Когда игрок использует предмет, который находится в списке бесконечных предметов,
     * возвращаем его в руку (не меньше 2 штук)
     */
    @SubscribeEvent
    public static void onItemUse(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();

        // Проверяем что игрок не в креативе
        if (player.isCreative()) {
            return;
        }

        ItemStack stack = event.getItemStack();
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();

        // Проверяем, является ли предмет бесконечным
        List<? extends String> infiniteItemsList = CONFIG.infiniteItems.get();
        if (!infiniteItemsList.contains(itemId)) return;

        // Проверяем кулдаун использования
        if (player.getCooldowns().isOnCooldown(stack.getItem())) {
            event.setCanceled(true);
            return;
        }

        // Устанавливаем кулдаун для предмета (300 тиков = 15 секунд)
        player.getCooldowns().addCooldown(stack.getItem(), 300);

        // Если это не клиент и это серверный игрок
        if (!player.level().isClientSide() && player instanceof ServerPlayer serverPlayer) {

            InteractionHand hand = event.getHand();
            // The item type is captured now: using the last one empties the stack before the task runs.
            Item targetItem = stack.getItem();

            // Выполняем на серверном потоке
            serverPlayer.getServer().execute(() -> {
                // Кулдаун после использования
                serverPlayer.getCooldowns().addCooldown(targetItem, 100); // 100 тиков = 5 секунд

                // Получаем предмет из руки игрока НА СЕРВЕРЕ
                ItemStack handStack = serverPlayer.getItemInHand(hand);

                // Проверяем что в руке пусто или всё ещё нужный предмет и двигаем стак до 2 штук
                if (handStack.isEmpty() || handStack.is(targetItem)) {
                    // Получаем текущее количество (0 если пусто, иначе получаем count)
                    int currentCount = handStack.isEmpty() ? 0 : handStack.getCount();

                    // Новый размер стака: на один больше, но не меньше 2
                    int newCount = Math.max(2, currentCount + 1);

                    serverPlayer.setItemInHand(hand, new ItemStack(targetItem, newCount));
                }

                // Отправляем полную синхронизацию, как для блоков
                serverPlayer.containerMenu.sendAllDataToRemote();

                // Также дополнительно шлём именно тот слот, в котором лежит предмет в руке
                int targetSlot = (hand == InteractionHand.OFF_HAND) ? 45 : 36 + serverPlayer.getInventory().selected;
                serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(
                        serverPlayer.containerMenu.containerId,
                        serverPlayer.containerMenu.incrementStateId(),
                        targetSlot,
                        serverPlayer.getItemInHand(hand)
                ));
            });
        }
    }

    /**
     * Не позволяет ветряным зарядам ломать блоки
     */
    @SubscribeEvent
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        // Only explosions whose direct source is a wind charge are changed. Clearing the block
        // list leaves the effects on entities as they are.
        if (event.getExplosion().getDirectSourceEntity() instanceof WindCharge) {
            event.getAffectedBlocks().clear(); // Оставляем только урон по энтити, но не ломаем блоки
        }
    }

}
