// Doublure de Minecraft : un type de rendu, réduit à son nom.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType LINES = new RenderType("lines");

    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    public static RenderType solid() {
        return SOLID;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType lines() {
        return LINES;
    }

    /**
     * Gives only the bare name; Minecraft's composite render types also print their state.
     */
    @Override
    public String toString() {
        return name;
    }
}
