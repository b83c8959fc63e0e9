package com.torvelor.luxe.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Une bouffée de vapeur : elle naît invisible, monte en grossissant, tourne
 * lentement sur elle-même puis s'efface. Contre un bloc solide, elle glisse
 * le long de la paroi au lieu de le traverser.
 */
public class Vapeur extends TextureSheetParticle {

    private final float taille;
    private final float opacite;

    protected Vapeur(ClientLevel niveau, double x, double y, double z,
                     double vx, double vy, double vz, SpriteSet feuilles) {
        super(niveau, x, y, z);
        this.xd = vx; this.yd = vy; this.zd = vz;
        // Vie longue : les nappes traînent encore un moment après la fermeture.
        this.lifetime = 150 + random.nextInt(140);
        this.taille = 0.30f + random.nextFloat() * 0.22f;
        // Starts at 40% of its base size and grows in tick().
        this.quadSize = taille * 0.4f;
        this.opacite = 0.17f + random.nextFloat() * 0.13f;
        // The real opacity is built up in tick() from opacite.
        this.alpha = 0.0f; // naît invisible
        this.hasPhysics = false;
        float blanc = 0.93f + random.nextFloat() * 0.07f;
        this.rCol = blanc; this.gCol = blanc; this.bCol = Math.min(1f, blanc + 0.02f);
        this.roll = random.nextFloat() * (float) (Math.PI * 2f);
        this.oRoll = this.roll;
        this.pickSprite(feuilles);
    }

    @Override
    public void tick() {
        this.xo = this.x; this.yo = this.y; this.zo = this.z;
        this.oRoll = this.roll;
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        float vie = (float) this.age / this.lifetime; // 0 → 1
        // Monte de moins en moins vite avec l'âge, vitesse plafonnée.
        this.yd = Math.min(this.yd + 0.0005 * (1f - vie), 0.022);
        this.xd += (random.nextDouble() - 0.5) * 0.0009;
        this.zd += (random.nextDouble() - 0.5) * 0.0009;
        // The -0.3 offset biases the turn to one side, about +0.0008 per tick on average.
        this.roll += 0.004f * (random.nextFloat() - 0.3f); // un lacet lent
        // Bloquée par le haut : elle s'étale le long du plafond au lieu de se coincer.
        if (bute(this.x, this.y + this.yd + this.quadSize * 0.4, this.z)) {
            // The floor avoids dividing by zero when there is no horizontal speed. In that case
            // only the random part pushes it sideways.
            double l = Math.max(1e-4, Math.sqrt(this.xd * this.xd + this.zd * this.zd));
            this.xd += this.xd / l * 0.006 + (random.nextDouble() - 0.5) * 0.004;
            this.zd += this.zd / l * 0.006 + (random.nextDouble() - 0.5) * 0.004;
            this.yd = -0.002; // redescend un peu sous le plafond
        }
        // Each axis is tested on its own so a puff hitting a wall keeps moving along it. The
        // blocked axis bounces back at 30% speed.
        if (bute(this.x + this.xd, this.y, this.z)) this.xd = -this.xd * 0.3;
        if (bute(this.x, this.y, this.z + this.zd)) this.zd = -this.zd * 0.3;
        this.x += this.xd; this.y += this.yd; this.z += this.zd;
        this.setPos(this.x, this.y, this.z);
        this.xd *= 0.982;
        this.zd *= 0.982;
        this.yd *= 0.99;
        // Se dilate avec l'âge.
        this.quadSize = taille * (0.4f + 1.9f * (float) Math.sqrt(vie));
        // Fades in over the first 12% of life and fades out linearly from 55% of life down to 0 at
        // the end.
        float monte = Math.min(1f, vie / 0.12f);
        float efface = vie > 0.55f ? 1f - (vie - 0.55f) / 0.45f : 1f;
        this.alpha = opacite * monte * efface;
    }

    /** Vrai si le point tombe dans la forme de collision d'un bloc. */
    private boolean bute(double px, double py, double pz) {
        BlockPos ou = BlockPos.containing(px, py, pz);
        BlockState etat = this.level.getBlockState(ou);
        if (etat.isAir()) return false;
        VoxelShape forme = etat.getCollisionShape(this.level, ou);
        if (forme.isEmpty()) return false;
        // Collision boxes are in block-local coordinates, so the point is made relative to the
        // block's corner.
        double lx = px - ou.getX(), ly = py - ou.getY(), lz = pz - ou.getZ();
        for (AABB boite : forme.toAabbs()) {
            if (boite.contains(lx, ly, lz)) return true;
        }
        return false;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    protected int getLightColor(float partial) {
        // Garde la lumière du ciel, éclaircit un peu la lumière des blocs.
        int l = super.getLightColor(partial);
        // Packed light keeps sky light in bits 20–23 and block light in bits 4–7. Block light is
        // raised by 2 and capped at 15.
        int ciel = (l >> 20) & 0xF;
        int bloc = Math.min(15, ((l >> 4) & 0xF) + 2);
        return (ciel << 20) | (bloc << 4);
    }

    public record Fournisseur(SpriteSet feuilles) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel niveau,
                                       double x, double y, double z,
                                       double vx, double vy, double vz) {
            return new Vapeur(niveau, x, y, z, vx, vy, vz, feuilles);
        }
    }
}
