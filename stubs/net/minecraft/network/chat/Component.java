// Stand-in for Minecraft's chat Component: plain text.
package net.minecraft.network.chat;

public record Component(String text) {
    public static Component literal(String text) { return new Component(text); }

    public static Component empty() { return new Component(""); }

    public String getString() { return text; }
}
