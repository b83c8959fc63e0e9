// Doublure de Minecraft : les blocs de base que le jeu nomme, inscrits sous minecraft:.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public final class Blocks {
    /**
     * Air lacks noLootTable here, unlike Minecraft.
     */
    public static final Block AIR = register("air", new AirBlock(BlockBehaviour.Properties.of().replaceable().noCollission().air()));
    public static final Block STONE = pierre("stone", 1.5F, 6.0F);
    public static final Block SMOOTH_STONE = pierre("smooth_stone", 2.0F, 6.0F);
    public static final Block POLISHED_ANDESITE = pierre("polished_andesite", 1.5F, 6.0F);
    public static final Block POLISHED_DIORITE = pierre("polished_diorite", 1.5F, 6.0F);
    public static final Block POLISHED_GRANITE = pierre("polished_granite", 1.5F, 6.0F);
    public static final Block POLISHED_DEEPSLATE = pierre("polished_deepslate", 3.5F, 6.0F);
    public static final Block POLISHED_BLACKSTONE = pierre("polished_blackstone", 2.0F, 6.0F);
    public static final Block CALCITE = pierre("calcite", 0.75F, 0.75F);
    public static final Block TERRACOTTA = pierre("terracotta", 1.25F, 4.2F);
    public static final Block QUARTZ_BLOCK = pierre("quartz_block", 0.8F, 0.8F);
    public static final Block SMOOTH_QUARTZ = pierre("smooth_quartz", 2.0F, 6.0F);
    public static final Block OAK_PLANKS = planches("oak_planks");
    public static final Block SPRUCE_PLANKS = planches("spruce_planks");
    public static final Block BIRCH_PLANKS = planches("birch_planks");
    public static final Block JUNGLE_PLANKS = planches("jungle_planks");
    public static final Block ACACIA_PLANKS = planches("acacia_planks");
    public static final Block CHERRY_PLANKS = planches("cherry_planks");
    public static final Block DARK_OAK_PLANKS = planches("dark_oak_planks");
    public static final Block MANGROVE_PLANKS = planches("mangrove_planks");
    public static final Block BAMBOO_PLANKS = planches("bamboo_planks");
    public static final Block CRIMSON_PLANKS = planches("crimson_planks");
    public static final Block WARPED_PLANKS = planches("warped_planks");

    private Blocks() {}

    /**
     * Every stone block gets the stone map colour here, while Minecraft colours several
     * differently, such as quartz or calcite.
     */
    private static Block pierre(String nom, float durete, float resistance) {
        return register(nom, new Block(BlockBehaviour.Properties.of().mapColor(MapColor.STONE)
                .strength(durete, resistance).requiresCorrectToolForDrops()));
    }

    /**
     * Every wood gets one map colour and the plain wood sound here, unlike Minecraft, where
     * cherry, bamboo and nether woods sound different and each wood has its own colour.
     */
    private static Block planches(String nom) {
        return register(nom, new Block(BlockBehaviour.Properties.of().mapColor(MapColor.WOOD)
                .strength(2.0F, 3.0F).sound(SoundType.WOOD)));
    }

    public static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, name, block);
    }
}
