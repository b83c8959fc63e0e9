package com.torvelor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;
import net.neoforged.neoforge.client.model.geometry.IUnbakedGeometry;

import org.joml.Vector3f;

/**
 * La géométrie d'une pièce : un ensemble de quadrilatères, lus depuis un fichier JSON compact
 *
 * <p>Chaque partie s'habille selon son {@link Mode}.
 */
public class PieceGeometrie implements IUnbakedGeometry<PieceGeometrie> {
    /**
     * lire has the shape of the loader's read method, so a method reference is enough.
     */
    public static final IGeometryLoader<PieceGeometrie> CHARGEUR = PieceGeometrie::lire;

    private final Map<String, PartieModele> parties;
    private final List<Facette> facettes;

    /** Comment s'habille une partie de la géométrie. */
    public enum Mode {
        MONDE,
        REFLET
    }

    /** Une partie du décor : son nom, son mode et sa valeur par défaut. */
    public record PartieModele(String nom, Mode mode, String defaut) {}

    /** Un quadrilatère : sa texture, ses quatre coins, ses normales, ses UV, sa face de masquage et s'il est lumineux. */
    public record Facette(String texture, Vector3f[] sommets, Vector3f[] normales, float[] uv,
                          Direction masque, boolean lumineuse) {}

    public PieceGeometrie(Map<String, PartieModele> parties, List<Facette> facettes) {
        this.parties = parties;
        this.facettes = facettes;
    }

    /**
     * La lecture du format : les parties facultatives, puis la liste des facettes.
     */
    private static PieceGeometrie lire(JsonObject json, JsonDeserializationContext contexte) {
        // LinkedHashMap keeps the parts in file order.
        Map<String, PartieModele> parties = new LinkedHashMap<>();
        if (json.has("parties")) {
            for (Map.Entry<String, JsonElement> entree : json.getAsJsonObject("parties").entrySet()) {
                JsonObject partie = entree.getValue().getAsJsonObject();
                // Mode names are upper-cased with Locale.ROOT, so "monde" maps to MONDE in any
                // locale. An unknown mode makes valueOf throw. A missing "mode" or "defaut" fails
                // on the null element.
                parties.put(entree.getKey(), new PartieModele(entree.getKey(),
                        Mode.valueOf(partie.get("mode").getAsString().toUpperCase(Locale.ROOT)),
                        partie.get("defaut").getAsString()));
            }
        }
        List<Facette> facettes = new ArrayList<>();
        // "facettes" is required. Each facet needs "p" and "v". When "n", "uv" or "c" is absent
        // the field is null, and so is "c" when it is not a direction name. Any nonzero "l" makes
        // the facet lit.
        for (JsonElement element : json.getAsJsonArray("facettes")) {
            JsonObject f = element.getAsJsonObject();
            facettes.add(new Facette(f.get("p").getAsString(), //sa texture
                    vecteurs(f.getAsJsonArray("v")), //ses quatre coins, complétés à quatre s'il en manque
                    f.has("n") ? vecteurs(f.getAsJsonArray("n")) : null, //ses normales, dans l'ordre des coins
                    f.has("uv") ? nombres(f.getAsJsonArray("uv")) : null, //ses coordonnées de texture
                    f.has("c") ? Direction.byName(f.get("c").getAsString()) : null, //la face qui la masque
                    f.has("l") && f.get("l").getAsInt() != 0)); //si elle est lumineuse
        }
        return new PieceGeometrie(parties, List.copyOf(facettes));
    }

    /**
     * Quatre vecteurs lus par triplets ; s'il y en a moins de quatre, le dernier est répété.
     */
    private static Vector3f[] vecteurs(JsonArray tableau) {
        // The result always has four corners. Nine numbers give corners 0, 1, 2, 2. Numbers past
        // twelve, or a trailing group shorter than three, are ignored. With fewer than three
        // numbers, k is -1 and the read goes out of bounds.
        Vector3f[] sommets = new Vector3f[4];
        int n = tableau.size() / 3;
        for (int i = 0; i < 4; i++) {
            int k = Math.min(i, n - 1);
            sommets[i] = new Vector3f(tableau.get(k * 3).getAsFloat(),
                    tableau.get(k * 3 + 1).getAsFloat(),
                    tableau.get(k * 3 + 2).getAsFloat());
        }
        return sommets;
    }

    /**
     * Quatre paires de nombres ; s'il y en a moins de quatre, la dernière est répétée.
     */
    private static float[] nombres(JsonArray tableau) {
        // As in vecteurs: six numbers give pairs 0, 1, 2, 2. At least two numbers are needed.
        float[] valeurs = new float[8];
        int n = tableau.size() / 2;
        for (int i = 0; i < 4; i++) {
            int k = Math.min(i, n - 1);
            valeurs[i * 2] = tableau.get(k * 2).getAsFloat();
            valeurs[i * 2 + 1] = tableau.get(k * 2 + 1).getAsFloat();
        }
        return valeurs;
    }

    public BakedModel bake(IGeometryBakingContext contexte, ModelBaker cuiseur,
                           Function<Material, TextureAtlasSprite> peintures, ModelState etat,
                           ItemOverrides remplacements) {
        return new PieceModel(contexte, peintures, etat, parties, facettes);
    }
}
