/*
 * Registers the luxe pieces with NeoForge deferred registers: blocks with their PieceItem items,
 * block entity types, a steam particle type and a creative tab. The static initializer builds
 * everything in textual order, and each piece goes through piece(), which registers block and item
 * under one name and appends the item to ONGLET_ORDRE. Nothing takes effect until inscrire
 * attaches the registers to the mod event bus. When the tab is filled, vitrine lists the plain
 * items, then, if materials are loaded, extra stacks already dressed with named materials.
 */
package com.torvelor.luxe;

import com.torvelor.SalleDeBain;
import com.torvelor.eau.BaignoireBlock;
import com.torvelor.eau.LavaboBlock;
import com.torvelor.eau.WcBlock;
import com.torvelor.matiere.Famille;
import com.torvelor.matiere.Habillage;
import com.torvelor.matiere.Matieres;
import com.torvelor.piece.Partie;
import com.torvelor.piece.PieceBlock;
import com.torvelor.piece.PieceItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Famille de pièces « luxe » : receveurs à motifs, colonnes, miroirs, doubles
 * vasques, mobilier et particule de vapeur, avec leur onglet créatif.
 */
public final class Luxe {

    /**
     * Namespace of every id registered here.
     */
    public static final String MODID = "moreblock_bathroom";

    /**
     * Filled by the static block; none of these entries exist until inscrire attaches the register
     * to the bus.
     */
    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister<CreativeModeTab> ONGLETS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    public static final DeferredRegister<ParticleType<?>> PARTICULES =
            DeferredRegister.create(Registries.PARTICLE_TYPE, MODID);

    /**
     * piece() appends to this list and vitrine reads it, so the tab follows creation order. It
     * sits above the static block because static initializers run in textual order, and piece()
     * would otherwise find it null.
     */
    private static final List<DeferredItem<PieceItem>> ONGLET_ORDRE = new ArrayList<>();

    // --- pièces spécialisées par famille géométrique ---

    /** Les motifs des receveurs de sol. */
    public static final List<String> MOTIFS = List.of(
            "chevrons", "losanges", "hexagones", "ecailles", "lames", "soleil");
    /**
     * Built at declaration, so it must stay above the static block that fills it; as a
     * LinkedHashMap it keeps MOTIFS order for the tab and the block entity list.
     */
    public static final Map<String, DeferredBlock<ReceveurLuxeBlock>> RECEVEURS = new LinkedHashMap<>();
    /**
     * Assigned in the static block before any entry is added; the LinkedHashMap keeps enum order.
     */
    public static final Map<Colonne, DeferredBlock<ColonneBlock>> COLONNES;
    /** Les miroirs, par nom. */
    public static final Map<String, DeferredBlock<MiroirLuxeBlock>> MIROIRS;
    public static final Map<Vasque, DeferredBlock<DoubleVasqueBlock>> VASQUES;
    public static final DeferredBlock<BaignoireBlock> BAIGNOIRE_ILOT;
    public static final DeferredBlock<BaignoireBlock> BAIGNOIRE_PATTES;
    public static final DeferredBlock<WcBlock> WC_SUSPENDU;
    public static final DeferredBlock<LavaboBlock> VASQUE_PIERRE;
    public static final DeferredBlock<AssiseBlock> TABOURET;
    public static final DeferredBlock<AssiseBlock> BANC_HAMMAM;
    public static final DeferredBlock<HautBlock> ECHELLE;
    public static final DeferredBlock<HautBlock> PLANTE;
    public static final DeferredBlock<ArmoireBlock> ARMOIRE;

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ArmoireBlockEntity>> ARMOIRE_BE;
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SolBlockEntity>> SOL;
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ColonneBlockEntity>> COLONNE;
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MiroirBlockEntity>> MIROIR;
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<VasqueBlockEntity>> VASQUE;

    /** Particule de vapeur. */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> VAPEUR;

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ONGLET;

