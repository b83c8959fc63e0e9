/*
 * Lets a player hang one towel on a wall rack and take it back, keeping it in a
 * SecheServiettesBlockEntity. utiliserAvec stores a single copy of a held towel when the rack is
 * empty, and useWithoutItem returns the stored towel to an empty-handed click. Changes happen only
 * on the server while both sides report success, and onRemove drops a hung towel when the rack is
 * replaced by another block.
 */
package com.torvelor.piece;

import com.torvelor.SalleDeBain;
import com.torvelor.matiere.Famille;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Sèche-serviettes : boîtier mural avec une échelle métallique où l'on
 * accroche une serviette (clic droit en tenant la serviette) et d'où on la
 * reprend d'un clic à main vide.
 */
public class SecheServiettesBlock extends MuralBlock {

    public SecheServiettesBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes, List.of(Partie.de("cadre", "chrome", Famille.METAL)),
                Formes.boite(2, 0.3, 11.6, 14, 15.7, 16));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return new SecheServiettesBlockEntity(ou, etat);
    }

    @Override
    protected ItemInteractionResult utiliserAvec(ItemStack objet, BlockState etat, Level niveau, BlockPos ou,
                                                 Player joueur, InteractionHand main, BlockHitResult visee) {
        // All three checks must hold: the held item is the towel, the block entity here is a rack,
        // and nothing is hung yet; otherwise the click is passed on untouched.
        if (objet.is(SalleDeBain.SERVIETTE.get())
                && niveau.getBlockEntity(ou) instanceof SecheServiettesBlockEntity echelle
                && echelle.serviette().isEmpty()) {
            if (!niveau.isClientSide) {
                // Only one towel is hung: holding 5 leaves 4 in hand, while a creative-mode player
                // keeps all 5 because instabuild skips the shrink.
                echelle.suspendre(objet.copyWithCount(1));
                if (!joueur.getAbilities().instabuild) objet.shrink(1);
                niveau.playSound(null, ou, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 0.8F, 1.1F);
            }
            return ItemInteractionResult.sidedSuccess(niveau.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou, Player joueur,
                                               BlockHitResult visee) {
        if (niveau.getBlockEntity(ou) instanceof SecheServiettesBlockEntity echelle
                && !echelle.serviette().isEmpty()) {
            if (!niveau.isClientSide) {
                // The field is cleared before the stack is handed over, so the rack stops
                // referring to the stack now in the player's inventory; with no room, the towel is
                // dropped at the player instead.
                ItemStack reprise = echelle.serviette();
                echelle.suspendre(ItemStack.EMPTY);
                if (!joueur.getInventory().add(reprise)) joueur.drop(reprise, false);
                niveau.playSound(null, ou, SoundEvents.WOOL_BREAK, SoundSource.BLOCKS, 0.6F, 1.2F);
            }
            return InteractionResult.sidedSuccess(niveau.isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    protected void onRemove(BlockState etat, Level niveau, BlockPos ou, BlockState nouvel, boolean deplace) {
        // Runs only when the block becomes a different block, not on a state change of the same
        // rack, so a hung towel drops at the block's centre only when the rack itself goes.
        if (!etat.is(nouvel.getBlock()) && niveau.getBlockEntity(ou) instanceof SecheServiettesBlockEntity echelle
                && !echelle.serviette().isEmpty()) {
            Containers.dropItemStack(niveau, ou.getX() + 0.5, ou.getY() + 0.5, ou.getZ() + 0.5, echelle.serviette());
        }
        super.onRemove(etat, niveau, ou, nouvel, deplace);
    }
}
