/*
 * A two-block-tall shower whose halves are tracked by the MOITIE state. Only the lower half holds
 * the water and tap entity. The clicked cell becomes the lower half once `getStateForPlacement`
 * confirms there is room above it, and `setPlacedBy` then writes the upper half. `updateShape`
 * turns either half to air once its partner is gone. Clicks and pick-block on the upper half are
 * redirected through `basDe` to the lower cell. While the tap is open, the server tick puts out
 * fire on living entities standing in the two cells.
 */
package com.torvelor.eau;

import com.torvelor.SalleDeBain;
import com.torvelor.garniture.GarnitureBlockEntity;
import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La douche : deux cases de haut, le receveur et le robinet en bas, le tuyau du
 * pommeau en haut. L'eau et le robinet vivent dans la moitié basse ; un clic sur
 * la moitié haute y est renvoyé.
 */
public class DoucheBlock extends PieceAEau implements Bassin {

    /**
     * Which half this state is. The constructor defaults it to LOWER, so a freshly placed block is
     * always the lower half, and only `setPlacedBy` writes UPPER.
     */
    public static final EnumProperty<DoubleBlockHalf> MOITIE = BlockStateProperties.DOUBLE_BLOCK_HALF;

    /** le bec du pommeau. */
    public static final Vec3 POMME = new Vec3(8, 30.2, 8);

    /** le rayon du pommeau. */
    public static final double RAYON_POMME = 3.3;

    /** le fond du receveur. */
    private static final double RECEVEUR = 0.7;

    /**
     * Lower-half shapes, keyed by the direction that `formeDeLaPiece` reads from FACING. They are
     * the 1.2-pixel tray, the pipe at the back and the tap bar between heights 10.8 and 13.2.
     */
    private static final Map<Direction, VoxelShape> FORMES_BAS = Formes.quatreFaces(Shapes.or(
            Formes.boite(0, 0, 0, 16, 1.2, 16),
            Formes.boite(7.4, 1.2, 14.3, 8.6, 16, 16),
            Formes.boite(3.4, 10.8, 13.2, 12.6, 13.2, 16)));

    /**
     * The pipe continues here from the same x and z as the lower pipe, up to 15.3 pixels in the
     * upper cell. That is 31.3 measured from the lower cell, just above the POMME nozzle at 30.2.
     */
    private static final Map<Direction, VoxelShape> FORMES_HAUT = Formes.quatreFaces(
            Formes.boite(7.4, 0, 14.3, 8.6, 15.3, 16));

