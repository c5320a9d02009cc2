// Stand-in for Minecraft's MerchantMenu (not the real class): the offers and the selected trade.
package net.minecraft.world.inventory;

import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu {
    private final MerchantOffers offers;
    private int selectionHint;

    public MerchantMenu(MerchantOffers offers) {
        this.offers = offers;
    }

    public MerchantOffers getOffers() {
        return offers;
    }

    public void setSelectionHint(int index) {
        selectionHint = index;
    }
}
