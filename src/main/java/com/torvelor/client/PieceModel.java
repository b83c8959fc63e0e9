package com.torvelor.client;

import com.torvelor.SalleDeBain;
import com.torvelor.garniture.Garnitures;
import com.torvelor.matiere.Habillage;
import com.torvelor.matiere.Matiere;
import com.torvelor.matiere.Matieres;
import com.torvelor.piece.PieceBlockEntity;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.ChunkRenderTypeSet;
import net.neoforged.neoforge.client.RenderTypeGroup;
import net.neoforged.neoforge.client.model.IDynamicBakedModel;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;
import net.neoforged.neoforge.client.model.geometry.IGeometryBakingContext;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Le modèle cuit d'une pièce : des parties habillées de la matière choisie,
 * et des faces à texture fixe.
 *
 * <p>Les faces fixes se cuisent une seule fois, pour le monde et pour l'objet ;
 * les parties se cuisent à la demande et se mémorisent par matière et par case
 * du pavage.
 */
public class PieceModel implements IDynamicBakedModel {

	/** Les vues des garnitures, jointes aux données du modèle. */
	public static final ModelProperty<List<GarnituresClient.Vue>> VUES = new ModelProperty<>();

	/** La position du bloc : elle cale le pavage sur le carroyage du mur. */
	public static final ModelProperty<BlockPos> POSITION = new ModelProperty<>();

	/** Les pixels d'une feuille qui couvrent un bloc. */
	public static final int PIXELS_PAR_BLOC = 64;

	private final ItemTransforms transformations;
	private final ChunkRenderTypeSet typesBloc;
	private final List<RenderType> typesObjet;

	/** Les parties déclarées, dans leur ordre. */
	private final List<PieceGeometrie.PartieModele> parties;
	/** Une facette déjà tournée, prête à être plaquée. */
	private record Gabarit(Vector3f[] sommets, Vector3f[] normales, Direction direction,
			Direction masque, int partie, TextureAtlasSprite fixe, float[] uv, boolean lumineuse) {}

	private final List<Gabarit> gabarits = new ArrayList<>();

	/** Les feuilles de matières, par identifiant. */
	private final Map<String, TextureAtlasSprite> feuilles = new ConcurrentHashMap<>();

	/** Les faces à texture fixe, cuites une fois pour le monde et pour l'objet. */
	private final List<List<BakedQuad>> fixesMonde;
	private final List<List<BakedQuad>> fixesObjet;

	/** La clé d'une partie cuite : partie, matière, case du pavage, monde ou objet. */
	private record Cuisson(int partie, String matiere, int x, int y, int z, boolean monde) {}

	/**
	 * The monde flag is part of the key because world and item quads differ in shading.
	 */
	private final Map<Cuisson, List<List<BakedQuad>>> cuissons = new ConcurrentHashMap<>();

	/** Les vues mises en cache, une par état d'habillage rencontré. */
	private final Map<Habillage, BakedModel> vues = new ConcurrentHashMap<>();

	/** Le sprite servi pour les particules. */
	private final TextureAtlasSprite particule;

