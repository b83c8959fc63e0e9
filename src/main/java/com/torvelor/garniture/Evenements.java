package com.torvelor.garniture;

import com.torvelor.piece.PieceBlockEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Les gestes sur une pièce qui porte des garnitures : le clic droit s'en sert, le clic gauche les
 * retire. La garniture visée se trouve par sa boîte.
 */
@EventBusSubscriber(modid = "moreblock_bathroom")
public final class Evenements {

    /**
     * L'instant du dernier coup, par joueur : on ne retire qu'une garniture tous les
     * {@link #ENTRE_DEUX_COUPS} ticks.
     */
    private static final Map<UUID, Long> DERNIER_COUP = new ConcurrentHashMap<>();
    /**
     * Six ticks, which is 0.3 second, between two removals by the same player.
     */
    private static final long ENTRE_DEUX_COUPS = 6;

    private Evenements() {
    }

    @SubscribeEvent
    static void clicDroit(PlayerInteractEvent.RightClickBlock evenement) {
        Level niveau = evenement.getLevel();
        BlockPos ou = evenement.getPos();
        // Blocks without decorations are left entirely to the normal handling.
        if (!(niveau.getBlockEntity(ou) instanceof PieceBlockEntity hote) || hote.garnitures().vide()) return;

        // La garniture visée, s'il y en a une.
        int index = hote.garnitures().visee(ou, evenement.getHitVec().getLocation());
        if (index < 0) return;
        // Holding a decoration item lets placement go ahead instead of touching the one that is
        // aimed at.
        if (evenement.getItemStack().getItem() instanceof GarnitureItem) return; // la garniture se pose, elle ne se touche pas

        InteractionResult resultat = Gestes.toucher(niveau, ou, hote, index,
                evenement.getEntity(), evenement.getHand(), evenement.getItemStack());
        // PASS leaves the normal use of the block alone. Any other result cancels it and becomes
        // the answer.
        if (resultat == InteractionResult.PASS) return;
        evenement.setCanceled(true);
        evenement.setCancellationResult(resultat);
    }

    @SubscribeEvent
    static void clicGauche(PlayerInteractEvent.LeftClickBlock evenement) {
        // START = on vient de frapper, avant que le jeu ne tente de détruire le bloc.
        if (evenement.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) return;

        Level niveau = evenement.getLevel();
        BlockPos ou = evenement.getPos();
        if (!(niveau.getBlockEntity(ou) instanceof PieceBlockEntity hote) || hote.garnitures().vide()) return;

        Player joueur = evenement.getEntity();
        // The point that was hit is found by a fresh pick from the player. The false means fluids
        // are not hit.
        HitResult visee = joueur.pick(joueur.blockInteractionRange(), 1.0F, false);
        // If the ray reaches another block first, the click is left alone.
        if (!(visee instanceof BlockHitResult bloc) || !bloc.getBlockPos().equals(ou)) return;

        // Tolérance de visée : très fine côté client, un seizième de bloc côté serveur.
        double prise = niveau.isClientSide ? 0.004 : 0.0625;
        int index = hote.garnitures().visee(ou, bloc.getLocation(), prise);
        if (index < 0) return;

        // Une garniture est visée : le bloc derrière elle ne se casse pas.
        evenement.setCanceled(true);
        if (niveau.isClientSide) return;

        // Un coup au plus tous les ENTRE_DEUX_COUPS ticks, par joueur.
        long maintenant = niveau.getGameTime();
        Long avant = DERNIER_COUP.get(joueur.getUUID());
        // Example: last hit at 100, now 103, ignored; now 106, allowed. If game time is below the
        // stored value, the cooldown is not applied.
        if (avant != null && maintenant - avant < ENTRE_DEUX_COUPS && maintenant >= avant) return;
        DERNIER_COUP.put(joueur.getUUID(), maintenant);

        // Drops only for a player who is not in creative mode.
        Pose.retirer(niveau, ou, hote, index, joueur, !joueur.getAbilities().instabuild);
    }
}
