// Stand-in for Brigadier's Suggestions: a list of suggested texts.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<String> list;

    Suggestions(List<String> list) { this.list = list; }
    public static CompletableFuture<Suggestions> empty() { return CompletableFuture.completedFuture(new Suggestions(List.of())); }
    public List<String> getList() { return list; }
}
