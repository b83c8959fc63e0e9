// Doublure de Minecraft : ce qui se recharge avec les ressources (ici d'un coup, sans fils).
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
