/*
 * Runs a double basin laid over two side-by-side blocks: a main half with CASE 0 and a second half
 * with CASE 1, placed clockwise of FACING. The main half holds a VasqueBlockEntity, which is both
 * the water store and the storage container. The second half holds only a trim entity. Placement
 * adds the free-space and wall checks for the second half to the parent's checks, and setPlacedBy
 * writes that half on the server. updateShape keeps the pair together and copies the open flag
 * from the main half to the second. Clicks, clone picks and breaking on the second half are sent
 * to the main half. An empty-hand click below the counter opens storage, and a click above it
 * works the water.
 */
package com.torvelor.luxe;

import com.torvelor.eau.EauBlockEntity;
import com.torvelor.eau.PieceAEau;
import com.torvelor.garniture.GarnitureBlockEntity;
import com.torvelor.luxe.client.VasqueClient;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Une double vasque sur deux cases côte à côte. La case principale porte
 *  l'eau et un rangement ; la seconde renvoie vers elle. */
public class DoubleVasqueBlock extends PieceAEau {

    /** 0 pour la case principale, 1 pour la seconde. */
    public static final IntegerProperty CASE = IntegerProperty.create("case", 0, 1);

    /** Robinet ouvert ; la seconde case recopie la principale. */
    public static final BooleanProperty OUVERT = BooleanProperty.create("ouvert");

    /**
     * Variant that supplies the parts, the shape, the wall-mounted flag, the counter heights, the
     * spout and the water floor.
     */
    private final Vasque forme;

    public DoubleVasqueBlock(BlockBehaviour.Properties proprietes, Vasque forme) {
        super(proprietes, forme.parties(), Formes.boite(0, 0, 0, 16, 14, 16));
        this.forme = forme;
        registerDefaultState(defaultBlockState().setValue(CASE, 0).setValue(OUVERT, false));
    }

    public Vasque forme() {
        return forme;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> etats) {
        super.createBlockStateDefinition(etats);
        etats.add(CASE, OUVERT);
    }

    /** Direction de la seconde case par rapport à la principale. */
    private static Direction droite(BlockState etat) {
        // With FACING north this gives east, so the second half lies east of the main one.
        return etat.getValue(FACING).getClockWise();
    }

    /** La case principale, qui porte le réservoir. */
    public static BlockPos principale(BlockState etat, BlockPos ou) {
        // For the second half, this steps one block against droite. Facing north with the second
        // half at x=11, the main half is at x=10.
        return etat.getValue(CASE) == 0 ? ou : ou.relative(droite(etat), -1);
    }

    private static BlockPos seconde(BlockState etat, BlockPos principale) {
        return principale.relative(droite(etat));
    }

    @Override
    protected boolean murale() {
        // Only the SUSPENDUE and MONOLITHE variants count as wall-mounted. Placement then also
        // needs a wall behind the second half.
        return forme == Vasque.SUSPENDUE || forme == Vasque.MONOLITHE;
    }

    @Override
    protected List<BlockPos> cases(BlockState etat, BlockPos ou) {
        // Both halves report only the main position.
        return List.of(principale(etat, ou));
    }

    /** La seconde case doit être libre et, pour une vasque murale, adossée
     *  elle aussi à un mur. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        // If the parent rejects the spot, so does this block. Otherwise the parent's state
        // supplies the FACING used to find the second half.
        BlockState etat = super.getStateForPlacement(contexte);
        if (etat == null) {
            return null;
        }
        BlockPos autre = seconde(etat, contexte.getClickedPos());
        if (murale()
                && !adossee(contexte.getLevel(), autre, etat.getValue(FACING))) {
            refuserSansMur(contexte);
            return null;
        }
        // The second half's block must be replaceable, or the placement is refused.
        return contexte.getLevel().getBlockState(autre).canBeReplaced(contexte) ? etat : null;
    }

    @Override
    public void setPlacedBy(Level niveau, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.setPlacedBy(niveau, ou, etat, poseur, objet);
        if (!niveau.isClientSide) {
            // The second half copies the placed state, including FACING and OUVERT, with CASE set
            // to 1.
            niveau.setBlock(seconde(etat, ou), etat.setValue(CASE, 1), Block.UPDATE_ALL);
        }
    }

    /** Une case sans sa sœur disparaît. */
    @Override
    protected BlockState updateShape(BlockState etat, Direction cote, BlockState voisin, LevelAccessor niveau, BlockPos ou, BlockPos voisinOu) {
        BlockPos principale = principale(etat, ou);
        BlockPos soeur = etat.getValue(CASE) == 0 ? seconde(etat, ou) : principale;
        // Only an update from the sister matters. The sister must be this block, with the other
        // CASE and the same FACING. Anything else, such as air after a break, turns this half into
        // air.
        if (voisinOu.equals(soeur)
                && (!voisin.is(this)
                || voisin.getValue(CASE) == etat.getValue(CASE)
                || voisin.getValue(FACING) != etat.getValue(FACING))) {
            return Blocks.AIR.defaultBlockState();
        }
        /* La seconde case recopie l'ouverture de la principale. */
        if (etat.getValue(CASE) == 1
                && voisinOu.equals(principale)
                && voisin.is(this)) {
            etat = etat.setValue(OUVERT, voisin.getValue(OUVERT));
        }
        return super.updateShape(etat, cote, voisin, niveau, ou, voisinOu);
    }

