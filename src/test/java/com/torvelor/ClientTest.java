/*
 * Drives the integrated client and checks what a player would perceive after actions on the
 * server: vertices in the last frame's render buffers, sounds playing, particle counts and block
 * light. Each test places pieces at a fresh spot, clicks through Jeu, advances ticks, and then
 * reads client state through the helpers at the bottom. dessin turns buffer vertices from
 * eye-relative into world coordinates, using an eye 1.62 above the player's feet. attendre polls a
 * condition once per tick up to a bound, for effects whose timing varies.
 */
package com.torvelor;

import static com.torvelor.Jeu.viser;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.torvelor.garniture.RegistreGarnitures;
import com.torvelor.luxe.Colonne;
import com.torvelor.luxe.Luxe;
import com.torvelor.luxe.Vasque;
import com.torvelor.luxe.client.ReperesLuxe;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/**
 * Le client tel que le joueur le voit : ce que le serveur envoie se dessine, s'entend et fume chez lui.
 */
class ClientTest {
    private static final Minecraft MC = Jeu.MC;
    /**
     * The tests take vertices in this translucent sheet as the visible water.
     */
    private static final RenderType EAU = Sheets.translucentCullBlockSheet();

    @Test
    void leRobinetCouleSonneEtEclaboussePuisSeTait() {
        BlockPos lavabo = Jeu.zone();
        Jeu.poser(SalleDeBain.LAVABO.get(), lavabo);
        Jeu.tics(1);
        // One tick lets a frame render. Before any click, the basin must draw no water.
        assertTrue(dessin(EAU, new AABB(lavabo)).isEmpty());
        Jeu.clic(ItemStack.EMPTY, lavabo, Direction.UP);
        // Two ticks leave time for the server's response to reach the client before the checks.
        Jeu.tics(2);
        // Le tour du robinet vient du serveur ; l'eau qui coule, le client la joue et la dessine.
        assertTrue(joue(SalleDeBain.ROBINET_TOUR.get(), lavabo));
        assertTrue(joue(SalleDeBain.ROBINET_COULE.get(), lavabo));
        assertFalse(dessin(EAU, new AABB(lavabo)).isEmpty());
        // Splashes can take a few ticks to appear, so up to 30 ticks are polled.
        assertTrue(attendre(30, () -> particules(ParticleTypes.SPLASH, lavabo) > 0));

        Jeu.clic(ItemStack.EMPTY, lavabo, Direction.UP);
        // A second click shuts the tap. After 45 ticks, the running sound must have stopped, the
        // splashes must be gone and no water may be drawn.
        Jeu.tics(45);
        assertFalse(joue(SalleDeBain.ROBINET_COULE.get(), lavabo));
        assertEquals(0, particules(ParticleTypes.SPLASH, lavabo));
        assertTrue(dessin(EAU, new AABB(lavabo)).isEmpty());
    }

    @Test
    void laBaignoireRempliePrendLaCouleurDeLaBombeEtBouillonne() {
        BlockPos bain = Jeu.zone();
        Jeu.poser(SalleDeBain.BAIGNOIRE.get(), bain);
        Jeu.clic(new ItemStack(Items.WATER_BUCKET), bain, Direction.UP);
        Jeu.tics(1);
        // Water is searched in the tub's block grown by one in every direction, because the tub
        // spans more than one block.
        assertFalse(dessin(EAU, new AABB(bain).inflate(1)).isEmpty());

        var bombe = RegistreGarnitures.BOMBES.get("agrumes").get();
        Jeu.clic(new ItemStack(bombe), bain, Direction.UP);
        assertTrue(attendre(20, () -> particules(ParticleTypes.BUBBLE_POP, bain) > 0));
        // La surface se teint : 0,25 + 0,75 × la composante de la bombe.
        int rouge = (int) ((0.25f + 0.75f * ((bombe.couleur() >> 16) & 0xFF) / 255f) * 255);
        // Every water vertex near the tub must carry that red within 1. Index 3 of a vertex is its
        // red value, as the towel test also reads it.
        assertTrue(dessin(EAU, new AABB(bain).inflate(1)).stream().allMatch(v -> Math.abs(v[3] - rouge) <= 1));
    }

