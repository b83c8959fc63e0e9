// Doublure de Minecraft : les données d'entité synchronisées ; ici sans contenu.
package net.minecraft.network.syncher;

public class SynchedEntityData {
    public static class Builder {
        public Builder(Object entite) {}

        public SynchedEntityData build() { return new SynchedEntityData(); }
    }
}
