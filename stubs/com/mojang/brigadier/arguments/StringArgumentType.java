// Stand-in for Brigadier's StringArgumentType: a single word or a quotable phrase.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean word;

    private StringArgumentType(boolean word) { this.word = word; }
    public static StringArgumentType string() { return new StringArgumentType(false); }
    public static StringArgumentType word() { return new StringArgumentType(true); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (!word) return reader.readString();
        String text = reader.readUnquotedString();
        // Brigadier's word() returns the empty word here; this stub throws.
        if (text.isEmpty()) throw new CommandSyntaxException("Expected a word");
        return text;
    }
}
