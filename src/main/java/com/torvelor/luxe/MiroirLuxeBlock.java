/*
 * A wall mirror that spans largeur × hauteur block positions, with one block state per position
 * told apart by CASE. The case-0 block is the main one, and each position finds it with principale
 * and rebuilds the full list of positions with toutes. Placement checks every other position
 * first, then setPlacedBy fills them in. After that, updateShape removes any case whose neighbour
 * inside the mirror no longer matches. Breaking, pick-block, item use and the lit toggle are all
 * routed through the main case, so the whole group acts as one object.
 */
package com.torvelor.luxe;

import com.torvelor.garniture.GarnitureBlockEntity;
import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.MuralBlock;
import com.torvelor.piece.Partie;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Miroir mural sur plusieurs cases (largeur × hauteur). La case 0 porte le
 * miroir (MiroirBlockEntity), les autres une garniture. Clic droit :
 * allume/éteint tout le miroir d'un coup.
 */
public class MiroirLuxeBlock extends MuralBlock {
    /** Indice de la case : 0 = principale, sinon colonne + ligne × largeur. */
    public static final IntegerProperty CASE = IntegerProperty.create("case", 0, 3);
    /**
     * Lit flag, copied onto every case. useWithoutItem flips it on all of them at once, so all
     * positions normally carry the same value.
     */
    public static final BooleanProperty ALLUME = BooleanProperty.create("allume");

    /**
     * Thin back plate that is 1.6 units deep (z 14.4 to 16) and covers the full width and height
     * of a single position, before it is turned to FACING.
     */
    private static final VoxelShape PLAQUE = Formes.boite(0, 0, 14.4, 16, 16, 16);

    private final String nom;
    private final int largeur;
    private final int hauteur;

    /**
     * CASE only takes values 0 to 3, so largeur × hauteur must be at most 4. A larger product
     * would make setPlacedBy and getStateForPlacement call setValue with an index CASE cannot
     * hold.
     */
    public MiroirLuxeBlock(BlockBehaviour.Properties props, String nom, int largeur, int hauteur) {
        super(props, List.of(Partie.de("cadre", "chrome", Famille.METAL, Famille.BOIS, Famille.LAQUE)),
            PLAQUE);
        this.nom = nom;
        this.largeur = largeur;
        this.hauteur = hauteur;
        registerDefaultState(defaultBlockState()
            .setValue(CASE, 0)
            .setValue(ALLUME, false));
    }

    public String nom() {
        return nom;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(CASE, ALLUME);
    }

    /** Direction de la droite du cadre. */
    private static Direction droite(BlockState etat) {
        return etat.getValue(FACING).getClockWise();
    }

    /** Case principale : retirer la bonne distance de droite et de haut depuis n'importe quelle case. */
    public BlockPos principale(BlockState etat, BlockPos ou) {
        int c = etat.getValue(CASE);
        // Worked example with largeur 2 and case 3: the column is 3 % 2 = 1 and the row is 3 / 2 =
        // 1. The code steps one position against droite, then one down, to reach case 0.
        return ou.relative(droite(etat), -(c % largeur)).below(c / largeur);
    }

    /**
     * This is the inverse of principale. Case c sits c % largeur steps toward droite and c /
     * largeur rows above the main position, and the list index equals the CASE value.
     */
    private List<BlockPos> toutes(BlockState etat, BlockPos principale) {
        List<BlockPos> cases = new ArrayList<>();
        for (int c = 0; c < largeur * hauteur; c++) {
            cases.add(principale.relative(droite(etat), c % largeur).above(c / largeur));
        }
        return cases;
    }

    @Override
    protected List<BlockPos> cases(BlockState etat, BlockPos ou) {
        // Hands the superclass only the main position, whichever case was given.
        return List.of(principale(etat, ou));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        BlockState posee = super.getStateForPlacement(contexte);
        if (posee == null) return null;
        Level niveau = contexte.getLevel();
        // Toutes les cases doivent être libres et tenir, sinon pas de pose.
        List<BlockPos> cases = toutes(posee, contexte.getClickedPos());
        // Starts at 1 because index 0 is the clicked position itself, which
        // super.getStateForPlacement has already accepted.
        for (int c = 1; c < cases.size(); c++) {
            BlockPos ou = cases.get(c);
            // canSurvive is tested with each secondary's own CASE value, so any support check sees
            // the state that will actually be placed there.
            if (!niveau.getBlockState(ou).canBeReplaced(contexte)
                || !canSurvive(posee.setValue(CASE, c), niveau, ou)) {
                return null;
            }
        }
        return posee;
    }

