/*
 * Adds an open flag and a storage compartment to a block two cells tall built on HautBlock. The
 * lower half owns an ArmoireBlockEntity that backs a three-row chest menu, while the upper half
 * gets a plain GarnitureBlockEntity. Using the block opens that menu over the lower entity.
 * updateShape copies OUVERT from the lower half to the upper one when the half below sends it a
 * shape update. onRemove spills the stored items before the parent removal runs.
 */
package com.torvelor.luxe;

import com.torvelor.garniture.GarnitureBlockEntity;
import com.torvelor.piece.Partie;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

/** L'armoire, haute de deux cases. La moitié basse porte la penderie ;
 *  un clic sur l'une ou l'autre l'ouvre. */
public class ArmoireBlock extends HautBlock {

    /** Porte ouverte ; la moitié haute recopie la basse. */
    public static final BooleanProperty OUVERT = BooleanProperty.create("ouvert");

    public ArmoireBlock(BlockBehaviour.Properties proprietes, List<Partie> parties,
                        VoxelShape basNord, VoxelShape hautNord) {
        super(proprietes, parties, basNord, hautNord, true);
        // OUVERT is already part of the state definition here because Block's constructor calls
        // createBlockStateDefinition first; without it, setValue would throw for an unknown
        // property.
        registerDefaultState(defaultBlockState().setValue(OUVERT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> etats) {
        // The parent call comes first so that MOITIE and the parent's other properties stay
        // registered next to OUVERT.
        super.createBlockStateDefinition(etats);
        etats.add(OUVERT);
    }

    /* La moitié haute recopie l'ouverture de la basse. */
    @Override
    protected BlockState updateShape(BlockState etat, Direction cote, BlockState voisin,
                                     LevelAccessor niveau, BlockPos ou, BlockPos voisinOu) {
        // Only an upper half reacting to its own lower half copies the flag. For example, when the
        // lower half turns OUVERT true, the update reaches the upper half with cote DOWN and the
        // upper half takes true; super may still change the state afterwards.
        if (etat.getValue(MOITIE) == DoubleBlockHalf.UPPER && cote == Direction.DOWN
                && voisin.is(this) && voisin.getValue(MOITIE) == DoubleBlockHalf.LOWER) {
            etat = etat.setValue(OUVERT, voisin.getValue(OUVERT));
        }
        return super.updateShape(etat, cote, voisin, niveau, ou, voisinOu);
    }

    /* Seule la moitié basse a une penderie ; la haute n'a qu'une garniture. */
    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        // Because the upper half holds a GarnitureBlockEntity, the instance test in utiliser and
        // in onRemove fails at the upper position.
        return etat.getValue(MOITIE) == DoubleBlockHalf.LOWER
                ? new ArmoireBlockEntity(ou, etat)
                : new GarnitureBlockEntity(ou, etat);
    }

    @Override
    protected InteractionResult utiliser(BlockState etat, Level niveau, BlockPos bas, Player joueur,
                                         BlockHitResult visee) {
        // PASS covers a position whose entity is not the wardrobe's, such as the upper half or a
        // missing entity.
        if (!(niveau.getBlockEntity(bas) instanceof ArmoireBlockEntity penderie)) {
            return InteractionResult.PASS;
        }
        if (!niveau.isClientSide) {
            // The menu opens only on the server side. ChestMenu with three rows shows 27 slots
            // backed by penderie and requires the container to have at least that many.
            joueur.openMenu(new SimpleMenuProvider(
                    (id, inventaire, qui) ->
                            new ChestMenu(MenuType.GENERIC_9x3, id, inventaire, penderie, 3),
                    Component.translatable(getDescriptionId())));
        }
        return InteractionResult.sidedSuccess(niveau.isClientSide);
    }

    /* Le contenu de la penderie tombe au sol quand l'armoire disparaît. */
    @Override
    protected void onRemove(BlockState etat, Level niveau, BlockPos ou, BlockState nouvel, boolean deplace) {
        // The same block with new properties, such as OUVERT flipping, must keep its items.
        // Dropping happens before super.onRemove, because the parent removal deletes the block
        // entity.
        if (!etat.is(nouvel.getBlock())
                && niveau.getBlockEntity(ou) instanceof ArmoireBlockEntity penderie) {
            Containers.dropContents(niveau, ou, penderie);
            // Tells comparators next to the block that the container output has changed.
            niveau.updateNeighbourForOutputSignal(ou, this);
        }
        super.onRemove(etat, niveau, ou, nouvel, deplace);
    }
}
