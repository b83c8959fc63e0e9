// Doublure de Minecraft : la police, à chasse fixe de 6 pixels, sans glyphes.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;

public class Font {
    public int width(String text) {
        // Every code point counts six pixels here, unlike Minecraft, which sums each glyph's own
        // advance.
        return text.codePointCount(0, text.length()) * 6;
    }

    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + width(text);
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}
