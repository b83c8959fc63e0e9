package com.torvelor.matiere;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModList;

/**
 * Le catalogue des matières.
 *
 * <p>Trois façons d'en obtenir une :
 *
 * <ul>
 *   <li><b>portée par un objet vanilla</b> — planches, pierres polies, lingots ;</li>
 *   <li><b>produite</b> — porcelaines, laques et tissus teints par un colorant ;</li>
 *   <li><b>portée par un objet d'un autre mod</b> — les marbres, si le mod est chargé.</li>
 * </ul>
 */
public final class Matieres {

    private Matieres() {}

    // -------------------------------------------------------------------------
    // CATALOGUE
    // -------------------------------------------------------------------------

    /** Les matières indexées par leur identifiant — celui qu'un bloc garde. */
    private static final Map<String, Matiere> PAR_ID = new LinkedHashMap<>();

    /**
     * Les objets qui valent une matière, par la clé de registre de leur objet.
     * La table {@link #parObjet()} en est tirée à la demande.
     */
    private static final Map<ResourceLocation, String> SOURCES = new LinkedHashMap<>();

    // -------------------------------------------------------------------------
    // CÉRAMIQUE — la blanche nue, les teintées qu'on en teinte
    // -------------------------------------------------------------------------

    public static final String PORCELAINE = "porcelaine";

    static {
        // Static blocks and field initialisers run in source order. PAR_ID and SOURCES must stay
        // declared above them, and this order is the order toutes() returns.
        ajouter(PORCELAINE, Famille.CERAMIQUE, texture("porcelaine"), -1, null);
        for (DyeColor c : DyeColor.values()) {
            // White is skipped because the bare porcelain stands for it and pour() maps white dye
            // to PORCELAINE. No "porcelaine_white" exists.
            if (c != DyeColor.WHITE) {
                ajouter("porcelaine_" + c.getName(), Famille.CERAMIQUE,
                        texture("porcelaine"), opaque(c.getTextureDiffuseColor()), null);
            }
        }
    }

    // -------------------------------------------------------------------------
    // LAQUES — peintes, une par colorant
    // -------------------------------------------------------------------------

    public static final String LAQUE_BLANCHE = "laque_white";

    static {
        // Unlike porcelain, white gets its own id, "laque_white" (LAQUE_BLANCHE), with no tint.
        for (DyeColor c : DyeColor.values()) {
            // La blanche reste nue.
            ajouter("laque_" + c.getName(), Famille.LAQUE,
                    texture("laque"),
                    c == DyeColor.WHITE ? -1 : opaque(c.getTextureDiffuseColor()), null);
        }
    }

    // -------------------------------------------------------------------------
    // TISSUS — une éponge par colorant
    // -------------------------------------------------------------------------

    static {
        for (DyeColor c : DyeColor.values()) {
            // Names come from the vanilla colour keys, e.g. "color.minecraft.red", so "tissu_red"
            // needs no key of its own.
            ajouter("tissu_" + c.getName(), Famille.TISSU,
                    texture("eponge"),
                    c == DyeColor.WHITE ? -1 : opaque(c.getTextureDiffuseColor()),
                    Component.translatable("color.minecraft." + c.getName()));
        }
    }

    // -------------------------------------------------------------------------
    // PIERRES — celles de la vanille, puis les marbres d'un autre mod
    // -------------------------------------------------------------------------

    static {
        pierre("quartz",      "quartz_block_side",   Items.QUARTZ_BLOCK, Items.SMOOTH_QUARTZ);
        pierre("granite",     "polished_granite",    Items.POLISHED_GRANITE);
        pierre("diorite",     "polished_diorite",    Items.POLISHED_DIORITE);
        pierre("andesite",    "polished_andesite",   Items.POLISHED_ANDESITE);
        pierre("ardoise",     "polished_deepslate",  Items.POLISHED_DEEPSLATE);
        pierre("pierre_noire","polished_blackstone", Items.POLISHED_BLACKSTONE);
        pierre("calcite",     "calcite",             Items.CALCITE);
        pierre("pierre_lisse","smooth_stone",        Items.SMOOTH_STONE);
        pierre("terre_cuite", "terracotta",          Items.TERRACOTTA);
    }

