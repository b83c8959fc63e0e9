/*
 * Implements a piece that fills two stacked blocks: both halves are this same block, told apart by
 * MOITIE, and the lower half stands for the piece. Placement first checks that the block above can
 * be replaced, then setPlacedBy writes the upper half from a copy of the placed state. updateShape
 * turns a half into air once its partner is gone. Shape, collision, cloning and interaction go
 * through basDe, which maps either half to the lower position before delegating to PieceBlock.
 */
package com.torvelor.luxe;

import com.torvelor.garniture.GarnitureBlockEntity;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;
import com.torvelor.piece.PieceBlock;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Pièce haute de deux blocs. La moitié basse porte l'état de la pièce ; la
 * moitié haute renvoie vers elle pour l'interaction et la copie.
 */
public class HautBlock extends PieceBlock {

    /**
     * LOWER is made the default in the constructor; in this class UPPER is written only by
     * setPlacedBy.
     */
    public static final EnumProperty<DoubleBlockHalf> MOITIE = BlockStateProperties.DOUBLE_BLOCK_HALF;

    /**
     * Upper-half shapes keyed by Direction, built from the north-facing shape by
     * Formes.quatreFaces and read with the state's FACING.
     */
    private final Map<Direction, VoxelShape> formesHaut;
    /**
     * When false the upper half has an empty collision shape; in Luxe the echelle passes true and
     * the plante false.
     */
    private final boolean hautSolide;

    /**
     * @param basNord forme de la moitié basse, tournée vers le nord
     * @param hautNord forme de la moitié haute, tournée vers le nord
     * @param hautSolide si la moitié haute a une collision
     */
    public HautBlock(BlockBehaviour.Properties proprietes, List<Partie> parties,
                     VoxelShape basNord, VoxelShape hautNord, boolean hautSolide) {
        super(proprietes, parties, basNord);
        this.formesHaut = Formes.quatreFaces(hautNord);
        this.hautSolide = hautSolide;
        // With LOWER as default, the state from getStateForPlacement, and so the clicked block, is
        // the lower half.
        registerDefaultState(defaultBlockState().setValue(MOITIE, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> etats) {
        super.createBlockStateDefinition(etats);
        etats.add(MOITIE);
    }

    /**
     * An UPPER state at y 65 returns y 64, and a LOWER state at y 64 returns y 64 unchanged; only
     * the given state is read, so it must be the one stored at ou.
     */
    public static BlockPos basDe(BlockState etat, BlockPos ou) {
        return etat.getValue(MOITIE) == DoubleBlockHalf.LOWER ? ou : ou.below();
    }

    @Override
    protected List<BlockPos> cases(BlockState etat, BlockPos ou) {
        // Seule la moitié basse compte comme case de la pièce.
        return List.of(basDe(etat, ou));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        BlockPos ou = contexte.getClickedPos();
        Level niveau = contexte.getLevel();

        // Null cancels placement. The clicked y must be below the top buildable layer: with a max
        // build height of 320, y 318 is the highest allowed, putting the upper half at 319. The
        // block above must also accept replacement in this context.
        return ou.getY() < niveau.getMaxBuildHeight() - 1
                && niveau.getBlockState(ou.above()).canBeReplaced(contexte)
                ? super.getStateForPlacement(contexte) : null;
    }

    @Override
    public void setPlacedBy(Level niveau, BlockPos ou, BlockState etat,
                            LivingEntity poseur, ItemStack objet) {
        super.setPlacedBy(niveau, ou, etat, poseur, objet);

        // Only the server writes the upper half, and UPDATE_ALL sends it to clients; the copy
        // keeps FACING and every other property, changing only MOITIE.
        if (!niveau.isClientSide) {
            niveau.setBlock(ou.above(), etat.setValue(MOITIE, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState etat, Direction cote, BlockState voisin,
                                     LevelAccessor niveau, BlockPos ou, BlockPos voisinOu) {
        DoubleBlockHalf moitie = etat.getValue(MOITIE);
        Direction versAutre = moitie == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN;

        // Reacts only to the partner's side: if that block is not this one, or is this block with
        // the same half, this half becomes air.
        if (cote == versAutre && (!voisin.is(this) || voisin.getValue(MOITIE) == moitie)) {
            return Blocks.AIR.defaultBlockState();
        }

        return super.updateShape(etat, cote, voisin, niveau, ou, voisinOu);
    }

    @Override
    public BlockState playerWillDestroy(Level niveau, BlockPos ou, BlockState etat, Player joueur) {
        // Casser la moitié haute détruit aussi la basse, hors mode créatif.
        if (!niveau.isClientSide && etat.getValue(MOITIE) == DoubleBlockHalf.UPPER && !joueur.isCreative()
                && niveau.getBlockState(ou.below()).is(this)) {
            // Destroys the lower half with drops and the player as breaker; the check on the block
            // below keeps an unrelated block from being broken. In creative this is skipped, and
            // the lower half is then removed by updateShape once the upper becomes air.
            niveau.destroyBlock(ou.below(), true, joueur);
        }

        return super.playerWillDestroy(niveau, ou, etat, joueur);
    }

    @Override
    protected VoxelShape formeDeLaPiece(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        return etat.getValue(MOITIE) == DoubleBlockHalf.LOWER
                ? super.formeDeLaPiece(etat, niveau, ou, contexte)
                : formesHaut.get(etat.getValue(FACING));
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        // La moitié haute se traverse sauf si elle est déclarée solide.
        if (etat.getValue(MOITIE) == DoubleBlockHalf.UPPER && !hautSolide) {
            // Only collision is emptied; the outline from formeDeLaPiece stays.
            return Shapes.empty();
        }

        return super.getCollisionShape(etat, niveau, ou, contexte);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        // Runs for both halves, so each half gets its own GarnitureBlockEntity.
        return new GarnitureBlockEntity(ou, etat);
    }

    // La copie et l'interaction passent toujours par la moitié basse, qui
    // porte l'état de la pièce.

    @Override
    public ItemStack getCloneItemStack(BlockState etat, HitResult visee,
                                       LevelReader niveau, BlockPos ou, Player joueur) {
        BlockPos bas = basDe(etat, ou);
        // The state is re-read at the lower position, so the parent sees the lower half's state,
        // not the caller's.
        return super.getCloneItemStack(niveau.getBlockState(bas), visee, niveau, bas, joueur);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level niveau,
                                              BlockPos ou, Player joueur, InteractionHand main,
                                              BlockHitResult visee) {
        BlockPos bas = basDe(etat, ou);
        BlockState sien = niveau.getBlockState(bas);
        // If the lower position holds another block, the click returns FAIL without delegating.
        return sien.is(this)
                ? super.useItemOn(objet, sien, niveau, bas, joueur, main, visee)
                : ItemInteractionResult.FAIL;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou,
                                               Player joueur, BlockHitResult visee) {
        BlockPos bas = basDe(etat, ou);
        BlockState sien = niveau.getBlockState(bas);
        // A missing lower half gives PASS here, not FAIL; otherwise utiliser receives the lower
        // state and position.
        return sien.is(this) ? utiliser(sien, niveau, bas, joueur, visee) : InteractionResult.PASS;
    }

    /** Interaction de la pièce, appelée avec la moitié basse. */
    protected InteractionResult utiliser(BlockState etat, Level niveau, BlockPos bas, Player joueur, BlockHitResult visee) {
        // Default for a subclass to override; a plain HautBlock such as the plante lets empty-hand
        // clicks pass.
        return InteractionResult.PASS;
    }
}
