// Stand-in for Minecraft's BlockPosArgument: "x y z", each an integer, ~ or ~n relative to the
// source's position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class BlockPosArgument {
    public static ArgumentType<String[]> blockPos() {
        return reader -> {
            String[] parts = new String[3];
            for (int i = 0; i < 3; i++) {
                if (i > 0) {
                    if (!reader.canRead() || reader.peek() != ' ') throw new CommandSyntaxException("Incomplete (expected 3 coordinates)");
                    reader.skip();
                }
                parts[i] = reader.readUnquotedString();
                // Only integers, ~ and ~n pass here; Minecraft also takes decimal offsets and ^
                // local coordinates.
                if (!parts[i].matches("~(-?\\d+)?|-?\\d+")) {
                    throw new CommandSyntaxException("Expected a coordinate, got " + parts[i]);
                }
            }
            return parts;
        };
    }

    public static BlockPos getBlockPos(CommandContext<CommandSourceStack> context, String name) {
        String[] parts = context.getArgument(name, String[].class);
        Vec3 origin = context.getSource().getPosition();
        return new BlockPos(coordinate(parts[0], origin.x), coordinate(parts[1], origin.y), coordinate(parts[2], origin.z));
    }

    private static int coordinate(String part, double origin) {
        if (!part.startsWith("~")) return Integer.parseInt(part);
        return (int) Math.floor(origin + (part.length() > 1 ? Integer.parseInt(part.substring(1)) : 0));
    }
}
