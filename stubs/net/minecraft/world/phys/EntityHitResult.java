// Stand-in for Minecraft's EntityHitResult (not the real class): the entity that was hit.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public record EntityHitResult(Entity entity) {}
