// Stand-in for the game's start (not Minecraft's or Fabric Loader's launcher): loads the mod from its
// fabric.mod.json as Fabric Loader does, then plays a game session from typed commands, one a line.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import org.spongepowered.asm.mixin.Mixin;

public final class Main {
    private static final int MAX_USES = 12;

    public static void main(String[] args) throws Exception {
        run(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    public static void run(Reader commands) throws Exception {
        loadMod();
        play(new BufferedReader(commands));
    }

    private static void loadMod() throws Exception {
        JsonObject mod = readJson("fabric.mod.json");
        // Each entry is taken as a config name; Fabric Loader also accepts objects with config and
        // environment, which getAsString rejects here.
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            checkMixins(readJson(config.getAsString()));
        }
        // Only client entrypoints run here; Fabric Loader runs the main entrypoints first on a
        // client.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            Class<?> type = Class.forName(entrypoint.getAsString());
            ((ClientModInitializer) type.getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    private static void checkMixins(JsonObject config) {
        // Only the client list is read; a Mixin config's mixins list, applied on both sides, is
        // ignored here.
        for (JsonElement name : config.getAsJsonArray("client")) {
            String mixin = config.get("package").getAsString() + "." + name.getAsString();
            Class<?> type;
            try {
                type = Class.forName(mixin);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Mixin " + mixin + " not found: the game does not start");
            }
            for (Class<?> target : type.getAnnotation(Mixin.class).value()) {
                // Mixin itself applies the mixin to its targets while loading them; this stub only
                // checks that each target already implements it.
                if (!type.isAssignableFrom(target)) {
                    throw new IllegalStateException(target.getName() + " does not implement mixin " + mixin);
                }
            }
        }
    }

    private static JsonObject readJson(String resource) throws IOException {
        try (Reader reader = new InputStreamReader(
                Main.class.getClassLoader().getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    private static void play(BufferedReader commands) throws IOException {
        Minecraft client = new Minecraft();
        for (String line; (line = commands.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "villager" -> {
                    Villager villager = new Villager(UUID.fromString(rest));
                    UseEntityCallback.EVENT.invoker().interact(client.player, new Level(),
                            InteractionHand.MAIN_HAND, villager, new EntityHitResult(villager));
                }
                case "open" -> client.gui.screen = new MerchantScreen(new MerchantMenu(offers(rest)));
                case "click" -> ((MerchantScreen) client.gui.screen).clickTrade(Integer.parseInt(rest));
                case "key" -> {
                    KeyMappingHelper.press(Integer.parseInt(rest));
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
                case "close" -> client.gui.screen = null;
                case "" -> { }
                default -> System.out.println("Unknown command: " + words[0]);
            }
        }
    }

    // <result> <count> <costA> <count> [<costB> <count>] [out], offers split by |
    private static MerchantOffers offers(String text) {
        MerchantOffers offers = new MerchantOffers();
        for (String offer : text.split("\\|")) {
            String[] words = offer.trim().split("\\s+");
            if (words[0].isEmpty()) continue;
            ItemStack costB = words.length >= 6 ? stack(words[4], words[5]) : ItemStack.EMPTY;
            int uses = words[words.length - 1].equals("out") ? MAX_USES : 0;
            offers.add(new MerchantOffer(stack(words[2], words[3]), costB, stack(words[0], words[1]), uses, MAX_USES));
        }
        return offers;
    }

    private static ItemStack stack(String id, String count) {
        return new ItemStack(new Item(Identifier.fromNamespaceAndPath("minecraft", id)), Integer.parseInt(count));
    }
}
