// Stand-in for Minecraft's Item (not the real class): an item known by its id.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public record Item(Identifier id) {}
