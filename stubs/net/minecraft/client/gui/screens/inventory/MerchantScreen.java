// Stand-in for Minecraft's trade screen (not the real class). Mixin is not served here, so this class
// implements the mod's MerchantScreenAccessor itself, as Mixin makes it at load time.
package net.minecraft.client.gui.screens.inventory;

import com.ellanex.villagerfavorites.mixin.MerchantScreenAccessor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.inventory.MerchantMenu;

public class MerchantScreen extends Screen implements MerchantScreenAccessor {
    private final MerchantMenu menu;
    private int shopItem;

    public MerchantScreen(MerchantMenu menu) {
        this.menu = menu;
    }

    public MerchantMenu getMenu() {
        return menu;
    }

    /** Stand-in only: the player clicks the trade at that index. */
    public void clickTrade(int index) {
        shopItem = index;
        postButtonClick();
    }

    // The real screen also sends this choice to the server.
    private void postButtonClick() {
        menu.setSelectionHint(shopItem);
        // The real screen prints nothing; this line lets tests see each selection.
        System.out.println("Selected trade " + shopItem);
    }

    @Override
    public int getShopItem() {
        return shopItem;
    }

    @Override
    public void setShopItem(int shopItem) {
        this.shopItem = shopItem;
    }

    @Override
    public void invokePostButtonClick() {
        postButtonClick();
    }
}