	public PieceModel(IGeometryBakingContext contexte, Function<Material, TextureAtlasSprite> peintures,
			ModelState etat, Map<String, PieceGeometrie.PartieModele> declarees,
			List<PieceGeometrie.Facette> facettes) {
		this.transformations = contexte.getTransforms();
		this.parties = List.copyOf(declarees.values());

		// --- Les types de rendu
		ResourceLocation indice = contexte.getRenderTypeHint();
		RenderTypeGroup groupe = indice != null ? contexte.getRenderType(indice) : null;
		if (groupe == null || groupe.isEmpty()) {
			// A missing or unknown hint falls back to cutout.
			groupe = new RenderTypeGroup(RenderType.cutout(), Sheets.cutoutBlockSheet());
		}
		// This always holds exactly one type, which typeBloc relies on.
		this.typesBloc = ChunkRenderTypeSet.of(groupe.block());
		this.typesObjet = List.of(groupe.entity());

		// --- Les feuilles des matières.
		for (Matiere matiere : Matieres.toutes()) {
			// Every material sprite is fetched once here. feuille() later falls back to
			// "porcelaine" for an unknown id.
			feuilles.put(matiere.id(), peintures.apply(new Material(
					InventoryMenu.BLOCK_ATLAS, matiere.texture())));
		}
		Reperes.relever(feuille("porcelaine"));

		// --- La géométrie : chaque face est posée selon l'état demandé.
		// Les normales suivent la même rotation, puis chaque face est
		// rattachée à une partie ou à sa texture fixe.
		Transformation rotation = etat.getRotation();
		Matrix4f matrice = rotation.getMatrix();
		Matrix3f normale = rotation.getNormalMatrix();
		for (PieceGeometrie.Facette facette : facettes) {
			Vector3f[] sommets = new Vector3f[4];
			Vector3f[] normales = new Vector3f[4];
			for (int i = 0; i < 4; i++) {
				// Model coordinates run 0 to 16. They are scaled to block units and centred before
				// the rotation, then shifted back, so the block turns about its centre. For
				// example, a vertex at (16, 0, 8) becomes (0.5, -0.5, 0) for the rotation.
				Vector4f p = new Vector4f(
						facette.sommets()[i].x() / 16f - 0.5f,
						facette.sommets()[i].y() / 16f - 0.5f,
						facette.sommets()[i].z() / 16f - 0.5f,
						1f);
				matrice.transform(p);
				sommets[i] = new Vector3f(p.x() + 0.5f, p.y() + 0.5f, p.z() + 0.5f);
			}

			Vector3f plan = normaleDe(sommets);
			for (int i = 0; i < 4; i++) {
				Vector3f n = facette.normales() != null
						? new Vector3f(facette.normales()[i]) : new Vector3f(plan);
				if (facette.normales() != null) {
					normale.transform(n);
				}
				// If a transformed normal is almost zero, the face's own normal replaces it.
				normales[i] = n.lengthSquared() > 1.0E-8f ? n.normalize() : new Vector3f(plan);
			}
			Direction direction = Direction.getNearest(plan.x(), plan.y(), plan.z());
			// The cull side is turned by the same matrix, so culling follows the block's
			// orientation.
			Direction masque = facette.masque() == null
					? null : Direction.rotate(matrice, facette.masque());

			int partie = -1;
			TextureAtlasSprite fixe = null;
			if (facette.texture().startsWith("#")) {
				// Le préfixe # désigne une texture du modèle.
				fixe = peintures.apply(contexte.getMaterial(
						facette.texture().substring(1)));
			} else {
				// There is no break, so when names repeat, the last declared part wins.
				for (int k = 0; k < parties.size(); k++) {
					if (parties.get(k).nom().equals(facette.texture())) {
						partie = k;
					}
				}
				// A name that matches no part is read as a texture of the model.
				if (partie < 0) {
					// Aucune partie de ce nom : c'est une texture fixe du modèle.
					fixe = peintures.apply(contexte.getMaterial(facette.texture()));
				}
			}
			gabarits.add(new Gabarit(
					sommets, normales, direction, masque, partie, fixe,
					facette.uv(), facette.lumineuse()));
		}

		this.fixesMonde = cuireFixes(true);
		this.fixesObjet = cuireFixes(false);

		// Sans partie, on sert la texture « particle » du modèle.
		this.particule = parties.isEmpty()
				? peintures.apply(contexte.getMaterial("particle"))
				: feuille(parties.get(0).defaut());
	}

	/** La normale réelle du quadrilatère, après rotation et avant arrondi en face cube. */
	private static Vector3f normaleDe(Vector3f[] s) {
		// The normal is the cross product of the two diagonals. If vertices 1 and 3 coincide, the
		// second diagonal vanishes, so two edges from vertex 0 are used instead. A fully
		// degenerate face gets straight up.
		Vector3f a = new Vector3f(s[2]).sub(s[0]);
		Vector3f b = new Vector3f(s[3]).sub(s[1]);
		if (b.lengthSquared() < 1.0E-10f) {
			// Quadrilatère dégénéré en triangle : deux arêtes depuis le premier sommet.
			b = new Vector3f(s[1]).sub(s[0]);
			a = new Vector3f(s[2]).sub(s[0]);
			Vector3f n = b.cross(a, new Vector3f());
			return n.lengthSquared() > 1.0E-12f ? n.normalize() : new Vector3f(0f, 1f, 0f);
		}
		Vector3f n = a.cross(b, new Vector3f());
		return n.lengthSquared() > 1.0E-12f ? n.normalize() : new Vector3f(0f, 1f, 0f);
	}

	/**
	 * There are seven lists: the six sides by ordinal, and index 6 for quads with no cull side.
	 */
	private static List<List<BakedQuad>> vide() {
		List<List<BakedQuad>> cotes = new ArrayList<>(7);
		for (int i = 0; i < 7; i++) {
			cotes.add(new ArrayList<>());
		}
		return cotes;
	}

