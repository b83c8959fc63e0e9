package com.torvelor.siege;

import com.torvelor.SalleDeBain;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Entité invisible sur laquelle le joueur s'assoit ; elle disparaît dès
 * qu'elle n'a plus de passager ou que le bloc dessous disparaît.
 */
public class Siege extends Entity {

    public Siege(EntityType<? extends Siege> type, Level niveau) {
        super(type, niveau);
        this.noPhysics = true;
    }

    /** Assoit le joueur à la position donnée, sauf s'il chevauche déjà ou qu'un siège occupe déjà la pièce. */
    public static boolean asseoir(Level niveau, BlockPos piece, Vec3 ou, float lacet, Player joueur) {
        // The 0.6 margin also catches a seat sitting just outside the piece's own block.
        if (joueur.isPassenger() || !niveau.getEntitiesOfClass(Siege.class,
                new AABB(piece).inflate(0.6)).isEmpty()) {
            return false;
        }

        Siege siege = new Siege(SalleDeBain.SIEGE.get(), niveau);
        siege.moveTo(ou.x, ou.y, ou.z, lacet, 0);
        // The seat must be in the level before the player can ride it.
        niveau.addFreshEntity(siege);

        joueur.setYRot(lacet);
        joueur.setYHeadRot(lacet);
        // If mounting fails, the seat has no passenger and tick() discards it.
        return joueur.startRiding(siege);
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server decides when the seat goes.
        if (level().isClientSide) return;

        // Plus de passager ou plus de bloc dessous : on se lève.
        BlockState dessous = level().getBlockState(BlockPos.containing(position().add(0, 0.05, 0)));
        if (getPassengers().isEmpty() || dessous.isAir()) {
            ejectPassengers();
            discard();
        }
    }

    @Override
    protected void positionRider(Entity passager, MoveFunction deplacer) {
        // Subtracting the attachment height puts the rider's seat point at the seat's position.
        deplacer.accept(passager, getX(), getY() - passager.getVehicleAttachmentPoint(this).y, getZ());
        limiter(passager);
    }

    @Override
    public void onPassengerTurned(Entity passager) {
        limiter(passager);
    }

    /**
     * Cale le corps du passager dans l'axe du siège et limite la rotation de
     * la tête à 95° de part et d'autre.
     */
    private void limiter(Entity passager) {
        passager.setYBodyRot(getYRot());
        // Example: seat at 0°, player turned to 120°. The difference is 120 and the bound is 95,
        // so both yaw and previous yaw move by -25.
        float ecart = Mth.wrapDegrees(passager.getYRot() - getYRot());
        float borne = Mth.clamp(ecart, -95f, 95f);
        // The previous yaw is shifted too, so interpolation does not swing back across the limit.
        passager.yRotO += borne - ecart;
        passager.setYRot(passager.getYRot() + borne - ecart);
        passager.setYHeadRot(passager.getYRot());
    }

    @Override
    public Vec3 getDismountLocationForPassenger(LivingEntity passager) {
        Vec3 devant = Vec3.directionFromRotation(0, getYRot()).scale(0.75);
        Vec3 sortie = position().add(devant.x, 0, devant.z);
        // The player gets off 0.75 blocks in front, just above the floor of the block the seat is
        // in.
        return new Vec3(sortie.x, Math.floor(getY()) + 0.01, sortie.z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder donnees) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    public boolean shouldBeSaved() {
        // Seats are never saved, so a reload leaves no empty seat behind.
        return false;
    }

    @Override
    public boolean isPickable() {
        // Clicks pass through the seat to the block.
        return false;
    }
}