    @Test
    void laChasseTourbillonne() {
        BlockPos wc = Jeu.zone();
        Jeu.poser(SalleDeBain.WC.get(), wc);
        // Sur le réservoir, au fond de la cuvette.
        Jeu.clic(ItemStack.EMPTY, wc, Direction.UP, new Vec3(wc.getX() + 0.5, wc.getY() + 0.85, wc.getZ() + 0.9));
        Jeu.tics(1);
        assertTrue(joue(SalleDeBain.CHASSE.get(), wc));
        // Both splash and bubble-pop particles must appear within 5 ticks.
        assertTrue(attendre(5, () -> particules(ParticleTypes.SPLASH, wc) > 0 && particules(ParticleTypes.BUBBLE_POP, wc) > 0));
    }

    @Test
    void laServietteTeinteSeDessineEtSeTeintEnMain() {
        BlockPos ou = Jeu.zone();
        Jeu.monde().setBlockAndUpdate(ou.south(), Blocks.STONE.defaultBlockState());
        // The stone south of ou gives the towel rail something to hang on. The rail goes on the
        // stone's north face, facing into ou.
        Jeu.clic(new ItemStack(SalleDeBain.SECHE_SERVIETTES.get()), ou.south(), Direction.NORTH);
        ItemStack rouge = new ItemStack(SalleDeBain.SERVIETTE.get());
        // The dye is 0xB02E26. The second argument is the show-in-tooltip flag.
        rouge.set(DataComponents.DYED_COLOR, new DyedItemColor(0xB02E26, true));
        Jeu.clic(rouge, ou, Direction.NORTH);
        Jeu.tics(1);
        // Le dessus du pli, sans ombre, est de la couleur de la teinture.
        assertTrue(dessin(Sheets.solidBlockSheet(), new AABB(ou)).stream()
                .anyMatch(v -> Math.abs(v[3] - 0xB0) <= 1 && Math.abs(v[4] - 0x2E) <= 1 && Math.abs(v[5] - 0x26) <= 1));

        // Reprise à main nue : elle revient dans l'inventaire du client, teinte.
        Jeu.clic(ItemStack.EMPTY, ou, Direction.NORTH);
        Jeu.tics(1);
        // Once the towel is taken back with an empty hand, nothing of it is left in the solid
        // sheet at ou.
        assertTrue(dessin(Sheets.solidBlockSheet(), new AABB(ou)).isEmpty());
        // The search requires both the item and the exact dyed colour, to show that the component
        // reached the client's inventory.
        ItemStack reprise = MC.player.getInventory().items.stream().filter(s -> s.is(SalleDeBain.SERVIETTE.get())
                && s.get(DataComponents.DYED_COLOR) != null && s.get(DataComponents.DYED_COLOR).rgb() == 0xB02E26)
                .findFirst().orElseThrow();
        // Layer 0 is tinted with the dye at full alpha, and layer 1 stays white.
        assertEquals(0xFFB02E26, MC.getItemColors().getColor(reprise, 0));
        assertEquals(0xFFFFFFFF, MC.getItemColors().getColor(reprise, 1));
    }

