// Doublure de NeoForge : le côté (client ou serveur dédié).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
