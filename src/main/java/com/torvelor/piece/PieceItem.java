/*
 * Item of a piece block: each stack starts with the block's default materials as its MATIERES
 * component, placement goes through the block's ajusterPose so wall-mounted forms slide down
 * toward the floor, and the tooltip adds one gray line per part naming its material.
 */
package com.torvelor.piece;

import com.torvelor.SalleDeBain;
import com.torvelor.matiere.Habillage;
import com.torvelor.matiere.Matiere;
import com.torvelor.matiere.Matieres;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;

/** L'item d'une piece : porte son habillage, ajuste la pose et liste les matieres dans l'infobulle. */
public class PieceItem extends BlockItem {
    private final PieceBlock piece;

    public PieceItem(PieceBlock piece, Properties proprietes) {
        super(piece, proprietes.component(SalleDeBain.MATIERES.get(), piece.defauts()));
        this.piece = piece;
    }

    @Override
    public BlockPlaceContext updatePlacementContext(BlockPlaceContext c) {
        return piece.ajusterPose(c);
    }

    @Override
    public void appendHoverText(ItemStack objet, TooltipContext contexte, List<Component> lignes,
                                TooltipFlag drapeau) {
        super.appendHoverText(objet, contexte, lignes, drapeau);
        // The stack's value is completed first, so an unknown or refused id shows the part's
        // default; a part whose id still matches no known material gets no line.
        Habillage habillage = piece.completer(objet.getOrDefault(SalleDeBain.MATIERES.get(), piece.defauts()));
        for (Partie partie : piece.parties()) {
            Matiere matiere = Matieres.parId(habillage.de(partie.nom()));
            if (matiere != null) {
                lignes.add(Component.translatable("partie.moreblock_bathroom." + partie.nom())
                        .append(Component.literal(" : ")).append(matiere.nom())
                        .withStyle(ChatFormatting.GRAY));
            }
        }
    }
}
