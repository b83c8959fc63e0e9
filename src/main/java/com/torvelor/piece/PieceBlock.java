package com.torvelor.piece;

import com.torvelor.SalleDeBain;
import com.torvelor.garniture.Flammes;
import com.torvelor.garniture.GarnitureItem;
import com.torvelor.garniture.Pose;
import com.torvelor.garniture.SurUnePiece;
import com.torvelor.matiere.Famille;
import com.torvelor.matiere.Habillage;
import com.torvelor.matiere.Matiere;
import com.torvelor.matiere.Matieres;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;

/**
 * Bloc de base des pieces de salle de bain : oriente, habillable partie par partie et garnissable.
 */
public class PieceBlock extends HorizontalDirectionalBlock implements EntityBlock {

    // Les parties de cette forme, chacune avec ses familles de matieres acceptees.
    private final List<Partie> parties;
    /**
     * One shape per horizontal facing, all derived from the north shape given to the constructor.
     * The codec rebuilds the block from the NORTH entry only.
     */
    private final Map<Direction, VoxelShape> formes;
    // Ce qui apparait quand rien n'a ete choisi.
    private final Habillage defauts;

    public PieceBlock(Properties proprietes, List<Partie> parties, VoxelShape formeNord) {
        super(proprietes);
        // copyOf et pas une simple reference : la liste doit rester ce que le constructeur a
        // recu, sinon un appelant qui la modifierait apres coup changerait le bloc.
        this.parties = List.copyOf(parties);
        formes = Formes.quatreFaces(formeNord);
        // Keeps the parts' order. If two parts share a name, the later part's default replaces the
        // earlier one.
        Map<String, String> initiales = new LinkedHashMap<>();
        // De chaque partie on prend la matiere qui apparait quand rien n'a ete choisi.
        for (Partie partie : parties) initiales.put(partie.nom(), partie.defaut());
        defauts = new Habillage(initiales);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        // The codec reuses this instance's parts and north shape; only the properties come from
        // the codec.
        return simpleCodec(p -> new PieceBlock(p, parties, formes.get(Direction.NORTH)));
    }

    public List<Partie> parties() { return parties; }

    /** Ce qui s'affiche quand l'objet n'a encore rien choisi. */
    public Habillage defauts() { return defauts; }

    /**
     * Complete un habillage qu'on vient de lire : chaque partie garde sa matiere si elle est
     * connue et acceptee, sinon elle reprend son defaut.
     */
    public Habillage completer(Habillage lu) {
        // The result holds exactly one entry per part name, so entries in the input for names that
        // are no part of this block are dropped.
        Map<String, String> propre = new LinkedHashMap<>();
        for (Partie partie : parties) {
            Matiere matiere = Matieres.parId(lu.de(partie.nom()));
            propre.put(partie.nom(), matiere == null || !partie.accepte(matiere.famille())
                    ? partie.defaut() : matiere.id());
        }
        return new Habillage(propre);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> etats) {
        etats.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext contexte) {
        Direction face = contexte.getClickedFace();
        // Une forme ordinaire se presente vers le joueur.
        if (!murale()) return defaultBlockState().setValue(FACING, contexte.getHorizontalDirection().getOpposite());
        // Une forme murale regarde dans le sens de la face cliquee ; sur un sol ou un plafond,
        // la face ne dit rien -- alors, vers le joueur.
        Direction devant = face.getAxis().isHorizontal() ? face : contexte.getHorizontalDirection().getOpposite();
        // Returning null makes the placement fail, so nothing is placed without a wall behind.
        if (!adossee(contexte.getLevel(), contexte.getClickedPos(), devant)) {
            refuserSansMur(contexte);
            return null;
        }
        return defaultBlockState().setValue(FACING, devant);
    }

    /** Les formes murales descendent vers le sol ; les autres gardent le contexte tel quel. */
    public BlockPlaceContext ajusterPose(BlockPlaceContext c) {
        // Called from PieceItem.updatePlacementContext, before getStateForPlacement picks the
        // facing.
        return murale() ? descendreAuSol(c) : c;
    }

    /** Vrai pour les formes qui se posent contre un mur. */
    protected boolean murale() { return false; }

    /** Le bloc derriere la piece offre-t-il une face solide vers elle ? */
    public static boolean adossee(LevelReader niveau, BlockPos ou, Direction devant) {
        // The wall is the block behind the front, and its face toward the piece is the one that
        // must be sturdy.
        BlockPos mur = ou.relative(devant.getOpposite());
        return niveau.getBlockState(mur).isFaceSturdy(niveau, mur, devant);
    }

    /** Dit pourquoi rien ne se pose. */
    protected static void refuserSansMur(BlockPlaceContext c) {
        // Placement logic runs on both sides. The message comes only from the client side and goes
        // to the action bar.
        if (c.getLevel().isClientSide && c.getPlayer() != null) {
            c.getPlayer().displayClientMessage(
                    Component.translatable("piece.moreblock_bathroom.contre_un_mur"), true);
        }
    }

