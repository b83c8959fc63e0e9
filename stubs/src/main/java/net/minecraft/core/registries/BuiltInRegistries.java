// Doublure de Minecraft : les registres du jeu, chacun inscrit dans REGISTRY sous sa clé.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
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

public final class BuiltInRegistries {
    public static final Registry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final MappedRegistry<DataComponentType<?>> DATA_COMPONENT_TYPE = creer(Registries.DATA_COMPONENT_TYPE, null);
    public static final MappedRegistry<SoundEvent> SOUND_EVENT = creer(Registries.SOUND_EVENT, null);
    public static final MappedRegistry<ParticleType<?>> PARTICLE_TYPE = creer(Registries.PARTICLE_TYPE, null);
    public static final MappedRegistry<Block> BLOCK = creer(Registries.BLOCK, "air");
    /**
     * No default here, unlike Minecraft, where an unknown entity type id gives the pig.
     */
    public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = creer(Registries.ENTITY_TYPE, null);
    public static final MappedRegistry<Item> ITEM = creer(Registries.ITEM, "air");
    public static final MappedRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = creer(Registries.BLOCK_ENTITY_TYPE, null);
    public static final MappedRegistry<CreativeModeTab> CREATIVE_MODE_TAB = creer(Registries.CREATIVE_MODE_TAB, null);
    public static final MappedRegistry<MobEffect> MOB_EFFECT = creer(Registries.MOB_EFFECT, null);
    public static final MappedRegistry<MenuType<?>> MENU = creer(Registries.MENU, null);

    private BuiltInRegistries() {}

    private static <T> MappedRegistry<T> creer(ResourceKey<Registry<T>> cle, String defaut) {
        MappedRegistry<T> registre = new MappedRegistry<>(cle, defaut == null ? null : ResourceLocation.withDefaultNamespace(defaut));
        return Registry.register(REGISTRY, cle.location(), registre);
    }
}
