// Doublure de Mojang : la cible de rendu (aucune image derrière).
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
}
