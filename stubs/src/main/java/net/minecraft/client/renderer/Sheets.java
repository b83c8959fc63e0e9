// Doublure de Minecraft : les types de rendu des feuilles de blocs.
package net.minecraft.client.renderer;

public class Sheets {
    private static final RenderType SOLID = new RenderType("entity_solid");
    private static final RenderType CUTOUT = new RenderType("entity_cutout");
    private static final RenderType TRANSLUCENT_CULL = new RenderType("entity_translucent_cull");

    public static RenderType solidBlockSheet() {
        return SOLID;
    }

    public static RenderType cutoutBlockSheet() {
        return CUTOUT;
    }

    public static RenderType translucentCullBlockSheet() {
        return TRANSLUCENT_CULL;
    }
}
