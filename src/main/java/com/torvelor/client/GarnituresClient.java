package com.torvelor.client;

import com.torvelor.garniture.Garniture;
import com.torvelor.garniture.Garnitures;
import com.torvelor.garniture.Sorte;
import com.torvelor.garniture.TypeGarniture;
import com.torvelor.piece.PieceBlock;
import com.torvelor.piece.PieceBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RenderHighlightEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Le rendu des garnitures, du côté client : choix des modèles, quads transformés et contour
 * de la garniture visée.
 */
public final class GarnituresClient {
    private static final String DOSSIER = "garniture";

    /**
     * Comment se dessine une garniture : la garniture, le nom du modèle choisi et son type de rendu.
     */
    public record Vue(Garniture garniture, String modele, RenderType type) {}

    /**
     * The key holds the packed block position because the baked quads depend on the position
     * passed to transformees. Two keys are equal only when the vue's garniture, model name, render
     * type and position are all equal.
     */
    private record Cle(Vue vue, long position) {}

    /**
     * Cache des quads cuits par vue et position, en ordre d'accès : au-delà de 4096 entrées,
     * la moins récemment utilisée est retirée.
     */
    private static final Map<Cle, List<BakedQuad>> CUITES =
            Collections.synchronizedMap(new LinkedHashMap<Cle, List<BakedQuad>>(256, 0.75F, true) {
                // The third constructor argument turns on access order, so get moves an entry to
                // the end and eviction drops the least recently used one. Since get changes the
                // map, even reads need the synchronized wrapper.
                @Override
                protected boolean removeEldestEntry(Map.Entry<Cle, List<BakedQuad>> ancien) {
                    // This is checked after every put, so the map never holds more than 4096
                    // entries for longer than one insertion.
                    return size() > 4096;
                }
            });

    private GarnituresClient() {}

