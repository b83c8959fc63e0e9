// Doublure de Minecraft : la connexion du client, réduite aux fonctions activées.
package net.minecraft.client.multiplayer;

import net.minecraft.world.flag.FeatureFlagSet;

public class ClientPacketListener {
    public FeatureFlagSet enabledFeatures() {
        return FeatureFlagSet.of();
    }
}