    @Test
    void laColonneOuverteCouleFumeEtMouilleLeSol() {
        BlockPos sol = Jeu.zone(), colonne = sol.above();
        Jeu.poser(Luxe.RECEVEURS.get("chevrons").get(), sol);
        // Accroupi, pour poser sur le receveur sans ouvrir son caniveau.
        Jeu.joueur().setShiftKeyDown(true);
        Jeu.poser(Luxe.COLONNES.get(Colonne.PLUIE).get(), colonne);
        Jeu.joueur().setShiftKeyDown(false);
        // The rain box starts 0.1 above the column's base and rises three blocks, the height of a
        // tall column.
        AABB pluie = new AABB(colonne.getX(), colonne.getY() + 0.1, colonne.getZ(), colonne.getX() + 1, colonne.getY() + 3, colonne.getZ() + 1);
        // La nappe du sol mouillé, à 16,02–16,03 seizièmes ; le caniveau, à 15,5.
        AABB nappe = new AABB(sol.getX(), sol.getY() + 1.001, sol.getZ(), sol.getX() + 1, sol.getY() + 1.003, sol.getZ() + 1);
        // Each thin box brackets one height. For the drain, 0.96 to 0.98 of a block is 15.36 to
        // 15.68 sixteenths, around 15.5.
        AABB caniveau = new AABB(sol.getX(), sol.getY() + 0.96, sol.getZ(), sol.getX() + 1, sol.getY() + 0.98, sol.getZ() + 1);
        Jeu.tics(1);
        assertTrue(dessin(EAU, pluie).isEmpty() && dessin(EAU, nappe).isEmpty());

        Jeu.clic(ItemStack.EMPTY, colonne, Direction.UP);
        // After three ticks the column is open: water falls in the column and lies on the floor,
        // the shower sound plays and splashes appear. The drain stays dry, because it is still
        // shut.
        Jeu.tics(3);
        assertFalse(dessin(EAU, pluie).isEmpty());
        assertFalse(dessin(EAU, nappe).isEmpty());
        assertTrue(joue(SalleDeBain.DOUCHE.get(), colonne));
        assertTrue(particules(ParticleTypes.SPLASH, colonne) > 0);
        assertTrue(dessin(EAU, caniveau).isEmpty());
        // A click on the top of the receiver at 0.9, 0.9 opens its drain, and water then shows at
        // the drain's height.
        Jeu.clic(ItemStack.EMPTY, sol, Direction.UP, new Vec3(sol.getX() + 0.9, sol.getY() + 1, sol.getZ() + 0.9));
        Jeu.tics(1);
        assertFalse(dessin(EAU, caniveau).isEmpty());
        // La vapeur monte à mesure que la colonne chauffe.
        assertTrue(attendre(400, () -> MC.particleEngine.count(Luxe.VAPEUR.get(), pluie.inflate(2, 0, 2).expandTowards(0, 4, 0)) > 0));
        Jeu.clic(ItemStack.EMPTY, colonne, Direction.UP);
        Jeu.tics(1);
        // One tick after closing, no water is left in the column box.
        assertTrue(dessin(EAU, pluie).isEmpty());
    }

    @Test
    void leMiroirAlluméBrilleEtEclaireSesCases() {
        BlockPos ou = Jeu.zone();
        // A 2×2 stone wall south of ou holds the halo mirror, which spans ou, its east neighbour
        // and the two blocks above them.
        for (int dx = 0; dx < 2; dx++) {
            for (int dy = 0; dy < 2; dy++) Jeu.monde().setBlockAndUpdate(ou.south().offset(dx, dy, 0), Blocks.STONE.defaultBlockState());
        }
        Jeu.clic(new ItemStack(Luxe.MIROIRS.get("halo").get()), ou.south(), Direction.NORTH);
        // The frame box covers the four blocks the mirror spans.
        AABB cadre = new AABB(ou).expandTowards(1, 1, 0);
        List<BlockPos> cases = List.of(ou, ou.east(), ou.above(), ou.east().above());
        Jeu.tics(1);
        assertTrue(dessin(EAU, cadre).isEmpty());
        // Block light is 0 before the mirror is switched on.
        assertEquals(0, lumiere(ou));

        Jeu.clic(ItemStack.EMPTY, ou, Direction.NORTH);
        Jeu.tics(5);
        assertFalse(dessin(EAU, cadre).isEmpty());
        // Once switched on, all four cells report light 12, and the block north of ou reports 11,
        // one step further away.
        cases.forEach(c -> assertEquals(12, lumiere(c)));
        assertEquals(11, lumiere(ou.relative(Direction.NORTH)));
    }

