/*
 * Describes each craftable gear piece as a shaped grid of up to three rows, a map from grid
 * characters to ingredient kinds, and a display label. resultMaterial picks the vanilla item a
 * recipe yields for a given alloy, and byLabel turns a label string back into a layout. Armor
 * pieces draw on the alloy's armor base and the other pieces on its tool base, while bows and
 * crossbows always yield the plain vanilla item.
 */
package com.torvofen.plugin.guidebook;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;

/** Shaped grid layouts for vanilla-style gear recipes in the guidebook. */
enum GearRecipeLayout {
	PICKAXE("Pickaxe", List.of("III", " S ", " S "),
		Map.of('I', IngredientKind.INGOT, 'S', IngredientKind.STICK)),
	SHOVEL("Shovel", List.of(" I ", " S ", " S "),
		Map.of('I', IngredientKind.INGOT, 'S', IngredientKind.STICK)),
	AXE("Axe", List.of("II ", "IS ", " S "),
		Map.of('I', IngredientKind.INGOT, 'S', IngredientKind.STICK)),
	SWORD("Sword", List.of(" I ", " I ", " S "),
		Map.of('I', IngredientKind.INGOT, 'S', IngredientKind.STICK)),
	HOE("Hoe", List.of("II ", " S ", " S "),
		Map.of('I', IngredientKind.INGOT, 'S', IngredientKind.STICK)),
	BOW("Bow", List.of(" #S", "#I#", " #S"),
		Map.of('I', IngredientKind.INGOT, 'S', IngredientKind.STICK, '#', IngredientKind.STRING)),
	CROSSBOW("Crossbow", List.of("#I#", "ISI", " #S"),
		Map.of('I', IngredientKind.INGOT, 'S', IngredientKind.STICK, '#', IngredientKind.STRING)),
	HELMET("Helmet", List.of("III", "I I"),
		Map.of('I', IngredientKind.INGOT)),
	CHESTPLATE("Chestplate", List.of("I I", "III", "III"),
		Map.of('I', IngredientKind.INGOT)),
	LEGGINGS("Leggings", List.of("III", "I I", "I I"),
		Map.of('I', IngredientKind.INGOT)),
	BOOTS("Boots", List.of("I I", "I I"),
		Map.of('I', IngredientKind.INGOT));

	final String label;
	/**
	 * Each string is one grid row read left to right; spaces have no entry in keys, and helmet and
	 * boots use only two rows.
	 */
	final List<String> pattern;
	final Map<Character, IngredientKind> keys;

	GearRecipeLayout(String label, List<String> pattern, Map<Character, IngredientKind> keys) {
		this.label = label;
		this.pattern = pattern;
		this.keys = keys;
	}

	/**
	 * A tool base of "stone" is swapped for the alloy's vanilla tier, but armor keeps its base as
	 * is. For a base of "iron", PICKAXE builds "iron_pickaxe", which matchMaterial resolves to
	 * IRON_PICKAXE.
	 */
	Material resultMaterial(AlloyCatalog.AlloyEntry alloy) {
		boolean armor = name().equals("HELMET") || name().equals("CHESTPLATE")
			|| name().equals("LEGGINGS") || name().equals("BOOTS");
		String base = armor ? alloy.armorBase : alloy.toolBase;
		if (!armor && "stone".equals(base)) {
			base = alloy.vanillaTier;
		}
		return switch (name()) {
			case "PICKAXE" -> toolMat(base, "pickaxe");
			case "SHOVEL" -> toolMat(base, "shovel");
			case "AXE" -> toolMat(base, "axe");
			case "SWORD" -> toolMat(base, "sword");
			case "HOE" -> toolMat(base, "hoe");
			case "BOW" -> Material.BOW;
			case "CROSSBOW" -> Material.CROSSBOW;
			case "HELMET" -> armorMat(base, "helmet");
			case "CHESTPLATE" -> armorMat(base, "chestplate");
			case "LEGGINGS" -> armorMat(base, "leggings");
			case "BOOTS" -> armorMat(base, "boots");
			default -> Material.PAPER;
		};
	}

	/**
	 * Bukkit's matchMaterial returns null when the joined name matches no material.
	 */
	private static Material toolMat(String base, String tool) {
		return Material.matchMaterial(base + "_" + tool);
	}

	private static Material armorMat(String base, String piece) {
		return Material.matchMaterial(base + "_" + piece);
	}

	/**
	 * Matching is case-insensitive, so "sword" and "SWORD" both give SWORD; null input or an
	 * unknown label gives null.
	 */
	static GearRecipeLayout byLabel(String label) {
		if (label == null) {
			return null;
		}
		for (GearRecipeLayout layout : values()) {
			if (layout.label.equalsIgnoreCase(label)) {
				return layout;
			}
		}
		return null;
	}
}