    /**
     * Pose contre un mur : descend de trois cases au plus, tant que la case du dessous est
     * remplacable et dans le monde.
     */
    public static BlockPlaceContext descendreAuSol(BlockPlaceContext contexte) {
        Direction face = contexte.getClickedFace();
        // A click on a floor or ceiling keeps its position.
        if (!face.getAxis().isHorizontal()) {
            return contexte;
        }
        Level niveau = contexte.getLevel();
        BlockPos ou = contexte.getClickedPos();
        // At most three steps. For example, clicking a wall at y=70 with replaceable blocks at 69,
        // 68, 67 and 66 ends at 67. The loop stops at the first block that cannot be replaced or
        // that lies below the build limit.
        for (int i = 0; i < 3; i++) {
            BlockPos dessous = ou.below();
            if (dessous.getY() < niveau.getMinBuildHeight() || !niveau.getBlockState(dessous).canBeReplaced(contexte)) {
                break;
            }
            ou = dessous;
        }
        // Returns the same context when nothing moved. Otherwise the clicked face is kept at the
        // new position.
        return ou.equals(contexte.getClickedPos()) ? contexte : BlockPlaceContext.at(contexte, ou, face);
    }

    /**
     * Overriding point for the piece's own shape. This default looks only at the facing.
     */
    protected VoxelShape formeDeLaPiece(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        return formes.get(etat.getValue(FACING));
    }

    /** La forme de la piece seule, sans ses garnitures. */
    public VoxelShape formePropre(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        return formeDeLaPiece(etat, niveau, ou, contexte);
    }

    @Override
    protected final VoxelShape getShape(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        VoxelShape piece = formeDeLaPiece(etat, niveau, ou, contexte);
        // getShape is final so the garnitures' volume is always added, whatever a subclass returns
        // for the piece.
        return niveau.getBlockEntity(ou) instanceof PieceBlockEntity garnie && !garnie.garnitures().vide()
                ? Shapes.or(piece, garnie.formeDesGarnitures(false)) : piece;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState etat, BlockGetter niveau, BlockPos ou, CollisionContext contexte) {
        // A block built without collision still collides with its solid garnitures.
        VoxelShape piece = hasCollision ? formeDeLaPiece(etat, niveau, ou, contexte) : Shapes.empty();
        return niveau.getBlockEntity(ou) instanceof PieceBlockEntity garnie && !garnie.garnitures().vide()
                ? Shapes.or(piece, garnie.formeDesGarnitures(true)) : piece;
    }

    /**
     * The shape depends on the block entity and not only on the state, so it must not be cached
     * per state.
     */
    public boolean hasDynamicShape() {
        return true;
    }

    /**
     * Light depends on the garnitures held by the auxiliary light manager, so it is asked per
     * position.
     */
    public boolean hasDynamicLightEmission(BlockState etat) {
        return true;
    }

    // La lumiere des garnitures passe par l'AuxiliaryLightManager.
    public int getLightEmission(BlockState etat, BlockGetter niveau, BlockPos ou) {
        int propre = etat.getLightEmission();
        AuxiliaryLightManager lumieres = niveau.getAuxLightManager(ou);
        // The brighter of the state's own light and the garnitures' light.
        return lumieres == null ? propre : Math.max(propre, lumieres.getLightAt(ou));
    }

    @Override
    protected void onRemove(BlockState etat, Level niveau, BlockPos ou, BlockState nouvel, boolean deplace) {
        // Only when the block itself is replaced. A state change on the same block, such as a
        // rotation, keeps the garnitures and their light.
        if (!etat.is(nouvel.getBlock())) {
            if (!niveau.isClientSide && niveau.getBlockEntity(ou) instanceof PieceBlockEntity garnie) {
                Pose.toutLacher(niveau, ou, garnie.garnitures());
            }
            AuxiliaryLightManager lumieres = niveau.getAuxLightManager(ou);
            if (lumieres != null) {
                lumieres.removeLightAt(ou);
            }
        }
        // Super comes last because it removes the block entity, which the garnitures were read
        // from above.
        super.onRemove(etat, niveau, ou, nouvel, deplace);
    }

