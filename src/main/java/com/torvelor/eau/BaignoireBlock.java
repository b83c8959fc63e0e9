/*
 * A bathtub that takes two cells. The FOOT cell is the basin and holds an EauBlockEntity with the
 * water state. The HEAD cell sits clockwise from FACING and gets a GarnitureBlockEntity. Placement
 * checks that the second cell is free, setPlacedBy writes it, and updateShape turns either half to
 * air once its partner is gone. Clicks, pick-block and player breaks on the HEAD are sent to the
 * basin through principale. The water level runs from 0 to PLEIN: containers add or remove fixed
 * amounts, and each server tick moves it with the tap and the drain. Cuve turns the level into a
 * surface height used for bathing and bubbles.
 */
package com.torvelor.eau;

import com.torvelor.SalleDeBain;
import com.torvelor.garniture.GarnitureBlockEntity;
import com.torvelor.matiere.Famille;
import com.torvelor.piece.Formes;
import com.torvelor.piece.Partie;
import com.torvelor.siege.Siege;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ColorParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * La baignoire.
 *
 * <p>Elle occupe deux cases : la vasque, qui porte l'eau, et le bout.
 */
public class BaignoireBlock extends PieceAEau implements Bassin {

    /** Quelle moitié est posée : FOOT pour la vasque, HEAD pour le bout. */
    public static final EnumProperty<BedPart> MOITIE = BlockStateProperties.BED_PART;

    /** La capacité d'un bassin, en niveau d'eau. */
    public static final int PLEIN = 400;
    /** Le niveau gagné ou repris par chaque SEAU d'eau. */
    private static final int SEAU = 133;
    /** Le niveau repris par chaque BOUTEILLE d'eau. */
    private static final int BOUTEILLE = 20;

    /** Le niveau perdu par tick quand la bonde est levée : l'eau s'en va. */
    public static final int VIDANGE = 2;

    /** Les mesures de la vasque : sa taille, son eau, le bec, le robinet. */
    private final Cuve cuve;

    /**
     * Per-facing shapes for the FOOT half, built from cuve.tete(); the field below holds the HEAD
     * half's shapes, built from cuve.bout().
     */
    private final Map<Direction, VoxelShape> formesTete;
    private final Map<Direction, VoxelShape> formesBout;

    public BaignoireBlock(BlockBehaviour.Properties properties) {
        // Uses the ENCASTREE measurements with a body part that accepts the CERAMIQUE or PIERRE
        // families and a tap part in METAL.
        this(properties, Cuve.ENCASTREE, List.of(
                Partie.de("corps", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE),
                Partie.de("robinet", "chrome", Famille.METAL)));
    }

    public BaignoireBlock(BlockBehaviour.Properties properties, Cuve cuve, List<Partie> parties) {
        super(properties, parties, cuve.tete());
        this.cuve = cuve;
        this.formesTete = Formes.quatreFaces(cuve.tete());
        this.formesBout = Formes.quatreFaces(cuve.bout());
        // A newly placed state is the basin (FOOT); the HEAD state is written only in setPlacedBy,
        // from this same state with MOITIE switched.
        registerDefaultState(defaultBlockState().setValue(MOITIE, BedPart.FOOT));
    }

    public Cuve cuve() {
        return cuve;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // FACING comes from the superclass definition, so super must run first; MOITIE doubles the
        // state count, with one basin and one end variant per facing.
        builder.add(MOITIE);
    }

    /** Le bout se trouve dans le sens horaire depuis la direction de la baignoire. */
    private static Direction versLeBout(BlockState state) {
        // For example, a tub facing NORTH has its end one cell to the EAST of the basin.
        return state.getValue(FACING).getClockWise();
    }

    /** La case de la vasque, quelle que soit la moitié qu'a visée le joueur. */
    public static BlockPos principale(BlockState state, BlockPos clic) {
        // From the HEAD, stepping opposite the clockwise direction lands on the basin; facing
        // NORTH with the HEAD at x=5, the basin is at x=4.
        return state.getValue(MOITIE) == BedPart.FOOT
                ? clic
                : clic.relative(versLeBout(state).getOpposite());
    }

