/*
 * Checks what the level renderer draws for dressed and garnished pieces. A washbasin clicked with
 * polished granite and then gold must give quads whose sprites include granite and brass but not
 * lacquer. Adding a duck garnish must add quads, including lacquer ones. A clear partition placed
 * at an edge must draw chrome. The inventory model of the basin's clone item, resolved through its
 * overrides, must carry granite and brass. feuilles reduces every list of quads to sprite names,
 * and each assertion compares them against the four constants. Two ticks are run after each change
 * before the quads are read.
 */
package com.torvelor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvelor.garniture.RegistreGarnitures;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;
import org.junit.jupiter.api.Test;

/** Job 21 : les modèles des pièces, habillées et garnies, tels que la frame les tire. */
class ModelesTest {
    /**
     * These are full sprite names in the form feuilles returns them: the vanilla granite texture
     * and three materials under the moreblock_bathroom namespace.
     */
    private static final String GRANITE = "minecraft:block/polished_granite";
    private static final String LAITON = "moreblock_bathroom:block/matiere/laiton";
    private static final String LAQUE = "moreblock_bathroom:block/matiere/laque";
    private static final String CHROME = "moreblock_bathroom:block/matiere/chrome";

    /**
     * A set drops the same sprite repeated across faces, so the assertions only check whether a
     * sprite is present, never how often.
     */
    private static Set<String> feuilles(List<BakedQuad> quads) {
        return quads.stream().map(q -> q.getSprite().contents().name().toString()).collect(Collectors.toSet());
    }

    @Test
    void lavaboHabilleEtGarni() {
        BlockPos ou = Jeu.zone();
        Jeu.poser(SalleDeBain.LAVABO.get(), ou);
        // The hit point is centred in x and z at 14.6/16 ≈ 0.9125 of the block height, on the
        // basin's top. Every click on the basin reuses it.
        Vec3 dessus = new Vec3(ou.getX() + 0.5, ou.getY() + 14.6 / 16, ou.getZ() + 0.5);
        Jeu.clic(new ItemStack(Items.POLISHED_GRANITE), ou, Direction.UP, dessus);
        Jeu.clic(new ItemStack(Items.GOLD_INGOT), ou, Direction.UP, dessus);
        Jeu.tics(2);
        List<BakedQuad> habille = Jeu.MC.levelRenderer.quads(ou);
        Set<String> vues = feuilles(habille);
        // The expected result is that gold gives the brass (laiton) sprite. Lacquer must be absent
        // before the duck, which makes the later lacquer check meaningful.
        assertTrue(vues.contains(GRANITE) && vues.contains(LAITON) && !vues.contains(LAQUE), vues::toString);

        // Le canard posé sur la vasque ajoute ses quadrilatères, de sa laque jaune.
        Jeu.clic(new ItemStack(RegistreGarnitures.OBJETS_PAR_TYPE.get("canard").get()), ou, Direction.UP, dessus);
        Jeu.tics(2);
        List<BakedQuad> garni = Jeu.MC.levelRenderer.quads(ou);
        // The size check compares against habille, captured before the duck, so the duck must add
        // quads rather than replace them.
        assertTrue(garni.size() > habille.size() && feuilles(garni).contains(LAQUE), () -> feuilles(garni).toString());
        // La paroi le long d'un bord n'a pas de modèle par liens : elle se dessine de son modèle de base.
        BlockPos bord = ou.east(2);
        // The partition is placed by clicking the top of the block under bord. The hit point is
        // 1/16 along z inside bord, near one of its edges.
        Jeu.clic(new ItemStack(RegistreGarnitures.OBJETS_PAR_TYPE.get("paroi_claire").get()), bord.below(), Direction.UP,
                Jeu.point(bord, 0.5, 0, 1 / 16.0));
        Jeu.tics(2);
        assertTrue(feuilles(Jeu.MC.levelRenderer.quads(bord)).contains(CHROME), () -> feuilles(Jeu.MC.levelRenderer.quads(bord)).toString());

        // L'objet de la pièce (pris au bloc) porte les mêmes matières.
        ItemStack objet = SalleDeBain.LAVABO.get().getCloneItemStack(Jeu.monde().getBlockState(ou),
                new BlockHitResult(Vec3.atCenterOf(ou).add(0, 0, -0.45), Direction.NORTH, ou, false), Jeu.monde(), ou, Jeu.joueur());
        BakedModel modele = Jeu.MC.getModelManager().getModel(ModelResourceLocation.inventory(BuiltInRegistries.ITEM.getKey(objet.getItem())));
        // Resolving through the overrides with this stack selects the variant for its stored
        // materials; the base inventory model alone would not reflect them.
        BakedModel vue = modele.getOverrides().resolve(modele, objet, Jeu.MC.level, null, 0);
        // A null side returns the quads without a cull face. The loop then adds each face's quads,
        // so together they cover the whole model.
        List<BakedQuad> quads = new ArrayList<>(vue.getQuads(null, null, RandomSource.create(), ModelData.EMPTY, null));
        for (Direction d : Direction.values()) quads.addAll(vue.getQuads(null, d, RandomSource.create(), ModelData.EMPTY, null));
        assertTrue(feuilles(quads).containsAll(Set.of(GRANITE, LAITON)), () -> feuilles(quads).toString());
        // Breaking the basin at the end removes it from the level.
        Jeu.casser(ou);
    }
}