	/** L'index d'un côté de rendu, en réservant le 6 aux quadrilatères « libres ». */
	private static int cote(Direction masque) {
		return masque == null ? 6 : masque.ordinal();
	}

	/** Cuit les faces à texture fixe. */
	private List<List<BakedQuad>> cuireFixes(boolean monde) {
		List<List<BakedQuad>> cotes = vide();
		for (Gabarit g : gabarits) {
			if (g.partie() < 0) {
				float[] uv;
				if (g.uv() == null) {
					uv = Reperes.dansLaFeuille(g.sommets(), g.direction(), 0, 0, 0, 1);
				} else {
					uv = new float[8];
					// Explicit UVs are in pixels 0 to 16. For example, 8 becomes 0.5 on the
					// sprite.
					for (int i = 0; i < 8; i++) uv[i] = g.uv()[i] / 16f;
				}
				cotes.get(cote(g.masque())).add(quadrilatere(g, g.fixe(), uv, -1, monde));
			}
		}
		return figer(cotes);
	}

	private static List<List<BakedQuad>> figer(List<List<BakedQuad>> cotes) {
		List<List<BakedQuad>> figees = new ArrayList<>(7);
		for (List<BakedQuad> liste : cotes) {
			figees.add(List.copyOf(liste));
		}
		return List.copyOf(figees);
	}

	private TextureAtlasSprite feuille(String id) {
		TextureAtlasSprite feuille = feuilles.get(id);
		// An unknown id serves the "porcelaine" sheet.
		return feuille != null ? feuille : feuilles.get("porcelaine");
	}

	private static int pavage(TextureAtlasSprite feuille) {
		// This is how many blocks one sheet covers, held between 1 and 16. For example, a sheet
		// 256 pixels wide gives 4, so the pattern repeats every 4 blocks.
		return Math.max(1, Math.min(16, feuille.contents().width() / PIXELS_PAR_BLOC));
	}

	/** Une partie cuite pour une matière, mémorisée par case du pavage. */
	private List<List<BakedQuad>> partie(int k, Matiere matiere, BlockPos ou, boolean monde) {
		TextureAtlasSprite feuille = feuille(matiere.id());
		PieceGeometrie.Mode mode = parties.get(k).mode();
		// Only MONDE parts tile with position. Other modes use n = 1, so x, y and z are always 0
		// and there is one cache entry per material.
		int n = mode == PieceGeometrie.Mode.MONDE ? pavage(feuille) : 1;
		// floorMod keeps negative coordinates in 0..n-1. For example, x = -1 with n = 4 gives 3,
		// so the tiling stays continuous across zero.
		int x = Math.floorMod(ou.getX(), n);
		int y = Math.floorMod(ou.getY(), n);
		int z = Math.floorMod(ou.getZ(), n);

		Cuisson cle = new Cuisson(k, matiere.id(), x, y, z, monde);
		// Two threads may bake the same key at once. Both build the quads from the same inputs,
		// and the later put replaces the earlier.
		List<List<BakedQuad>> deja = cuissons.get(cle);
		if (deja != null) {
			return deja;
		}

		List<List<BakedQuad>> cotes = vide();
		int teinte = matiere.teinte();
		for (Gabarit g : gabarits) {
			if (g.partie() != k) {
				continue;
			}
			float[] uv = mode == PieceGeometrie.Mode.MONDE
					? Reperes.dansLaFeuille(g.sommets(), g.direction(), x, y, z, n)
					: reflet(g.normales());
			cotes.get(cote(g.masque())).add(quadrilatere(g, feuille, uv, teinte, monde));
		}

		List<List<BakedQuad>> figees = figer(cotes);
		cuissons.put(cle, figees);
		return figees;
	}

	/** Un reflet portable : il suit la normale et ne dépend pas de la position. */
	private static float[] reflet(Vector3f[] normales) {
		float[] uv = new float[8];
		for (int i = 0; i < 4; i++) {
			Vector3f n = normales[i];
			// The normal is mapped around the sheet centre with a radius of 0.46. The X and Z
			// weights 0.8 and 0.6 have squares summing to 1, so the horizontal part stays within
			// that radius. For example, a normal pointing up gives (0.5, 0.04), and +X gives
			// (0.868, 0.5).
			uv[i * 2] = clamp(0.5f + 0.46f * (n.x() * 0.80f + n.z() * 0.60f));
			uv[i * 2 + 1] = clamp(0.5f - 0.46f * n.y());
		}
		return uv;
	}

