package com.torvelor.garniture;

import com.torvelor.matiere.Habillage;
import com.torvelor.matiere.Matiere;
import com.torvelor.matiere.Matieres;
import com.torvelor.piece.Partie;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * La définition d'un type de garniture : une donnée pure.
 *
 * <p>Les boîtes, la solidité et la lumière sont données par état ; l'indice d'état est pris
 * modulo la longueur de la liste, en <em>floorMod</em>, pour rester valable même négatif.</p>
 */
public record TypeGarniture(
        String nom,
        Sorte sorte,
        List<Partie> parties,
        List<AABB> boites,
        List<Boolean> solides,
        List<Integer> lumieres,
        Geste geste,
        int etats,
        boolean liens,
        String son,
        Map<String, List<Vec3>> points) {

    /**
     * Les points nommés {@code nom}, ou une liste vide s'il n'y en a pas.
     */
    public List<Vec3> points(String nom) {
        // A missing name gives an empty list, never null.
        return points.getOrDefault(nom, List.of());
    }

    /**
     * La boîte d'un état.
     */
    public AABB boite(int etat) {
        // With 3 boxes, state -1 maps to index 2. An empty list makes floorMod throw
        // ArithmeticException.
        return boites.get(Math.floorMod(etat, boites.size()));
    }

    /** Si la garniture est solide dans cet état. */
    public boolean solide(int etat) {
        return solides.get(Math.floorMod(etat, solides.size()));
    }

    /**
     * Le niveau de lumière d'un état.
     */
    public int lumiere(int etat) {
        return lumieres.get(Math.floorMod(etat, lumieres.size()));
    }

    /** L'habillage par défaut, partie par partie. */
    public Habillage defauts() {
        // Keeps part order. If two parts share a name, the last default wins.
        Map<String, String> initiales = new LinkedHashMap<>();
        for (Partie partie : parties) {
            initiales.put(partie.nom(), partie.defaut());
        }
        return new Habillage(initiales);
    }

    /**
     * Complète un habillage partiel : une partie absente, de matière inconnue ou d'une famille
     * que la partie refuse reprend sa matière par défaut.
     */
    public Habillage completer(Habillage lu) {
        Map<String, String> propre = new LinkedHashMap<>();
        for (Partie partie : parties) {
            // A null habillage is looked up with a null id for every part.
            Matiere matiere = Matieres.parId(lu == null ? null : lu.de(partie.nom()));
            // Parts not declared by the type are dropped, so the result has exactly one entry per
            // part.
            propre.put(partie.nom(), matiere != null && partie.accepte(matiere.famille())
                    ? matiere.id()
                    : partie.defaut());
        }
        return new Habillage(propre);
    }
}
