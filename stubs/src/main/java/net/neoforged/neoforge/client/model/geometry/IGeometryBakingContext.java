// Doublure de NeoForge : ce que le modèle JSON fournit à une géométrie qu'on cuit.
package net.neoforged.neoforge.client.model.geometry;

import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.RenderTypeGroup;

public interface IGeometryBakingContext {
    Material getMaterial(String name);

    ItemTransforms getTransforms();

    ResourceLocation getRenderTypeHint();

    RenderTypeGroup getRenderType(ResourceLocation name);
}