    @Override
    public void setPlacedBy(Level niveau, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.setPlacedBy(niveau, ou, etat, poseur, objet);
        // Secondary blocks are written on the server only. Clients receive them through the normal
        // block update.
        if (!niveau.isClientSide) {
            List<BlockPos> cases = toutes(etat, ou);
            for (int c = 1; c < cases.size(); c++) {
                // Cases are set in order 1, 2, 3. Each new block carries the CASE value its
                // neighbours expect, so the updateShape check on already placed cases passes and
                // removes nothing.
                niveau.setBlock(cases.get(c), etat.setValue(CASE, c), Block.UPDATE_ALL);
            }
        }
    }

    @Override
    protected BlockState updateShape(BlockState etat, Direction cote, BlockState voisin,
                                     LevelAccessor niveau, BlockPos ou, BlockPos voisinOu) {
        BlockPos principale = principale(etat, ou);
        List<BlockPos> cases = toutes(etat, principale);
        // indice is the CASE value the changed neighbour ought to have. It is -1 when that
        // neighbour lies outside the mirror, and those neighbours fall through to super.
        int indice = cases.indexOf(voisinOu);
        // Une seule case du lot qui lâche → tout le miroir part.
        if (indice >= 0 && (!voisin.is(this)
            || voisin.getValue(CASE) != indice || voisin.getValue(FACING) != etat.getValue(FACING))) {
            // Turning this position to air then triggers updateShape on its own mirror neighbours,
            // so the removal spreads until the whole group is gone.
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(etat, cote, voisin, niveau, ou, voisinOu);
    }

    @Override
    public BlockState playerWillDestroy(Level niveau, BlockPos ou, BlockState etat, Player joueur) {
        BlockPos principale = principale(etat, ou);
        // Hors créatif, casser une case secondaire casse aussi la principale, avec ses drops.
        if (!niveau.isClientSide && !principale.equals(ou) && !joueur.isCreative()
            && niveau.getBlockState(principale).is(this)) {
            // destroyBlock on case 0 drops its items. The remaining cases then vanish through the
            // updateShape chain.
            niveau.destroyBlock(principale, true, joueur);
        }
        return super.playerWillDestroy(niveau, ou, etat, joueur);
    }

    @Override
    protected VoxelShape formeDeLaPiece(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        // Always recomputed from PLAQUE and FACING, so every case gets the same plate rotated by
        // Formes.tourner.
        return Formes.tourner(PLAQUE, etat.getValue(FACING));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        // Only case 0 holds a MiroirBlockEntity; every secondary case holds a
        // GarnitureBlockEntity.
        return etat.getValue(CASE) == 0 ? new MiroirBlockEntity(ou, etat) : new GarnitureBlockEntity(ou, etat);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState etat, HitResult visee, LevelReader niveau, BlockPos ou, Player joueur) {
        BlockPos principale = principale(etat, ou);
        // Delegates with the main case's state and position, so pick-block returns the same item
        // whichever case is aimed at.
        return super.getCloneItemStack(niveau.getBlockState(principale), visee, niveau, principale, joueur);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level niveau, BlockPos ou,
                                              Player joueur, InteractionHand main, BlockHitResult visee) {
        BlockPos principale = principale(etat, ou);
        BlockState sien = niveau.getBlockState(principale);
        // Returns FAIL when the main position no longer holds this block, for example while the
        // group is being removed.
        return sien.is(this) ? super.useItemOn(objet, sien, niveau, principale, joueur, main, visee)
            : ItemInteractionResult.FAIL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou, Player joueur, BlockHitResult visee) {
        // Client side returns sidedSuccess(true) so the hand swings; the state change happens on
        // the server only.
        if (niveau.isClientSide()) return InteractionResult.sidedSuccess(true);
        // The new value comes from the clicked case. Every case is then set to it, so a mixed
        // group ends up uniform.
        boolean allume = !etat.getValue(ALLUME);
        // Toutes les cases du miroir changent ensemble.
        for (BlockPos c : toutes(etat, principale(etat, ou))) {
            BlockState s = niveau.getBlockState(c);
            // Positions that no longer hold this block are skipped rather than overwritten.
            if (s.is(this)) niveau.setBlock(c, s.setValue(ALLUME, allume), Block.UPDATE_ALL);
        }
        // Sound plays at the clicked position, not at the main case: a chime at pitch 1.6 when
        // lighting, a button click at pitch 1.2 when switching off.
        niveau.playSound(null, ou,
            allume ? SoundEvents.AMETHYST_BLOCK_CHIME : SoundEvents.STONE_BUTTON_CLICK_OFF,
            SoundSource.BLOCKS, 0.6f, allume ? 1.6f : 1.2f);
        return InteractionResult.sidedSuccess(false);
    }

}
