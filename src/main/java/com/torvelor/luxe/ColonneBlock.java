/*
 * Runs a shower column that stands two or three blocks tall, with ETAGE giving each block's level
 * and HAUTE choosing the tall or short build. Placement works in three steps: ajusterPose may
 * slide the target down, getStateForPlacement picks the tallest height that fits, and setPlacedBy
 * writes the upper levels on the server. The base is the only level with a water block entity and
 * a ticker. Upper levels find the base through basDe and pass it their clicks, clone picks and
 * breaking. updateShape removes any level whose neighbour is no longer the next level of the same
 * column, so losing one level clears the whole stack.
 */
package com.torvelor.luxe;

import com.torvelor.SalleDeBain;
import com.torvelor.eau.Bassin;
import com.torvelor.eau.EauBlockEntity;
import com.torvelor.eau.PieceAEau;
import com.torvelor.garniture.GarnitureBlockEntity;
import com.torvelor.luxe.client.VapeurClient;
import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;

import java.util.List;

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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Une colonne de douche sur plusieurs cases superposées. Seule la base
 *  porte l'eau ; les étages supérieurs renvoient vers elle. */
public class ColonneBlock extends PieceAEau implements Bassin {

    /** Étage du bloc dans la colonne, 0 pour la base. */
    public static final IntegerProperty ETAGE = IntegerProperty.create("etage", 0, 2);
    /** Vrai pour la colonne haute, faux pour la basse. */
    public static final BooleanProperty HAUTE = BooleanProperty.create("haute");

    /**
     * Most blocks the placement point may slide down in ajusterPose. For example, a click on the
     * side of a block at y=70 with air at 69 and 68 and stone at 67 moves the point to 69, then to
     * 68, and stops there when 67 is checked.
     */
    private static final int DESCENTE = 3;

    /**
     * Variant that supplies the part list, the shapes, the marker string and the rain origin for
     * each height.
     */
    private final Colonne forme;

    public ColonneBlock(BlockBehaviour.Properties proprietes, Colonne forme) {
        super(proprietes, parties(forme), Formes.boite(7.3, 0, 14.4, 8.7, 16, 16));
        this.forme = forme;
        registerDefaultState(defaultBlockState().setValue(ETAGE, 0).setValue(HAUTE, true));
    }

    /**
     * The PANNEAU variant gets a stone or ceramic body part ahead of the chrome tap. Every other
     * variant has only the tap.
     */
    private static List<Partie> parties(Colonne forme) {
        var robinet = Partie.de("robinet", "chrome", Famille.METAL);
        return forme == Colonne.PANNEAU
                ? List.of(Partie.de("corps", "pierre_noire", Famille.PIERRE, Famille.CERAMIQUE), robinet)
                : List.of(robinet);
    }

    public Colonne forme() {
        return forme;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> etats) {
        // The parent's properties must be registered too, because FACING is read in placement and
        // in the shape lookup.
        super.createBlockStateDefinition(etats);
        etats.add(ETAGE, HAUTE);
    }

    /**
     * The base sits ETAGE blocks lower: level 2 at y=65 gives a base at y=63. This relies on the
     * levels touching, which updateShape enforces.
     */
    public static BlockPos basDe(BlockState etat, BlockPos ou) {
        return ou.below(etat.getValue(ETAGE));
    }

    public String reperes(BlockState etat) {
        return forme.reperes(etat.getValue(HAUTE));
    }

    @Override
    protected List<BlockPos> cases(BlockState etat, BlockPos ou) {
        // Every level reports the base position alone, so the parent sees the whole column as one
        // block whichever level is queried.
        return List.of(basDe(etat, ou));
    }

