/*
 * Block entity for an 18-slot storage cabinet that also carries the water state kept by its parent
 * EauBlockEntity. It exposes a fixed NonNullList through the Container methods, marking itself
 * dirty with setChanged when stacks are put in or taken out. Opening and closing play wooden
 * trapdoor sounds. Slots are saved and loaded after the parent's data, and are left out of the
 * client update tag.
 */
package com.torvelor.eau;

import com.torvelor.SalleDeBain;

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
import net.minecraft.world.level.block.state.BlockState;

/**
 * La mémoire du meuble-coffre : dix-huit cases, en plus de l'eau de la pièce.
 */
public class RangementBlockEntity extends EauBlockEntity implements Container {

    /** Dix-huit cases. */
    public static final int CASES = 18;

    /**
     * Always exactly CASES entries; an empty slot holds ItemStack.EMPTY, never null.
     */
    private final NonNullList<ItemStack> contenu = NonNullList.withSize(CASES, ItemStack.EMPTY);

    public RangementBlockEntity(BlockPos ou, BlockState état) {
        super(SalleDeBain.RANGEMENT_BE.get(), ou, état);
    }

    @Override
    public int getContainerSize() {
        return CASES;
    }

    @Override
    public boolean isEmpty() {
        // True only when all 18 slots are empty; one non-empty slot makes it false.
        return contenu.stream().allMatch(ItemStack::isEmpty);
    }

    @Override
    public ItemStack getItem(int i) {
        return contenu.get(i);
    }

    @Override
    public ItemStack removeItem(int i, int combien) {
        // Splits up to combien items off slot i and returns them, or an empty stack if the slot is
        // empty or combien is zero.
        ItemStack pris = ContainerHelper.removeItem(contenu, i, combien);
        // Marks the entity dirty only when something was actually taken, so empty removals do not
        // trigger a save.
        if (!pris.isEmpty()) setChanged();
        return pris;
    }

    @Override
    public ItemStack removeItemNoUpdate(int i) {
        return ContainerHelper.takeItem(contenu, i);
    }

    @Override
    public void setItem(int i, ItemStack objet) {
        // The stored reference is the same stack that limitSize trims just after, so the trim
        // applies to the slot too; a stack of 80 items whose maximum is 16 ends up holding 16.
        contenu.set(i, objet);
        // Une case ne tient pas plus que la pile maximale autorisée pour cet objet.
        objet.limitSize(getMaxStackSize(objet));
        setChanged();
    }

    @Override
    public boolean stillValid(Player joueur) {
        return Container.stillValidBlockEntity(this, joueur);
    }

    @Override
    public void clearContent() {
        contenu.clear();
    }

    // --- L'ouverture et la fermeture : le bruit d'une trappe en bois -------------------------------

    @Override
    public void startOpen(Player joueur) {
        // A null player in playSound lets every nearby player hear it, the opener included;
        // spectators make no sound.
        if (!joueur.isSpectator() && level != null)
            level.playSound(null, worldPosition, SoundEvents.WOODEN_TRAPDOOR_OPEN,
                    SoundSource.BLOCKS, 0.6F, 1.15F);
    }

    @Override
    public void stopOpen(Player joueur) {
        if (!joueur.isSpectator() && level != null)
            level.playSound(null, worldPosition, SoundEvents.WOODEN_TRAPDOOR_CLOSE,
                    SoundSource.BLOCKS, 0.6F, 1.15F);
    }

    // --- Sauvegarde ----------------------------------------------------------------------------------

    @Override
    protected void saveAdditional(CompoundTag donnees, HolderLookup.Provider registres) {
        super.saveAdditional(donnees, registres);
        // Written after the parent's data; only non-empty slots go into the "Items" list, each
        // with its slot index.
        ContainerHelper.saveAllItems(donnees, contenu, registres);
    }

    @Override
    protected void loadAdditional(CompoundTag donnees, HolderLookup.Provider registres) {
        super.loadAdditional(donnees, registres);
        // On vide d'abord : sans ça, les cases absentes des données garderaient leurs anciens objets.
        contenu.clear();
        ContainerHelper.loadAllItems(donnees, contenu, registres);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registres) {
        CompoundTag donnees = super.getUpdateTag(registres);
        // Le contenu ne va pas au client.
        donnees.remove("Items");
        return donnees;
    }
}
