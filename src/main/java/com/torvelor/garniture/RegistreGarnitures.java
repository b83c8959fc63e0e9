/*
 * Declares deferred registers for blocks, items, block entity types, creative tabs and sounds, all
 * under one namespace, and fills them through static fields and initializers that run in textual
 * order when the class loads. One item per garniture type and one bomb item per scent are
 * collected into insertion-ordered maps, and the creative tab reads those maps to list its
 * contents. The shared block entity type is bound to every block of three registers. Nothing
 * reaches the game until inscrire attaches each register to the event bus.
 */
package com.torvelor.garniture;

import com.torvelor.SalleDeBain;
import com.torvelor.luxe.Luxe;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registre propre à ce système : le support, son type de bloc-entité partagé, les objets des
 * accessoires, les bombes, les sons et l'onglet créatif.
 *
 * <p>Les objets des accessoires sont créés un par type, à partir du nom du type.</p>
 */
public final class RegistreGarnitures {

    /**
     * Used as the namespace of every register, of each sound id and of the tab title key, for
     * example "itemGroup.moreblock_bathroom.accessoires".
     */
    public static final String MODID = "moreblock_bathroom";

    public static final DeferredRegister.Blocks BLOCS = DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister.Items OBJETS = DeferredRegister.createItems(MODID);

    public static final DeferredRegister<BlockEntityType<?>> BLOCS_ENTITES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);

    /** Onglets créatifs. */
    public static final DeferredRegister<CreativeModeTab> ONGLETS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /** Sons du système. */
    public static final DeferredRegister<SoundEvent> SONS =
            DeferredRegister.create(Registries.SOUND_EVENT, MODID);

    /**
     * Le support invisible qui porte les garnitures posées : sans collision, sans occlusion et
     * sans butin.
     */
    public static final DeferredBlock<SupportBlock> SUPPORT = BLOCS.registerBlock("support",
            SupportBlock::new,
            BlockBehaviour.Properties.of()
                    .mapColor(MapColor.NONE).strength(0.2f).sound(SoundType.GLASS)
                    .noOcclusion().noCollission().noLootTable().pushReaction(PushReaction.DESTROY));

    /** Un objet par type, retrouvé par son nom. */
    public static final Map<String, DeferredItem<GarnitureItem>> OBJETS_PAR_TYPE = new LinkedHashMap<>();
    static {
        // The map's insertion order follows TypesGarnitures.tous(), and that order later sets both
        // the tab listing and noms().
        for (TypeGarniture type : TypesGarnitures.tous()) {
            String nom = type.nom();
            // The item id and the map key are both the type name, and each stack holds at most 16.
            OBJETS_PAR_TYPE.put(nom, OBJETS.registerItem(nom, p -> new GarnitureItem(nom, p.stacksTo(16))));
        }
    }

    /**
     * Les bombes, par parfum.
     */
    public static final Map<String, DeferredItem<BombeItem>> BOMBES = new LinkedHashMap<>();
    static {
        bombe("lavande", 0xA98BD8);
        bombe("rose", 0xEE9DB8);
        bombe("menthe", 0x7CD3AC);
        bombe("agrumes", 0xF4BE3A);
    }
    private static void bombe(String parfum, int couleur) {
        // The item id is prefixed while the map key is the bare scent, so "rose" maps to the item
        // "bombe_rose" with colour 0xEE9DB8.
        BOMBES.put(parfum, OBJETS.registerItem("bombe_" + parfum,
                p -> new BombeItem(couleur, p.stacksTo(16))));
    }

    /**
     * tousLesBlocs runs inside the supplier, so the block list is gathered when the register is
     * populated rather than when this class loads.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GarnitureBlockEntity>> GARNITURES_BE =
            BLOCS_ENTITES.register("garnitures", () -> BlockEntityType.Builder
                    .of(GarnitureBlockEntity::new, tousLesBlocs())
                    .build(null));

    /** Sons à portée variable. */
    public static final DeferredHolder<SoundEvent, SoundEvent> CANARD = son("canard");
    public static final DeferredHolder<SoundEvent, SoundEvent> VAPORISATEUR = son("vaporisateur");
    public static final DeferredHolder<SoundEvent, SoundEvent> POMPE = son("pompe");
    public static final DeferredHolder<SoundEvent, SoundEvent> BROSSAGE = son("brossage");
    public static final DeferredHolder<SoundEvent, SoundEvent> SECHE_CHEVEUX = son("seche_cheveux");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ONGLET = ONGLETS.register("accessoires",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup." + MODID + ".accessoires"))
                    .withTabsBefore(Luxe.ONGLET.getId())
                    .icon(() -> new ItemStack(icone()))
                    .displayItems((parametres, sortie) -> {
                        // Garniture items are listed before the bombs, each group in its map's
                        // insertion order.
                        OBJETS_PAR_TYPE.values().forEach(objet -> sortie.accept(objet.get()));
                        // Les bombes sont rangées dans le même onglet que les accessoires.
                        BOMBES.values().forEach(objet -> sortie.accept(objet.get()));
                    })
                    .build());

    // ---------------------------------------------------------------------------------------

    private RegistreGarnitures() {
    }

    /**
     * Must be called with the mod event bus so that each of the five registers takes part in
     * registration.
     */
    public static void inscrire(IEventBus bus) {
        BLOCS.register(bus);
        OBJETS.register(bus);
        BLOCS_ENTITES.register(bus);
        ONGLETS.register(bus);
        SONS.register(bus);
    }

    /** L'icône de l'onglet : le canard, ou à défaut le premier objet. */
    private static Item icone() {
        DeferredItem<GarnitureItem> canard = OBJETS_PAR_TYPE.get("canard");
        // Without a "canard" entry, the icon falls back to the first registered type; with no
        // types at all, next() throws NoSuchElementException.
        return canard != null ? canard.get() : OBJETS_PAR_TYPE.values().iterator().next().get();
    }

    /** Tous les blocs du mod, pour le type de bloc-entité partagé. */
    private static Block[] tousLesBlocs() {
        // Joins the entries of the SalleDeBain, Luxe and local block registers, so the one block
        // entity type is valid on any of those blocks, including the support.
        return Stream.of(SalleDeBain.BLOCS.getEntries(), Luxe.BLOCS.getEntries(), BLOCS.getEntries())
                .flatMap(Collection::stream)
                .map(entree -> entree.get())
                .toArray(Block[]::new);
    }

    private static DeferredHolder<SoundEvent, SoundEvent> son(String nom) {
        // A variable-range event whose id is MODID plus the name, for example
        // moreblock_bathroom:canard.
        return SONS.register(nom,
                () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MODID, nom)));
    }

    /** Les noms des objets de garniture. */
    public static List<String> noms() {
        // Returns an unmodifiable snapshot of the type names in registration order.
        return List.copyOf(OBJETS_PAR_TYPE.keySet());
    }
}
