// Stand-in for Minecraft's client (not the real game): its player and what the screen shows.
package net.minecraft.client;

import java.util.UUID;
import net.minecraft.client.gui.Gui;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    public final Player player = new Player(UUID.randomUUID());
    public final Gui gui = new Gui();
}
