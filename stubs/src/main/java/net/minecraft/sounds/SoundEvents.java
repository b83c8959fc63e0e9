// Doublure de Minecraft : les sons du jeu que l'on nomme.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares only a small set of the game's sound events.
 */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = son("block.amethyst_block.chime");
    public static final SoundEvent AZALEA_HIT = son("block.azalea.hit");
    public static final SoundEvent AZALEA_PLACE = son("block.azalea.place");
    public static final SoundEvent BARREL_CLOSE = son("block.barrel.close");
    public static final SoundEvent BARREL_OPEN = son("block.barrel.open");
    public static final SoundEvent BOTTLE_FILL = son("item.bottle.fill");
    public static final SoundEvent BUBBLE_COLUMN_BUBBLE_POP = son("block.bubble_column.bubble_pop");
    public static final SoundEvent BUBBLE_COLUMN_UPWARDS_AMBIENT = son("block.bubble_column.upwards_ambient");
    public static final SoundEvent BUCKET_EMPTY = son("item.bucket.empty");
    public static final SoundEvent BUCKET_FILL = son("item.bucket.fill");
    public static final SoundEvent CANDLE_EXTINGUISH = son("block.candle.extinguish");
    public static final SoundEvent CANDLE_HIT = son("block.candle.hit");
    public static final SoundEvent CANDLE_PLACE = son("block.candle.place");
    public static final SoundEvent CHAIN_HIT = son("block.chain.hit");
    public static final SoundEvent CHAIN_PLACE = son("block.chain.place");
    public static final SoundEvent COPPER_DOOR_CLOSE = son("block.copper_door.close");
    public static final SoundEvent COPPER_DOOR_OPEN = son("block.copper_door.open");
    public static final SoundEvent DECORATED_POT_HIT = son("block.decorated_pot.hit");
    public static final SoundEvent DECORATED_POT_PLACE = son("block.decorated_pot.place");
    public static final SoundEvent DYE_USE = son("item.dye.use");
    public static final SoundEvent FLINTANDSTEEL_USE = son("item.flintandsteel.use");
    public static final SoundEvent GENERIC_SPLASH = son("entity.generic.splash");
    public static final SoundEvent GLASS_HIT = son("block.glass.hit");
    public static final SoundEvent GLASS_PLACE = son("block.glass.place");
    public static final SoundEvent HONEY_BLOCK_SLIDE = son("block.honey_block.slide");
    public static final SoundEvent IRON_TRAPDOOR_CLOSE = son("block.iron_trapdoor.close");
    public static final SoundEvent IRON_TRAPDOOR_OPEN = son("block.iron_trapdoor.open");
    public static final SoundEvent STONE_BUTTON_CLICK_OFF = son("block.stone_button.click_off");
    public static final SoundEvent STONE_BUTTON_CLICK_ON = son("block.stone_button.click_on");
    public static final SoundEvent STONE_PLACE = son("block.stone.place");
    public static final SoundEvent WOODEN_TRAPDOOR_CLOSE = son("block.wooden_trapdoor.close");
    public static final SoundEvent WOODEN_TRAPDOOR_OPEN = son("block.wooden_trapdoor.open");
    public static final SoundEvent WOOD_HIT = son("block.wood.hit");
    public static final SoundEvent WOOD_PLACE = son("block.wood.place");
    public static final SoundEvent WOOL_BREAK = son("block.wool.break");
    public static final SoundEvent WOOL_HIT = son("block.wool.hit");
    public static final SoundEvent WOOL_PLACE = son("block.wool.place");

    private SoundEvents() {}

    private static SoundEvent son(String nom) {
        return Registry.register(BuiltInRegistries.SOUND_EVENT, nom, SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(nom)));
    }
}
