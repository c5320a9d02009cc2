/*
 * Keeps favorites in an in-memory map keyed by merchant UUID and mirrors it to a pretty-printed
 * JSON file in the Fabric config directory. load rebuilds the map from the file and skips entries
 * that have a bad UUID or a malformed body. saveFavorite updates the map and rewrites the whole
 * file each time. Serialization and parsing are written by hand against the same JsonObject shape,
 * so the field names in both must stay in step.
 */
package com.ellanex.villagerfavorites.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ellanex.villagerfavorites.VillagerFavoritesClient;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Gestor de favoritos por aldeano.
 *
 * Almacenamiento: un único archivo JSON villagerfavorites.json en el directorio de configuración
 * con clave = UUID como string, valor = {lastIndex, fingerprint}.
 */
public final class FavoriteStore {

    private static final Gson GSON =
            new GsonBuilder()
                    .setPrettyPrinting()
                    .create();

    /**
     * Holds the only copy of the favorites at runtime; the file is rewritten from it and never
     * read again after load.
     */
    private static final Map<UUID, FavoriteData> favorites = new ConcurrentHashMap<>();

    private FavoriteStore() {}

    private static Path getFilePath() {
        return FabricLoader.getInstance().getConfigDir().resolve("villagerfavorites.json");
    }

    public static void load() {
        // Clearing first means a repeated load cannot keep stale entries; when the file is
        // missing, blank, or unreadable the map stays empty.
        favorites.clear();
        Path path = getFilePath();

        if (!Files.exists(path)) {
            VillagerFavoritesClient.LOGGER.info("[VillagerFavorites] No se encontró archivo de favoritos. Se creará al guardar.");
            return;
        }

        try {
            String json = Files.readString(path, StandardCharsets.UTF_8);
            if (json.isBlank()) {
                VillagerFavoritesClient.LOGGER.warn("[VillagerFavorites] Archivo de favoritos vacío. Ignorado.");
                return;
            }

            // Each value is read as a raw JsonObject so that a single malformed entry can be
            // skipped on its own instead of failing the whole parse.
            Type type = new TypeToken<Map<String, JsonObject>>() {}.getType();
            Map<String, JsonObject> raw = GSON.fromJson(json, type);

            // Gson yields null for content such as a bare JSON null literal.
            if (raw == null) {
                VillagerFavoritesClient.LOGGER.warn("[VillagerFavorites] Archivo de favoritos con contenido nulo. Ignorado.");
                return;
            }

            for (Map.Entry<String, JsonObject> entry : raw.entrySet()) {
                try {
                    // UUID.fromString throws IllegalArgumentException for malformed keys; the
                    // catch below skips just that entry.
                    UUID uuid = UUID.fromString(entry.getKey());
                    FavoriteData data = parseFavoriteData(entry.getValue());
                    if (data != null) {
                        favorites.put(uuid, data);
                    }
                } catch (IllegalArgumentException e) {
                    VillagerFavoritesClient.LOGGER.warn("[VillagerFavorites] UUID inválido en favoritos: '{}'. Entrada ignorada.", entry.getKey());
                }
            }

            VillagerFavoritesClient.LOGGER.info("[VillagerFavorites] {} favoritos cargados.", favorites.size());

        } catch (IOException | JsonSyntaxException e) {
            VillagerFavoritesClient.LOGGER.error("[VillagerFavorites] Error al cargar favoritos. Se inicia vacío.", e);
        }
    }

    public static void saveFavorite(UUID villagerUuid, FavoriteData data) {
        favorites.put(villagerUuid, data);
        // Each save rewrites the whole file from the map; if the write fails it is only logged and
        // the in-memory entry is kept.
        persist();
    }

    public static FavoriteData getFavorite(UUID villagerUuid) {
        return favorites.get(villagerUuid);
    }

    private static void persist() {
        Path path = getFilePath();
        try {
            JsonObject root = new JsonObject();
            for (Map.Entry<UUID, FavoriteData> entry : favorites.entrySet()) {
                // Keys are written as UUID strings so that UUID.fromString in load can restore
                // them.
                root.add(entry.getKey().toString(), serializeFavoriteData(entry.getValue()));
            }
            // Creates the config directory if it does not exist yet, so the first save does not
            // fail.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            VillagerFavoritesClient.LOGGER.error("[VillagerFavorites] Error al guardar favoritos.", e);
        }
    }

    private static JsonObject serializeFavoriteData(FavoriteData data) {
        JsonObject obj = new JsonObject();
        // Property names here must match the keys read in parseFavoriteData.
        obj.addProperty("lastIndex", data.lastIndex());

        JsonObject fp = new JsonObject();
        fp.addProperty("sellItemId",    data.fingerprint().sellItemId());
        fp.addProperty("sellItemCount", data.fingerprint().sellItemCount());
        fp.addProperty("buyItemId1",    data.fingerprint().buyItemId1());
        fp.addProperty("buyItemCount1", data.fingerprint().buyItemCount1());
        fp.addProperty("buyItemId2",    data.fingerprint().buyItemId2());
        fp.addProperty("buyItemCount2", data.fingerprint().buyItemCount2());

        obj.add("fingerprint", fp);
        return obj;
    }

    private static FavoriteData parseFavoriteData(JsonObject obj) {
        try {
            // A missing required field throws and is caught below; the two second-cost fields are
            // optional and default to "" and 0, the values fromOffer gives for single-cost trades.
            int lastIndex = obj.get("lastIndex").getAsInt();
            JsonObject fp = obj.getAsJsonObject("fingerprint");

            TradeFingerprint fingerprint = new TradeFingerprint(
                fp.get("sellItemId").getAsString(),
                fp.get("sellItemCount").getAsInt(),
                fp.get("buyItemId1").getAsString(),
                fp.get("buyItemCount1").getAsInt(),
                fp.has("buyItemId2") ? fp.get("buyItemId2").getAsString() : "",
                fp.has("buyItemCount2") ? fp.get("buyItemCount2").getAsInt() : 0
            );

            return new FavoriteData(fingerprint, lastIndex);
        } catch (Exception e) {
            VillagerFavoritesClient.LOGGER.warn("[VillagerFavorites] Entrada de favorito con formato inválido. Ignorada.", e);
            return null;
        }
    }
}
