/*
 * Bath bomb item: used on any part of a bathtub, it looks up the tub's main block and checks that
 * its water block entity holds at least 80. On the server it then tints the water with this item's
 * colour for EFFERVESCENCE through parfumer, plays a splash and a bubble sound, and uses up one
 * item. Its tooltip gets one extra grey help line.
 */
package com.torvelor.garniture;

import com.torvelor.eau.BaignoireBlock;
import com.torvelor.eau.EauBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * La bombe de bain : jetée dans une baignoire assez remplie, elle parfume l'eau de sa teinte
 * (voir {@link EauBlockEntity#parfumer}).
 */
public class BombeItem extends Item implements SurUnePiece {

    /** Combien de temps l'eau garde le parfum. */
    public static final int EFFERVESCENCE = 600;

    private final int couleur;

    public BombeItem(int couleur, Properties proprietes) {
        super(proprietes);
        this.couleur = couleur;
    }

    /** La teinte du parfum. */
    public int couleur() {
        return couleur;
    }

    @Override
    public InteractionResult useOn(UseOnContext contexte) {
        Level niveau = contexte.getLevel();
        BlockState état = niveau.getBlockState(contexte.getClickedPos());
        // On remonte au bloc principal de la baignoire.
        if (!(état.getBlock() instanceof BaignoireBlock)) return InteractionResult.PASS;
        // Clicking any part of the tub leads to the same main block, which holds the water.
        BlockPos principale = BaignoireBlock.principale(état, contexte.getClickedPos());
        // FAIL, not PASS, when the water is below 80 or the block entity is missing, so the click
        // goes no further.
        if (!(niveau.getBlockEntity(principale) instanceof EauBlockEntity eau)
                || eau.niveau() < 80) return InteractionResult.FAIL;
        if (!niveau.isClientSide) {
            // Runs only on the server. The client makes no change and just returns success.
            eau.parfumer(couleur, EFFERVESCENCE);
            // Le plouf, puis les bulles.
            niveau.playSound(null, principale, SoundEvents.GENERIC_SPLASH, SoundSource.BLOCKS, 0.7F, 1.3F);
            niveau.playSound(null, principale, SoundEvents.BUBBLE_COLUMN_UPWARDS_AMBIENT, SoundSource.BLOCKS, 1.0F, 1.1F);
            // Creative players keep the bomb; with no player in the context, one item is still
            // used up.
            if (contexte.getPlayer() == null || !contexte.getPlayer().getAbilities().instabuild)
                contexte.getItemInHand().shrink(1);
        }
        // SUCCESS on the client and CONSUME on the server, including for a creative player.
        return InteractionResult.sidedSuccess(niveau.isClientSide);
    }

    @Override
    public void appendHoverText(ItemStack objet, TooltipContext contexte, List<Component> lignes, TooltipFlag drapeau) {
        super.appendHoverText(objet, contexte, lignes, drapeau);
        // Une ligne d'aide.
        lignes.add(Component.translatable("item.moreblock_bathroom.bombe.aide").withStyle(ChatFormatting.GRAY));
    }
}
