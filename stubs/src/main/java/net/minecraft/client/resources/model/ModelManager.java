// Doublure de Minecraft : les modèles cuits, et les inscriptions qui les précèdent.
package net.minecraft.client.resources.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockElementFace;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.RenderTypeGroup;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;

import org.joml.Vector3f;

public class ModelManager {
    private static final Gson GSON = new Gson();
    private static final JsonDeserializationContext LECTURE = new JsonDeserializationContext() {
        @Override
        public <T> T deserialize(JsonElement json, Type type) {
            return GSON.fromJson(json, type);
        }
    };
    private static final ModelBaker CUISEUR = new ModelBaker() {};

    public final Map<ResourceLocation, IGeometryLoader<?>> geometryLoaders = new LinkedHashMap<>();
    public final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    public final Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();
    private final BlockModelShaper blockModelShaper = new BlockModelShaper(this);
    // Chaque modèle n'est cuit qu'une fois par rotation.
    private final Map<String, BakedModel> cuits = new HashMap<>();

    /**
     * Les inscriptions des mods, puis les modèles des blockstates (un par état), ceux des objets
     * (item/<nom>) et les modèles à part ; enfin la fin de la cuisson.
     */
    public void reload() {
        geometryLoaders.clear();
        additionalModels.clear();
        bakedRegistry.clear();
        cuits.clear();
        ModLoader.postEvent(new ModelEvent.RegisterGeometryLoaders(geometryLoaders));
        ModLoader.postEvent(new ModelEvent.RegisterAdditional(additionalModels));
        for (Block bloc : BuiltInRegistries.BLOCK) {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(bloc);
            JsonObject etats = lire(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blockstates/" + id.getPath() + ".json"));
            if (etats == null) continue;
            for (BlockState etat : bloc.getStateDefinition().getPossibleStates()) {
                // Only the variants object is read, and each variant must be a single object,
                // unlike Minecraft, which also builds multipart blockstates and picks among arrays
                // of weighted variants.
                for (Map.Entry<String, JsonElement> variante : etats.getAsJsonObject("variants").entrySet()) {
                    if (!convient(variante.getKey(), etat)) continue;
                    JsonObject v = variante.getValue().getAsJsonObject();
                    garder(BlockModelShaper.stateToModelLocation(etat), ResourceLocation.parse(v.get("model").getAsString()),
                            BlockModelRotation.by(v.has("x") ? v.get("x").getAsInt() : 0, v.has("y") ? v.get("y").getAsInt() : 0));
                    break;
                }
            }
        }
        for (Item objet : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(objet);
            garder(ModelResourceLocation.inventory(id), ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "item/" + id.getPath()),
                    BlockModelRotation.X0_Y0);
        }
        for (ModelResourceLocation nom : additionalModels) garder(nom, nom.id(), BlockModelRotation.X0_Y0);
        ModLoader.postEvent(new ModelEvent.BakingCompleted(this));
    }

    public BakedModel getModel(ModelResourceLocation location) {
        // Gives null for a location with no baked model, unlike Minecraft, which returns the
        // missing model.
        return bakedRegistry.get(location);
    }

    public BlockModelShaper getBlockModelShaper() {
        return blockModelShaper;
    }

    // Une clé « a=b,c=d » convient à l'état qui porte chacune de ses valeurs.
    private static boolean convient(String cle, BlockState etat) {
        for (String paire : cle.split(",")) {
            if (paire.isEmpty()) continue;
            String[] nv = paire.split("=");
            if (!nv[1].equals(etat.valeur(nv[0]))) return false;
        }
        return true;
    }

    private void garder(ModelResourceLocation nom, ResourceLocation modele, BlockModelRotation rotation) {
        BakedModel cuit = cuits.computeIfAbsent(modele + " " + rotation, k -> {
            JsonObject json = modele(modele);
            return json == null ? null : cuire(json, rotation);
        });
        if (cuit != null) bakedRegistry.put(nom, cuit);
    }

