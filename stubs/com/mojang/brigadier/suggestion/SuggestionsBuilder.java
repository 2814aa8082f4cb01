// Stand-in for Brigadier's SuggestionsBuilder: collects suggestions for the token that begins at start.
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> texts = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() { return input.substring(start); }

    public SuggestionsBuilder suggest(String text) {
        // Brigadier skips a text equal to the remaining input; this stub adds it.
        texts.add(text);
        return this;
    }

    public Suggestions build() { return new Suggestions(List.copyOf(texts)); }
    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(build()); }
}
