package com.ellanex.villagerfavorites.data;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;

/**
 * Huella digital inmutable de un intercambio de aldeano (MerchantOffer).
 * Se usa para identificar y comparar intercambios entre aperturas de la tienda.
 *
 * @param sellItemId     ID del ítem que el aldeano vende.
 * @param sellItemCount  Cantidad que el aldeano vende.
 * @param buyItemId1     ID del ítem de pago principal.
 * @param buyItemCount1  Cantidad del ítem de pago principal.
 * @param buyItemId2     ID del segundo ítem de pago (vacío si no aplica).
 * @param buyItemCount2  Cantidad del segundo ítem de pago (0 si no aplica).
 */
public record TradeFingerprint(
        String sellItemId,
        int    sellItemCount,
        String buyItemId1,
        int    buyItemCount1,
        String buyItemId2,
        int    buyItemCount2
) {

    // ---------------------------------------------------------------------------
    // Factory – construye la huella a partir de una oferta existente
    // ---------------------------------------------------------------------------
    public static TradeFingerprint fromOffer(MerchantOffer offer) {
        // The base cost is used, not a price-adjusted one, so the fingerprint is not tied to the
        // current price of the trade.
        ItemStack sell   = offer.getResult();
        ItemStack buy1   = offer.getBaseCostA();
        ItemStack buy2   = offer.getCostB();

        String buy2Id    = "";
        int    buy2Cnt   = 0;
        // An empty second cost is stored as "" and 0, so saved and live fingerprints compare equal
        // for single-cost trades.
        if (buy2 != null && !buy2.isEmpty()) {
            buy2Id  = getItemId(buy2);
            buy2Cnt = buy2.getCount();
        }

        return new TradeFingerprint(
                getItemId(sell), sell.getCount(),
                getItemId(buy1), buy1.getCount(),
                buy2Id, buy2Cnt
        );
    }

    // ---------------------------------------------------------------------------
    // Matching – ¿esta huella coincide con la oferta dada?
    // ---------------------------------------------------------------------------
    public boolean matches(MerchantOffer offer) {
        // The offer is fingerprinted again on each call. All six fields must match, so any change
        // in an item or a count, such as 20 wheat becoming 24, stops it matching.
        TradeFingerprint other = TradeFingerprint.fromOffer(offer);
        return this.sellItemId.equals(other.sellItemId)
            && this.sellItemCount == other.sellItemCount
            && this.buyItemId1.equals(other.buyItemId1)
            && this.buyItemCount1 == other.buyItemCount1
            && this.buyItemId2.equals(other.buyItemId2)
            && this.buyItemCount2 == other.buyItemCount2;
    }

    // ---------------------------------------------------------------------------
    // Descripción legible para mensajes
    // ---------------------------------------------------------------------------
    public String toReadableString() {
        String sell = shortName(sellItemId) + " x" + sellItemCount;
        String cost = shortName(buyItemId1) + " x" + buyItemCount1;
        // Example: emerald, 1, wheat, 20 and no second cost gives "emerald x1 ← wheat x20".
        if (!buyItemId2.isEmpty()) {
            cost += " + " + shortName(buyItemId2) + " x" + buyItemCount2;
        }
        return sell + " ← " + cost;
    }

    // ---------------------------------------------------------------------------
    // Helpers privados
    // ---------------------------------------------------------------------------
    private static String getItemId(ItemStack stack) {
        // An empty or null stack gives "", not an item id, so a missing cost matches only another
        // missing cost.
        if (stack == null || stack.isEmpty()) return "";
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null ? id.toString() : "";
    }

    /** Devuelve solo el path del Identifier, sin el namespace. Ej: "minecraft:emerald" → "emerald" */
    private static String shortName(String fullId) {
        // "?" marks a missing item in messages.
        if (fullId == null || fullId.isEmpty()) return "?";
        int colon = fullId.indexOf(':');
        return colon >= 0 ? fullId.substring(colon + 1) : fullId;
    }
}