    @Test
    void laVasqueCouleSousSesBecs() {
        BlockPos vasque = Jeu.zone();
        Jeu.poser(Luxe.VASQUES.get(Vasque.CONSOLE).get(), vasque);
        Jeu.tics(1);
        // The shut console basin already draws some translucent vertices, so the check compares
        // counts instead of expecting none.
        int fermee = dessin(EAU, new AABB(vasque).inflate(1)).size();
        Jeu.clic(ItemStack.EMPTY, vasque, Direction.UP);
        Jeu.tics(1);
        assertTrue(dessin(EAU, new AABB(vasque).inflate(1)).size() > fermee);
        assertTrue(attendre(30, () -> particules(ParticleTypes.SPLASH, vasque) > 0));
        // Shuts the tap again so it does not keep running during later tests.
        Jeu.clic(ItemStack.EMPTY, vasque, Direction.UP);
    }

    @Test
    void lesGarnituresSeCernentSonnentEtBrulent() {
        BlockPos canard = Jeu.zone(), bougies = canard.east();
        Jeu.poser(RegistreGarnitures.OBJETS_PAR_TYPE.get("canard").get(), canard);
        Jeu.poser(RegistreGarnitures.OBJETS_PAR_TYPE.get("bougies").get(), bougies);
        // Le contour suit la garniture visée : le canard (7/16 de haut), puis les bougies (6/16).
        viser(Vec3.atCenterOf(canard).subtract(0, 0.3, 0));
        Jeu.tics(1);
        // hautDuContour takes the highest outline vertex. For the duck it is 7/16 = 0.4375 above
        // the base, the top of its box in TypesGarnitures.
        assertEquals(canard.getY() + 7 / 16.0, hautDuContour(canard), 1e-3);
        viser(Vec3.atCenterOf(bougies).subtract(0, 0.3, 0));
        Jeu.tics(1);
        // The candles' outline tops out at 6/16 = 0.375, the height of their box.
        assertEquals(bougies.getY() + 6 / 16.0, hautDuContour(bougies), 1e-3);

        Jeu.clic(ItemStack.EMPTY, canard, Direction.UP, Vec3.atCenterOf(canard).subtract(0, 0.3, 0));
        Jeu.tics(1);
        assertTrue(joue(RegistreGarnitures.CANARD.get(), canard));
        // The squeak and its note particles must both be present one tick after the click.
        assertTrue(particules(ParticleTypes.NOTE, canard) > 0);

        assertEquals(0, lumiere(bougies));
        Jeu.clic(ItemStack.EMPTY, bougies, Direction.UP, Vec3.atCenterOf(bougies).subtract(0, 0.3, 0));
        Jeu.tics(1);
        assertTrue(joue(SoundEvents.FLINTANDSTEEL_USE, bougies));
        // The click lights the candles: the flint-and-steel sound plays and the light reaches 10,
        // the value of their lit state in TypesGarnitures.
        assertEquals(10, lumiere(bougies));
        // Flame particles can be slow to show, so up to 1000 ticks are polled.
        assertTrue(attendre(1000, () -> particules(ParticleTypes.SMALL_FLAME, bougies) > 0));
    }