    /** Casser la seconde case hors créatif casse aussi la principale, qui
     *  donne l'objet. */
    @Override
    public BlockState playerWillDestroy(Level niveau, BlockPos ou, BlockState etat, Player joueur) {
        BlockPos principale = principale(etat, ou);
        // Breaking the main half already drops the item, so only a second half broken outside
        // creative needs this step. The main half is destroyed with drops on, and the second then
        // disappears through updateShape.
        if (!niveau.isClientSide
                && !principale.equals(ou)
                && !joueur.isCreative()
                && niveau.getBlockState(principale).is(this)) {
            niveau.destroyBlock(principale, true, joueur);
        }
        return super.playerWillDestroy(niveau, ou, etat, joueur);
    }

    @Override
    protected VoxelShape formeDeLaPiece(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        // Both halves use the same shape, which depends on the facing alone.
        return forme.forme(etat.getValue(FACING));
    }

    /* Seule la principale possède un réservoir ; la seconde n'a qu'une
     * garniture. */
    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return etat.getValue(CASE) == 0
                ? new VasqueBlockEntity(ou, etat)
                : new GarnitureBlockEntity(ou, etat);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level niveau, BlockState etat, BlockEntityType<T> type) {
        // Only the main half on the client gets a ticker. It runs the client water tick, then the
        // basin tick. No server ticker is returned.
        if (etat.getValue(CASE) == 0 && niveau.isClientSide) {
            return (n, ou, e, entite) -> {
                if (entite instanceof VasqueBlockEntity vasque) {
                    EauBlockEntity.tickClient(n, ou, e, vasque);
                    VasqueClient.tick(vasque);
                }
            };
        }
        return null;
    }

    /** Visée sur la seconde vasque, l'item du bloc doit quand même sortir. */
    @Override
    public ItemStack getCloneItemStack(BlockState etat, HitResult visee, LevelReader niveau, BlockPos ou, Player joueur) {
        BlockPos principale = principale(etat, ou);
        // The parent is asked with the main half's position and the state read there.
        return super.getCloneItemStack(niveau.getBlockState(principale), visee, niveau, principale, joueur);
    }

    /* Le contenu du rangement tombe au sol quand le bloc disparaît. */
    @Override
    protected void onRemove(BlockState etat, Level niveau, BlockPos ou, BlockState nouvel, boolean deplace) {
        // Storage spills only when the block is replaced by a different block, not when only its
        // state changes, and only where the storage entity exists, which is the main half.
        // Comparators next to it are then refreshed.
        if (!etat.is(nouvel.getBlock())
                && niveau.getBlockEntity(ou) instanceof VasqueBlockEntity rangement) {
            Containers.dropContents(niveau, ou, rangement);
            niveau.updateNeighbourForOutputSignal(ou, this);
        }
        super.onRemove(etat, niveau, ou, nouvel, deplace);
    }

    /* Sous le plan, le tissu ou le meuble ; au-dessus, le plan ou la vasque
     * selon la hauteur visée. */
    @Override
    protected Partie partieVisee(BlockState etat, Vec3 point, List<Partie> candidates) {
        // The hit height chooses the preferred order of part names. With hypothetical values
        // dessus 0.8 and y 1.5, the point is above 1.4, so "vasque" is tried before "plan".
        List<String> ordre = point.y < forme.sousLePlan()
                ? List.of("tissu", "meuble")
                : point.y > forme.dessus() + 0.6
                        ? List.of("vasque", "plan")
                        : List.of("plan", "vasque");
        // The first name in order that matches a candidate wins. If none match, the first
        // candidate is returned.
        for (String voulue : ordre) {
            for (Partie p : candidates) {
                if (p.nom().equals(voulue)) {
                    return p;
                }
            }
        }
        return candidates.get(0);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level niveau, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult visee) {
        BlockPos principale = principale(etat, ou);
        BlockState sien = niveau.getBlockState(principale);
        // Item use always runs on the main half's state and position. If the main half is missing,
        // it fails.
        return sien.is(this)
                ? super.useItemOn(objet, sien, niveau, principale, joueur, main, visee)
                : ItemInteractionResult.FAIL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou, Player joueur, BlockHitResult visee) {
        BlockPos principale = principale(etat, ou);
        BlockState sien = niveau.getBlockState(principale);
        if (!sien.is(this)) {
            return InteractionResult.PASS;
        }
        /* Au-dessus du plan, l'eau ; en dessous, le rangement. */
        if (pointVise(etat, ou, visee).y >= forme.sousLePlan()) {
            return super.useWithoutItem(sien, niveau, principale, joueur, visee);
        }
        if (niveau.getBlockEntity(principale) instanceof VasqueBlockEntity rangement) {
            if (!niveau.isClientSide) {
                // The menu is opened on the server only. It is a 9x3 chest grid with three rows,
                // backed by the main half's storage entity.
                joueur.openMenu(new SimpleMenuProvider(
                        (id, inventaire, qui) ->
                                new ChestMenu(MenuType.GENERIC_9x3, id, inventaire, rangement, 3),
                        Component.translatable(getDescriptionId())));
            }
            // Gives success on the client and consume on the server.
            return InteractionResult.sidedSuccess(niveau.isClientSide);
        }
        return InteractionResult.PASS;
    }

    @Override
    public Vec3 bec(BlockState etat) {
        return forme.bec();
    }

    @Override
    public double fond(BlockState etat, EauBlockEntity eau) {
        // The water floor comes from the variant and ignores the water state.
        return forme.fond();
    }
}
