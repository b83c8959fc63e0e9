package com.torvelor.garniture;

import com.torvelor.matiere.Famille;
import com.torvelor.piece.Partie;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Le catalogue des garnitures, dans l'ordre de l'onglet.
 *
 * <p>Les boîtes sont dessinées en seizièmes, autour du pivot de la sorte : à plat, centrées sur
 * (8, 0, 8) ; au mur, plaquées contre z = 16 ; le long d'un bord, contre z = 0.</p>
 */
public final class TypesGarnitures {

    /** Les types, par nom. */
    private static final Map<String, TypeGarniture> PAR_NOM = new LinkedHashMap<>();

    static {
        // --- À plat -------------------------------------------------------------------------------

        ajouter(simple("canard", Sorte.PLAN, "plastique", Geste.COUINER,
                boite(5, 0, 4, 11, 7, 12),
                Partie.de("corps", "laque_yellow", Famille.LAQUE, Famille.CERAMIQUE)));

        // Un gobelet et ses brosses à dents : un clic, et l'on se brosse les dents.
        ajouter(simple("gobelet", Sorte.PLAN, "ceramique", Geste.BROSSER,
                boite(6, 0, 6, 10, 8, 10),
                Partie.de("corps", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE)));

        // Trois bougies : éteintes, puis allumées, une flamme à chaque mèche.
        ajouter(new TypeGarniture("bougies", Sorte.PLAN,
                List.of(Partie.de("corps", "porcelaine", Famille.CERAMIQUE)),
                List.of(boite(4.5, 0, 4.5, 11.5, 6, 12)),
                List.of(false),
                List.of(0, 10),
                Geste.ALLUMER, 2, false, "cire",
                Map.of("flammes", List.of(new Vec3(6, 6.5, 7), new Vec3(10, 5, 6.5), new Vec3(8, 4, 10.5)))));

        ajouter(simple("serviettes_pliees", Sorte.PLAN, "tissu", Geste.AUCUN,
                boite(3, 0, 4, 13, 6, 12),
                Partie.de("tissu", "tissu_white", Famille.TISSU)));

        ajouter(simple("vaporisateur", Sorte.PLAN, "verre", Geste.VAPORISER,
                boite(6, 0, 6, 10, 9, 10),
                Partie.de("corps", "porcelaine_pink", Famille.CERAMIQUE, Famille.LAQUE),
                Partie.de("robinet", "laiton", Famille.METAL)));

        // Le flacon à pompe : un clic, de la mousse dans les mains.
        ajouter(simple("distributeur_savon", Sorte.PLAN, "ceramique", Geste.MOUSSER,
                boite(5.5, 0, 5.5, 10.5, 10, 10.5),
                Partie.de("corps", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE),
                Partie.de("robinet", "chrome", Famille.METAL)));

        // Couché sur le plan ; le souffle part vers l'avant.
        ajouter(simple("seche_cheveux", Sorte.PLAN, "plastique", Geste.SOUFFLER,
                boite(3, 0, 5, 13, 5, 11),
                Partie.de("corps", "laque_black", Famille.LAQUE)));

        // Un pain de savon sur son porte-savon : on le prend, il glisse.
        ajouter(simple("porte_savon", Sorte.PLAN, "bois", Geste.PRENDRE,
                boite(4, 0, 5, 12, 3, 11),
                Partie.de("bois", "bambou", Famille.BOIS, Famille.LAQUE),
                Partie.de("corps", "porcelaine_pink", Famille.CERAMIQUE)));

        // Le diffuseur fume, allumé ou non.
        ajouter(new TypeGarniture("diffuseur", Sorte.PLAN,
                List.of(Partie.de("corps", "porcelaine", Famille.CERAMIQUE, Famille.PIERRE)),
                List.of(boite(5.5, 0, 5.5, 10.5, 7, 10.5)),
                List.of(false),
                List.of(0),
                Geste.AUCUN, 1, false, "ceramique",
                Map.of("fumee", List.of(new Vec3(8, 7.5, 8)))));

        ajouter(simple("plante_grasse", Sorte.PLAN, "plante", Geste.AUCUN,
                boite(5, 0, 5, 11, 8, 11),
                Partie.de("pot", "terre_cuite", Famille.PIERRE, Famille.CERAMIQUE)));

        // --- Au mur -------------------------------------------------------------------------------

        ajouter(simple("miroir_rond", Sorte.MUR, "verre", Geste.AUCUN,
                boite(2, 2, 15, 14, 14, 16),
                Partie.de("cadre", "chrome", Famille.METAL, Famille.BOIS, Famille.LAQUE)));

        // L'armoire à pharmacie : ouverte, la porte pivote vers l'avant.
        ajouter(new TypeGarniture("pharmacie", Sorte.MUR,
                List.of(Partie.de("meuble", "laque_white", Famille.LAQUE, Famille.BOIS)),
                List.of(boite(2, 1, 12, 14, 15, 16), boite(1.5, 1, 2, 14, 15, 16)),
                List.of(false),
                List.of(0),
                Geste.OUVRIR, 2, false, "metal", Map.of()));

        // --- Le long d'un bord --------------------------------------------------------------------

        // La paroi de verre : toute la hauteur de la case, solide, liée à ses voisines.
        ajouter(new TypeGarniture("paroi_claire", Sorte.BORD,
                List.of(Partie.de("cadre", "chrome", Famille.METAL)),
                List.of(boite(0, 0, 0, 16, 16, 1)),
                List.of(true),
                List.of(0),
                Geste.AUCUN, 1, true, "verre", Map.of()));
    }

    private TypesGarnitures() {
    }

    /** Tous les types, dans l'ordre du catalogue. */
    public static List<TypeGarniture> tous() {
        return List.copyOf(PAR_NOM.values());
    }

    /** Le type de ce nom, ou null s'il est inconnu. */
    public static TypeGarniture parNom(String nom) {
        return nom == null ? null : PAR_NOM.get(nom);
    }

    private static void ajouter(TypeGarniture type) {
        PAR_NOM.put(type.nom(), type);
    }

    /** Un type à un seul état, ni solide ni lumineux, sans points. */
    private static TypeGarniture simple(String nom, Sorte sorte, String son, Geste geste, AABB boite,
                                        Partie... parties) {
        return new TypeGarniture(nom, sorte, List.of(parties), List.of(boite), List.of(false), List.of(0),
                geste, 1, false, son, Map.of());
    }

    /** Une boîte en seizièmes. */
    private static AABB boite(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new AABB(x1, y1, z1, x2, y2, z2);
    }
}
