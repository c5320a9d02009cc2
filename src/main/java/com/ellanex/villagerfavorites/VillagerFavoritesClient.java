/*
 * Lets the player save one preferred trade per merchant while the trading screen is open and later
 * reselect it with a second key. Right-clicking any Merchant entity stores its UUID in a static
 * field. Both key handlers read that UUID and use it as the lookup key in FavoriteStore. Favorites
 * are loaded once at client start. Each end-of-tick pass acts only while a MerchantScreen is
 * showing and feeds queued key presses to the save and select handlers. Selection first tries the
 * stored index, then scans the offers by fingerprint, and moves the screen through the accessor
 * mixin.
 */
package com.ellanex.villagerfavorites;

import com.ellanex.villagerfavorites.data.FavoriteData;
import com.ellanex.villagerfavorites.data.FavoriteStore;
import com.ellanex.villagerfavorites.data.TradeFingerprint;
import com.ellanex.villagerfavorites.mixin.MerchantScreenAccessor;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Punto de entrada del cliente para Villager Favorites.
 */
public class VillagerFavoritesClient implements ClientModInitializer {

    /**
     * Used as the logger name and as the namespace of the keybind category.
     */
    public static final String MOD_ID  = "villagerfavorites";
    public static final Logger LOGGER  = LoggerFactory.getLogger(MOD_ID);

    /** UUID del último aldeano con el que el jugador interactuó. */
    private static UUID lastInteractedVillagerUuid = null;

    /** Categoría del keybind agrupada en Opciones > Controles. */
    private static KeyMapping.Category category;
    private static KeyMapping keySaveFavorite;
    private static KeyMapping keySelectFavorite;

    /**
     * Written only by the UseEntityCallback below; the value is kept until another merchant is
     * right-clicked, so both handlers act on the most recently clicked merchant.
     */
    public static void setLastInteractedVillagerUuid(UUID uuid) {
        lastInteractedVillagerUuid = uuid;
    }

    public static UUID getLastInteractedVillagerUuid() {
        return lastInteractedVillagerUuid;
    }