    /** Les marbres repris du mod marbre. */
    private static final List<String> MARBRES = List.of(
            "blanc",     "blanc_or",       "gris",       "bleu_or",
            "violet",    "noir_or",        "rose",       "beige",
            "miel",      "brun",           "rouge",      "vert");

    /** L'identifiant de module du mod marbre. */
    public static final String MARBRE_MODID = "moreblock_marble";

    static {
        // Seulement si le mod marbre est chargé : chaque marbre vaut le bloc du même nom.
        if (ModList.get() != null && ModList.get().isLoaded(MARBRE_MODID)) {
            // Without the mod, no "marbre_" id exists, and parId() returns null for one stored on
            // a block. A null ModList counts as absent.
            for (String nom : MARBRES) {
                String id = "marbre_" + nom;
                // Texture and item share the name in the mod's namespace: "rose" uses block/rose
                // as texture and item rose as source, under the id "marbre_rose".
                ajouter(id, Famille.PIERRE, ResourceLocation.fromNamespaceAndPath(MARBRE_MODID, "block/" + nom),
                        -1, Component.translatable("block." + MARBRE_MODID + "." + nom));
                SOURCES.put(ResourceLocation.fromNamespaceAndPath(MARBRE_MODID, nom), id);
            }
        }
    }

    // -------------------------------------------------------------------------
    // BOIS — les planches vanilla
    // -------------------------------------------------------------------------

    public static final String CHENE = "chene";

    static {
        bois(CHENE,        "oak",           Items.OAK_PLANKS);
        bois("sapin",      "spruce",        Items.SPRUCE_PLANKS);
        bois("bouleau",    "birch",         Items.BIRCH_PLANKS);
        bois("acajou",     "jungle",        Items.JUNGLE_PLANKS);
        bois("acacia",     "acacia",        Items.ACACIA_PLANKS);
        bois("chene_noir", "dark_oak",      Items.DARK_OAK_PLANKS);
        bois("paletuvier", "mangrove",      Items.MANGROVE_PLANKS);
        bois("cerisier",   "cherry",        Items.CHERRY_PLANKS);
        bois("bambou",     "bamboo",        Items.BAMBOO_PLANKS);
        bois("carmin",     "crimson",       Items.CRIMSON_PLANKS);
        bois("biscornu",   "warped",        Items.WARPED_PLANKS);
    }

    // -------------------------------------------------------------------------
    // MÉTAUX — chacun valu par un lingot ou un combustible
    // -------------------------------------------------------------------------

    public static final String CHROME = "chrome";

    static {
        metal(CHROME, Items.IRON_INGOT);
        metal("laiton", Items.GOLD_INGOT);
        metal("cuivre", Items.COPPER_INGOT);
        // Coal and charcoal both give "noir".
        metal("noir",   Items.COAL, Items.CHARCOAL);
    }

    // -------------------------------------------------------------------------
    // RÉSOLUTION
    // -------------------------------------------------------------------------

    /**
     * Construit une matière.
     *
     * @param nom {@code null} pour le nom standard, tiré de l'identifiant.
     */
    private static void ajouter(
            String id, Famille famille, ResourceLocation texture, int teinte, Component nom) {
        // A repeated id replaces the earlier matière but keeps its first place in the order.
        // Without nom the key is "matiere.moreblock_bathroom." plus the id, e.g.
        // "matiere.moreblock_bathroom.chene".
        PAR_ID.put(id, new Matiere(id, famille, texture, teinte,
                nom != null ? nom : Component.translatable("matiere.moreblock_bathroom." + id)));
    }

    /** La matière d'identifiant {@code id}, ou {@code null}. */
    public static Matiere parId(String id) {
        return id == null ? null : PAR_ID.get(id);
    }

    /** Toutes les matières. */
    public static List<Matiere> toutes() {
        // A snapshot: later additions to PAR_ID do not show in the returned list.
        return Collections.unmodifiableList(new ArrayList<>(PAR_ID.values()));
    }