    /* Posée contre un côté, la colonne descend tant que les cases du dessous
     * sont remplaçables, sur quelques cases au plus. */
    @Override
    public BlockPlaceContext ajusterPose(BlockPlaceContext contexte) {
        Direction face = contexte.getClickedFace();
        // Clicks on a top or bottom face keep the clicked position as it is.
        if (!face.getAxis().isHorizontal()) {
            return contexte;
        }
        Level niveau = contexte.getLevel();
        BlockPos ou = contexte.getClickedPos();
        for (int i = 0; i < DESCENTE; i++) {
            BlockPos dessous = ou.below();
            // Sliding stops at the bottom of the world or at the first block that cannot be
            // replaced by this placement.
            if (dessous.getY() < niveau.getMinBuildHeight() || !niveau.getBlockState(dessous).canBeReplaced(contexte)) {
                break;
            }
            ou = dessous;
        }
        // If nothing moved, the original context is returned. Otherwise a new context is built at
        // the lowered spot with the same clicked face.
        return ou.equals(contexte.getClickedPos()) ? contexte : BlockPlaceContext.at(contexte, ou, face);
    }

    /* Haute quand trois cases sont libres, basse quand il n'y en a que deux,
     * refusée sinon. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        BlockPos depart = contexte.getClickedPos();
        Level niveau = contexte.getLevel();

        // The tall build is tried first and the short one is the fallback. Returning null rejects
        // the placement.
        Boolean haute = libre(contexte, niveau, depart, Colonne.cases(true)) ? Boolean.TRUE
                : libre(contexte, niveau, depart, Colonne.cases(false)) ? Boolean.FALSE : null;
        if (haute == null) {
            return null;
        }

        Direction face = contexte.getClickedFace();
        // A side click faces the column out of the clicked face. A top or bottom click turns it to
        // face the player.
        Direction devant = face.getAxis().isHorizontal()
                ? face
                : contexte.getHorizontalDirection().getOpposite();
        return defaultBlockState()
                .setValue(FACING, devant)
                .setValue(HAUTE, haute);
    }

    /** Vrai si les cases au-dessus de ou sont remplaçables sur la hauteur
     *  voulue et restent sous la hauteur de construction maximale. */
    private static boolean libre(BlockPlaceContext contexte, Level niveau, BlockPos ou, int cases) {
        // The maximum build height is exclusive. With a maximum of 320 and a count of 3, y=318
        // fails because 321 is over the limit, while y=317 fits in blocks 317 to 319.
        if (ou.getY() + cases > niveau.getMaxBuildHeight()) {
            return false;
        }
        // The count starts at 1 because the start block is the placement position itself.
        for (int i = 1; i < cases; i++) {
            if (!niveau.getBlockState(ou.above(i)).canBeReplaced(contexte)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setPlacedBy(Level niveau, BlockPos ou, BlockState etat, LivingEntity poseur, ItemStack objet) {
        super.setPlacedBy(niveau, ou, etat, poseur, objet);
        // Upper levels are only written on the server. Each copies the placed state, including
        // FACING and HAUTE, with its own ETAGE. UPDATE_ALL notifies neighbours and clients.
        if (!niveau.isClientSide) {
            for (int i = 1; i < Colonne.cases(etat.getValue(HAUTE)); i++) {
                niveau.setBlock(ou.above(i), etat.setValue(ETAGE, i), Block.UPDATE_ALL);
            }
        }
    }

    /** Un étage dont la voisine du dessous ou du dessus n'est plus la suite
     *  de la colonne disparaît. */
    @Override
    protected BlockState updateShape(BlockState etat, Direction cote, BlockState voisin, LevelAccessor niveau, BlockPos ou, BlockPos voisinOu) {
        int etage = etat.getValue(ETAGE);
        int dernier = Colonne.cases(etat.getValue(HAUTE)) - 1;
        // The base never checks below it and the top level never checks above it. If a tall column
        // loses level 1, the base's update from above and level 2's update from below both fail
        // this test and turn them to air.
        if (cote == Direction.DOWN && etage > 0 && !suite(etat, voisin, etage - 1)
                || cote == Direction.UP && etage < dernier && !suite(etat, voisin, etage + 1)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(etat, cote, voisin, niveau, ou, voisinOu);
    }

    /** Vrai si voisin est l'étage attendu de la même colonne. */
    private boolean suite(BlockState etat, BlockState voisin, int etage) {
        // HAUTE must match as well, so a short and a tall column stacked on each other do not
        // link. FACING is not compared.
        return voisin.is(this)
                && voisin.getValue(ETAGE) == etage
                && voisin.getValue(HAUTE) == etat.getValue(HAUTE);
    }

    /** Casser un étage supérieur hors créatif casse aussi la base, qui
     *  donne l'objet. */
    @Override
    public BlockState playerWillDestroy(Level niveau, BlockPos ou, BlockState etat, Player joueur) {
        // Breaking the base already drops the item, so only upper levels broken outside creative
        // need this step. Destroying the base with drops on makes the base give the item, and
        // updateShape then removes the other levels.
        if (!niveau.isClientSide
                && etat.getValue(ETAGE) > 0
                && !joueur.isCreative()) {
            BlockPos bas = basDe(etat, ou);
            // The base may already be gone, for example when the stack is partly broken.
            if (niveau.getBlockState(bas).is(this)) {
                niveau.destroyBlock(bas, true, joueur);
            }
        }
        return super.playerWillDestroy(niveau, ou, etat, joueur);
    }

    @Override
    protected VoxelShape formeDeLaPiece(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        // Each level has its own shape, chosen from the facing, the height and the level.
        return forme.forme(etat.getValue(FACING), etat.getValue(HAUTE), etat.getValue(ETAGE));
    }

    /** Seule la base porte l'eau ; les étages supérieurs n'ont qu'une
     *  garniture. */
    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return etat.getValue(ETAGE) == 0
                ? new ColonneBlockEntity(ou, etat)
                : new GarnitureBlockEntity(ou, etat);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level niveau, BlockState etat, BlockEntityType<T> type) {
        // Upper levels never tick.
        if (etat.getValue(ETAGE) != 0) {
            return null;
        }
        if (niveau.isClientSide) {
            // The ticker type is generic, so the entity is checked at runtime before the client
            // water tick and the steam tick.
            return (n, ou, e, entite) -> {
                if (entite instanceof ColonneBlockEntity colonne) {
                    EauBlockEntity.tickClient(n, ou, e, colonne);
                    VapeurClient.tick(colonne);
                }
            };
        }
        // The server side uses the parent's ticker.
        return super.getTicker(niveau, etat, type);
    }

    /** Visée sur un étage supérieur, l'item du bloc doit quand même sortir. */
    @Override
    public ItemStack getCloneItemStack(BlockState etat, HitResult visee, LevelReader niveau, BlockPos ou, Player joueur) {
        BlockPos bas = basDe(etat, ou);
        // The parent is asked with the base's position and the state read there, not the targeted
        // level.
        return super.getCloneItemStack(niveau.getBlockState(bas), visee, niveau, bas, joueur);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level niveau, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult visee) {
        BlockPos bas = basDe(etat, ou);
        BlockState sien = niveau.getBlockState(bas);
        // A click on an upper level runs as if it were on the base. If the base is missing, an
        // item use fails and an empty-hand use passes.
        return sien.is(this)
                ? super.useItemOn(objet, sien, niveau, bas, joueur, main, visee)
                : ItemInteractionResult.FAIL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState etat, Level niveau, BlockPos ou, Player joueur, BlockHitResult visee) {
        BlockPos bas = basDe(etat, ou);
        BlockState sien = niveau.getBlockState(bas);
        return sien.is(this)
                ? super.useWithoutItem(sien, niveau, bas, joueur, visee)
                : InteractionResult.PASS;
    }

    /* La colonne ne se remplit pas au seau. */
    @Override
    protected boolean accepteUnSeau() {
        return false;
    }

    @Override
    public void tickServeur(Level niveau, BlockPos ou, BlockState etat, EauBlockEntity eau) {
        // Runs only while the tap is open, and then once every 10 game ticks.
        if (!eau.ouvert() || niveau.getGameTime() % 10 != 0) {
            return;
        }
        /* L'eau qui coule éteint les créatures en feu dans la colonne. */
        for (Entity douche : niveau.getEntities((Entity) null,
                new AABB(ou).expandTowards(0, 2, 0),
                e -> e instanceof LivingEntity)) {
            douche.clearFire();
        }
    }

    @Override
    public Vec3 bec(BlockState etat) {
        // Rain falls from the variant's point for the current height.
        return forme.pluie(etat.getValue(HAUTE));
    }

    @Override
    public double fond(BlockState etat, EauBlockEntity eau) {
        // The water floor is always 0 for the column.
        return 0;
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