    @Test
    void sansMurLeClientLeDitEtLeServeurPoseLeReste() {
        BlockPos ou = Jeu.zone();
        // A hit on the top face of the block under ou, as if the player aimed at the floor.
        BlockHitResult sol = new BlockHitResult(Vec3.atCenterOf(ou).subtract(0, 0.5, 0), Direction.UP, ou.below(), false);
        tenir(new ItemStack(Luxe.VASQUE_PIERRE.get()));
        MC.gameMode.useItemOn(MC.player, InteractionHand.MAIN_HAND, sol);
        // The stone basin needs a wall. The client shows the translated message and the server
        // world keeps air at ou.
        assertEquals(Component.translatable("piece.moreblock_bathroom.contre_un_mur").getString(),
                MC.player.lastClientMessage().getString());
        assertTrue(Jeu.monde().getBlockState(ou).isAir());

        tenir(new ItemStack(SalleDeBain.LAVABO.get()));
        MC.gameMode.useItemOn(MC.player, InteractionHand.MAIN_HAND, sol);
        // The washbasin has no such need, so it appears in both the client and the server world.
        assertTrue(MC.level.getBlockState(ou).is(SalleDeBain.LAVABO.get()));
        assertTrue(Jeu.monde().getBlockState(ou).is(SalleDeBain.LAVABO.get()));
    }

    @Test
    void leRechargementOublieLesReperes() {
        JsonObject lus = ReperesLuxe.de("luxe_colonne_pluie_haute");
        assertNotNull(lus);
        // A second read returns the very same object, so ReperesLuxe caches the JSON.
        assertSame(lus, ReperesLuxe.de("luxe_colonne_pluie_haute"));
        MC.reloadResourcePacks();
        // After a reload the object is new but equal, so the cache was dropped and the file read
        // again.
        assertNotSame(lus, ReperesLuxe.de("luxe_colonne_pluie_haute"));
        assertEquals(lus, ReperesLuxe.de("luxe_colonne_pluie_haute"));
    }

    /** Les sommets de la dernière frame d'un type de rendu tombés dans la boîte (coordonnées du monde). */
    private static List<float[]> dessin(RenderType type, AABB boite) {
        // A missing buffer counts as nothing drawn of that type.
        BufferBuilder tampon = MC.renderBuffers().bufferSource().buffers().get(type);
        // Vertices are stored relative to the eye, taken as 1.62 above the feet. Adding it back
        // gives world coordinates that the box test can use.
        Vec3 oeil = MC.player.position().add(0, 1.62, 0);
        return tampon == null ? List.of() : tampon.vertices().stream()
                .filter(v -> boite.contains(v[0] + oeil.x, v[1] + oeil.y, v[2] + oeil.z)).toList();
    }

    private static double hautDuContour(BlockPos ou) {
        // The top of the outline, shifted back into world y. The -99 fallback marks that no line
        // was drawn, which fails any height assert.
        return dessin(RenderType.lines(), new AABB(ou)).stream().mapToDouble(v -> v[1]).max().orElse(-99)
                + MC.player.getY() + 1.62;
    }

    private static boolean joue(SoundEvent son, BlockPos ou) {
        // Matches the sound by id and requires its source to lie within two blocks of ou.
        return MC.getSoundManager().playing().stream().anyMatch(s -> s.getLocation().equals(son.getLocation())
                && new AABB(ou).inflate(2).contains(s.getX(), s.getY(), s.getZ()));
    }

    private static long particules(ParticleType<?> sorte, BlockPos ou) {
        return MC.particleEngine.count(sorte, new AABB(ou).inflate(2));
    }

    private static int lumiere(BlockPos ou) {
        // The packed light value keeps block light in bits 4 to 7. Shifting by 4 and masking with
        // 15 gives a level from 0 to 15.
        return LevelRenderer.getLightColor(MC.level, ou) >> 4 & 15;
    }

    /** La boucle tourne jusqu'à ce que la condition tienne, n tics au plus. */
    private static boolean attendre(int n, BooleanSupplier condition) {
        // The condition is checked before each tick, so one that already holds costs no tick. A
        // final check gives the result.
        for (int i = 0; i < n && !condition.getAsBoolean(); i++) Jeu.tics(1);
        return condition.getAsBoolean();
    }

    /** L'objet en main, arrivé au client. */
    private static void tenir(ItemStack objet) {
        Jeu.joueur().setItemInHand(InteractionHand.MAIN_HAND, objet);
        // One tick lets the new item in hand reach the client before the client uses it.
        Jeu.tics(1);
    }
}
