/*
 * Registers the mod's client-side hooks on the mod event bus: a custom model geometry loader, a
 * tint for the towel item, and renderers for three block entity types and the seat entity. The
 * event bus calls each static handler during its own registration event, and the handlers share no
 * state.
 */
package com.torvelor.client;

import com.torvelor.SalleDeBain;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.component.DyedItemColor;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;

/** Modèle géométrique, rendu des organes et teinte des serviettes. */
@EventBusSubscriber(modid = "moreblock_bathroom", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class BathroomClient {

    private BathroomClient() {}

    @SubscribeEvent
    static void geometries(ModelEvent.RegisterGeometryLoaders evenement) {
        // Models that name the "piece" loader under this mod's namespace are built by
        // PieceGeometrie.CHARGEUR.
        evenement.register(ResourceLocation.fromNamespaceAndPath("moreblock_bathroom", "piece"), PieceGeometrie.CHARGEUR);
    }

    @SubscribeEvent
    static void couleurs(RegisterColorHandlersEvent.Item evenement) {
        // Couche 0 : la teinte de la serviette, sinon sa couleur par défaut ; les autres couches restent blanches.
        evenement.register((objet, couche) -> couche == 0
                        ? DyedItemColor.getOrDefault(objet, 0xFFF4F1EA)
                        : 0xFFFFFFFF,
                SalleDeBain.SERVIETTE.get());
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        evenement.registerBlockEntityRenderer(SalleDeBain.EAU_BE.get(), EauRenderer::new);
        // RANGEMENT_BE reuses the water renderer, so its block entity must be an EauBlockEntity to
        // satisfy the renderer's type bound.
        evenement.registerBlockEntityRenderer(SalleDeBain.RANGEMENT_BE.get(), EauRenderer::new);
        evenement.registerBlockEntityRenderer(SalleDeBain.SECHE_SERVIETTES_BE.get(), ServietteRenderer::new);
        // NoopRenderer draws nothing, so the seat entity stays invisible.
        evenement.registerEntityRenderer(SalleDeBain.SIEGE.get(),
                NoopRenderer::new);
    }
}