	private static float clamp(float v) {
		return Math.max(0f, Math.min(1f, v));
	}

	/**
	 * Un quadrilatère brut au format des blocs, chaque sommet teinté
	 * puis ombré selon sa normale.
	 */
	private static BakedQuad quadrilatere(Gabarit g, TextureAtlasSprite feuille,
			float[] uv, int teinte, boolean monde) {
		int[] donnees = new int[32];
		// A tint of -1 means untinted. Otherwise the tint is read as 0xRRGGBB, one factor per
		// channel.
		float tr = teinte == -1 ? 1f : ((teinte >> 16) & 0xFF) / 255f;
		float tv = teinte == -1 ? 1f : ((teinte >> 8) & 0xFF) / 255f;
		float tb = teinte == -1 ? 1f : (teinte & 0xFF) / 255f;

		for (int i = 0; i < 4; i++) {
			Vector3f p = g.sommets()[i];
			Vector3f n = g.normales()[i];
			// World quads carry their shading in the vertex colour, and they are built with shade
			// off so the renderer does not shade them again. Luminous faces are never darkened.
			float ombre = monde && !g.lumineuse() ? ombre(n) : 1f;
			int r = Math.round(255f * tr * ombre);
			int v = Math.round(255f * tv * ombre);
			int b = Math.round(255f * tb * ombre);

			int o = i * 8;
			donnees[o] = Float.floatToRawIntBits(p.x());
			donnees[o + 1] = Float.floatToRawIntBits(p.y());
			donnees[o + 2] = Float.floatToRawIntBits(p.z());
			// The colour is packed with red in the low byte and opaque alpha in the high byte,
			// matching the block vertex format.
			donnees[o + 3] = 0xFF000000 | (b << 16) | (v << 8) | r;
			donnees[o + 4] = Float.floatToRawIntBits(feuille.getU(uv[i * 2]));
			donnees[o + 5] = Float.floatToRawIntBits(feuille.getV(uv[i * 2 + 1]));
			// 0xF000F0 puts the full level 240 in both the block and sky halves. 0 leaves the
			// light to the world.
			donnees[o + 6] = g.lumineuse() ? 0xF000F0 : 0;
			// Each normal component is a signed byte scaled by 127, with X in the low byte. The
			// fourth byte stays zero.
			donnees[o + 7] = (byte) Math.round(n.x() * 127f) & 0xFF
					| ((byte) Math.round(n.y() * 127f) & 0xFF) << 8
					| ((byte) Math.round(n.z() * 127f) & 0xFF) << 16;
		}
		// The tint index is -1 because the tint is already baked into the vertices. Only faces
		// with a cull side request ambient occlusion.
		return new BakedQuad(donnees, -1, g.direction(), feuille, !monde, g.masque() != null);
	}

	/** Ombrage directionnel : ce qui regarde vers le bas reçoit moitié moins de lumière,
	 *  les côtés X et Z en reçoivent 0,6 et 0,8. */
	private static float ombre(Vector3f n) {
		float haut = n.y() > 0f ? 1f : 0.50f;
		// The weights apply to squared components, so they sum to the full factor for a unit
		// normal. For example, straight down gives 0.5, and halfway between up and +X gives
		// 0.5·0.6 + 0.5·1 = 0.8.
		return n.x() * n.x() * 0.60f + n.z() * n.z() * 0.80f + n.y() * n.y() * haut;
	}

	@Override
	public ModelData getModelData(BlockAndTintGetter niveau, BlockPos ou,
			BlockState etat, ModelData donnees) {
		// The position is copied as immutable, since the one passed in may be reused while
		// meshing.
		var suite = donnees.derive().with(POSITION, ou.immutable());
		Garnitures garnitures = donnees.get(PieceBlockEntity.GARNITURES);
		if (garnitures != null && !garnitures.vide()) {
			suite.with(VUES, GarnituresClient.vues(niveau, ou, garnitures));
		}
		return suite.build();
	}

