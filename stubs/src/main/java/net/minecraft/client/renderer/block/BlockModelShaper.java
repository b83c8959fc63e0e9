// Doublure de Minecraft : le modèle cuit de chaque état de bloc.
package net.minecraft.client.renderer.block;

import java.util.stream.Collectors;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockModelShaper {
    private final ModelManager modelManager;

    public BlockModelShaper(ModelManager modelManager) {
        this.modelManager = modelManager;
    }

    public BakedModel getBlockModel(BlockState state) {
        // Minecraft falls back to the missing model when a state has none; this stub passes on
        // whatever the model manager returns.
        return modelManager.getModel(stateToModelLocation(state));
    }

    // La variante : « nom=valeur » de chaque propriété, par nom, séparés de virgules.
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), state.getProperties().stream()
                .map(Property::getName).sorted().map(nom -> nom + "=" + state.valeur(nom)).collect(Collectors.joining(",")));
    }
}
