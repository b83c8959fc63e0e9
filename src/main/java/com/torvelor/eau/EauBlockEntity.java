package com.torvelor.eau;

import com.torvelor.SalleDeBain;
import com.torvelor.client.EauClient;
import com.torvelor.piece.PieceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * L'état d'une pièce à eau : le robinet ({@link #ouvert}), la hauteur de l'eau
 * ({@link #niveau}), la bonde, et le bain moussant ({@link #couleur}).
 */
public class EauBlockEntity extends PieceBlockEntity {

    /** le robinet. */
    private boolean ouvert;

    /** la hauteur de l'eau. */
    private int niveau;

    /** la bonde — tirée, l'eau s'en va. */
    private boolean bonde;

    /** la couleur du bain moussant ({@code -1} : il n'y en a pas). */
    private int couleur = -1;

    /** les bulles qu'il reste. */
    private int bulles;

    /** l'ambiance de cette pièce, côté client. */
    public Object ambiance;

    public EauBlockEntity(BlockPos ou, BlockState etat) {
        this(SalleDeBain.EAU_BE.get(), ou, etat);
    }

    protected EauBlockEntity(BlockEntityType<?> type, BlockPos ou, BlockState etat) {
        super(type, ou, etat);
    }

    public boolean ouvert() {
        return ouvert;
    }

    public void ouvrir(boolean ouvrir) {
        if (ouvert != ouvrir) {
            ouvert = ouvrir;
            publier();
        }
    }

    public int niveau() {
        return niveau;
    }

    public void niveau(int nouveau) {
        if (niveau != nouveau) {
            niveau = nouveau;
            publier();
        }
    }

    public boolean bonde() {
        return bonde;
    }

    public void bonde(boolean tiree) {
        if (bonde != tiree) {
            bonde = tiree;
            publier();
        }
    }

    /** la couleur du bain moussant — {@code -1} : il n'y en a pas. */
    public int couleur() {
        return couleur;
    }

    /** les bulles qu'il reste. */
    public int bulles() {
        return bulles;
    }

    /** imposer le bain moussant — la couleur, et la durée des bulles. */
    public void parfumer(int nouvelle, int duree) {
        couleur = nouvelle;
        bulles = duree;
        publier();
    }

    /** une bulle qui s'éteint ; l'eau vide, le bain se dissout avec elle. */
    public void petiller() {
        if (bulles > 0) {
            bulles--;
            setChanged();
        }
        if (niveau == 0 && couleur != -1) {
            couleur = -1;
            bulles = 0;
            publier();
        }
    }

    /** le niveau prévu côté client, sans rien enregistrer ni publier. */
    public void prevoir(int niveau) {
        this.niveau = niveau;
    }

    /** change le niveau sans le publier aux clients. */
    public void niveauSansPublier(int nouveau) {
        niveau = nouveau;
        setChanged();
    }

    public static void tickClient(Level niveau, BlockPos ou, BlockState etat, EauBlockEntity eau) {
        if (etat.getBlock() instanceof BaignoireBlock) {
            eau.prevoir(BaignoireBlock.avancer(eau));
        }
        EauClient.tick(eau);
    }

    public static void tickServeur(Level niveau, BlockPos ou, BlockState etat, EauBlockEntity eau) {
        if (etat.getBlock() instanceof Bassin bassin) {
            bassin.tickServeur(niveau, ou, etat, eau);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.saveAdditional(tag, registres);
        tag.putBoolean("ouvert", ouvert);
        tag.putInt("niveau", niveau);
        tag.putBoolean("bonde", bonde);
        if (couleur != -1) {
            tag.putInt("couleur", couleur);
            tag.putInt("bulles", bulles);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registres) {
        super.loadAdditional(tag, registres);
        ouvert = tag.getBoolean("ouvert");
        niveau = tag.getInt("niveau");
        bonde = tag.getBoolean("bonde");
        couleur = tag.contains("couleur") ? tag.getInt("couleur") : -1;
        bulles = tag.getInt("bulles");
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        if (level != null && level.isClientSide) {
            EauClient.arreter(this);
        }
    }
}