    /**
     * Model events are posted on the mod bus, so this class is on the MOD bus. Contour below stays
     * on the default bus.
     */
    @EventBusSubscriber(modid = "moreblock_bathroom", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
    static final class Chargement {
        private Chargement() {}

        /**
         * On déclare toutes les figures du dossier des garnitures, pour qu'elles soient cuites
         * comme modèles autonomes.
         */
        @SubscribeEvent
        static void modeles(ModelEvent.RegisterAdditional evenement) {
            Map<ResourceLocation, Resource> trouves =
                    Minecraft.getInstance().getResourceManager().listResources(
                            "models/" + DOSSIER, fichier -> fichier.getPath().endsWith(".json"));
            for (ResourceLocation chemin : trouves.keySet()) {
                // listResources returns every namespace, but only this namespace's models are
                // registered and looked up.
                if (!chemin.getNamespace().equals("moreblock_bathroom")) {
                    continue;
                }
                //récupérer le chemin du modèle : "garniture/douche/colonne"
                String nom = chemin.getPath().substring(
                        "models/".length(), chemin.getPath().length() - ".json".length());
                // For example, "models/garniture/douche/colonne.json" is registered as
                // moreblock_bathroom:garniture/douche/colonne, which is the same id modele builds
                // from DOSSIER + "/" + nom.
                evenement.register(ModelResourceLocation.standalone(
                        ResourceLocation.fromNamespaceAndPath("moreblock_bathroom", nom)));
            }
        }

        /**
         * Les modèles viennent d'être recuits : les quads gardés en cache ne valent plus rien.
         */
        @SubscribeEvent
        static void oublier(ModelEvent.BakingCompleted evenement) {
            // Cached quads point to sprites and models from the previous bake, so the whole cache
            // is dropped.
            CUITES.clear();
        }
    }

    /**
     * Le modèle d'une garniture, tiré des modèles déjà cuits du jeu, ou null s'il n'y en a pas.
     */
    private static PieceModel modele(String nom) {
        // An id that was never registered gives the game's missing model. That model is not a
        // PieceModel, so it comes back as null.
        BakedModel modele = Minecraft.getInstance().getModelManager()
                .getModel(ModelResourceLocation.standalone(
                        ResourceLocation.fromNamespaceAndPath("moreblock_bathroom", DOSSIER + "/" + nom)));
        return modele instanceof PieceModel piece ? piece : null;
    }

    /**
     * Les vues à dessiner pour les garnitures d'un bloc
     *
     * <p>Le nom du modèle porte l'état de la garniture et, pour un bord, les liens vers ses
     * voisins ; à défaut, on retombe sur le modèle de base du type.
     */
    static List<Vue> vues(BlockAndTintGetter niveau, BlockPos ou, Garnitures garnitures) {
        List<Vue> vues = new ArrayList<>(garnitures.taille());
        for (Garniture g : garnitures.liste()) {
            TypeGarniture t = g.definition();
            // A garniture without a definition is skipped and is not drawn.
            if (t == null) {
                continue;
            }
            String nom = t.nom();
            // State 0 and single-state types use the bare name. For example, type "colonne" in
            // state 2, on an edge linked up and down, becomes "colonne_2_l3".
            if (t.etats() > 1 && g.etat() > 0) {
                nom = t.nom() + "_" + g.etat();
            }
            if (t.sorte() == Sorte.BORD) {
                nom = nom + "_l" + liens(niveau, ou, g, t);
            }
            PieceModel modele = modele(nom);
            // The fallback drops both the state and the links. If the base model is missing too,
            // the garniture gets no vue.
            if (modele == null) {
                nom = t.nom();
                modele = modele(nom); //repli sur le modèle de base
            }
            if (modele != null) {
                vues.add(new Vue(g, nom, modele.typeBloc()));
            }
        }
        return List.copyOf(vues);
    }

    /** Les liens d'un bord vers ses pairs : haut, bas, puis les deux côtés si le type le permet, un bit chacun. */
    private static int liens(BlockGetter niveau, BlockPos ou, Garniture g, TypeGarniture t) {
        // Bits: 1 above, 2 below, 4 counter-clockwise side, 8 clockwise side. That gives 0..15, or
        // 0..3 when t.liens() is false. The side lookups reject UP and DOWN, so the edge must be
        // horizontal when t.liens() is true.
        Direction bord = g.bord();
        int liens = 0;
        if (memeBord(niveau, ou.above(), g)) {
            liens |= 1;
        }
        if (memeBord(niveau, ou.below(), g)) {
            liens |= 2;
        }
        if (t.liens()) {
            if (memeBord(niveau, ou.relative(bord.getCounterClockWise()), g)) {
                liens |= 4;
            }
            if (memeBord(niveau, ou.relative(bord.getClockWise()), g)) {
                liens |= 8;
            }
        }
        return liens;
    }

    /** Un pair : même type, posé sur le même bord. */
    private static boolean memeBord(BlockGetter niveau, BlockPos ou, Garniture g) {
        //chercher dans le bloc voisin une garniture de même type sur le même bord
        if (niveau.getBlockEntity(ou) instanceof PieceBlockEntity voisin) {
            for (Garniture autre : voisin.garnitures().liste()) {
                if (autre.type().equals(g.type()) && autre.bord() == g.bord()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Les quads d'une garniture : le modèle placé dans sa case, tourné autour de son pivot
     * selon son angle, puis gardé en cache.
     */
    static List<BakedQuad> quads(Vue vue, BlockPos ou) {
        Cle cle = new Cle(vue, ou.asLong());
        // get and put are separate locked calls, so two callers can bake the same key. The later
        // put just replaces the earlier list.
        List<BakedQuad> deja = CUITES.get(cle);
        if (deja != null) {
            return deja;
        }
        PieceModel modele = modele(vue.modele());
        if (modele == null) {
            // An empty result is not cached, so the lookup runs again on the next call.
            return List.of(); //sans modèle, rien à dessiner
        }
        Garniture g = vue.garniture();
        TypeGarniture t = g.definition();

        // JOML post-multiplies, so a vertex is first moved by minus the pivot, then rotated about
        // y, then moved to (x, y, z), all in pixels divided by 16. With pivot (8, 0, 8), position
        // (8, 0, 8) and angle 0, the model stays where it is.
        Vec3 pivot = t.sorte().pivot();
        // rotateY takes radians, so g.angle() is used as radians with its sign flipped.
        float angle = (float) -g.angle(); //rotation autour de y
        //les coordonnées en pixels (16 par bloc) ramenées à l'échelle du bloc
        Matrix4f matrice = new Matrix4f()
                .translate(g.x() / 16f, g.y() / 16f, g.z() / 16f)
                .rotateY(angle)
                .translate((float) -pivot.x / 16f, (float) -pivot.y / 16f, (float) -pivot.z / 16f);
        // Normals get only the rotation, because translations do not apply to directions.
        Matrix3f normales = new Matrix3f().rotateY(angle);

        List<BakedQuad> cuites = List.copyOf(modele.transformees(matrice, normales, t.completer(g.habillage()), ou));
        CUITES.put(cle, cuites);
        return cuites;
    }

    /**
     * Le contour d'une pièce garnie, à la place de celui du bloc
     *
     * <p>Si le regard touche une garniture, c'est sa boîte qui est cernée ; sinon, la forme
     * propre de la pièce.
     */
    @EventBusSubscriber(modid = "moreblock_bathroom", value = Dist.CLIENT)
    static final class Contour {
        private Contour() {}

        @SubscribeEvent
        static void cerner(RenderHighlightEvent.Block evenement) {
            BlockHitResult visee = evenement.getTarget();
            //récupérer la pièce pointée
            ClientLevel niveau = Minecraft.getInstance().level;
            if (niveau == null) {
                return;
            }
            BlockPos ou = visee.getBlockPos();
            //seules les pièces garnies ont un contour propre
            if (!(niveau.getBlockEntity(ou) instanceof PieceBlockEntity hote) || hote.garnitures().vide()) {
                return;
            }
            BlockState etat = niveau.getBlockState(ou);
            VoxelShape forme;
            //récupérer l'index de la garniture visée
            int i = hote.garnitures().visee(ou, visee.getLocation());
            if (i >= 0) {
                //la boîte de la garniture, en pixels
                AABB b = hote.garnitures().get(i).boite();
                forme = Shapes.box(b.minX / 16, b.minY / 16, b.minZ / 16,
                        b.maxX / 16, b.maxY / 16, b.maxZ / 16);
            } else {
                //aucune garniture visée : la forme propre de la pièce
                if (!(etat.getBlock() instanceof PieceBlock piece)) {
                    return;
                }
                forme = piece.formePropre(etat, niveau, ou, CollisionContext.of(
                        Minecraft.getInstance().player));
            }
            // The cancel comes before the emptiness check, so an empty shape hides the outline
            // entirely.
            evenement.setCanceled(true); //le contour du bloc est remplacé
            if (forme.isEmpty()) {
                return;
            }

            // The shape is in block-local coordinates and the pose stack is relative to the
            // camera, hence the offset of block position minus camera.
            Vec3 camera = evenement.getCamera().getPosition();
            VertexConsumer lignes = evenement.getMultiBufferSource().getBuffer(RenderType.lines());
            tracer(evenement.getPoseStack(), lignes, forme,
                    ou.getX() - camera.x, ou.getY() - camera.y, ou.getZ() - camera.z);
        }

        /** Les arêtes de la forme, tracées en noir translucide, comme le contour vanilla. */
        private static void tracer(PoseStack pile, VertexConsumer lignes, VoxelShape forme, double x, double y, double z) {
            PoseStack.Pose pose = pile.last();
            forme.forAllEdges((ax, ay, az, bx, by, bz) -> {
                float dx = (float) (bx - ax);
                float dy = (float) (by - ay);
                float dz = (float) (bz - az);
                // The lines render type takes the edge direction, scaled to length 1, as its
                // normal.
                float l = Mth.sqrt(dx * dx + dy * dy + dz * dz);
                dx /= l;
                dy /= l;
                dz /= l;
                lignes.addVertex(pose, (float) (ax + x), (float) (ay + y), (float) (az + z))
                        .setColor(0f, 0f, 0f, 0.4f).setNormal(pose, dx, dy, dz);
                lignes.addVertex(pose, (float) (bx + x), (float) (by + y), (float) (bz + z))
                        .setColor(0f, 0f, 0f, 0.4f).setNormal(pose, dx, dy, dz);
            });
        }
    }
}
