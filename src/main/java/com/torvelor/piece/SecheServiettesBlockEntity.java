/*
 * Holds the one towel hung on the rack and saves it with the block entity; each change goes
 * through suspendre, which calls publier after storing it.
 */
package com.torvelor.piece;

import com.torvelor.SalleDeBain;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** État du sèche-serviettes : la serviette suspendue sur l'échelle, s'il y en a une. */
public class SecheServiettesBlockEntity extends PieceBlockEntity {

    /**
     * Starts as EMPTY and loading falls back to EMPTY, so this class never sets it to null.
     */
    private ItemStack serviette = ItemStack.EMPTY;

    public SecheServiettesBlockEntity(BlockPos ou, BlockState etat) {
        super(SalleDeBain.SECHE_SERVIETTES_BE.get(), ou, etat);
    }

    public ItemStack serviette() {
        return serviette;
    }

    public void suspendre(ItemStack nouvelle) {
        this.serviette = nouvelle;
        publier();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        // An empty rack writes no "serviette" key, and loadAdditional reads a missing key as
        // EMPTY, so the empty state survives a save and reload.
        if (!serviette.isEmpty()) tag.put("serviette", serviette.save(registres));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);
        serviette = tag.contains("serviette")
                ? ItemStack.parseOptional(registres, tag.getCompound("serviette"))
                : ItemStack.EMPTY;
    }
}
