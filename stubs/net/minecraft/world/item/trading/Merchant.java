// Stand-in for Minecraft's Merchant (not the real interface): what villagers and wandering traders are.
package net.minecraft.world.item.trading;

public interface Merchant {}
