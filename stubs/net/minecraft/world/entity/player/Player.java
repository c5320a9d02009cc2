// Stand-in for Minecraft's player (not the real class): prints each overlay message on a line.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

public class Player extends Entity {
    public Player(UUID uuid) {
        super(uuid);
    }

    public void sendOverlayMessage(Component message) {
        System.out.println(message.text());
    }
}