    static {
        for (String motif : MOTIFS) {
            // Names come out as luxe_receveur_ plus the motif, e.g. luxe_receveur_chevrons; only
            // the soleil block gets true as its second constructor argument.
            RECEVEURS.put(motif, piece("luxe_receveur_" + motif,
                    p -> new ReceveurLuxeBlock(p, motif.equals("soleil")), dalle()));
        }

        COLONNES = new LinkedHashMap<>();
        for (Colonne forme : Colonne.values()) {
            COLONNES.put(forme, piece("luxe_colonne_" + forme.nom(),
                    p -> new ColonneBlock(p, forme), robinetterie()));
        }

        // The map must exist before the miroir() calls below, which put into it.
        MIROIRS = new LinkedHashMap<>();
        miroir("halo", 2, 2);
        miroir("capsule", 1, 2);
        miroir("arche", 1, 2);
        miroir("signature", 2, 2);
        miroir("smart", 2, 2);

        VASQUES = new LinkedHashMap<>();
        for (Vasque forme : Vasque.values()) {
            VASQUES.put(forme, piece("luxe_vasque_" + forme.nom(),
                    p -> new DoubleVasqueBlock(p, forme), meuble()));
        }

        // The water pieces reuse the bathtub, toilet and basin classes from the eau package, given
        // luxe shapes and parts from Mobilier.
        BAIGNOIRE_ILOT = piece("luxe_baignoire_ilot",
                p -> new BaignoireBlock(p, Mobilier.ILOT, Mobilier.partiesIlot()),
                SalleDeBain.ceramique());

        BAIGNOIRE_PATTES = piece("luxe_baignoire_pattes",
                p -> new BaignoireBlock(p, Mobilier.PATTES, Mobilier.partiesPattes()),
                SalleDeBain.ceramique());

        WC_SUSPENDU = piece("luxe_wc_suspendu",
                p -> new WcBlock(p, Mobilier.WC_SUSPENDU, Mobilier.WC_LUNETTE, Mobilier.WC_RESERVOIR, true,
                        Mobilier.partiesWc()),
                SalleDeBain.ceramique());

        VASQUE_PIERRE = piece("luxe_vasque_pierre",
                p -> new LavaboBlock(p, Mobilier.VASQUE_PIERRE, Mobilier.VASQUE_PIERRE_BEC,
                        Mobilier.VASQUE_PIERRE_FOND, true, Mobilier.partiesVasquePierre()),
                meuble());

        SalleDeBain.aEau(BAIGNOIRE_ILOT);
        SalleDeBain.aEau(BAIGNOIRE_PATTES);
        SalleDeBain.aEau(WC_SUSPENDU);
        SalleDeBain.aEau(VASQUE_PIERRE);

        // Each seat has one Partie built from a name, a material id and the accepted families; the
        // two numbers go to AssiseBlock unchanged.
        TABOURET = piece("luxe_tabouret",
                p -> new AssiseBlock(p, List.of(Partie.de("bois", "acajou",
                        Famille.BOIS, Famille.LAQUE)), Mobilier.TABOURET, 8.3, 8.0),
                bois());

        BANC_HAMMAM = piece("luxe_banc_hammam",
                p -> new AssiseBlock(p, List.of(Partie.de("pierre", "calcite",
                        Famille.PIERRE, Famille.CERAMIQUE)), Mobilier.BANC, 8.8, 10.4),
                pierre());

        // Two-block pieces; the last HautBlock argument makes the echelle's upper half solid and
        // the plante's passable.
        ECHELLE = piece("luxe_echelle",
                p -> new HautBlock(p, List.of(
                        Partie.de("bois", "bambou", Famille.BOIS, Famille.LAQUE),
                        Partie.de("tissu", "tissu_white", Famille.TISSU)),
                        Mobilier.ECHELLE_BAS, Mobilier.ECHELLE_HAUT, true),
                bois());

        PLANTE = piece("luxe_plante",
                p -> new HautBlock(p, List.of(
                        Partie.de("pot", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE)),
                        Mobilier.PLANTE_BAS, Mobilier.PLANTE_HAUT, false),
                plante());

        ARMOIRE = piece("luxe_armoire",
                p -> new ArmoireBlock(p, List.of(
                        Partie.de("meuble", "laque_white", Famille.LAQUE, Famille.BOIS),
                        Partie.de("robinet", "laiton", Famille.METAL)),
                        Mobilier.ARMOIRE_BAS, Mobilier.ARMOIRE_HAUT),
                bois());

        // Each type is built lazily in its supplier, which calls get() on block holders, so it
        // relies on blocks being registered before block entity types; build(null) passes no
        // data-fixer type.
        ARMOIRE_BE = BLOCS_ENTITES.register("luxe_armoire", () ->
                BlockEntityType.Builder.of(ArmoireBlockEntity::new, ARMOIRE.get()).build(null));
        // One type covers all six receivers through blocs() over the map values; colonnes, miroirs
        // and vasques likewise share one type each.
        SOL = BLOCS_ENTITES.register("luxe_sol", () ->
                BlockEntityType.Builder.of(SolBlockEntity::new, blocs(RECEVEURS.values())).build(null));
        COLONNE = BLOCS_ENTITES.register("luxe_colonne", () ->
                BlockEntityType.Builder.of(ColonneBlockEntity::new, blocs(COLONNES.values())).build(null));
        MIROIR = BLOCS_ENTITES.register("luxe_miroir", () ->
                BlockEntityType.Builder.of(MiroirBlockEntity::new, blocs(MIROIRS.values())).build(null));
        VASQUE = BLOCS_ENTITES.register("luxe_vasque", () ->
                BlockEntityType.Builder.of(VasqueBlockEntity::new, blocs(VASQUES.values())).build(null));

        // false is the overrideLimiter flag of SimpleParticleType.
        VAPEUR = PARTICULES.register("vapeur", () -> new SimpleParticleType(false));

        // Placed after the SalleDeBain tab, with the PLUIE column as icon; vitrine supplies the
        // contents each time the display items are built.
        ONGLET = ONGLETS.register("luxe", () -> CreativeModeTab.builder()
                .title(Component.translatable("itemGroup.moreblock_bathroom.luxe"))
                .withTabsBefore(SalleDeBain.ONGLET.getId())
                .icon(() -> new ItemStack(COLONNES.get(Colonne.PLUIE).get()))
                .displayItems((parametres, sortie) -> vitrine(sortie))
                .build());
    }