    @Override
    protected RenderShape getRenderShape(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    protected BlockState rotate(BlockState etat, Rotation rotation) {
        return etat.setValue(FACING, rotation.rotate(etat.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState etat, Mirror miroir) {
        return etat.rotate(miroir.getRotation(etat.getValue(FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos ou, BlockState etat) {
        return new PieceBlockEntity(ou, etat);
    }

    /** Les cases occupees par la piece ; une seule par defaut. */
    protected List<BlockPos> cases(BlockState etat, BlockPos ou) {
        return List.of(ou);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level niveau, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult visee) {
        // Skipping the block's interaction lets the item's own use run on the piece.
        if (objet.getItem() instanceof SurUnePiece) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        if (Matieres.estUneMatiere(objet)) {
            // Null means no part took the material, and the item falls through to utiliserAvec.
            ItemInteractionResult habille = habiller(objet, etat, niveau, ou, joueur, visee);
            if (habille != null) {
                return habille;
            }
        }
        return utiliserAvec(objet, etat, niveau, ou, joueur, main, visee);
    }

    /** Applique la matiere tenue a la partie qui l'accepte ; null si rien ne change. */
    private ItemInteractionResult habiller(ItemStack objet, BlockState etat, Level niveau, BlockPos ou, Player joueur,
            BlockHitResult visee) {
        // Each part is added at most once, as soon as one of its families matches the item.
        List<Partie> candidates = new ArrayList<>();
        for (Partie partie : parties) {
            for (Famille famille : partie.familles()) {
                if (Matieres.pour(objet, famille) != null) {
                    candidates.add(partie);
                    break;
                }
            }
        }
        if (candidates.isEmpty()) {
            return null;
        }
        // With several candidates the aimed point decides. The default partieVisee takes the
        // first.
        Partie partie = candidates.size() == 1 ? candidates.get(0)
                : partieVisee(etat, pointVise(etat, ou, visee), candidates);
        // The first family of the part, in its own order, that yields a material from the item.
        Matiere matiere = null;
        for (Famille famille : partie.familles()) {
            matiere = Matieres.pour(objet, famille);
            if (matiere != null) {
                break;
            }
        }
        // Holding the material the part already has changes nothing and returns null.
        if (niveau.getBlockEntity(ou) instanceof PieceBlockEntity piece
                && (matiere != null && !matiere.id().equals(piece.habillage().de(partie.nom())))) {
            if (!niveau.isClientSide) {
                // Every occupied position gets the same material, so the parts of a multi-block
                // piece stay alike.
                for (BlockPos case_ : cases(etat, ou)) {
                    if (niveau.getBlockEntity(case_) instanceof PieceBlockEntity morceau) {
                        morceau.habiller(morceau.habillage().avec(partie.nom(), matiere.id()));
                    }
                }
                // Nothing is consumed in creative mode.
                if (!joueur.getAbilities().instabuild) {
                    objet.shrink(1);
                }
                niveau.playSound(null, ou, sonDe(matiere.famille()), SoundSource.BLOCKS, 1.0F, 1.0F);
                niveau.levelEvent(2001, ou, Block.getId(etat));
            }
            // The client and server results differ so that only the client swings the hand.
            return ItemInteractionResult.sidedSuccess(niveau.isClientSide);
        }
        return null;
    }

    private static SoundEvent sonDe(Famille famille) {
        // No default branch, so a new Famille constant stops compilation until it gets a sound.
        return switch (famille) {
            case CERAMIQUE, LAQUE, TISSU -> SoundEvents.DYE_USE;
            case PIERRE -> SoundEvents.STONE_PLACE;
            case BOIS -> SoundEvents.WOOD_PLACE;
            case METAL -> SoundEvents.CHAIN_PLACE;
        };
    }

    /** Le point vise, ramene dans le repere du modele oriente au nord, en seiziemes de bloc. */
    protected Vec3 pointVise(BlockState etat, BlockPos ou, HitResult visee) {
        // Position inside the block, from 0 to 1 on each axis. It is turned into the north model's
        // frame, then scaled so that 0.5 becomes 8 sixteenths.
        Vec3 local = visee.getLocation().subtract(Vec3.atLowerCornerOf(ou));
        return Formes.versLeModele(local, etat.getValue(FACING)).scale(16.0);
    }

    /**
     * Subclasses with several parts choose by the point. This default returns the first candidate.
     */
    protected Partie partieVisee(BlockState etat, Vec3 point, List<Partie> candidates) {
        return candidates.get(0);
    }

    protected ItemInteractionResult utiliserAvec(ItemStack objet, BlockState etat, Level niveau, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult visee) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public void animateTick(BlockState etat, Level niveau, BlockPos ou, RandomSource hasard) {
        if (niveau.getBlockEntity(ou) instanceof PieceBlockEntity garnie && !garnie.garnitures().vide()) {
            Flammes.animer(niveau, ou, garnie.garnitures(), hasard);
        }
    }

    // Une garniture visee se clone d'abord ; sinon la piece, avec son habillage.
    public ItemStack getCloneItemStack(BlockState etat, HitResult visee, LevelReader niveau, BlockPos ou, Player joueur) {
        // Garnitures are looked up at the block that was hit, which can differ from the position
        // passed in.
        BlockPos touchee = BlockPos.containing(visee.getLocation());
        if (niveau.getBlockEntity(touchee) instanceof PieceBlockEntity garnie && !garnie.garnitures().vide()) {
            int i = garnie.garnitures().visee(touchee, visee.getLocation());
            if (i >= 0) {
                ItemStack garniture = GarnitureItem.objetDe(garnie.garnitures().get(i));
                // A garniture with no item falls through to cloning the piece.
                if (!garniture.isEmpty()) {
                    return garniture;
                }
            }
        }
        ItemStack objet = new ItemStack(this);
        if (niveau.getBlockEntity(ou) instanceof PieceBlockEntity piece) {
            // The clone carries the materials, so it places the same look.
            objet.set(SalleDeBain.MATIERES.get(), piece.habillage());
        }
        return objet;
    }
}
