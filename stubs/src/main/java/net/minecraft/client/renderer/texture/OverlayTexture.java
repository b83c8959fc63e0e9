// Doublure de Minecraft : la texture de recouvrement (dégâts, blanc).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
