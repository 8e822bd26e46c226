// Stand-in for the host's net.minecraft.network.chat.Component: only what the Cosy mods call, not the real game.
package net.minecraft.network.chat;

import java.util.Arrays;

/** A chat text: a literal string or a translation key with its arguments. */
public record Component(String text, boolean translatable, Object... args) {
    public static Component literal(String text) { return new Component(text, false); }

    public static Component translatable(String key, Object... args) { return new Component(key, true, args); }

    public String getString() {
        return translatable && args.length > 0 ? text + Arrays.toString(args) : text;
    }

    @Override
    public String toString() { return getString(); }
}
