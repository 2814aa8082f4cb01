// The example: starts the game as a client with its integrated server in the folder run/, joins
// one operator player and plays it from standard input, one line at a time:
//   /<command>          typed in chat: the client sends it and the server runs it
//   key                 presses G
//   click <x> <y>       clicks the open screen
//   render              draws a frame and prints the text drawn
//   tick [n]            runs n ticks (1 if left out)
//   give <item> [count] puts a stack in the main hand
//   drop | place | eat | use   tosses, places, eats or uses the main-hand item
//   config <modid>      opens the mod's config screen as the mods list does
// After each line the game runs one tick, then prints what changed.
package example;

import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;

import host.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;

import org.lwjgl.glfw.GLFW;

public class Play {
    public static void main(String[] args) throws Exception {
        Game game = Game.start(Path.of("run"), Dist.CLIENT);
        ServerPlayer player = game.join("Dev", 4);
        System.out.println("joined as Dev (permission 4) in run/");
        List<String> sent = game.minecraft.player.connection.sentCommands;
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String line = input.nextLine().trim();
            String[] words = line.split(" +");
            int sentBefore = sent.size(), errorsBefore = game.errors.size();
            Object screenBefore = game.minecraft.screen;
            List<BlockPos> broken = List.of();
            boolean charge = player.getMainHandItem().is(Game.WIND_CHARGE);
            System.out.println("> " + line);
            switch (words[0]) {
                case "key" -> game.pressKey(GLFW.GLFW_KEY_G);
                case "click" -> game.click(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                case "render" -> game.render().drawn.forEach(text -> System.out.println("  drawn " + text));
                case "tick" -> {
                    for (int i = 1; i < (words.length > 1 ? Integer.parseInt(words[1]) : 1); i++) game.tick();
                }
                case "give" -> {
                    Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[1]));
                    if (item == null) System.out.println("  unknown item " + words[1]);
                    else player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, words.length > 2 ? Integer.parseInt(words[2]) : 1));
                }
                case "drop" -> game.toss(player);
                case "place" -> game.place(player, new BlockPos(0, 0, 2));
                case "eat" -> game.eat(player);
                case "use" -> broken = game.use(player);
                case "config" -> game.openConfig(words[1]);
                default -> {
                    if (line.startsWith("/")) game.minecraft.player.connection.sendCommand(line.substring(1));
                    else if (!line.isEmpty()) System.out.println("  unknown input");
                }
            }
            game.tick();
            sent.subList(sentBefore, sent.size()).forEach(command -> System.out.println("  client sent: " + command));
            game.errors.subList(errorsBefore, game.errors.size()).forEach(error -> System.out.println("  error: " + error));
            if (game.minecraft.screen != screenBefore) {
                System.out.println(game.minecraft.screen == null ? "  screen closed"
                        : "  screen opened: " + game.minecraft.screen.getClass().getSimpleName() + " \"" + game.minecraft.screen.getTitle().getString() + "\"");
            }
            if (List.of("give", "drop", "place", "eat", "use", "tick").contains(words[0])) {
                System.out.println("  main hand: " + player.getMainHandItem() + ", off hand: " + player.getOffhandItem());
            }
            if (words[0].equals("use") && broken == null) System.out.println("  use cancelled");
            else if (words[0].equals("use") && charge) System.out.println("  the burst broke " + broken.size() + " block(s)");
        }
    }
}