    private Luxe() {
    }

    /**
     * Call once with the mod event bus; attaching the five registers is what creates their entries
     * during registration.
     */
    public static void inscrire(IEventBus bus) {
        BLOCS.register(bus);
        OBJETS.register(bus);
        BLOCS_ENTITES.register(bus);
        ONGLETS.register(bus);
        PARTICULES.register(bus);
    }

    private static void vitrine(CreativeModeTab.Output sortie) {
        // Each piece is listed first as a plain item, in ONGLET_ORDRE order.
        for (DeferredItem<PieceItem> objet : ONGLET_ORDRE) {
            sortie.accept(objet.get());
        }

        // This one id gates every dressed stack below, though they also name other materials; the
        // plain items above are listed either way.
        if (Matieres.parId("marbre_blanc") == null) {
            // Matières pas encore chargées : pas de pièces habillées.
            return;
        }

        // Vitrine : quelques pièces déjà habillées.
        habille(sortie, RECEVEURS.get("chevrons").get(), "dalle", "marbre_blanc", "joint", "laiton");
        // Each lookup expects the key to exist; a key missing from the map would give null and
        // get() would throw.
        habille(sortie, RECEVEURS.get("losanges").get(), "dalle", "marbre_noir_or", "joint", "laiton");
        habille(sortie, RECEVEURS.get("hexagones").get(), "dalle", "marbre_vert", "joint", "chrome");
        habille(sortie, RECEVEURS.get("ecailles").get(), "dalle", "marbre_rose", "joint", "cuivre");
        habille(sortie, RECEVEURS.get("lames").get(), "dalle", "marbre_gris", "joint", "noir");
        habille(sortie, RECEVEURS.get("soleil").get(), "dalle", "marbre_blanc_or", "joint", "laiton");

        habille(sortie, COLONNES.get(Colonne.PLUIE).get(), "robinet", "noir");
        habille(sortie, COLONNES.get(Colonne.HALO).get(), "robinet", "laiton");
        habille(sortie, COLONNES.get(Colonne.CASCADE).get(), "robinet", "cuivre");
        // PANNEAU sets corps as well as robinet; any part not named keeps the piece's default.
        habille(sortie, COLONNES.get(Colonne.PANNEAU).get(), "corps", "marbre_noir_or", "robinet", "laiton");

        habille(sortie, MIROIRS.get("capsule").get(), "cadre", "laiton");
        habille(sortie, MIROIRS.get("arche").get(), "cadre", "noir");
        habille(sortie, MIROIRS.get("smart").get(), "cadre", "noir");

        habille(sortie, VASQUES.get(Vasque.SUSPENDUE).get(), "plan", "marbre_blanc_or", "meuble", "laque_black", "robinet", "laiton");
        habille(sortie, VASQUES.get(Vasque.CANNELEE).get(), "plan", "marbre_vert", "meuble", "chene_noir", "robinet", "laiton");
        habille(sortie, VASQUES.get(Vasque.MONOLITHE).get(), "plan", "marbre_noir_or", "meuble", "chene", "robinet", "laiton");
        habille(sortie, VASQUES.get(Vasque.CONSOLE).get(), "plan", "marbre_blanc", "meuble", "chene", "robinet", "noir");
    }

