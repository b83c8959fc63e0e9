/*
 * Sets up the bathroom mod's registrations: deferred registers for blocks, items, the creative
 * tab, block entity types, data components, sounds and entities, which the constructor hooks to
 * the mod event bus. Static initializers run from top to bottom. Each piece() call registers a
 * block and its item, files the block into one of four lists according to its Sorte, and appends
 * the item to the tab order. The block entity type suppliers read those lists only when the
 * registry fires, after every static field here has been initialized. The creative tab shows the
 * book first, then the items in registration order.
 */
package com.torvelor;

import com.torvelor.eau.BaignoireBlock;
import com.torvelor.eau.DoucheBlock;
import com.torvelor.eau.EauBlockEntity;
import com.torvelor.eau.LavaboBlock;
import com.torvelor.eau.MeubleVasqueBlock;
import com.torvelor.eau.RangementBlockEntity;
import com.torvelor.eau.WcBlock;
import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.livre.LivreItem;
import com.torvelor.luxe.Luxe;
import com.torvelor.matiere.Famille;
import com.torvelor.matiere.Habillage;
import com.torvelor.piece.Formes;
import com.torvelor.piece.MuralBlock;
import com.torvelor.piece.ParoiBlock;
import com.torvelor.piece.Partie;
import com.torvelor.piece.PieceBlock;
import com.torvelor.piece.PieceBlockEntity;
import com.torvelor.piece.PieceItem;
import com.torvelor.piece.SecheServiettesBlock;
import com.torvelor.piece.SecheServiettesBlockEntity;
import com.torvelor.siege.Siege;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Le point d'entrée du mod. On y branche les registres et le reste.
 */
@Mod(SalleDeBain.MODID)
public class SalleDeBain {

    /**
     * The namespace for every registry here, for the sound ids built in son(), and for the tab's
     * translation key, here itemGroup.moreblock_bathroom.
     */
    public static final String MODID = "moreblock_bathroom";

    /**
     * A DeferredRegister only queues entries; none of them reaches the game registries until the
     * constructor registers it on the bus.
     */
    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> ONGLETS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister.DataComponents COMPOSANTS =
            DeferredRegister.createDataComponents(MODID);
    public static final DeferredRegister<SoundEvent> SONS =
            DeferredRegister.create(Registries.SOUND_EVENT, MODID);
    public static final DeferredRegister<EntityType<?>> ENTITES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

    /**
     * Les matières d'une pièce, d'un coup : enregistrées sur disque et
     * synchronisées avec les clients.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Habillage>> MATIERES =
            COMPOSANTS.registerComponentType("matieres", b ->
                    b.persistent(Habillage.CODEC).networkSynchronized(Habillage.STREAM_CODEC));

    /**
     * Les pièces enregistrées, rangées par sorte à mesure qu'elles se créent :
     * chaque liste fournit les blocs d'un type d'entité de bloc.
     * PieceBlockEntity prend SECHES, EauBlockEntity prend MOUILLEES,
     * RangementBlockEntity prend RANGEMENTS et SecheServiettesBlockEntity prend ECHELLES.
     */
    private static final List<DeferredBlock<? extends PieceBlock>> SECHES = new ArrayList<>();
    /**
     * These lists and ONGLET_ORDRE must stay declared above the first piece() call. Static fields
     * initialize in textual order, so a list moved below LAVABO would still be null when piece()
     * adds to it.
     */
    private static final List<DeferredBlock<? extends PieceBlock>> MOUILLEES = new ArrayList<>();
    /**
     * Lets code outside this class put a block under EauBlockEntity. It only counts if called
     * before EAU_BE's supplier runs, because blocs(MOUILLEES) copies the list into an array at
     * that moment.
     */
    public static void aEau(DeferredBlock<? extends PieceBlock> bloc) { MOUILLEES.add(bloc); }
    private static final List<DeferredBlock<? extends PieceBlock>> RANGEMENTS = new ArrayList<>();
    private static final List<DeferredBlock<? extends PieceBlock>> ECHELLES = new ArrayList<>();

    /**
     * Chooses which list a piece joins, and so which block entity type it is given.
     */
    private enum Sorte { SECHE, EAU, RANGEMENT, SERVIETTE }

