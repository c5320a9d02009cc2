package com.ellanex.villagerfavorites.data;

/**
 * Datos asociados a un favorito guardado para un aldeano particular.
 *
 * @param fingerprint Huella del intercambio favorito.
 * @param lastIndex   Índice en la lista de ofertas cuando se guardó.
 */
public record FavoriteData(
        TradeFingerprint fingerprint,
        int              lastIndex
) {}
