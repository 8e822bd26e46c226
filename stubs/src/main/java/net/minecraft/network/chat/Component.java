// Stand-in for the host's net.minecraft.network.chat.Component: only what the Cosy mods call, not the real game.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;
import net.minecraft.locale.Language;

/** A chat text: a literal string or a translation key with its arguments. */
public record Component(String text, boolean translatable, Object... args) {
    public static Component literal(String text) { return new Component(text, false); }

    public static Component translatable(String key, Object... args) { return new Component(key, true, args); }

    /** The text as shown: a translation key is looked up and its %s filled with the arguments. */
    public String getString() {
        if (!translatable) return text;
        String pattern = Language.get(text);
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        try {
            return String.format(pattern, shown);
        } catch (IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String toString() { return getString(); }
}
