// Doublure de Minecraft : les clés des registres.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class Registries {
    public static final ResourceKey<Registry<Block>> BLOCK = cle("block");
    public static final ResourceKey<Registry<Item>> ITEM = cle("item");
    public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPE = cle("block_entity_type");
    public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = cle("entity_type");
    public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENT = cle("sound_event");
    public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPE = cle("particle_type");
    public static final ResourceKey<Registry<DataComponentType<?>>> DATA_COMPONENT_TYPE = cle("data_component_type");
    public static final ResourceKey<Registry<CreativeModeTab>> CREATIVE_MODE_TAB = cle("creative_mode_tab");
    public static final ResourceKey<Registry<MobEffect>> MOB_EFFECT = cle("mob_effect");
    public static final ResourceKey<Registry<MenuType<?>>> MENU = cle("menu");

    private Registries() {}

    private static <T> ResourceKey<Registry<T>> cle(String nom) {
        return ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(nom));
    }
}
