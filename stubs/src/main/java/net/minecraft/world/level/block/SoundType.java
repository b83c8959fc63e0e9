// Doublure de Minecraft : les sons d'un bloc.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SoundType {
    public static final SoundType WOOD = of("wood");
    public static final SoundType STONE = of("stone");
    public static final SoundType METAL = of("metal");
    public static final SoundType GLASS = of("glass");
    public static final SoundType WOOL = of("wool");
    public static final SoundType CALCITE = of("calcite");
    public static final SoundType DEEPSLATE_TILES = of("deepslate_tiles");
    public static final SoundType AZALEA_LEAVES = of("azalea_leaves");

    public final float volume;
    public final float pitch;
    private final SoundEvent breakSound, stepSound, placeSound, hitSound, fallSound;

    public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound,
            SoundEvent hitSound, SoundEvent fallSound) {
        this.volume = volume;
        this.pitch = pitch;
        this.breakSound = breakSound;
        this.stepSound = stepSound;
        this.placeSound = placeSound;
        this.hitSound = hitSound;
        this.fallSound = fallSound;
    }

    // Les cinq sons block.<nom>.break/step/place/hit/fall.
    private static SoundType of(String nom) {
        SoundEvent[] e = new SoundEvent[5];
        String[] gestes = {"break", "step", "place", "hit", "fall"};
        for (int i = 0; i < 5; i++) {
            e[i] = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("block." + nom + "." + gestes[i]));
        }
        // Gives every set a volume and pitch of 1, though the game's METAL set has pitch 1.5, and
        // builds new events instead of taking the registered ones from SoundEvents.
        return new SoundType(1.0F, 1.0F, e[0], e[1], e[2], e[3], e[4]);
    }

}
