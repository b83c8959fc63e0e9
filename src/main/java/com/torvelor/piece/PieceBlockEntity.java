/*
 * Holds a piece's material per part and its trims, saves them to NBT, sends them to clients and
 * passes both to the model through ModelData. On the server, changes go through habiller or
 * garnir; each ignores a value equal to the current one and otherwise calls publier to mark the
 * entity dirty and send a block update. On the client, onDataPacket and handleUpdateTag go through
 * loadAdditional, then redessiner compares the values before and after so that light and the model
 * are only redone on a real change. Trim shapes are computed lazily and cleared whenever the trims
 * are replaced.
 */
package com.torvelor.piece;

import com.torvelor.SalleDeBain;
import com.torvelor.garniture.Garnitures;
import com.torvelor.matiere.Habillage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;
import net.neoforged.neoforge.common.world.AuxiliaryLightManager;

/**
 * Porte l'habillage et les garnitures d'une piece, les enregistre, les synchronise avec le
 * client et les transmet au modele.
 */
public class PieceBlockEntity extends BlockEntity {

    public static final ModelProperty<Habillage> HABILLAGE = new ModelProperty<>();
    public static final ModelProperty<Garnitures> GARNITURES = new ModelProperty<>();

    private Habillage habillage;
    private Garnitures garnitures = Garnitures.AUCUNE;
    // Formes des garnitures, calculees a la demande et oubliees quand elles changent.
    private VoxelShape formeGarnitures;
    private VoxelShape formeSolide;

    public PieceBlockEntity(BlockEntityType<?> type, BlockPos ou, BlockState etat) {
        super(type, ou, etat);
        // Starts from the block's own defaults, so a freshly placed piece shows a material on
        // every part; a block that is not a PieceBlock gets Habillage.VIDE.
        habillage = etat.getBlock() instanceof PieceBlock piece ? piece.defauts() : Habillage.VIDE;
    }

    public PieceBlockEntity(BlockPos ou, BlockState etat) {
        this(SalleDeBain.PIECE_BE.get(), ou, etat);
    }

    public Habillage habillage() { return habillage; }

    public void habiller(Habillage nouveau) {
        // Completing before comparing makes an unknown or refused material fall back to the part's
        // default, so input that completes to the current value sends no update.
        if (getBlockState().getBlock() instanceof PieceBlock piece) nouveau = piece.completer(nouveau);
        if (nouveau.equals(habillage)) return;
        habillage = nouveau;
        publier();
    }

    public Garnitures garnitures() { return garnitures; }

    /** Remplace les garnitures d'un coup. */
    public void garnir(Garnitures nouvelles) {
        if (nouvelles.equals(garnitures)) return;
        garnitures = nouvelles;
        // The cache is cleared before light and publishing, so the next getShape call rebuilds the
        // shapes from the new trims.
        oublierFormes();
        eclairer();
        publier();
    }

    /** Le volume que les garnitures ajoutent : la forme visible, ou seulement la partie solide. */
    public VoxelShape formeDesGarnitures(boolean solides) {
        if (garnitures.vide()) return Shapes.empty();
        // Both shapes are built together, so formeSolide is never null while formeGarnitures is
        // set.
        if (formeGarnitures == null) {
            formeGarnitures = garnitures.forme(false);
            formeSolide = garnitures.forme(true);
        }
        return solides ? formeSolide : formeGarnitures;
    }

    private void oublierFormes() { formeGarnitures = null; formeSolide = null; }

    private void eclairer() {
        // level is still null before the entity is placed in a world; onLoad applies the light
        // again once it is.
        if (level == null) return;
        AuxiliaryLightManager lumieres = level.getAuxLightManager(worldPosition);
        if (lumieres != null) lumieres.setLightAt(worldPosition, garnitures.lumiere());
    }

    @Override
    public void onLoad() {
        super.onLoad();
        if (!garnitures.vide()) eclairer();
    }

    /** Marque le bloc comme modifie et, cote serveur, l'envoie aux clients. */
    protected void publier() {
        setChanged();
        if (level != null && !level.isClientSide) {
            // Flag 2 sends the block update to clients, which then call getUpdatePacket and
            // receive the full tag.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 2);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        // If encoding fails the key is simply left out, and a later load keeps the habillage set
        // by the constructor.
        Habillage.CODEC.encodeStart(NbtOps.INSTANCE, habillage).ifSuccess(nbt -> tag.put("habillage", nbt));
        // Les garnitures vides ne sont pas enregistrees.
        if (!garnitures.vide()) {
            Garnitures.CODEC.encodeStart(NbtOps.INSTANCE, garnitures).ifSuccess(nbt -> tag.put("garnitures", nbt));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);
        if (tag.contains("habillage")) {
            Habillage.CODEC.parse(NbtOps.INSTANCE, tag.get("habillage"))
                    .ifSuccess(lu -> {
                        Block bloc = getBlockState().getBlock();
                        // Completing on load brings an old save in line with the block's current
                        // parts and accepted families.
                        habillage = bloc instanceof PieceBlock piece ? piece.completer(lu) : lu;
                    });
        }
        // An absent or unreadable tag reads as AUCUNE, matching saveAdditional, which writes
        // nothing for empty trims.
        Garnitures lues = Garnitures.AUCUNE;
        if (tag.contains("garnitures")) {
            lues = Garnitures.CODEC.parse(NbtOps.INSTANCE, tag.get("garnitures"))
                    .result().orElse(Garnitures.AUCUNE);
        }
        if (!lues.equals(garnitures)) {
            garnitures = lues;
            oublierFormes();
        }
    }

    @Override
    protected void applyImplicitComponents(DataComponentInput composants) {
        super.applyImplicitComponents(composants);
        Habillage porte = composants.get(SalleDeBain.MATIERES.get());
        if (porte != null && getBlockState().getBlock() instanceof PieceBlock piece) {
            // The material carried by the item is completed as well, so a stack with a refused
            // material still places valid parts.
            habillage = piece.completer(porte);
        }
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder composants) {
        super.collectImplicitComponents(composants);
        composants.set(SalleDeBain.MATIERES.get(), habillage);
    }

    @Override
    public void removeComponentsFromTag(CompoundTag tag) {
        tag.remove("habillage");
        tag.remove("garnitures");
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registres) { return saveWithoutMetadata(registres); }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() { return ClientboundBlockEntityDataPacket.create(this); }

    @Override
    public void onDataPacket(Connection connexion, ClientboundBlockEntityDataPacket paquet,
                             HolderLookup.Provider registres) {
        // Snapshot taken before super applies the packet through loadAdditional, so redessiner can
        // tell what changed.
        Habillage avant = habillage;
        Garnitures garnies = garnitures;
        super.onDataPacket(connexion, paquet, registres);
        redessiner(avant, garnies);
    }

    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registres) {
        Habillage avant = habillage;
        Garnitures garnies = garnitures;
        super.handleUpdateTag(tag, registres);
        redessiner(avant, garnies);
    }

    private void redessiner(Habillage avant, Garnitures garnies) {
        // Le rendu ne se reconstruit que sur un vrai changement.
        if (habillage.equals(avant) && garnitures.equals(garnies)) return;
        // Light only follows the trims; a change of material alone leaves it untouched.
        if (!garnitures.equals(garnies)) eclairer();
        requestModelDataUpdate();
        if (level != null && level.isClientSide) {
            // On the client, flag 8 asks the renderer to rebuild the block's section right away
            // with the new model data.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 8);
        }
    }

    @Override
    public ModelData getModelData() {
        return ModelData.builder().with(HABILLAGE, habillage).with(GARNITURES, garnitures).build();
    }
}
