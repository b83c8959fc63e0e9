package com.torvelor.luxe.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;

/**
 * Les repères du modèle de chaque bloc luxe, lus en JSON dans le pack de ressources —
 * {@code assets/moreblock_bathroom/luxe/<nom>.json}.
 * <p>
 * Lus à la demande via le {@link Minecraft#getResourceManager() gestionnaire de ressources} et
 * gardés en cache ; {@link LuxeClient} vide le cache à chaque rechargement de ressources.
 */
public final class ReperesLuxe {

    /** Nom du JSON → sa lecture, vide s'il manque ou est illisible. */
    private static final Map<String, Optional<JsonObject>> LUS = new ConcurrentHashMap<>();

    private ReperesLuxe() {
    }

    /** Les repères de ce nom, ou {@code null} s'il n'y a pas de JSON lisible. */
    public static JsonObject de(String nom) {
        // A missing or unreadable file is cached as empty, so it is not re-read every frame;
        // callers get null.
        return LUS.computeIfAbsent(nom, ReperesLuxe::lire).orElse(null);
    }

    /** Au rechargement des ressources : la prochaine lecture rattrape le JSON du pack en cours. */
    static void oublier() {
        // Cached failures are dropped too, so a corrected pack is picked up.
        LUS.clear();
    }

    private static Optional<JsonObject> lire(String nom) {
        Optional<Resource> ressource = Minecraft.getInstance().getResourceManager()
                .getResource(ResourceLocation.fromNamespaceAndPath(
                        "moreblock_bathroom", "luxe/" + nom + ".json"));
        if (ressource.isEmpty()) {
            return Optional.empty();
        }
        try (InputStreamReader lecteur = new InputStreamReader(ressource.get().open(), StandardCharsets.UTF_8)) {
            // JSON whose top level is not an object throws here and ends up as empty.
            return Optional.of(JsonParser.parseReader(lecteur).getAsJsonObject());
        } catch (Exception e) {
            // Logged once per name until the next reload, since the empty result is cached.
            LogUtils.getLogger().warn("Reperes illisibles : {}", nom, e);
            return Optional.empty();
        }
    }
}
