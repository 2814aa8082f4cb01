// Stand-in for Brigadier's LiteralArgumentBuilder: builds a fixed-word node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String name;

    private LiteralArgumentBuilder(String name) { this.name = name; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    /**
     * Builds a plain CommandNode, unlike Brigadier's LiteralCommandNode, without redirect.
     */
    @Override
    public CommandNode<S> build() { return withChildren(new CommandNode<>(name, null, null, requirement, command)); }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }
}