    public DoucheBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes, List.of(
                Partie.de("corps", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE),
                Partie.de("robinet", "chrome", Famille.METAL)),
                Formes.boite(0, 0, 0, 16, 1.2, 16));
        registerDefaultState(defaultBlockState().setValue(MOITIE, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> etats) {
        // The parent's properties, including FACING, are registered before MOITIE is added.
        super.createBlockStateDefinition(etats);
        etats.add(MOITIE);
    }

    /** La case du bas, quelle que soit celle qu'on regarde. */
    public static BlockPos basDe(BlockState etat, BlockPos ou) {
        // An upper half at y=65 answers y=64, and a lower half answers its own position.
        return etat.getValue(MOITIE) == DoubleBlockHalf.LOWER ? ou : ou.below();
    }

    @Override
    protected List<BlockPos> cases(BlockState etat, BlockPos ou) {
        // The list holds one position, the lower cell, whichever half is asked.
        return List.of(basDe(etat, ou));
    }

    // ---- les deux moitiés ----

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        BlockPos ou = contexte.getClickedPos();
        Level niveau = contexte.getLevel();
        // Placement at y needs y+1 to exist and to be replaceable. With a max build height of 320,
        // y=318 is accepted and y=319 returns null, which refuses the placement.
        return ou.getY() < niveau.getMaxBuildHeight() - 1
                && niveau.getBlockState(ou.above()).canBeReplaced(contexte)
                ? super.getStateForPlacement(contexte) : null;
    }

    @Override
    public void setPlacedBy(Level niveau, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.setPlacedBy(niveau, ou, etat, poseur, objet);
        if (!niveau.isClientSide) {
            // The upper half is written from the placed state, so its facing matches. This is done
            // only on the server.
            niveau.setBlock(ou.above(), etat.setValue(MOITIE, DoubleBlockHalf.UPPER), Block.UPDATE_ALL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState etat, Direction cote, BlockState voisin, LevelAccessor niveau,
            BlockPos ou, BlockPos voisinOu) {
        DoubleBlockHalf moitie = etat.getValue(MOITIE);
        Direction versAutre = moitie == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN;
        // A half collapses when the block toward its partner is not this shower, or is the same
        // half. For example, a lower half whose upper neighbour was broken gets updated from above
        // and becomes air.
        if (cote == versAutre && (!voisin.is(this) || voisin.getValue(MOITIE) == moitie)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(etat, cote, voisin, niveau, ou, voisinOu);
    }

    @Override
    public BlockState playerWillDestroy(Level niveau, BlockPos ou, BlockState etat, Player joueur) {
        // In survival, breaking the upper half destroys the lower one with drops, so the item
        // comes from the lower cell. Creative skips this, and the lower half then disappears
        // through `updateShape` without drops.
        if (!niveau.isClientSide && etat.getValue(MOITIE) == DoubleBlockHalf.UPPER && !joueur.isCreative()
                && niveau.getBlockState(ou.below()).is(this)) {
            niveau.destroyBlock(ou.below(), true, joueur);
        }
        return super.playerWillDestroy(niveau, ou, etat, joueur);
    }

    // ---- la forme, selon la moitié regardée ----

    @Override
    protected VoxelShape formeDeLaPiece(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        return (etat.getValue(MOITIE) == DoubleBlockHalf.LOWER ? FORMES_BAS : FORMES_HAUT).get(etat.getValue(FACING));
    }

    // ---- les robinets ----

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        // The upper half gets a GarnitureBlockEntity. Tickers from `PieceAEau` check for
        // EauBlockEntity, so they do nothing on this half.
        return etat.getValue(MOITIE) == DoubleBlockHalf.LOWER
                ? new EauBlockEntity(ou, etat)
                : new GarnitureBlockEntity(ou, etat);
    }

    /** ramassé par l'une des deux moitiés, c'est toujours la douche qui part dans la main. */
    @Override
    public ItemStack getCloneItemStack(BlockState etat, HitResult visee, LevelReader niveau, BlockPos ou, Player joueur) {
        BlockPos bas = basDe(etat, ou);
        // The state read at the lower cell is passed along, so either half gives the same item.
        return super.getCloneItemStack(niveau.getBlockState(bas), visee, niveau, bas, joueur);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level niveau, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult visee) {
        // le contenu est dans la moitié basse : un clic sur la haute y est renvoyé
        BlockPos bas = basDe(etat, ou);
        BlockState sien = niveau.getBlockState(bas);
        // If the lower cell is no longer a shower, the interaction fails instead of running on a
        // lone upper half.
        return sien.is(this)
                ? super.useItemOn(objet, sien, niveau, bas, joueur, main, visee)
                : ItemInteractionResult.FAIL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou, Player joueur, BlockHitResult visee) {
        // le robinet est dans la moitié basse
        BlockPos bas = basDe(etat, ou);
        BlockState sien = niveau.getBlockState(bas);
        // This toggles the tap stored in the lower cell, so clicking either half opens the same
        // tap.
        return sien.is(this) ? super.useWithoutItem(sien, niveau, bas, joueur, visee) : InteractionResult.PASS;
    }

    /** on ne vide pas de seau d'eau dans la douche. */
    @Override
    protected boolean accepteUnSeau() {
        return false;
    }

    /** Robinet ouvert, la douche éteint toutes les dix ticks les créatures qui se tiennent dessous. */
    @Override
    public void tickServeur(Level niveau, BlockPos ou, BlockState etat, EauBlockEntity eau) {
        // Both conditions must hold to go on. At game time 1230 the body runs, and at 1231 it
        // returns.
        if (!eau.ouvert() || niveau.getGameTime() % 10 != 0) {
            return;
        }
        // The box is the tick position grown one block upward. Only the lower half holds the
        // ticking water entity, so the box covers exactly the lower and upper cells.
        for (Entity creature : niveau.getEntities((Entity) null, new AABB(ou).expandTowards(0, 1, 0),
                e -> e instanceof LivingEntity)) {
            creature.clearFire();
        }
    }

    // ---- Robinetterie ----

    @Override
    public Vec3 bec(BlockState etat) {
        // The position is in pixels from the lower cell, and y=30.2 lies inside the upper cell.
        return POMME;
    }

    @Override
    public double fond(BlockState etat, EauBlockEntity eau) {
        // The level is 0.7 pixels, below the 1.2-pixel top of the tray.
        return RECEVEUR;
    }

    @Override
    public SoundEvent sonDeLEau() {
        return SalleDeBain.DOUCHE.get();
    }

    @Override
    public boolean pluie() {
        return true;
    }
}
