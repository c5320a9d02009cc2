// Stand-in for Fabric API's KeyMappingHelper (not the real class): only registered mappings get key presses.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> MAPPINGS = new ArrayList<>();

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        MAPPINGS.add(mapping);
        return mapping;
    }

    /** Stand-in only: the player presses the key with that GLFW code. */
    public static void press(int code) {
        MAPPINGS.forEach(mapping -> mapping.press(code));
    }
}