    @Override
    public void onInitializeClient() {
        LOGGER.info("[VillagerFavorites] Inicializando Villager Favorites para Minecraft 26.2 (Fabric)...");
        // Must run before any key handler can query favorites; load clears the map and refills it
        // from the config file.
        FavoriteStore.load();

        // ----- Keybindings -----
        // 296 = F7, 297 = F8
        category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "general"));
        // registerKeyMapping returns the mapping, and it is kept in a field so onClientTick can
        // poll consumeClick on it.
        keySaveFavorite   = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.villagerfavorites.save",   InputConstants.Type.KEYSYM, 296, category));
        keySelectFavorite = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.villagerfavorites.select", InputConstants.Type.KEYSYM, 297, category));

        // ----- Tick handler -----
        ClientTickEvents.END_CLIENT_TICK.register(this::onClientTick);

        // ----- Aldeano con el que se interactúa (clic derecho) -----
        UseEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            // Only Merchant entities update the UUID, and PASS lets normal interaction go on, so
            // the trading screen still opens after the UUID is recorded.
            if (entity instanceof Merchant) {
                setLastInteractedVillagerUuid(entity.getUUID());
            }
            return InteractionResult.PASS;
        });
    }

    private void onClientTick(Minecraft client) {
        // Skips ticks outside a world, where there is no player to receive messages.
        if (client.player == null || client.gui == null) return;
        // Key presses are ignored unless the open screen is a MerchantScreen; the pattern binding
        // supplies the screen to both handlers.
        if (!(client.gui.screen() instanceof MerchantScreen screen)) return;

        // Drenamos TODOS los clicks acumulados (consumeClick devuelve false cuando cola vacía).
        while (keySaveFavorite.consumeClick()) {
            handleSave(client, screen);
        }
        while (keySelectFavorite.consumeClick()) {
            handleSelect(client, screen);
        }
    }

    private void handleSave(Minecraft client, MerchantScreen screen) {
        UUID villagerUuid = lastInteractedVillagerUuid;
        if (villagerUuid == null) {
            sendOverlayMessage(client, "§c[VillagerFavorites] No se pudo identificar al aldeano.");
            return;
        }

        MerchantMenu menu = screen.getMenu();
        MerchantOffers offers = menu.getOffers();
        // The accessor exposes the screen's currently highlighted offer index, which may be out of
        // range (for example negative) when nothing is selected.
        int selectedIndex = ((MerchantScreenAccessor) screen).getShopItem();

        // Rejects missing lists and out-of-range indexes; with 5 offers, index 5 fails the check
        // and index 4 passes.
        if (offers == null || offers.isEmpty() || selectedIndex < 0 || selectedIndex >= offers.size()) {
            sendOverlayMessage(client, "§e[VillagerFavorites] No hay intercambio seleccionado.");
            return;
        }

        MerchantOffer offer = offers.get(selectedIndex);
        TradeFingerprint fingerprint = TradeFingerprint.fromOffer(offer);
        // Replaces any earlier favorite for this merchant and writes the file at once.
        FavoriteStore.saveFavorite(villagerUuid, new FavoriteData(fingerprint, selectedIndex));

        String desc = fingerprint.toReadableString();
        sendOverlayMessage(client, "§a[VillagerFavorites] Favorito guardado: " + desc);
    }

    private void handleSelect(Minecraft client, MerchantScreen screen) {
        UUID villagerUuid = lastInteractedVillagerUuid;
        if (villagerUuid == null) {
            sendOverlayMessage(client, "§c[VillagerFavorites] No se pudo identificar al aldeano.");
            return;
        }

        FavoriteData fav = FavoriteStore.getFavorite(villagerUuid);
        if (fav == null) {
            sendOverlayMessage(client, "§e[VillagerFavorites] No hay favorito guardado para este aldeano.");
            return;
        }

        MerchantMenu menu = screen.getMenu();
        MerchantOffers offers = menu.getOffers();

        if (offers == null || offers.isEmpty()) {
            sendOverlayMessage(client, "§c[VillagerFavorites] La lista de intercambios está vacía.");
            return;
        }

        // Primero buscar en el índice guardado; si no coincide, buscar por fingerprint
        int foundIndex = -1;

        // Fast path: if the saved slot still holds an identical trade, use it. If the list was
        // reordered, for example the trade moved from index 2 to 3, the scan below finds it
        // instead.
        if (fav.lastIndex() >= 0 && fav.lastIndex() < offers.size()) {
            MerchantOffer candidate = offers.get(fav.lastIndex());
            if (fav.fingerprint().matches(candidate)) {
                foundIndex = fav.lastIndex();
            }
        }

        if (foundIndex == -1) {
            // Takes the first matching offer, so identical duplicate trades resolve to the lowest
            // index.
            for (int i = 0; i < offers.size(); i++) {
                if (fav.fingerprint().matches(offers.get(i))) {
                    foundIndex = i;
                    break;
                }
            }
        }

        if (foundIndex == -1) {
            sendOverlayMessage(client, "§c[VillagerFavorites] El intercambio favorito ya no está disponible.");
            return;
        }

        MerchantScreenAccessor accessor = (MerchantScreenAccessor) screen;
        // The index is set before the click handler is invoked, so the handler acts on the new
        // selection just as a click on that offer's button would.
        accessor.setShopItem(foundIndex);
        accessor.invokePostButtonClick();

        String desc = fav.fingerprint().toReadableString();
        MerchantOffer selectedOffer = offers.get(foundIndex);
        // Out-of-stock trades are still selected; only the message notes it.
        String suffix = selectedOffer.isOutOfStock() ? " §7(agotado)" : "";
        sendOverlayMessage(client, "§a[VillagerFavorites] Seleccionado: " + desc + suffix);
    }

    private void sendOverlayMessage(Minecraft client, String message) {
        // Messages are silently dropped when there is no player.
        if (client.player == null) return;
        client.player.sendOverlayMessage(Component.literal(message));
    }
}
