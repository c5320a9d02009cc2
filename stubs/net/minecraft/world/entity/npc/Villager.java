// Stand-in for Minecraft's Villager (not the real class): a merchant entity.
package net.minecraft.world.entity.npc;

import java.util.UUID;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.Merchant;

public class Villager extends Entity implements Merchant {
    public Villager(UUID uuid) {
        super(uuid);
    }
}