    @Override
    protected List<BlockPos> cases(BlockState state, BlockPos pos) {
        // Only the basin cell is listed, so whatever the superclass does per cell is never
        // repeated for the end.
        return List.of(principale(state, pos));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockState state = super.getStateForPlacement(ctx);
        // The HEAD will go one cell clockwise from the clicked cell; returning null refuses the
        // placement when that cell cannot be replaced or lies outside the world border.
        BlockPos bout = ctx.getClickedPos().relative(versLeBout(state));
        Level niveau = ctx.getLevel();
        return niveau.getBlockState(bout).canBeReplaced(ctx) && niveau.getWorldBorder().isWithinBounds(bout)
                ? state
                : null;
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only the server writes the HEAD; UPDATE_ALL sends the change to clients and notifies
        // neighbours.
        if (!level.isClientSide) {
            level.setBlock(pos.relative(versLeBout(state)), state.setValue(MOITIE, BedPart.HEAD), Block.UPDATE_ALL);
        }
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbor,
                                     LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        BedPart part = state.getValue(MOITIE);
        // The FOOT watches the cell toward its end, and the HEAD watches the cell back toward its
        // basin. If that neighbour is not this block, or is the same half, this half becomes air.
        // Breaking either half therefore removes the other.
        Direction vers = part == BedPart.FOOT ? versLeBout(state) : versLeBout(state).getOpposite();
        if (direction == vers && (!neighbor.is(this) || neighbor.getValue(MOITIE) == part)) {
            return Blocks.AIR.defaultBlockState();
        }
        return super.updateShape(state, direction, neighbor, level, pos, neighborPos);
    }

    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        // A survival player breaking the HEAD destroys the basin with drops, so the item comes
        // from the basin cell; creative breaking skips this and relies on updateShape.
        if (!level.isClientSide && state.getValue(MOITIE) == BedPart.HEAD && !player.isCreative()) {
            BlockPos vasque = principale(state, pos);
            BlockState corps = level.getBlockState(vasque);
            if (corps.is(this)) {
                level.destroyBlock(vasque, true, player);
            }
        }
        return super.playerWillDestroy(level, pos, state, player);
    }

    @Override
    protected VoxelShape formeDeLaPiece(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // FOOT uses the basin shapes and HEAD uses the end shapes, each chosen by the current
        // FACING.
        Map<Direction, VoxelShape> formes = state.getValue(MOITIE) == BedPart.FOOT ? formesTete : formesBout;
        return formes.get(state.getValue(FACING));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Water state lives only in the basin; the end holds a GarnitureBlockEntity instead.
        return state.getValue(MOITIE) == BedPart.FOOT
                ? new EauBlockEntity(pos, state)
                : new GarnitureBlockEntity(pos, state);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, LevelReader level,
                                       BlockPos pos, Player player) {
        BlockPos vasque = principale(state, pos);
        // Both halves give the same pick-block stack, because the basin's state and position are
        // passed to the superclass.
        return super.getCloneItemStack(level.getBlockState(vasque), target, level, vasque, player);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // Items used on the end act on the basin with the basin's state and position; if the basin
        // is gone the use fails rather than passing on.
        if (state.getValue(MOITIE) == BedPart.HEAD) {
            BlockPos vasque = principale(state, pos);
            BlockState corps = level.getBlockState(vasque);
            return corps.is(this)
                    ? super.useItemOn(stack, corps, level, vasque, player, hand, hit)
                    : ItemInteractionResult.FAIL;
        }
        return super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        BlockPos vasque = principale(state, pos);
        BlockState corps = level.getBlockState(vasque);
        // Nothing happens without an intact basin that carries its water entity; the later cast
        // relies on this check.
        if (!corps.is(this) || !(level.getBlockEntity(vasque) instanceof EauBlockEntity)) {
            return InteractionResult.PASS;
        }
        // The hit point is tested against the cuve's tap box, whose bounds are in sixteenths of a
        // block.
        Vec3 loc = pointVise(corps, vasque, hit);
        // Sur le robinet, le geste revient à la pièce.
        if (cuve.surLeRobinet(loc)) {
            return super.useWithoutItem(corps, level, vasque, player, hit);
        }
        // The client only reports success; the drain, sounds and seating happen on the server.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        EauBlockEntity eau = (EauBlockEntity) level.getBlockEntity(vasque);
        // Accroupi, on ouvre ou ferme la bonde.
        if (player.isShiftKeyDown()) {
            // Toggles the drain. The chain sound plays at pitch 1.6 when the drain is raised and
            // 1.2 when it is lowered; the draining sound plays only when it is raised over water.
            eau.bonde(!eau.bonde());
            level.playSound(null, vasque, SoundEvents.CHAIN_HIT, SoundSource.BLOCKS, 0.5f,
                    eau.bonde() ? 1.6f : 1.2f);
            if (eau.bonde() && eau.niveau() > 0) {
                level.playSound(null, vasque, SalleDeBain.VIDANGE.get(), SoundSource.BLOCKS, 0.9f, 1.0f);
            }
            return InteractionResult.SUCCESS;
        }
        // Sinon, on s'assied dans la baignoire, sur l'axe de la vasque.
        Direction face = corps.getValue(FACING);
        // The seat sits at local offsets 1.0 and cz/16 (0.54375 for ENCASTREE), turned into world
        // x and z for the facing. Its height is (2.2 + 0.6)/16 = 0.175 above the basin's floor,
        // and its yaw faces toward the end.
        double[] p = Formes.versLeMonde(1.0, cuve.cz() / 16.0, face);
        Siege.asseoir(level, vasque, new Vec3(
                        vasque.getX() + p[0],
                        vasque.getY() + (cuve.fond() + 0.6) / 16.0,
                        vasque.getZ() + p[1]),
                face.getClockWise().toYRot(), player);
        return InteractionResult.SUCCESS;
    }

    // --- ALIMENTATION -------------------------------------------------------------

    @Override
    protected ItemInteractionResult utiliserAvec(ItemStack stack, BlockState state, Level level,
                                                 BlockPos pos, Player player, InteractionHand hand,
                                                 BlockHitResult hit) {
        // Only a cell with an EauBlockEntity handles containers; anything else goes to the default
        // interaction.
        if (!(level.getBlockEntity(pos) instanceof EauBlockEntity eau)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // With SEAU=133 and BOUTEILLE=20, an empty bucket needs at least 133, a bottle at least
        // 20, and a water bucket is refused above 400-133=267; at level 300, for example, the
        // water bucket passes through.
        boolean seauTropBas = stack.is(Items.BUCKET) && eau.niveau() < SEAU;
        boolean bouteilleTropBas = stack.is(Items.GLASS_BOTTLE) && eau.niveau() < BOUTEILLE;
        boolean tropPlein = stack.is(Items.WATER_BUCKET) && eau.niveau() > PLEIN - SEAU;
        // Pas assez d'eau pour le contenant, ou plus la place pour un seau : on laisse passer.
        if (seauTropBas || bouteilleTropBas || tropPlein) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        return super.utiliserAvec(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected void remplirOuVider(Level level, BlockPos pos, BlockState state, Item contenant) {
        if (!(level.getBlockEntity(pos) instanceof EauBlockEntity eau)) return;
        int niveau = eau.niveau();
        if (contenant == Items.BUCKET) {
            // There is no floor at zero here; when reached through utiliserAvec, the thresholds
            // there keep the result non-negative.
            eau.niveau(niveau - SEAU);
        } else if (contenant == Items.GLASS_BOTTLE) {
            eau.niveau(niveau - BOUTEILLE);
        } else if (contenant == Items.WATER_BUCKET) {
            // Capped at PLEIN, so 300+133 would store 400.
            eau.niveau(Math.min(PLEIN, niveau + SEAU));
        }
    }

    // --- COMPORTEMENT -------------------------------------------------------------

    @Override
    public void tickServeur(Level level, BlockPos pos, BlockState state, EauBlockEntity eau) {
        int avant = eau.niveau();
        int apres = avancer(eau);
        // Unchanged levels write nothing. Changes are published only on even multiples of 20 game
        // ticks, or on reaching 0 or PLEIN. Other changes are stored silently, so a level of 150
        // rising at game time 41 is kept without publishing.
        if (apres != avant) {
            // On ne publie le niveau qu'une fois par seconde, et quand il atteint le vide ou le plein.
            if (apres == 0 || apres == PLEIN || level.getGameTime() % 20 == 0) {
                eau.niveau(apres);
            } else {
                eau.niveauSansPublier(apres);
            }
        }
        // La montée qui se termine ferme le robinet.
        if (eau.ouvert() && apres >= PLEIN) {
            eau.ouvrir(false);
            level.playSound(null, pos, SalleDeBain.ROBINET_TOUR.get(), SoundSource.BLOCKS, 0.6f, 0.85f);
        }

        eau.petiller();

        // Tant qu'il y a de l'eau et des bulles, la surface pétille.
        if (apres > 0 && level instanceof ServerLevel serveur && eau.bulles() > 0) {
            petillement(serveur, pos, state, eau);
        }
        // Toutes les 10 ticks, elle baigne ceux qui y sont.
        if (apres > 0 && level instanceof ServerLevel serveur && level.getGameTime() % 10 == 0) {
            baigner(serveur, pos, state, eau);
        }
    }

    /**
     * Le niveau après un tick : le robinet ouvert le fait monter, la bonde levée le fait
     * descendre.
     */
    public static int avancer(EauBlockEntity eau) {
        // The tap adds 1 and the drain then removes VIDANGE, so with both open the net change is
        // -1 per tick. At 0: 0→1→0. At PLEIN: 400 stays 400, then drops to 398.
        int niveau = eau.niveau();
        if (eau.ouvert()) niveau = Math.min(PLEIN, niveau + 1);
        if (eau.bonde()) niveau = Math.max(0, niveau - VIDANGE);
        return niveau;
    }

    /** Éteint ceux qui trempent sous la surface et, si l'eau est colorée, les soigne. */
    private static void baigner(ServerLevel level, BlockPos pos, BlockState state, EauBlockEntity eau) {
        BlockPos bout = pos.relative(versLeBout(state));
        // The box covers both cells, so anyone lying across the end is included.
        AABB zone = new AABB(pos).minmax(new AABB(bout));
        // The surface height is in blocks. For ENCASTREE at level 200: 2.2 + 6.0×200/400 = 5.2
        // sixteenths, or 0.325 above the basin's floor.
        double niveauEau = pos.getY()
                + ((BaignoireBlock) state.getBlock()).cuve().hauteurDeLEau(eau.niveau()) / 16.0;
        for (Entity entity : level.getEntities((Entity) null, zone, e -> e instanceof LivingEntity)) {
            // Only entities whose feet are below the surface count as soaking.
            if (entity.getY() < niveauEau) {
                entity.clearFire();
                if (eau.couleur() != -1 && entity instanceof LivingEntity living) {
                    living.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 60, 0,
                            true, false, true));
                }
                level.sendParticles(ParticleTypes.BUBBLE_POP, entity.getX(), niveauEau, entity.getZ(),
                        2, 0.25, 0.0, 0.25, 0.0);
            }
        }
    }

    /**
     * Les bulles à la surface : d'une à trois par tick selon leur nombre, et un son toutes
     * les 20.
     */
    private static void petillement(ServerLevel level, BlockPos pos, BlockState state, EauBlockEntity eau) {
        Cuve cuve = ((BaignoireBlock) state.getBlock()).cuve();
        double y = pos.getY() + cuve.hauteurDeLEau(eau.niveau()) / 16.0;
        Direction face = state.getValue(FACING);
        RandomSource hasard = level.random;
        // One, two or three pops depending on the count: 150 bubbles give 2, and 301 give 3.
        int combien = eau.bulles() > 300 ? 3 : eau.bulles() > 100 ? 2 : 1;
        for (int k = 0; k < combien; k++) {
            // Un point au hasard autour du centre de la surface.
            double px = cuve.haut()[3] + (hasard.nextDouble() - 0.5) * cuve.haut()[0] * 1.4;
            double pz = cuve.cz() + (hasard.nextDouble() - 0.5) * cuve.haut()[1] * 1.4;
            double[] w = Formes.versLeMonde(px / 16.0, pz / 16.0, face);
            double wx = w[0];
            double wz = w[1];
            level.sendParticles(ParticleTypes.BUBBLE_POP, pos.getX() + wx, y + 0.01, pos.getZ() + wz,
                    1, 0.02, 0.0, 0.02, 0.0);
            // De temps en temps, une particule à la couleur de l'eau.
            if (hasard.nextInt(7) == 0) {
                // ORing in 0xFF000000 forces the colour's alpha to opaque.
                level.sendParticles(ColorParticleOption.create(ParticleTypes.ENTITY_EFFECT,
                        0xFF000000 | eau.couleur()), pos.getX() + wx, y + 0.05, pos.getZ() + wz,
                        1, 0.05, 0.02, 0.05, 0.0);
            }
        }
        // The sound follows the bubble count rather than game time: it plays whenever the count is
        // a multiple of 20.
        if (eau.bulles() % 20 == 0) {
            level.playSound(null, pos, SoundEvents.BUBBLE_COLUMN_BUBBLE_POP, SoundSource.BLOCKS,
                    0.5f, 0.9f + hasard.nextFloat() * 0.3f);
        }
    }

    @Override
    public Vec3 bec(BlockState state) {
        // The spout position is the same for every state, taken straight from the cuve.
        return cuve.bec();
    }

    @Override
    public double fond(BlockState state, EauBlockEntity eau) {
        // La surface de l'eau, ou le fond de la vasque si l'eau est plus basse.
        return Math.max(cuve.fond(), cuve.hauteurDeLEau(eau.niveau()));
    }

    @Override
    public double filet() {
        return cuve.filet();
    }
}
