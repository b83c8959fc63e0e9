// Doublure de Minecraft : le monde vu par le client.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final Set<BlockPos> blockEntityPositions = new LinkedHashSet<>();

    public ClientLevel() {
        super(true);
    }

    // Le même sol que le serveur : pierre jusqu'à y 63.
    @Override
    protected BlockState generate(BlockPos pos) {
        return pos.getY() <= 63 && pos.getY() >= getMinBuildHeight() ? Blocks.STONE.defaultBlockState() : super.generate(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (getBlockEntity(pos) != null) blockEntityPositions.add(pos.immutable());
        else blockEntityPositions.remove(pos);
        return changed;
    }

    // Le rendu refait la place et ses voisines.
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        Minecraft.getInstance().levelRenderer.blockChanged(this, pos, oldState, newState, flags);
    }

    @Override
    public void removeBlockEntity(BlockPos pos) {
        super.removeBlockEntity(pos);
        blockEntityPositions.remove(pos);
    }

    // Hôte : les entités de bloc du monde, pour le rendu de la frame.
    public List<BlockEntity> blockEntities() {
        List<BlockEntity> found = new ArrayList<>();
        for (BlockPos pos : blockEntityPositions) {
            BlockEntity be = getBlockEntity(pos);
            if (be != null) found.add(be);
        }
        return found;
    }

    // Les entités viennent du serveur : le client n'en fait pas naître.
    @Override
    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
        Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch,
                RandomSource.create(random.nextLong()), pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xs, double ys, double zs) {
        Minecraft.getInstance().particleEngine.createParticle(particle, this, x, y, z, xs, ys, zs);
    }

    /** Les blocs autour du joueur s'animent : des positions tirées au hasard à 16 blocs au plus. */
    public void animateTick(int x, int y, int z) {
        for (int i = 0; i < 667; i++) {
            BlockPos pos = new BlockPos(x + random.nextInt(33) - 16, y + random.nextInt(33) - 16, z + random.nextInt(33) - 16);
            BlockState state = getBlockState(pos);
            state.getBlock().animateTick(state, this, pos, random);
        }
    }
}