    /**
     * Starts from the piece's default Habillage and reassigns h with each avec result, then stores
     * piece.completer(h) in the MATIERES data component of a new one-item stack.
     */
    private static void habille(CreativeModeTab.Output sortie, PieceBlock piece, String... paires) {
        Habillage h = piece.defauts();

        // Reads the arguments two at a time; an odd trailing one is ignored, e.g. three strings
        // give one pair, since i + 1 < 3 fails at i = 2.
        for (int i = 0; i + 1 < paires.length; i += 2) {
            h = h.avec(paires[i], paires[i + 1]);
        }

        ItemStack objet = new ItemStack(piece);
        objet.set(SalleDeBain.MATIERES.get(), piece.completer(h));
        sortie.accept(objet);
    }

    /**
     * The only preset without noOcclusion, so floor tiles keep normal face culling.
     */
    private static BlockBehaviour.Properties dalle() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.QUARTZ)
                .strength(1.5F, 6.0F)
                .sound(SoundType.DEEPSLATE_TILES);
    }

    private static BlockBehaviour.Properties robinetterie() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.METAL)
                .strength(1.0F, 4.0F)
                .sound(SoundType.METAL)
                .noOcclusion();
    }

    private static BlockBehaviour.Properties meuble() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.QUARTZ)
                .strength(1.4F, 4.0F)
                .sound(SoundType.CALCITE)
                .noOcclusion();
    }

    private static BlockBehaviour.Properties bois() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.WOOD)
                .strength(1.5F, 3.0F)
                .sound(SoundType.WOOD)
                .noOcclusion();
    }

    private static BlockBehaviour.Properties pierre() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.QUARTZ)
                .strength(1.8F, 6.0F)
                .sound(SoundType.DEEPSLATE_TILES)
                .noOcclusion();
    }

    /**
     * strength with one value sets hardness and blast resistance both to 0.6.
     */
    private static BlockBehaviour.Properties plante() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.PLANT)
                .strength(0.6F)
                .sound(SoundType.AZALEA_LEAVES)
                .noOcclusion();
    }

    /**
     * Returns the block holder for the public fields and maps, while the item goes only into
     * ONGLET_ORDRE.
     */
    private static <B extends PieceBlock> DeferredBlock<B> piece(
            String nom, Function<BlockBehaviour.Properties, B> fabrique, BlockBehaviour.Properties proprietes) {

        DeferredBlock<B> bloc = BLOCS.registerBlock(nom, fabrique, proprietes);
        // The item factory calls bloc.get() lazily, so it depends on the block being registered
        // first.
        ONGLET_ORDRE.add(OBJETS.registerItem(nom, p -> new PieceItem(bloc.get(), p)));
        return bloc;
    }

    /**
     * Mirrors have no collision and give light 12 when ALLUME is true, 0 otherwise; the lambda
     * reads that property, so every mirror state must carry it.
     */
    private static BlockBehaviour.Properties verre() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.NONE)
                .strength(0.6F)
                .sound(SoundType.GLASS)
                .noOcclusion()
                .noCollission()
                .lightLevel(etat -> etat.getValue(MiroirLuxeBlock.ALLUME) ? 12 : 0);
    }

    /**
     * Registers luxe_miroir_ plus the name, but keys MIROIRS by the bare name, e.g. capsule for
     * luxe_miroir_capsule; the two sizes go to MiroirLuxeBlock unchanged.
     */
    private static void miroir(String nom, int largeur, int hauteur) {
        MIROIRS.put(nom, piece("luxe_miroir_" + nom,
                p -> new MiroirLuxeBlock(p, nom, largeur, hauteur), verre()));
    }

    /**
     * Resolves each holder in the collection's iteration order; because it calls get(), it is only
     * usable inside the block entity suppliers.
     */
    private static Block[] blocs(Collection<? extends DeferredBlock<? extends Block>> liste) {
        return liste.stream().map(DeferredHolder::get).toArray(Block[]::new);
    }
}
