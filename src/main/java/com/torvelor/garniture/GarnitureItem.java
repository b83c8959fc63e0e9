/*
 * Item form of a fixture type. It carries a per-part materials component, seeded from the type's
 * defaults, and places a fixture of its type when used on a block. Its tooltip lists each part's
 * material. objetDe works the other way, turning a placed fixture back into a stack whose
 * component holds that fixture's completed dressing.
 */
package com.torvelor.garniture;

import com.torvelor.SalleDeBain;
import com.torvelor.matiere.Habillage;
import com.torvelor.matiere.Matiere;
import com.torvelor.matiere.Matieres;
import com.torvelor.piece.Partie;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;

/**
 * L'objet d'une garniture : il porte les matières de ses parties (par défaut
 * celles du type) et, utilisé sur un bloc, pose la garniture de son type.
 */
public class GarnitureItem extends Item implements SurUnePiece {

    /**
     * Only the type name is stored, and the definition is looked up again on every call to
     * definition().
     */
    private final String type;

    public GarnitureItem(String type, Properties proprietes) {
        // The type must already resolve here, because its defaults become the item's default
        // materials component.
        super(proprietes.component(SalleDeBain.MATIERES.get(),
                TypesGarnitures.parNom(type).defauts()));
        this.type = type;
    }

    public TypeGarniture definition() {
        return TypesGarnitures.parNom(type);
    }

    @Override
    public InteractionResult useOn(UseOnContext contexte) {
        return Pose.poser(contexte, definition());
    }

    /** L'objet correspondant à une garniture posée, avec ses matières. */
    public static ItemStack objetDe(Garniture g) {
        var objet = RegistreGarnitures.OBJETS_PAR_TYPE.get(g.type());
        // A fixture whose type has no registered item gives an empty stack.
        if (objet == null) return ItemStack.EMPTY;
        var pile = new ItemStack(objet.get());
        TypeGarniture t = g.definition();
        // Types without parts keep the item's default component instead of the fixture's dressing.
        if (t != null && !t.parties().isEmpty()) {
            pile.set(SalleDeBain.MATIERES.get(), t.completer(g.habillage()));
        }
        return pile;
    }

    @Override
    public void appendHoverText(ItemStack objet, Item.TooltipContext contexte,
                                List<Component> lignes, TooltipFlag drapeau) {
        super.appendHoverText(objet, contexte, lignes, drapeau);
        TypeGarniture t = definition();
        // A stack without its own component falls back to the type defaults, and part ids that map
        // to no known material are skipped.
        Habillage habillage = t.completer(objet.getOrDefault(SalleDeBain.MATIERES.get(),
                t.defauts()));
        for (Partie partie : t.parties()) {
            Matiere m = Matieres.parId(habillage.de(partie.nom()));
            if (m != null) {
                lignes.add(Component.translatable(
                                "partie.moreblock_bathroom." + partie.nom())
                        .append(Component.literal(" : ")).append(m.nom())
                        .withStyle(ChatFormatting.GRAY));
            }
        }
        // Locale.ROOT keeps the translation key the same whatever the system locale, so Sorte.BORD
        // gives a key ending in pose.bord.
        lignes.add(Component.translatable("garniture.moreblock_bathroom.pose."
                + t.sorte().name().toLowerCase(Locale.ROOT))
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
