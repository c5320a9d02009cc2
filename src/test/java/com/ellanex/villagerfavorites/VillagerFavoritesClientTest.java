/*
 * Drives whole client sessions of the mod through Main.run and compares the lines written to
 * System.out with the expected trade selections and overlay messages. The commands used are
 * villager (right-click), open (show a trade list), click and key, where 296 is GLFW F7 (save the
 * selected trade as the villager's favourite) and 297 is F8 (select the saved favourite).
 * Favourites persist in villagerfavorites.json, so several tests prewrite or read that file. Each
 * test first sets a fresh config folder on the singleton loader and clears the villager set
 * through the mod's static setter, so no session inherits state from an earlier one.
 */
package com.ellanex.villagerfavorites;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;
import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays the game through the stand-in start, which loads the mod from fabric.mod.json. */
class VillagerFavoritesClientTest {

    /**
     * Saved entries are keyed by these UUIDs, so the tests can read them back from the JSON or
     * prewrite them.
     */
    private static final String VILLAGER = "0b6f2a3c-1d4e-4f5a-9b8c-7d6e5f4a3b21";
    private static final String OTHER_VILLAGER = "5d1c9e2a-7b3f-4c6d-8e9f-0a1b2c3d4e5f";
    /**
     * A single JSON member, not a whole object: it is spliced after other members inside a
     * villager's entry, so it has no outer braces and describes 6 bread sold for 1 emerald.
     */
    private static final String BREAD_FOR_EMERALD = """
            "fingerprint": {"sellItemId": "minecraft:bread", "sellItemCount": 6,
                            "buyItemId1": "minecraft:emerald", "buyItemCount1": 1}""";

    @TempDir
    Path config;

    @BeforeEach
    void startFresh() {
        // Must be set before play, so that the favourites file each test writes or reads is in
        // that test's own temporary folder.
        FabricLoader.getInstance().setConfigDir(config);
        // Without this, the first F7 in eachCheckAnswersWithItsOwnMessage would use a villager
        // left by an earlier test instead of reporting that none is known.
        VillagerFavoritesClient.setLastInteractedVillagerUuid(null);
    }

