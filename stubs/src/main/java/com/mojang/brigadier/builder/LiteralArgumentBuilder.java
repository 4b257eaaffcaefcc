// Stand-in for Brigadier's LiteralArgumentBuilder: a small working replacement (see README).
package com.mojang.brigadier.builder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String name;

    protected LiteralArgumentBuilder(String name) { this.name = name; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    public String getName() { return name; }

    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }
}
