// Stand-in for Minecraft's Registry (not the real interface): the id under which a value stands.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public interface Registry<T> {
    Identifier getKey(T value);
}
