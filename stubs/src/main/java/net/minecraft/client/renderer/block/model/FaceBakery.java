// Doublure de Minecraft : la cuisson d'une face de boîte en quadrilatère.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class FaceBakery {
    /**
     * Les sommets vont, vus de dehors, du haut-gauche au bas-gauche, bas-droite puis haut-droite de la
     * texture ; chacun reçoit le coin correspondant du rectangle d'UV, décalé d'un coin par quart de tour.
     */
    public BakedQuad bakeQuad(Vector3f from, Vector3f to, BlockElementFace face, TextureAtlasSprite sprite,
                              Direction facing, ModelState state, BlockElementRotation rotation, boolean shade) {
        float[] uvs = face.uv().uvs;
        float[][] coinsUv = {{uvs[0], uvs[1]}, {uvs[0], uvs[3]}, {uvs[2], uvs[3]}, {uvs[2], uvs[1]}};
        int pas = Math.floorMod(face.uv().rotation / 90, 4);
        // Axe et sens de U puis de V dans le plan de la face (x=0, y=1, z=2).
        int[] repere = switch (facing) {
            case DOWN -> new int[] {0, 1, 2, -1};
            case UP -> new int[] {0, 1, 2, 1};
            case NORTH -> new int[] {0, -1, 1, -1};
            case SOUTH -> new int[] {0, 1, 1, -1};
            case WEST -> new int[] {2, 1, 1, -1};
            case EAST -> new int[] {2, -1, 1, -1};
        };
        float[] lo = {from.x, from.y, from.z};
        float[] hi = {to.x, to.y, to.z};
        int plan = facing.getAxis().ordinal();
        Matrix4f m = state.getRotation().getMatrix();
        Direction sens = Direction.rotate(m, facing);
        int[] donnees = new int[32];
        for (int i = 0; i < 4; i++) {
            boolean uHaut = i >= 2, vHaut = i == 1 || i == 2;
            float[] p = new float[3];
            p[plan] = facing.getAxisDirection() == Direction.AxisDirection.POSITIVE ? hi[plan] : lo[plan];
            p[repere[0]] = uHaut == repere[1] > 0 ? hi[repere[0]] : lo[repere[0]];
            p[repere[2]] = vHaut == repere[3] > 0 ? hi[repere[2]] : lo[repere[2]];
            Vector3f q = m.transformPosition(new Vector3f(p[0], p[1], p[2]).div(16f).sub(0.5f, 0.5f, 0.5f))
                    .add(0.5f, 0.5f, 0.5f);
            float[] uv = coinsUv[(i + pas) % 4];
            int o = i * 8;
            donnees[o] = Float.floatToRawIntBits(q.x);
            donnees[o + 1] = Float.floatToRawIntBits(q.y);
            donnees[o + 2] = Float.floatToRawIntBits(q.z);
            donnees[o + 3] = -1;
            donnees[o + 4] = Float.floatToRawIntBits(sprite.getU(uv[0] / 16f));
            donnees[o + 5] = Float.floatToRawIntBits(sprite.getV(uv[1] / 16f));
            donnees[o + 7] = (sens.getStepX() * 127 & 0xFF) | (sens.getStepY() * 127 & 0xFF) << 8
                    | (sens.getStepZ() * 127 & 0xFF) << 16;
        }
        return new BakedQuad(donnees, face.tintIndex(), sens, sprite, shade, true);
    }
}
