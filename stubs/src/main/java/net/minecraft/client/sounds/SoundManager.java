// Doublure de Minecraft : le gestionnaire des sons, qui tient la liste de ceux qui jouent.
package net.minecraft.client.sounds;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    // Sans fichier audio, chaque son dure une seconde : le son → les tics qu'il lui reste.
    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();

    public void play(SoundInstance sound) {
        playing.put(sound, 20);
    }

    // Hôte : un tic du client ; les sons finis s'arrêtent.
    public void tick() {
        playing.replaceAll((sound, left) -> left - 1);
        playing.values().removeIf(left -> left <= 0);
    }

    // Hôte : les sons qui jouent.
    public Set<SoundInstance> playing() {
        return playing.keySet();
    }
}
