/*
 * Wires the luxe blocks into the client on the mod event bus. It registers a renderer for each of
 * four block entity types and a sprite-set provider for the steam particle. It also adds a
 * resource reload listener.
 */
package com.torvelor.luxe.client;

import com.torvelor.luxe.Luxe;

import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

/** Branchement client du bloc luxe : les rendus, les particules et le relecteur des repères. */
@EventBusSubscriber(modid = "moreblock_bathroom", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public final class LuxeClient {

    private LuxeClient() {
    }

    @SubscribeEvent
    static void rendus(EntityRenderersEvent.RegisterRenderers evenement) {
        evenement.registerBlockEntityRenderer(Luxe.SOL.get(), SolRenderer::new);
        evenement.registerBlockEntityRenderer(Luxe.COLONNE.get(), ColonneRenderer::new);
        evenement.registerBlockEntityRenderer(Luxe.MIROIR.get(), MiroirRenderer::new);
        evenement.registerBlockEntityRenderer(Luxe.VASQUE.get(), VasqueRenderer::new);
    }

    @SubscribeEvent
    static void particules(RegisterParticleProvidersEvent evenement) {
        evenement.registerSpriteSet(Luxe.VAPEUR.get(), Vapeur.Fournisseur::new);
    }

    @SubscribeEvent
    static void rechargement(RegisterClientReloadListenersEvent evenement) {
        // Every resource reload empties the ReperesLuxe cache, so each renderer's next
        // ReperesLuxe.de call reads its JSON again from the packs now loaded instead of serving
        // markers from the previous set.
        evenement.registerReloadListener((ResourceManagerReloadListener) ressources -> ReperesLuxe.oublier());
    }
}
