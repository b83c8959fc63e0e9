package com.torvelor;

import static com.torvelor.Jeu.habillage;
import static com.torvelor.Jeu.point;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvelor.eau.BaignoireBlock;
import com.torvelor.eau.EauBlockEntity;
import com.torvelor.eau.RangementBlockEntity;
import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.luxe.Luxe;
import com.torvelor.piece.ParoiBlock;
import com.torvelor.piece.PieceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Les pièces : habillage, pose, parois, et l'état gardé par leurs blocs-entités. */
class PiecesTest {

    @Test
    void uneMatiereHabilleLaPartieVisee() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.MEUBLE_VASQUE.get(), ou);
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        ItemStack bleu = new ItemStack(Items.BLUE_DYE, 2);
        // Sous le plan, le meuble se laque ; au-dessus, le plan se teint. Un colorant par clic.
        Jeu.clic(bleu, ou, Direction.NORTH, point(ou, 0.5, 0.2, 0));
        Jeu.clic(bleu, ou, Direction.UP, point(ou, 0.5, 0.85, 0.5));
        Jeu.joueur().setGameMode(GameType.CREATIVE);
        assertEquals("laque_blue", habillage(ou).de("meuble"));
        assertEquals("porcelaine_blue", habillage(ou).de("plan"));
        // Survival mode counts each use: two dyes, one per click, leave the stack empty.
        assertTrue(bleu.isEmpty());
    }

    @Test
    void uneMatiereRefuseeNeCouteRienEtLObjetGardeLHabillage() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.TAPIS.get(), ou);
        Jeu.joueur().setGameMode(GameType.SURVIVAL);
        // Le fer n'entre pas dans le tissu ; le blanc, déjà là, ne change rien : rien n'est pris.
        ItemStack fer = new ItemStack(Items.IRON_INGOT);
        ItemStack blanc = new ItemStack(Items.WHITE_DYE);
        // In survival, a refused material must keep its count of 1.
        Jeu.clic(fer, ou, Direction.UP);
        Jeu.clic(blanc, ou, Direction.UP);
        Jeu.joueur().setGameMode(GameType.CREATIVE);
        assertEquals(1, fer.getCount());
        assertEquals(1, blanc.getCount());
        assertEquals("tissu_white", habillage(ou).de("tissu"));

        // La baignoire habillée par son bout : la vasque porte le granite, et l'objet tiré du bout aussi.
        BlockPos bain = ou.east(3);
        Jeu.poser(SalleDeBain.BAIGNOIRE.get(), bain);
        // The click lands on the bath's far end, bain.east(), but the covering is read at bain.
        Jeu.clic(new ItemStack(Items.POLISHED_GRANITE), bain.east(), Direction.UP);
        assertEquals("granite", habillage(bain).de("corps"));
        BlockState bout = Jeu.monde().getBlockState(bain.east());
        ItemStack pris = bout.getBlock().getCloneItemStack(bout,
                new BlockHitResult(Vec3.atCenterOf(bain.east()), Direction.UP, bain.east(), false),
                Jeu.monde(), bain.east(), Jeu.joueur());
        assertTrue(pris.is(SalleDeBain.BAIGNOIRE.get().asItem()));
        // The stack's MATIERES component is expected to equal the bath's covering.
        assertEquals(habillage(bain), pris.get(SalleDeBain.MATIERES.get()));

        // Reposée, la baignoire reprend l'habillage que l'objet porte.
        Jeu.clic(pris, bain.east(3).below(), Direction.UP);
        assertEquals("granite", habillage(bain.east(3)).de("corps"));
    }

    @Test
    void unePieceSePoseFaceAuJoueur() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.LAVABO.get(), ou);
        // The player faces south after zone(), so the sink faces NORTH, towards them.
        assertEquals(Direction.NORTH, Jeu.monde().getBlockState(ou).getValue(HorizontalDirectionalBlock.FACING));
        assertEquals("porcelaine", habillage(ou).de("corps"));
        // Le joueur tourné vers l'est : le lavabo regarde l'ouest.
        Jeu.joueur().setYRot(-90);
        Jeu.poser(SalleDeBain.LAVABO.get(), ou.east(2));
        assertEquals(Direction.WEST, Jeu.monde().getBlockState(ou.east(2)).getValue(HorizontalDirectionalBlock.FACING));
    }

    @Test
    void unePieceMuraleVeutSonMur() {
        BlockPos ou = Jeu.zone();
        // Loin de tout mur, le WC suspendu est refusé.
        Jeu.poser(Luxe.WC_SUSPENDU.get(), ou.east(4));
        assertTrue(Jeu.monde().getBlockState(ou.east(4)).isAir());

        BlockPos mur = ou.south();
        for (int y = 0; y < 3; y++) Jeu.monde().setBlockAndUpdate(mur.above(y), Blocks.STONE.defaultBlockState());
        // Visé haut sur le mur, il descend au sol, dos au mur.
        Jeu.clic(new ItemStack(Luxe.WC_SUSPENDU.get()), mur.above(2), Direction.NORTH);
        assertTrue(Jeu.monde().getBlockState(ou).is(Luxe.WC_SUSPENDU.get()));
        assertTrue(Jeu.monde().getBlockState(ou.above(2)).isAir());
        assertEquals(Direction.NORTH, Jeu.monde().getBlockState(ou).getValue(HorizontalDirectionalBlock.FACING));

        // Le miroir ne se pose pas au sol ; au mur, il reste où il est visé, et part avec son mur.
        BlockPos sol = ou.east(2);
        Jeu.poser(SalleDeBain.MIROIR.get(), sol);
        assertTrue(Jeu.monde().getBlockState(sol).isAir());
        Jeu.clic(new ItemStack(SalleDeBain.MIROIR.get()), mur.above(1), Direction.NORTH);
        assertTrue(Jeu.monde().getBlockState(ou.above()).is(SalleDeBain.MIROIR.get()));
        Jeu.casser(mur.above(1));
        assertTrue(Jeu.monde().getBlockState(ou.above()).isAir());
    }

    @Test
    void lesParoisSeRaccordentEnHauteur() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.PAROI.get(), ou);
        // Clicking the top of the panel puts a second one above it, and each gets the matching
        // HAUT or BAS flag.
        Jeu.clic(new ItemStack(SalleDeBain.PAROI.get()), ou, Direction.UP);
        assertTrue(Jeu.monde().getBlockState(ou).getValue(ParoiBlock.HAUT));
        assertTrue(Jeu.monde().getBlockState(ou.above()).getValue(ParoiBlock.BAS));
        // Une troisième, tournée autrement, ne se raccorde pas.
        Jeu.joueur().setYRot(90);
        Jeu.clic(new ItemStack(SalleDeBain.PAROI.get()), ou.above(), Direction.UP);
        assertFalse(Jeu.monde().getBlockState(ou.above()).getValue(ParoiBlock.HAUT));
        assertFalse(Jeu.monde().getBlockState(ou.above(2)).getValue(ParoiBlock.BAS));
        // Celle du milieu cassée, celle du bas n'a plus rien au-dessus.
        Jeu.casser(ou.above());
        assertFalse(Jeu.monde().getBlockState(ou).getValue(ParoiBlock.HAUT));
    }

    @Test
    void lesBlocsEntitesGardentLeurEtat() {
        BlockPos ou = Jeu.zone();
        // Un meuble-vasque laqué, robinet ouvert, garni d'un gobelet, une pomme dans le placard.
        Jeu.poser(SalleDeBain.MEUBLE_VASQUE.get(), ou);
        Jeu.clic(new ItemStack(Items.BLUE_DYE), ou, Direction.NORTH, point(ou, 0.5, 0.2, 0));
        // An empty hand on the top is expected to open the tap, and the reload checks ouvert().
        Jeu.clic(ItemStack.EMPTY, ou, Direction.UP, point(ou, 0.5, 0.85, 0.5));
        Jeu.clic(new ItemStack(RegistreGarnitures.OBJETS_PAR_TYPE.get("gobelet").get()), ou, Direction.UP,
                point(ou, 0.25, 0.85, 0.5));
        RangementBlockEntity meuble = (RangementBlockEntity) Jeu.monde().getBlockEntity(ou);
        // Slot 4 holds three gold ingots, so the reload has to keep both the item and the count.
        meuble.setItem(4, new ItemStack(Items.GOLD_INGOT, 3));
        RangementBlockEntity relu = (RangementBlockEntity) recharger(meuble);
        assertEquals(meuble.habillage(), relu.habillage());
        assertEquals(1, relu.garnitures().taille());
        assertEquals(meuble.garnitures(), relu.garnitures());
        assertTrue(relu.ouvert());
        assertTrue(ItemStack.isSameItemSameComponents(meuble.getItem(4), relu.getItem(4)));
        assertEquals(3, relu.getItem(4).getCount());

        // Une baignoire à moitié vidée et parfumée : niveau, bonde, couleur et bulles reviennent.
        BlockPos bain = ou.east(3);
        Jeu.poser(SalleDeBain.BAIGNOIRE.get(), bain);
        Jeu.clic(new ItemStack(Items.WATER_BUCKET), bain, Direction.UP);
        Jeu.clic(new ItemStack(RegistreGarnitures.BOMBES.get("rose").get()), bain, Direction.UP);
        Jeu.joueur().setShiftKeyDown(true);
        // A sneaking empty-hand click at x 0.75 is expected to open the drain.
        Jeu.clic(ItemStack.EMPTY, bain, Direction.UP, point(bain, 0.75, 0.25, 0.5));
        Jeu.joueur().setShiftKeyDown(false);
        Jeu.tics(3);
        EauBlockEntity eau = (EauBlockEntity) Jeu.monde().getBlockEntity(bain);
        EauBlockEntity eauRelue = (EauBlockEntity) recharger(eau);
        // A full bath reads 133, and each of the three ticks drains VIDANGE.
        assertEquals(133 - 3 * BaignoireBlock.VIDANGE, eauRelue.niveau());
        assertTrue(eauRelue.bonde());
        assertEquals(0xEE9DB8, eauRelue.couleur());
        assertEquals(eau.bulles(), eauRelue.bulles());

        // Une matière qu'une partie refuse, lue sur le disque, laisse la place au défaut.
        CompoundTag tag = meuble.saveWithoutMetadata(RegistryAccess.EMPTY);
        // getCompound hands back the nested tag, so this writes chene into the saved covering
        // itself.
        tag.getCompound("habillage").putString("plan", "chene");
        PieceBlockEntity autre = (PieceBlockEntity) neuve(meuble);
        autre.loadWithComponents(tag, RegistryAccess.EMPTY);
        // The counter refuses chene and falls back to porcelaine, while the cabinet keeps
        // laque_blue.
        assertEquals("porcelaine", autre.habillage().de("plan"));
        assertEquals("laque_blue", autre.habillage().de("meuble"));
    }

    private static BlockEntity neuve(BlockEntity be) {
        // The new block entity comes from the block's own factory and is never put into the world.
        return ((EntityBlock) be.getBlockState().getBlock()).newBlockEntity(be.getBlockPos(), be.getBlockState());
    }

    /** Enregistre le bloc-entité et le relit dans un bloc-entité neuf. */
    private static BlockEntity recharger(BlockEntity be) {
        BlockEntity relu = neuve(be);
        // The saved tag is read into the fresh entity, so only what was saved comes back.
        relu.loadWithComponents(be.saveWithoutMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        return relu;
    }
}
