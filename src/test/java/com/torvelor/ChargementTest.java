/*
 * Checks the mod after a full load. Every deferred registry entry must resolve, and every mod
 * PieceBlock except the invisible support must have a matching PieceItem. Each block entity type
 * must accept the block that creates it, and the three creative tabs must list their items in the
 * expected order. ModLoader.charger runs once before all the tests. The two helpers turn a
 * deferred item register, or a tab, into a plain list of items to compare.
 */
package com.torvelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.luxe.Luxe;
import com.torvelor.piece.PieceBlock;
import com.torvelor.piece.PieceItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Le mod chargé comme le jeu le charge : registres remplis, onglets rangés.
 */
class ChargementTest {

    @BeforeAll
    static void charger() {
        // Runs once for the class. Every test below reads the registries this load fills.
        ModLoader.charger();
    }

    @Test
    void leModRemplitSesRegistres() {
        // Fails early if the mod id is not among the loaded mods.
        assertTrue(ModList.get().isLoaded(SalleDeBain.MODID));
        // Every entry of the fourteen registers must resolve to a non-null value. The entry id is
        // the failure message, so a failure names the broken entry.
        Stream.of(SalleDeBain.BLOCS, SalleDeBain.OBJETS, SalleDeBain.BLOCS_ENTITES, SalleDeBain.ONGLETS,
                        Luxe.BLOCS, Luxe.OBJETS, Luxe.BLOCS_ENTITES, Luxe.ONGLETS, Luxe.PARTICULES,
                        RegistreGarnitures.BLOCS, RegistreGarnitures.OBJETS, RegistreGarnitures.BLOCS_ENTITES,
                        RegistreGarnitures.ONGLETS, RegistreGarnitures.SONS)
                .map(DeferredRegister::getEntries).flatMap(Collection::stream)
                .forEach(entree -> assertNotNull(entree.get(), entree.getId().toString()));

        int pieces = 0;
        // Walks the whole block registry and skips every namespace but the mod's own.
        for (Block bloc : BuiltInRegistries.BLOCK) {
            var cle = BuiltInRegistries.BLOCK.getKey(bloc);
            if (!cle.getNamespace().equals(SalleDeBain.MODID)) continue;
            // The support is a PieceBlock with no item, so it is left out of both the item check
            // and the count.
            if (bloc instanceof PieceBlock && bloc != RegistreGarnitures.SUPPORT.get()) {
                pieces++;
                // Chaque pièce a son objet, sous le même nom ; le support invisible n'en a pas.
                Item objet = BuiltInRegistries.ITEM.get(cle);
                assertTrue(objet instanceof PieceItem piece && piece.getBlock() == bloc, cle.toString());
            }
            if (bloc instanceof EntityBlock entite) {
                // Le type de chaque bloc-entité couvre le bloc qui la crée.
                BlockEntity be = entite.newBlockEntity(BlockPos.ZERO, bloc.defaultBlockState());
                // A block may return null from newBlockEntity. Only an entity that was created is
                // checked, against the block's default state.
                if (be != null) assertTrue(be.getType().isValid(bloc.defaultBlockState()), cle.toString());
            }
        }
        // Only a lower bound: more than 40 pieces must have been counted.
        assertTrue(pieces > 40, "pièces : " + pieces);
    }

    @Test
    void lesTroisOngletsRangentLeursObjets() {
        // Le recueil d'abord, puis les objets de la salle dans l'ordre de leur enregistrement.
        List<Item> salle = new ArrayList<>(objets(SalleDeBain.OBJETS));
        // The book is moved from its registration position to index 0. The expected tab then has
        // the book first and the rest in registration order.
        salle.remove(SalleDeBain.LIVRE.get());
        salle.add(0, SalleDeBain.LIVRE.get());
        assertEquals(salle, contenu(SalleDeBain.ONGLET));

        // The Luxe tab must match its register's order exactly.
        assertEquals(objets(Luxe.OBJETS), contenu(Luxe.ONGLET));

        // Les accessoires, puis les bombes.
        List<Item> accessoires = new ArrayList<>();
        // The expected order is the item of each garniture type in the map's iteration order,
        // followed by the bombs.
        RegistreGarnitures.OBJETS_PAR_TYPE.values().forEach(objet -> accessoires.add(objet.get()));
        RegistreGarnitures.BOMBES.values().forEach(objet -> accessoires.add(objet.get()));
        assertEquals(accessoires, contenu(RegistreGarnitures.ONGLET));
        // The agrumes bomb must close the tab, which also pins the BOMBES map to yielding it last.
        assertSame(RegistreGarnitures.BOMBES.get("agrumes").get(), accessoires.get(accessoires.size() - 1));
    }

    private static List<Item> objets(DeferredRegister<Item> registre) {
        // Items in registration order, as getEntries returns them. The cast turns each holder's
        // value into an Item.
        return registre.getEntries().stream().map(DeferredHolder::get).map(Item.class::cast).toList();
    }

    private static List<Item> contenu(DeferredHolder<CreativeModeTab, CreativeModeTab> onglet) {
        // Keeps only the item of each displayed stack, so counts and components play no part in
        // the comparison.
        return onglet.get().getDisplayItems().stream().map(ItemStack::getItem).toList();
    }
}
