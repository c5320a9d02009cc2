// Stand-in for Minecraft's KeyMapping (not the real class): counts the presses of its key.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final int keyCode;
    private int clickCount;

    /**
     * Unlike Minecraft, ignores name, type and category.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.keyCode = keyCode;
    }

    /** Stand-in only: the player presses the key with that GLFW code. */
    public void press(int code) {
        if (code == keyCode) clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
