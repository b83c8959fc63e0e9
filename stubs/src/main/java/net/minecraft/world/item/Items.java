// Doublure de Minecraft : les objets du jeu que l'on nomme, inscrits au registre des objets.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = block("air", Blocks.AIR);
    public static final Item SMOOTH_STONE = block("smooth_stone", Blocks.SMOOTH_STONE);
    public static final Item POLISHED_ANDESITE = block("polished_andesite", Blocks.POLISHED_ANDESITE);
    public static final Item POLISHED_DIORITE = block("polished_diorite", Blocks.POLISHED_DIORITE);
    public static final Item POLISHED_GRANITE = block("polished_granite", Blocks.POLISHED_GRANITE);
    public static final Item POLISHED_DEEPSLATE = block("polished_deepslate", Blocks.POLISHED_DEEPSLATE);
    public static final Item POLISHED_BLACKSTONE = block("polished_blackstone", Blocks.POLISHED_BLACKSTONE);
    public static final Item CALCITE = block("calcite", Blocks.CALCITE);
    public static final Item TERRACOTTA = block("terracotta", Blocks.TERRACOTTA);
    public static final Item QUARTZ_BLOCK = block("quartz_block", Blocks.QUARTZ_BLOCK);
    public static final Item SMOOTH_QUARTZ = block("smooth_quartz", Blocks.SMOOTH_QUARTZ);
    public static final Item OAK_PLANKS = block("oak_planks", Blocks.OAK_PLANKS);
    public static final Item SPRUCE_PLANKS = block("spruce_planks", Blocks.SPRUCE_PLANKS);
    public static final Item BIRCH_PLANKS = block("birch_planks", Blocks.BIRCH_PLANKS);
    public static final Item JUNGLE_PLANKS = block("jungle_planks", Blocks.JUNGLE_PLANKS);
    public static final Item ACACIA_PLANKS = block("acacia_planks", Blocks.ACACIA_PLANKS);
    public static final Item CHERRY_PLANKS = block("cherry_planks", Blocks.CHERRY_PLANKS);
    public static final Item DARK_OAK_PLANKS = block("dark_oak_planks", Blocks.DARK_OAK_PLANKS);
    public static final Item MANGROVE_PLANKS = block("mangrove_planks", Blocks.MANGROVE_PLANKS);
    public static final Item BAMBOO_PLANKS = block("bamboo_planks", Blocks.BAMBOO_PLANKS);
    public static final Item CRIMSON_PLANKS = block("crimson_planks", Blocks.CRIMSON_PLANKS);
    public static final Item WARPED_PLANKS = block("warped_planks", Blocks.WARPED_PLANKS);
    public static final Item COAL = item("coal", new Item.Properties());
    public static final Item CHARCOAL = item("charcoal", new Item.Properties());
    public static final Item IRON_INGOT = item("iron_ingot", new Item.Properties());
    public static final Item COPPER_INGOT = item("copper_ingot", new Item.Properties());
    public static final Item GOLD_INGOT = item("gold_ingot", new Item.Properties());
    public static final Item DIAMOND_PICKAXE = item("diamond_pickaxe",
            new DiggerItem(BlockTags.MINEABLE_WITH_PICKAXE, new Item.Properties().durability(1561)));
    /**
     * A plain Item here with no armor behavior; Minecraft makes the leather helmet an armor item.
     */
    public static final Item LEATHER_HELMET = item("leather_helmet", new Item.Properties().durability(55));
    /**
     * Flint and steel, fire charge, both buckets, the glass bottle and the potion are plain Items
     * here, with none of the behavior their own item classes give them in Minecraft, such as
     * lighting fire or handling fluids; the water bucket also lacks the empty bucket as its
     * crafting remainder.
     */
    public static final Item FLINT_AND_STEEL = item("flint_and_steel", new Item.Properties().durability(64));
    public static final Item FIRE_CHARGE = item("fire_charge", new Item.Properties());
    public static final Item BUCKET = item("bucket", new Item.Properties().stacksTo(16));
    public static final Item WATER_BUCKET = item("water_bucket", new Item.Properties().stacksTo(1));
    public static final Item GLASS_BOTTLE = item("glass_bottle", new Item.Properties());
    public static final Item POTION = item("potion", new Item.Properties().stacksTo(1));
    public static final Item WHITE_DYE = dye(DyeColor.WHITE);
    public static final Item ORANGE_DYE = dye(DyeColor.ORANGE);
    public static final Item MAGENTA_DYE = dye(DyeColor.MAGENTA);
    public static final Item LIGHT_BLUE_DYE = dye(DyeColor.LIGHT_BLUE);
    public static final Item YELLOW_DYE = dye(DyeColor.YELLOW);
    public static final Item LIME_DYE = dye(DyeColor.LIME);
    public static final Item PINK_DYE = dye(DyeColor.PINK);
    public static final Item GRAY_DYE = dye(DyeColor.GRAY);
    public static final Item LIGHT_GRAY_DYE = dye(DyeColor.LIGHT_GRAY);
    public static final Item CYAN_DYE = dye(DyeColor.CYAN);
    public static final Item PURPLE_DYE = dye(DyeColor.PURPLE);
    public static final Item BLUE_DYE = dye(DyeColor.BLUE);
    public static final Item BROWN_DYE = dye(DyeColor.BROWN);
    public static final Item GREEN_DYE = dye(DyeColor.GREEN);
    public static final Item RED_DYE = dye(DyeColor.RED);
    public static final Item BLACK_DYE = dye(DyeColor.BLACK);

    private Items() {}

    private static Item block(String name, Block block) { return item(name, new BlockItem(block, new Item.Properties())); }

    private static Item dye(DyeColor color) { return item(color.getName() + "_dye", new DyeItem(color, new Item.Properties())); }

    private static Item item(String name, Item.Properties properties) { return item(name, new Item(properties)); }

    private static Item item(String name, Item item) { return Registry.register(BuiltInRegistries.ITEM, name, item); }
}
