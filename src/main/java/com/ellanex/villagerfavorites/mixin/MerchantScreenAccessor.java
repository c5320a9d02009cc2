/*
 * Mixin implements this interface on MerchantScreen at runtime, so casting a screen to it reads
 * and writes its private trade index and calls its private method.
 */
package com.ellanex.villagerfavorites.mixin;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

// Exposes MerchantScreen's selected trade index and its postButtonClick method.
@Mixin(MerchantScreen.class)
public interface MerchantScreenAccessor {
	@Accessor("shopItem")
	int getShopItem();

	/**
	 * Writes the field directly, with no range check against the offer list.
	 */
	@Accessor("shopItem")
	void setShopItem(int shopItem);

	@Invoker("postButtonClick")
	void invokePostButtonClick();
}
