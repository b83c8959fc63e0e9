// Doublure de Minecraft : ce qui donne les blocs d'un endroit.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;

public interface BlockGetter {
    BlockEntity getBlockEntity(BlockPos pos);

    BlockState getBlockState(BlockPos pos);

    /**
     * The build limits are fixed at -64 and 320 here, while in Minecraft they depend on the
     * dimension.
     */
    default int getMinBuildHeight() {
        return -64;
    }

    default int getMaxBuildHeight() {
        return 320;
    }

    default AuxiliaryLightManager getAuxLightManager(BlockPos pos) {
        return null;
    }

    // Rayon lancé case par case ; la première forme touchée l'emporte.
    default BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] cell = new int[3];
        int[] step = new int[3];
        double[] next = new double[3];
        double[] span = new double[3];
        int count = 1;
        for (int a = 0; a < 3; a++) {
            cell[a] = (int) Math.floor(start[a]);
            step[a] = delta[a] > 0 ? 1 : delta[a] < 0 ? -1 : 0;
            span[a] = step[a] == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(delta[a]);
            next[a] = step[a] > 0 ? (cell[a] + 1 - start[a]) * span[a]
                    : step[a] < 0 ? (start[a] - cell[a]) * span[a] : Double.POSITIVE_INFINITY;
            count += Math.abs((int) Math.floor(start[a] + delta[a]) - cell[a]);
        }
        for (int i = 0; i < count; i++) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            // Only block shapes are tested, and the context's fluid mode is ignored, unlike
            // Minecraft.
            BlockHitResult hit = context.getBlockShape(getBlockState(pos), this, pos).clip(from, to, pos);
            if (hit != null) return hit;
            int a = next[0] < next[1] ? (next[0] < next[2] ? 0 : 2) : (next[1] < next[2] ? 1 : 2);
            cell[a] += step[a];
            next[a] += span[a];
        }
        // A miss always reports UP here, while Minecraft picks the face from the ray's direction.
        return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
    }
}