	@Override
	public List<BakedQuad> getQuads(BlockState etat, Direction cote, RandomSource tirage,
			ModelData donnees, RenderType type) {
		Habillage habillage = donnees.get(PieceBlockEntity.HABILLAGE);
		BlockPos ou = donnees.get(POSITION);
		// Without a position, the tiling is set as if at the origin.
		BlockPos position = ou == null ? BlockPos.ZERO : ou;
		// La géométrie propre ne sort que pour les types de rendu du bloc.
		boolean piece = type == null || typesBloc.contains(type);
		List<BakedQuad> propres = piece ? assembler(cote, habillage, position, true) : List.of();

		// Les garnitures s'ajoutent aux quadrilatères libres, filtrées par type de rendu.
		List<GarnituresClient.Vue> vues = donnees.get(VUES);
		// Garnitures join only the unculled list, never a side list.
		if (vues == null || vues.isEmpty() || cote != null) {
			return propres;
		}
		List<BakedQuad> tout = new ArrayList<>(propres);
		for (GarnituresClient.Vue vue : vues) {
			if (type != null && vue.type() != type) continue;
			tout.addAll(GarnituresClient.quads(vue, position));
		}
		return tout;
	}

	/** Le type de rendu des parties faites de matière. */
	public RenderType typeBloc() {
		return typesBloc.asList().get(0);
	}

	/** Les quadrilatères de toutes les faces, transformés par la matrice donnée,
	 *  sans masque de côté. Bâtis à chaque appel, jamais mis en cache. */
	public List<BakedQuad> transformees(
		    Matrix4f matrice,
		    Matrix3f normales,
		    Habillage habillage,
		    BlockPos ou) {

		List<BakedQuad> quads = new ArrayList<>(gabarits.size());

		for (Gabarit g : gabarits) {
		    Vector3f[] sommets = new Vector3f[4];
		    Vector3f[] ns = new Vector3f[4];

		    for (int i = 0; i < 4; i++) {
		        // Gabarit vertices are already rotated by the model state, so this matrix is
		        // applied on top. The cull side is dropped and shading goes into the vertices as
		        // for the world.
		        sommets[i] = matrice.transformPosition(new Vector3f(g.sommets()[i]));
		        ns[i] = normales.transform(new Vector3f(g.normales()[i]));
		    }

		    Vector3f plan = normaleDe(sommets);
		    Direction direction = Direction.getNearest(plan.x(), plan.y(), plan.z());
		    Gabarit tourne = new Gabarit(
		            sommets,
		            ns,
		            direction,
		            null,
		            g.partie(),
		            g.fixe(),
		            g.uv(),
		            g.lumineuse());

		    if (g.partie() < 0) {
		        float[] uv;
		        if (g.uv() == null) {
		            uv = Reperes.dansLaFeuille(sommets, direction, 0, 0, 0, 1);
		        } else {
		            uv = new float[8];
		            for (int i = 0; i < 8; i++) uv[i] = g.uv()[i] / 16f;
		        }
		        quads.add(quadrilatere(tourne, g.fixe(), uv, -1, true));
		        continue;
		    }

		    PieceGeometrie.PartieModele partie = parties.get(g.partie());
		    // The material is the habillage's choice, then the part's default. If neither
		    // resolves, the part is left out.
		    Matiere matiere = Matieres.parId(
		            habillage == null ? null : habillage.de(partie.nom()));
		    if (matiere == null) matiere = Matieres.parId(partie.defaut());
		    if (matiere == null) continue;

		    TextureAtlasSprite feuille = feuille(matiere.id());

		    float[] uv;
		    if (partie.mode() == PieceGeometrie.Mode.MONDE) {
		        int n = pavage(feuille);
		        uv = Reperes.dansLaFeuille(
		                sommets,
		                direction,
		                Math.floorMod(ou.getX(), n),
		                Math.floorMod(ou.getY(), n),
		                Math.floorMod(ou.getZ(), n),
		                n);
		    } else {
		        uv = reflet(ns);
		    }

		    quads.add(quadrilatere(tourne, feuille, uv, matiere.teinte(), true));
		}

		return quads;
	}

	/** Les quadrilatères d'une face : les parties fixes puis celles de matière. */
	private List<BakedQuad> assembler(Direction cote, Habillage habillage,
			BlockPos ou, boolean monde) {
		int i = cote(cote);
		// Fixed faces come first, then the parts in declared order.
		List<BakedQuad> fixes = (monde ? fixesMonde : fixesObjet).get(i);
		if (parties.isEmpty()) {
			// The shared frozen list is returned directly, so callers must not modify it.
			return fixes;
		}
		List<BakedQuad> tout = new ArrayList<>(fixes);
		for (int k = 0; k < parties.size(); k++) {
			PieceGeometrie.PartieModele partie = parties.get(k);
			Matiere matiere = Matieres.parId(
					habillage == null ? null : habillage.de(partie.nom()));
			if (matiere == null) {
				matiere = Matieres.parId(partie.defaut());
			}
			if (matiere == null) continue;
			// Each part's bake is cached per material and tile cell, and only side i is taken from
			// it.
			tout.addAll(partie(k, matiere, ou, monde).get(i));
		}
		return tout;
	}

