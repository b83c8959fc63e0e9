package com.torvelor.eau;

import com.torvelor.SalleDeBain;
import com.torvelor.piece.Partie;
import com.torvelor.piece.PieceBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Ce que toutes les pièces à eau ont en commun : un robinet qui s'ouvre et se
 * ferme à la main, le son qui va avec, et l'eau qu'on puise au seau ou à la
 * bouteille, ou dont on lave une teinture.
 *
 * <p>Côté serveur, seuls les {@link Bassin}s reçoivent un tick.
 */
public abstract class PieceAEau extends PieceBlock implements Robinetterie {

    protected PieceAEau(BlockBehaviour.Properties proprietes, List<Partie> parties, VoxelShape formeNord) {
        super(proprietes, parties, formeNord);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return new EauBlockEntity(ou, etat);
    }

    // ---- Le tirage ----

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level niveau, BlockState etat, BlockEntityType<T> type) {
        if (niveau.isClientSide) {
            return (n, ou, e, entite) -> {
                if (entite instanceof EauBlockEntity eau) {
                    EauBlockEntity.tickClient(n, ou, e, eau);
                }
            };
        }
        if (!(this instanceof Bassin)) {
            return null;
        }
        return (n, ou, e, entite) -> {
            if (entite instanceof EauBlockEntity eau) {
                EauBlockEntity.tickServeur(n, ou, e, eau);
            }
        };
    }

    // ---- Les robinets ----

    /** La case qui porte le robinet — l'ancre, sauf pour celles qui le placent ailleurs. */
    protected BlockPos caseDuRobinet(BlockState etat, BlockPos ou) {
        return ou;
    }

    // ---- Le robinet, à la main ----

    /** On vise le robinet, on l'ouvre ou on le ferme. */
    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou, Player joueur, BlockHitResult visee) {
        if (niveau.getBlockEntity(caseDuRobinet(etat, ou)) instanceof EauBlockEntity eau) {
            if (!niveau.isClientSide) {
                eau.ouvrir(!eau.ouvert());
                niveau.playSound(null, ou, SalleDeBain.ROBINET_TOUR.get(), SoundSource.BLOCKS,
                        0.8F, eau.ouvert() ? 1.0F : 0.85F);
                niveau.gameEvent(joueur, eau.ouvert() ? GameEvent.BLOCK_ACTIVATE : GameEvent.BLOCK_DEACTIVATE, ou);
            }
            return InteractionResult.sidedSuccess(niveau.isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    protected ItemInteractionResult utiliserAvec(ItemStack objet, BlockState etat, Level niveau, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult visee) {
        ItemStack rendu = null;
        SoundEvent son = null;

        if (objet.is(Items.BUCKET)) {
            rendu = new ItemStack(Items.WATER_BUCKET);
            son = SoundEvents.BUCKET_FILL;
        } else if (objet.is(Items.GLASS_BOTTLE)) {
            rendu = PotionContents.createItemStack(Items.POTION, Potions.WATER);
            son = SoundEvents.BOTTLE_FILL;
        } else if (objet.is(Items.WATER_BUCKET) && accepteUnSeau()) {
            rendu = new ItemStack(Items.BUCKET);
            son = SoundEvents.BUCKET_EMPTY;
        } else if (objet.has(DataComponents.DYED_COLOR)) {
            // on lave la teinture d'un seul objet
            ItemStack lave = objet.copyWithCount(1);
            lave.remove(DataComponents.DYED_COLOR);
            rendu = lave;
            son = SoundEvents.GENERIC_SPLASH;
        }
        if (rendu == null) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!niveau.isClientSide) {
            Item tendu = objet.getItem();
            joueur.setItemInHand(main, ItemUtils.createFilledResult(objet, joueur, rendu));
            niveau.playSound(null, ou, son, SoundSource.BLOCKS, 1.0F, 1.0F);
            remplirOuVider(niveau, ou, etat, tendu);
        }
        return ItemInteractionResult.sidedSuccess(niveau.isClientSide);
    }

    protected boolean accepteUnSeau() {
        return true;
    }

    /** Appelé côté serveur après un puisage ou un lavage, avec l'objet tendu ; rien par défaut. */
    protected void remplirOuVider(Level niveau, BlockPos ou, BlockState etat, Item tendu) {
    }
}
