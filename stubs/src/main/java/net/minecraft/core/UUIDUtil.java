// Stand-in for the host's net.minecraft.core.UUIDUtil: only what the Cosy mods call, not the real game.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.UUID;

public final class UUIDUtil {
    public static final Codec<UUID> STRING_CODEC = Codec.of(UUID::toString, UUID::fromString);

    private UUIDUtil() {}
}
