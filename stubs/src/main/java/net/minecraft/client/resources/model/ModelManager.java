// Doublure de Minecraft : les modèles cuits, et les inscriptions qui les précèdent.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.geometry.IGeometryLoader;

public class ModelManager {
    public final Map<ResourceLocation, IGeometryLoader<?>> geometryLoaders = new LinkedHashMap<>();
    public final Set<ModelResourceLocation> additionalModels = new LinkedHashSet<>();
    public final Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();

    /** Les inscriptions des mods, puis la fin de la cuisson (les modèles JSON viendront plus tard). */
    public void reload() {
        geometryLoaders.clear();
        additionalModels.clear();
        ModLoader.postEvent(new ModelEvent.RegisterGeometryLoaders(geometryLoaders));
        ModLoader.postEvent(new ModelEvent.RegisterAdditional(additionalModels));
        ModLoader.postEvent(new ModelEvent.BakingCompleted(this));
    }

    public BakedModel getModel(ModelResourceLocation location) {
        return bakedRegistry.get(location);
    }
}
