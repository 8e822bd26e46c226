// Stand-in for the host's com.mojang.serialization.Codec: only what the Cosy mods call, not the real game.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Turns values to and from the plain strings a ValueOutput stores. */
public interface Codec<A> {
    Codec<Long> LONG = of(String::valueOf, Long::parseLong);
    Codec<String> STRING = of(s -> s, s -> s);

    String write(A value);

    A read(String text);

    static <A> Codec<A> of(Function<A, String> writer, Function<String, A> reader) {
        return new Codec<>() {
            public String write(A value) { return writer.apply(value); }

            public A read(String text) { return reader.apply(text); }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return of(m -> {
            StringBuilder b = new StringBuilder();
            m.forEach((k, v) -> b.append(b.isEmpty() ? "" : ",").append(keys.write(k)).append('=').append(values.write(v)));
            return b.toString();
        }, s -> {
            Map<K, V> m = new LinkedHashMap<>();
            if (!s.isEmpty()) for (String kv : s.split(",")) {
                int i = kv.indexOf('=');
                m.put(keys.read(kv.substring(0, i)), values.read(kv.substring(i + 1)));
            }
            return m;
        });
    }
}
