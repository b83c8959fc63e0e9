/*
 * Holds a 27-slot item inventory for a block, implementing Container over a fixed NonNullList and
 * marking the entity changed when a stack is taken out or placed. Players who open and close it
 * are counted: the first opener sets the block's OUVERT property to true and plays the barrel open
 * sound, and the last to leave sets it back and plays the close sound. Items are written to and
 * read from NBT through ContainerHelper, but are removed from the tag sent to clients.
 */
package com.torvelor.luxe;

import com.torvelor.eau.EauBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Rangement de la vasque double : 27 cases.
 */
public class VasqueBlockEntity extends EauBlockEntity implements Container {

    /** Nombre de cases. */
    public static final int CASES = 27;

    /**
     * Fixed at CASES slots, each starting as ItemStack.EMPTY; NonNullList refuses null, so an
     * empty slot must always hold EMPTY.
     */
    private final NonNullList<ItemStack> contenu = NonNullList.withSize(CASES, ItemStack.EMPTY);

    /**
     * Nombre de fouilleurs. L'animation ne doit pas s'éteindre quand l'un d'eux part si un
     * autre regarde encore la vasque.
     */
    private int fouilleurs;

    public float presence;

    public double vu = -1.0;

    public VasqueBlockEntity(BlockPos ou, BlockState etat) {
        super(Luxe.VASQUE.get(), ou, etat);
    }

    @Override
    public int getContainerSize() {
        return CASES;
    }

    @Override
    public boolean isEmpty() {
        // True only when every one of the 27 slots holds an empty stack.
        return contenu.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int i) {
        return contenu.get(i);
    }

    @Override
    public ItemStack removeItem(int i, int combien) {
        // ContainerHelper splits up to combien items off the slot and returns EMPTY when nothing
        // could be taken, so the entity is marked changed only when items actually left.
        ItemStack pris = ContainerHelper.removeItem(contenu, i, combien);
        if (!pris.isEmpty()) {
            setChanged();
        }
        return pris;
    }

    @Override
    public ItemStack removeItemNoUpdate(int i) {
        // Takes the whole stack out of the slot, leaving EMPTY behind, without calling setChanged.
        return ContainerHelper.takeItem(contenu, i);
    }

    @Override
    public void setItem(int i, ItemStack objet) {
        contenu.set(i, objet);
        // The stack is trimmed in place after being stored, and the list holds that same object,
        // so the stored stack ends up no larger than the allowed maximum.
        objet.limitSize(getMaxStackSize(objet));
        setChanged();
    }

    @Override
    public boolean stillValid(Player joueur) {
        // True while this block entity is still in place and the player is within the standard
        // interaction distance.
        return Container.stillValidBlockEntity(this, joueur);
    }

    @Override
    public void clearContent() {
        contenu.clear();
    }

    /** Premier fouilleur ouvert les battants ; le dernier fermé les referme. */
    public void startOpen(Player joueur) {
        if (joueur.isSpectator() || level == null) {
            return;
        }
        // The post-increment compares the old count, so only the move from 0 to 1 opens the doors;
        // a second viewer only raises the count to 2.
        if (fouilleurs++ == 0) {
            tirer(true);
            level.playSound(null, worldPosition, SoundEvents.BARREL_OPEN, SoundSource.BLOCKS, 0.5f, 1.35f);
        }
    }

    public void stopOpen(Player joueur) {
        if (joueur.isSpectator() || level == null) {
            return;
        }
        // The count is clamped at zero, so a stop with no matching start does not go negative;
        // such a stop still closes and plays the sound.
        fouilleurs = Math.max(0, fouilleurs - 1);
        if (fouilleurs == 0) {
            tirer(false);
            level.playSound(null, worldPosition, SoundEvents.BARREL_CLOSE, SoundSource.BLOCKS, 0.5f, 1.35f);
        }
    }

    /** Met à jour la propriété OUVERT du bloc, seulement si elle change. */
    private void tirer(boolean ouvert) {
        // Uses level without checking it; both callers return early when level is null. The
        // hasProperty test lets states without OUVERT pass through unchanged.
        var etat = getBlockState();
        if (etat.hasProperty(DoubleVasqueBlock.OUVERT) && etat.getValue(DoubleVasqueBlock.OUVERT) != ouvert) {
            level.setBlock(worldPosition, etat.setValue(DoubleVasqueBlock.OUVERT, ouvert), Block.UPDATE_ALL);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        // Only non-empty slots are written, each with its slot index, under the Items key.
        ContainerHelper.saveAllItems(tag, contenu, registres);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);
        // Clearing first matters because empty slots are not saved: a slot missing from the tag
        // has to become EMPTY and must not keep a stale stack.
        contenu.clear();
        ContainerHelper.loadAllItems(tag, contenu, registres);
    }

    /** L'inventaire ne voyage pas dans la mise à jour envoyée au client. */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registres) {
        CompoundTag tag = super.getUpdateTag(registres);
        tag.remove("Items");
        return tag;
    }
}