    private static JsonObject lire(ResourceLocation fichier) {
        Resource r = Minecraft.getInstance().getResourceManager().getResource(fichier).orElse(null);
        if (r == null) return null;
        try (Reader lecteur = new InputStreamReader(r.open(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(lecteur).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Le JSON d'un modèle, posé sur celui de son parent : ses clés l'emportent, ses textures s'ajoutent.
    private static JsonObject modele(ResourceLocation id) {
        JsonObject json = lire(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "models/" + id.getPath() + ".json"));
        if (json == null || !json.has("parent")) return json;
        JsonObject parent = modele(ResourceLocation.parse(json.get("parent").getAsString()));
        JsonObject tout = parent == null ? new JsonObject() : parent.deepCopy();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            if (e.getKey().equals("textures") && tout.has("textures")) {
                e.getValue().getAsJsonObject().entrySet().forEach(t -> tout.getAsJsonObject("textures").add(t.getKey(), t.getValue()));
            } else {
                tout.add(e.getKey(), e.getValue());
            }
        }
        return tout;
    }

    // Le nom d'une texture du modèle, suivi de renvoi en renvoi (« #nom ») ; sans elle, missingno.
    private static ResourceLocation texture(JsonObject json, String nom) {
        JsonObject textures = json.has("textures") ? json.getAsJsonObject("textures") : new JsonObject();
        String t = nom;
        do {
            JsonElement suite = textures.get(t.startsWith("#") ? t.substring(1) : t);
            if (suite == null) return ResourceLocation.withDefaultNamespace("missingno");
            t = suite.getAsString();
        } while (t.startsWith("#"));
        return ResourceLocation.parse(t);
    }

    // Le modèle qui nomme un « loader » passe par la géométrie inscrite sous ce nom.
    private BakedModel cuire(JsonObject json, BlockModelRotation rotation) {
        Function<Material, TextureAtlasSprite> peintures = m -> Minecraft.getInstance().getTextureAtlas(m.atlasLocation()).apply(m.texture());
        if (json.has("loader")) {
            IGeometryBakingContext contexte = new IGeometryBakingContext() {
                @Override
                public Material getMaterial(String name) {
                    return new Material(InventoryMenu.BLOCK_ATLAS, texture(json, name));
                }

                @Override
                public ItemTransforms getTransforms() {
                    // Display transforms in the JSON are ignored, unlike Minecraft's context,
                    // which reads them from the model.
                    return ItemTransforms.NO_TRANSFORMS;
                }

                // Aucun modèle ne nomme de render_type : le modèle garde le sien.
                @Override
                public ResourceLocation getRenderTypeHint() {
                    return null;
                }

                @Override
                public RenderTypeGroup getRenderType(ResourceLocation name) {
                    return null;
                }
            };
            return geometryLoaders.get(ResourceLocation.parse(json.get("loader").getAsString())).read(json, LECTURE)
                    .bake(contexte, CUISEUR, peintures, rotation, ItemOverrides.EMPTY);
        }
        // Sans loader, un objet plat : chaque couche layerN, une plaque fine vue de face et de dos, teinte N.
        FaceBakery cuisson = new FaceBakery();
        // Only layer textures become quads and the elements key is never read, unlike Minecraft,
        // which bakes each element's faces and gives generated item layers edge faces too.
        List<BakedQuad> quads = new ArrayList<>();
        for (int n = 0; json.getAsJsonObject("textures").has("layer" + n); n++) {
            TextureAtlasSprite couche = peintures.apply(new Material(InventoryMenu.BLOCK_ATLAS, texture(json, "layer" + n)));
            for (Direction d : new Direction[] {Direction.SOUTH, Direction.NORTH}) {
                quads.add(cuisson.bakeQuad(new Vector3f(0, 0, 7.5f), new Vector3f(16, 16, 8.5f),
                        new BlockElementFace(null, n, "#layer" + n, new BlockFaceUV(new float[] {0, 0, 16, 16}, 0)), couche, d, rotation, null, false));
            }
        }
        return new SimpleBakedModel(quads, peintures.apply(new Material(InventoryMenu.BLOCK_ATLAS, texture(json, "particle"))));
    }
}