    /**
     * Les objets dans l'ordre où ils apparaissent dans l'onglet.
     */
    private static final List<DeferredItem<? extends Item>> ONGLET_ORDRE = new ArrayList<>();

    /**
     * Called with the mod's event bus. By then class initialization has already queued every
     * static entry, so registering the seven registers hands all of them over. Luxe and
     * RegistreGarnitures register their own content on the same bus.
     */
    public SalleDeBain(IEventBus bus) {
        BLOCS.register(bus);
        OBJETS.register(bus);
        ONGLETS.register(bus);
        BLOCS_ENTITES.register(bus);
        COMPOSANTS.register(bus);
        SONS.register(bus);
        ENTITES.register(bus);
        Luxe.inscrire(bus);
        RegistreGarnitures.inscrire(bus);
    }

    /** La céramique et ses sœurs : dure au pic, le bruit de la calcite. */
    public static BlockBehaviour.Properties ceramique() {
        // Built fresh at each call, so no two blocks share one Properties instance. It gives
        // destroy time 1.2 and explosion resistance 4.0, and noOcclusion keeps neighbouring faces
        // from being culled behind these non-full shapes.
        return BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).strength(1.2F, 4.0F)
                .sound(SoundType.CALCITE).noOcclusion();
    }

    /**
     * The washbasin, WC, bath and shower go to MOUILLEES, so their block entity is EauBlockEntity.
     */
    public static final DeferredBlock<LavaboBlock> LAVABO = piece(
            "lavabo", LavaboBlock::new, ceramique(), Sorte.EAU);

    /**
     * The only RANGEMENT piece, and so the only block given RangementBlockEntity.
     */
    public static final DeferredBlock<MeubleVasqueBlock> MEUBLE_VASQUE = piece(
            "meuble_vasque", MeubleVasqueBlock::new, ceramique(), Sorte.RANGEMENT);

    public static final DeferredBlock<WcBlock> WC = piece(
            "wc", WcBlock::new, ceramique(), Sorte.EAU);

    public static final DeferredBlock<BaignoireBlock> BAIGNOIRE = piece(
            "baignoire", BaignoireBlock::new, ceramique(), Sorte.EAU);

    public static final DeferredBlock<DoucheBlock> DOUCHE_BLOC = piece(
            "douche", DoucheBlock::new, ceramique(), Sorte.EAU);

    /** Le receveur de douche : une dalle basse, avec son robinet. */
    public static final DeferredBlock<PieceBlock> RECEVEUR = piece(
            "receveur",
            p -> new PieceBlock(p,
                    List.of(Partie.de("corps", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE),
                            Partie.de("robinet", "chrome", Famille.METAL)),
                    Formes.boite(0, 0, 0, 16, 1.2, 16)),
            ceramique(), Sorte.SECHE);

    /** Le verre : la paroi qui laisse filer la lumière ET le regard. */
    public static final DeferredBlock<ParoiBlock> PAROI = piece(
            "paroi", ParoiBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.NONE).strength(0.8F)
                    .sound(SoundType.GLASS).noOcclusion().isViewBlocking((e, g, p) -> false),
            Sorte.SECHE);

    /**
     * Le miroir et le miroir qui s'éclaire : le même bloc, le second émet de la lumière.
     */
    public static final DeferredBlock<MuralBlock> MIROIR =
            piece("miroir", MuralBlock::miroir,
                    BlockBehaviour.Properties.of().mapColor(MapColor.NONE)
                            .strength(0.6F).sound(SoundType.GLASS)
                            .noOcclusion().noCollission(),
                    Sorte.SECHE);

    /**
     * Uses the same factory and properties as MIROIR except lightLevel, which returns 13 for every
     * state, so it glows in any state.
     */
    public static final DeferredBlock<MuralBlock> MIROIR_LUMINEUX =
            piece("miroir_lumineux", MuralBlock::miroir,
                    BlockBehaviour.Properties.of().mapColor(MapColor.NONE)
                            .strength(0.6F).sound(SoundType.GLASS)
                            .noOcclusion().noCollission()
                            .lightLevel(e -> 13),
                    Sorte.SECHE);

    /**
     * The only SERVIETTE piece, and so the only block in ECHELLES and the only one with
     * SecheServiettesBlockEntity.
     */
    public static final DeferredBlock<SecheServiettesBlock> SECHE_SERVIETTES = piece(
            "seche_serviettes", SecheServiettesBlock::new,
            BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1.0F)
                    .sound(SoundType.METAL).noOcclusion(),
            Sorte.SERVIETTE);

    /**
     * A wall piece without collision, built by the portePapier factory instead of miroir.
     */
    public static final DeferredBlock<MuralBlock> PORTE_PAPIER =
            piece("porte_papier", MuralBlock::portePapier,
                    BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(0.5F)
                            .sound(SoundType.METAL).noOcclusion().noCollission(),
                    Sorte.SECHE);

    /** Une serviette, par piles de seize. */
    public static final DeferredItem<Item> SERVIETTE =
            objet("serviette", () -> new Item(new Item.Properties().stacksTo(16)));

    /**
     * Plain items with default properties. objet() appends them to the tab in declaration order,
     * after SERVIETTE.
     */
    public static final DeferredItem<Item> PORCELAINE_CRUE =
            objet("porcelaine_crue", () -> new Item(new Item.Properties()));
    public static final DeferredItem<Item> PORCELAINE =
            objet("porcelaine", () -> new Item(new Item.Properties()));

    public static final DeferredItem<Item> MITIGEUR =
            objet("mitigeur", () -> new Item(new Item.Properties()));

    /** Le recueil de la salle. */
    public static final DeferredItem<LivreItem> LIVRE =
            OBJETS.registerItem("livre", p -> new LivreItem(p, MODID));

    /**
     * Each carrelage call registers its tile as the list is built, so the four tiles enter the tab
     * in this order, right after MITIGEUR. All four are SECHE pieces.
     */
    public static final List<DeferredBlock<PieceBlock>> CARRELAGES = List.of(
            carrelage("carrelage_metro"),
            carrelage("carrelage_carre"),
            carrelage("carrelage_hexagone"),
            carrelage("carrelage_mosaique"));

    /** Le tapis de bain : une pièce de tissu posée à plat. */
    public static final DeferredBlock<PieceBlock> TAPIS = piece(
            "tapis", p -> new PieceBlock(p, List.of(Partie.de("tissu", "tissu_white", Famille.TISSU)),
                    Formes.boite(1.4, 0, 3.4, 14.6, 0.8, 12.6)),
            BlockBehaviour.Properties.of().mapColor(MapColor.WOOL).strength(0.1F)
                    .sound(SoundType.WOOL).noOcclusion(),
            Sorte.SECHE);

    /**
     * Le siège : l'entité, presque sans taille, sur laquelle on s'assied.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<Siege>> SIEGE =
            ENTITES.register("siege", () -> EntityType.Builder
                    .of(Siege::new, MobCategory.MISC)
                    .sized(0.01F, 0.01F)
                    .noSummon()
                    .clientTrackingRange(8)
                    .build(MODID + ":siege"));

    /**
     * The supplier runs when the block entity registry fires, after static initialization.
     * blocs(SECHES) therefore sees every dry piece, including the tiles and TAPIS that are
     * declared earlier in the file but registered later in the game.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PieceBlockEntity>> PIECE_BE =
            BLOCS_ENTITES.register("piece", () ->
                    BlockEntityType.Builder.of(PieceBlockEntity::new, blocs(SECHES)).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<EauBlockEntity>> EAU_BE =
            BLOCS_ENTITES.register("eau", () ->
                    BlockEntityType.Builder.of(EauBlockEntity::new, blocs(MOUILLEES)).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<RangementBlockEntity>> RANGEMENT_BE =
            BLOCS_ENTITES.register("rangement", () ->
                    BlockEntityType.Builder.of(RangementBlockEntity::new, blocs(RANGEMENTS)).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SecheServiettesBlockEntity>> SECHE_SERVIETTES_BE =
            BLOCS_ENTITES.register("seche_serviettes", () ->
                    BlockEntityType.Builder.of(SecheServiettesBlockEntity::new, blocs(ECHELLES)).build(null));

    /**
     * The sound id equals the registry name, so son("chasse") yields moreblock_bathroom:chasse. A
     * variable-range event lets its audible distance follow the volume it is played at.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> son(String nom) {
        return SONS.register(nom,
                () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MODID, nom)));
    }

    public static final DeferredHolder<SoundEvent, SoundEvent> ROBINET_COULE = son("robinet_coule");
    public static final DeferredHolder<SoundEvent, SoundEvent> ROBINET_TOUR = son("robinet_tour");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHASSE = son("chasse");
    public static final DeferredHolder<SoundEvent, SoundEvent> VIDANGE = son("vidange");
    public static final DeferredHolder<SoundEvent, SoundEvent> DOUCHE = son("douche");

    /**
     * Enregistre un bloc, le range dans la liste de sa sorte et lui donne son objet,
     * ajouté à l'onglet.
     */
    private static <B extends PieceBlock> DeferredBlock<B> piece(String nom,
            Function<BlockBehaviour.Properties, B> fabrique, BlockBehaviour.Properties propres, Sorte sorte) {
        // registerBlock hands the properties to the factory when the block registry fires, not at
        // this call.
        DeferredBlock<B> bloc = BLOCS.registerBlock(nom, fabrique, propres);
        // Each of the four Sorte values has a case. A new value without a case here would leave
        // its blocks in no list and without a block entity type.
        switch (sorte) {
            case SECHE -> SECHES.add(bloc);
            case EAU -> MOUILLEES.add(bloc);
            case RANGEMENT -> RANGEMENTS.add(bloc);
            case SERVIETTE -> ECHELLES.add(bloc);
        }
        // bloc.get() sits inside the item factory, so it resolves only when the item registers,
        // once the block exists. Calling it directly here would fail because the holder is not yet
        // bound. The item shares the block's name.
        ONGLET_ORDRE.add(OBJETS.registerItem(nom, p -> new PieceItem(bloc.get(), p)));
        return bloc;
    }

    /**
     * Un carreau : un bloc plein de porcelaine.
     */
    private static DeferredBlock<PieceBlock> carrelage(String nom) {
        // Full-cube tiles that do not use ceramique(). They are harder (1.5, 6.0), use the
        // deepslate tile sound, keep occlusion, and through requiresCorrectToolForDrops drop
        // nothing unless mined with the right tool.
        return piece(nom, p -> new PieceBlock(p,
                        List.of(Partie.de("carreau", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE)),
                        Formes.boite(0, 0, 0, 16, 16, 16)),
                BlockBehaviour.Properties.of().mapColor(MapColor.QUARTZ).strength(1.5F, 6.0F)
                        .sound(SoundType.DEEPSLATE_TILES).requiresCorrectToolForDrops(),
                Sorte.SECHE);
    }

    /** Enregistre un objet simple et l'ajoute à l'onglet. */
    private static DeferredItem<Item> objet(String nom, Supplier<Item> fabrique) {
        // Uses register with a plain Supplier, unlike piece(), which uses registerItem to receive
        // the item properties.
        DeferredItem<Item> objet = OBJETS.register(nom, fabrique);
        ONGLET_ORDRE.add(objet);
        return objet;
    }

    /**
     * Calls get() on each holder, so it is valid only after the blocks are registered. That is why
     * it is called only inside the block entity suppliers.
     */
    private static Block[] blocs(List<DeferredBlock<? extends PieceBlock>> liste) {
        return liste.stream().map(DeferredHolder::get).toArray(Block[]::new);
    }

    /**
     * Placed after the functional blocks tab. The icon and the contents are lambdas, so LAVABO and
     * the other items are resolved only when the tab is built or shown.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ONGLET = ONGLETS.register("salle_de_bain",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + MODID))
                    .withTabsBefore(CreativeModeTabs.FUNCTIONAL_BLOCKS)
                    .icon(() -> new ItemStack(LAVABO.get()))
                    .displayItems((params, output) -> {
                        /* Le recueil d'abord, puis les objets dans l'ordre de leur enregistrement. */
                        output.accept(LIVRE.get());
                        // LIVRE is registered through registerItem directly and not through
                        // objet(), so it is not in ONGLET_ORDRE and appears only once, first.
                        ONGLET_ORDRE.forEach(objet -> output.accept(objet.get()));
                    })
                    .build());

}