    /**
     * La matière que porte {@code objet} dans la {@code famille}, ou {@code null}.
     *
     * <p>Un colorant vaut selon la famille : le blanc vaut la porcelaine nue en
     * céramique, la laque ou le tissu de sa couleur sinon.
     */
    public static Matiere pour(ItemStack objet, Famille famille) {
        // An empty stack yields null in every family.
        if (objet.isEmpty()) {
            return null;
        }
        // Dyes never go through the item table. Red dye gives "porcelaine_red" in CERAMIQUE and
        // "laque_red" in LAQUE. In PIERRE, BOIS or METAL a dye gives null.
        if (objet.getItem() instanceof DyeItem teinture) {
            return switch (famille) {
                case CERAMIQUE -> parId(teinture.getDyeColor() == DyeColor.WHITE
                        ? PORCELAINE : "porcelaine_" + teinture.getDyeColor().getName());
                case LAQUE -> parId("laque_" + teinture.getDyeColor().getName());
                case TISSU -> parId("tissu_" + teinture.getDyeColor().getName());
                default -> null;
            };
        }
        Matiere matiere = parObjet().get(objet.getItem());
        // Each item maps to one matière only, so an item of another family gives null rather than
        // a fallback.
        return matiere != null && matiere.famille() == famille ? matiere : null;
    }

    /** L'objet vaut-il une matière, toutes familles confondues ? */
    public static boolean estUneMatiere(ItemStack objet) {
        // Any dye counts here, even though pour() gives null for it in PIERRE, BOIS and METAL. An
        // empty stack's item, air, is never a key of the table.
        return objet.getItem() instanceof DyeItem || parObjet().containsKey(objet.getItem());
    }

    /** L'objet vaut la matière. Table construite à la demande. */
    private static volatile Map<Item, Matiere> PAR_OBJET;

    /**
     * Built at first call from SOURCES as it stands then; later changes to SOURCES are not seen.
     * Two threads may each build a table from the same data, and the volatile write publishes a
     * finished one.
     */
    private static Map<Item, Matiere> parObjet() {
        Map<Item, Matiere> table = PAR_OBJET;
        if (table == null) {
            // Items are single instances, so identity comparison matches the same item.
            table = new IdentityHashMap<>();
            for (Map.Entry<ResourceLocation, String> source : SOURCES.entrySet()) {
                Optional<Item> objet = BuiltInRegistries.ITEM.getOptional(source.getKey());
                // A key the registry does not know, whether absent or resolving to air, maps no
                // item.
                if (objet.isPresent() && objet.get() != Items.AIR) {
                    table.put(objet.get(), PAR_ID.get(source.getValue()));
                }
            }
            PAR_OBJET = table;
        }
        return table;
    }

    // -------------------------------------------------------------------------
    // HELPERS
    // -------------------------------------------------------------------------

    private static void pierre(String id, String feuille, Item... sources) {
        // Vanilla texture: feuille "polished_granite" gives minecraft:block/polished_granite, and
        // essence "oak" below gives minecraft:block/oak_planks.
        ajouter(id, Famille.PIERRE, ResourceLocation.withDefaultNamespace("block/" + feuille), -1, null);
        sources(id, sources);
    }

    private static void bois(String id, String essence, Item planches) {
        ajouter(id, Famille.BOIS, ResourceLocation.withDefaultNamespace("block/" + essence + "_planks"), -1, null);
        sources(id, planches);
    }

    private static void metal(String id, Item... sources) {
        // Metals use the mod's own texture, e.g. moreblock_bathroom:block/matiere/chrome.
        ajouter(id, Famille.METAL, texture(id), -1, null);
        sources(id, sources);
    }

    /**
     * An item already listed is reassigned to the later id, so an item never gives two matières.
     */
    private static void sources(String id, Item... sources) {
        for (Item source : sources) {
            SOURCES.put(BuiltInRegistries.ITEM.getKey(source), id);
        }
    }

    private static ResourceLocation texture(String nom) {
        return ResourceLocation.fromNamespaceAndPath(
                "moreblock_bathroom", "block/matiere/" + nom);
    }

    /** Force l'alpha d'une couleur à opaque. */
    private static int opaque(int argb) {
        // Keeps RGB and sets alpha to 0xFF: 0x12345678 gives 0xFF345678. An RGB of 0xFFFFFF would
        // give -1, read as untinted. White dye gets -1 directly in each family.
        return 0xFF000000 | (argb & 0xFFFFFF);
    }
}