    /** Starts the game with these typed commands and returns the lines that the player was shown. */
    private static List<String> play(String... commands) throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Autoflush and UTF-8 keep every printed line, with its § and ← characters, exactly as it
        // must compare.
        System.setOut(new PrintStream(shown, true, StandardCharsets.UTF_8));
        try {
            Main.run(new StringReader(String.join("\n", commands)));
        } finally {
            // Restored in finally so a session that throws does not leave System.out captured for
            // later tests.
            System.setOut(console);
        }
        return shown.toString(StandardCharsets.UTF_8).lines().toList();
    }

    @Test
    void startLoadsFavouritesAndBothKeysReachTheMod() throws Exception {
        // Written before the session and with no F7 before the F8, so F8's selection of trade 1
        // can only come from this file.
        Files.writeString(config.resolve("villagerfavorites.json"),
                "{\"" + VILLAGER + "\": {\"lastIndex\": 1, " + BREAD_FOR_EMERALD + "}}");

        // The saved index wins over the same trade found earlier in the list.
        assertEquals(List.of(
                "Selected trade 1",
                "§a[VillagerFavorites] Seleccionado: bread x6 ← emerald x1",
                "Selected trade 0",
                "§a[VillagerFavorites] Favorito guardado: bread x6 ← emerald x1"),
                play("villager " + VILLAGER, "open bread 6 emerald 1 | bread 6 emerald 1", "key 297", "click 0", "key 296"));
    }

    @Test
    void f7SavesTheClickedTradeUnderTheRightClickedVillager() throws Exception {
        // Trade 1 has a second cost (book x1), which the F7 message shows after a plus sign and
        // the file must keep as buyItemId2.
        assertEquals(List.of(
                "Selected trade 1",
                "§a[VillagerFavorites] Favorito guardado: enchanted_book x1 ← emerald x12 + book x1"),
                play("villager " + VILLAGER, "open emerald 1 wheat 20 | enchanted_book 1 emerald 12 book 1", "click 1", "key 296"));

        // Reads the file that the session wrote, under the villager's UUID key.
        JsonObject saved = JsonParser.parseString(Files.readString(config.resolve("villagerfavorites.json")))
                .getAsJsonObject().getAsJsonObject(VILLAGER);
        assertEquals(1, saved.get("lastIndex").getAsInt());
        assertEquals("minecraft:book", saved.getAsJsonObject("fingerprint").get("buyItemId2").getAsString());

        // Right-clicking an entity that is no merchant leaves the recorded villager as it was.
        UseEntityCallback.EVENT.invoker().interact(null, null, null, new Entity(UUID.randomUUID()), null);
        // Still the UUID from the session's villager command, although a different entity was
        // right-clicked since.
        assertEquals(UUID.fromString(VILLAGER), VillagerFavoritesClient.getLastInteractedVillagerUuid());
    }

    @Test
    void f8AfterRestartSelectsTheFavouriteWhereItMoved() throws Exception {
        // The first session saves trade 1 (the enchanted book); clearing the villager afterwards
        // means the second session can learn the favourite only from the file.
        play("villager " + VILLAGER, "open emerald 1 wheat 20 | enchanted_book 1 emerald 12 book 1", "click 1", "key 296");
        VillagerFavoritesClient.setLastInteractedVillagerUuid(null);

        // Index 1 now holds the wheat trade, which does not match the saved trade, so F8 must find
        // the enchanted book at index 2 by its fingerprint and add the out-of-stock note, since it
        // ends in out.
        assertEquals(List.of(
                "Selected trade 2",
                "§a[VillagerFavorites] Seleccionado: enchanted_book x1 ← emerald x12 + book x1 §7(agotado)"),
                play("villager " + VILLAGER,
                        "open bread 6 emerald 1 | wheat 1 emerald 2 | enchanted_book 1 emerald 12 book 1 out", "key 297"));
    }

    @Test
    void eachCheckAnswersWithItsOwnMessage() throws Exception {
        // Traced in order: F7 before any villager; F7 on an empty list with no click; F8 with no
        // favourite; F7 after opening bread, which saves trade 0 since nothing was clicked; F8 on
        // an empty list; F8 where the only trade is wheat, not the saved bread.
        assertEquals(List.of(
                "§c[VillagerFavorites] No se pudo identificar al aldeano.",
                "§e[VillagerFavorites] No hay intercambio seleccionado.",
                "§e[VillagerFavorites] No hay favorito guardado para este aldeano.",
                "§a[VillagerFavorites] Favorito guardado: bread x6 ← emerald x1",
                "§c[VillagerFavorites] La lista de intercambios está vacía.",
                "§c[VillagerFavorites] El intercambio favorito ya no está disponible."),
                play("open bread 6 emerald 1", "key 296",
                        "villager " + VILLAGER, "open", "key 296", "key 297",
                        "open bread 6 emerald 1", "key 296", "open", "key 297",
                        "open wheat 1 emerald 2", "key 297"));
    }

    @Test
    void badFavouritesFilesStillStartAndKeepEveryGoodEntry() throws Exception {
        Path file = config.resolve("villagerfavorites.json");
        // A blank file and unparsable text must both act as no favourites, while the session still
        // runs and F8 still answers.
        for (String content : List.of(" \n", "not json")) {
            Files.writeString(file, content);
            assertEquals(List.of("§e[VillagerFavorites] No hay favorito guardado para este aldeano."),
                    play("villager " + VILLAGER, "open bread 6 emerald 1", "key 297"));
        }

        // A key that is no UUID and an entry without lastIndex are dropped; one without buyItemId2 is kept.
        Files.writeString(file, "{\"not-a-uuid\": {\"lastIndex\": 0, " + BREAD_FOR_EMERALD + "},"
                + "\"" + OTHER_VILLAGER + "\": {" + BREAD_FOR_EMERALD + "},"
                + "\"" + VILLAGER + "\": {\"lastIndex\": 0, " + BREAD_FOR_EMERALD + "}}");
        // The bread screen stays open after switching to OTHER_VILLAGER, so the second F8 fails
        // only because that entry was dropped while loading.
        assertEquals(List.of(
                "Selected trade 0",
                "§a[VillagerFavorites] Seleccionado: bread x6 ← emerald x1",
                "§e[VillagerFavorites] No hay favorito guardado para este aldeano."),
                play("villager " + VILLAGER, "open bread 6 emerald 1", "key 297", "villager " + OTHER_VILLAGER, "key 297"));
    }
}