	@Override
	public ChunkRenderTypeSet getRenderTypes(BlockState etat, RandomSource tirage,
			ModelData donnees) {
		// Les garnitures ajoutent leurs propres types de rendu à ceux du bloc.
		List<GarnituresClient.Vue> vues = donnees.get(VUES);
		if (vues == null || vues.isEmpty()) {
			return typesBloc;
		}
		var tous = typesBloc;
		for (GarnituresClient.Vue vue : vues) {
			// A union is built only for types not already present.
			if (!tous.contains(vue.type())) {
				tous = ChunkRenderTypeSet.union(tous, ChunkRenderTypeSet.of(vue.type()));
			}
		}
		return tous;
	}

	@Override
	public List<RenderType> getRenderTypes(ItemStack objet, boolean fabuleux) {
		return typesObjet;
	}

	@Override public boolean useAmbientOcclusion() { return true; }
	@Override public boolean isGui3d() { return true; }
	@Override public boolean usesBlockLight() { return true; }
	@Override public boolean isCustomRenderer() { return false; }

	@Override
	public TextureAtlasSprite getParticleIcon() {
		return particule;
	}

	/** La feuille de la matière portée par la première partie ;
	 *  sans habillage ni matière choisie, la particule par défaut. */
	@Override
	public TextureAtlasSprite getParticleIcon(ModelData donnees) {
		Habillage habillage = donnees.get(PieceBlockEntity.HABILLAGE);
		if (habillage == null || parties.isEmpty()) return particule;
		// Only the first part's choice counts. If that part has none, the default particle is
		// used.
		String id = habillage.de(parties.get(0).nom());
		return id == null ? particule : feuille(id);
	}

	@Override
	public ItemTransforms getTransforms() {
		return transformations;
	}

	private final ItemOverrides objets = new ItemOverrides() {
		@Override
		public BakedModel resolve(BakedModel modele, ItemStack objet,
				ClientLevel niveau, LivingEntity porteur,
				int graine) {
			Habillage habillage = objet.get(SalleDeBain.MATIERES.get());
			// A stack without the component maps to Habillage.VIDE, so no null key reaches the
			// concurrent map. One Vue is built per distinct habillage.
			return vues.computeIfAbsent(
					habillage == null ? Habillage.VIDE : habillage,
					hab -> new Vue(hab));
		}
	};

	@Override
	public ItemOverrides getOverrides() {
		return objets;
	}

	/** La vue d'un état d'habillage : six tables de quadrilatères, sans logique. */
	private final class Vue implements IDynamicBakedModel {

		private final Map<Direction, List<BakedQuad>> parCote = new EnumMap<>(Direction.class);
		private final List<BakedQuad> libres;

		Vue(Habillage habillage) {
			for (Direction cote : Direction.values()) {
				// Item views are baked at the origin and without world shading, so the tiling
				// starts at cell 0 and the renderer shades them.
				parCote.put(cote, List.copyOf(assembler(cote, habillage, BlockPos.ZERO, false)));
			}
			libres = List.copyOf(assembler(null, habillage, BlockPos.ZERO, false));
		}

		@Override
		public List<BakedQuad> getQuads(BlockState etat, Direction cote, RandomSource tirage,
				ModelData donnees, RenderType type) {
			return cote == null ? libres : parCote.get(cote);
		}

		@Override
		public List<RenderType> getRenderTypes(ItemStack objet, boolean fabuleux) {
			return typesObjet;
		}

		@Override public boolean useAmbientOcclusion() { return true; }
		@Override public boolean isGui3d() { return true; }
		@Override public boolean usesBlockLight() { return true; }
		@Override public boolean isCustomRenderer() { return false; }
		@Override public TextureAtlasSprite getParticleIcon() { return particule; }
		@Override public ItemTransforms getTransforms() { return transformations; }
		@Override public ItemOverrides getOverrides() { return ItemOverrides.EMPTY; }
	}
}
