// Stand-in for Minecraft's InteractionResult (not the real type): only PASS, which lets the game go on.
package net.minecraft.world;

public enum InteractionResult { PASS }
