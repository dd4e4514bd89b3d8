/*
 * Builds the one-line stat summary shown on a gear result tile and joins its parts with a middle
 * dot. Durability comes from the alloy's pickaxe durability, scaled by the gear's ingot count
 * against the pickaxe's three, then adjusted for bows and armor. The switches over
 * GearRecipeLayout have no default, so a new layout constant won't compile until each switch is
 * extended.
 */
package com.torvofen.plugin.guidebook;

import java.util.ArrayList;
import java.util.List;

/** Player-facing stat summaries for guidebook recipe tiles. */
final class GearStatPreview {
	private GearStatPreview() {
	}

	/**
	 * An alloy without stats yields an empty string rather than a partial line.
	 */
	static String previewLine(AlloyCatalog.AlloyEntry alloy, GearRecipeLayout layout) {
		AlloyCatalog.Stats s = alloy.stats;
		if (s == null) {
			return "";
		}
		int ingots = ingotCount(layout);
		int dur = durability(s.durability, layout, ingots);
		List<String> parts = new ArrayList<>();
		return switch (layout) {
			case PICKAXE, SHOVEL -> {
				parts.add("Mining x" + fmt(s.miningSpeedMult));
				parts.add("Dur " + dur);
				parts.add(ingots + " ingot(s)");
				yield join(parts);
			}
			case SWORD -> {
				if (s.attackBonus > 0) {
					parts.add("+" + fmt(s.attackBonus) + " bonus attack");
				} else {
					// With no positive attack bonus, the sword names its base tier instead,
					// falling back to "vanilla" when the tool base is null or blank.
					parts.add("≈" + baselineLabel(alloy) + " weapon baseline");
				}
				parts.add("Dur " + dur);
				parts.add(ingots + " ingot(s)");
				yield join(parts);
			}
			case AXE, HOE -> {
				if (s.attackBonus > 0) {
					parts.add("+" + fmt(s.attackBonus) + " bonus attack");
				}
				parts.add("Mining x" + fmt(s.miningSpeedMult));
				parts.add("Dur " + dur);
				parts.add(ingots + " ingot(s)");
				yield join(parts);
			}
			case BOW, CROSSBOW -> {
				parts.add("Dur " + dur);
				parts.add(ingots + " ingot(s)");
				yield join(parts);
			}
			case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> {
				parts.add("Armor set +" + fmt(s.armor));
				parts.add("Dur " + dur);
				parts.add(ingots + " ingot(s)");
				yield join(parts);
			}
		};
	}

	private static String baselineLabel(AlloyCatalog.AlloyEntry alloy) {
		if (alloy.toolBase != null && !alloy.toolBase.isBlank()) {
			return alloy.toolBase;
		}
		return "vanilla";
	}

	private static String join(List<String> parts) {
		return String.join(" · ", parts);
	}

	private static final int PICKAXE_INGOTS = 3;

	private static int ingotCount(GearRecipeLayout layout) {
		return switch (layout) {
			case PICKAXE, AXE, CROSSBOW -> PICKAXE_INGOTS;
			case SHOVEL, BOW -> 1;
			case SWORD, HOE -> 2;
			case HELMET -> 5;
			case CHESTPLATE -> 8;
			case LEGGINGS -> 7;
			case BOOTS -> 4;
		};
	}

	/**
	 * With a pickaxe baseline of 300, a sword (2 ingots) gives 200, a bow (1) gives round(100 ×
	 * 1.15) = 115, and a chestplate (8) gives 800 × 0.9 = 720; the result never drops below 1.
	 */
	private static int durability(int pickaxeBaseline, GearRecipeLayout layout, int ingots) {
		return switch (layout) {
			case BOW, CROSSBOW -> Math.max(1, Math.round(pickaxeBaseline * ingots / (float) PICKAXE_INGOTS * 1.15f));
			case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> Math.max(1, Math.round(pickaxeBaseline * ingots / (float) PICKAXE_INGOTS * 0.9f));
			default -> Math.max(1, Math.round(pickaxeBaseline * ingots / (float) PICKAXE_INGOTS));
		};
	}

	/**
	 * Whole values print without a decimal, so 2.0 shows as "2" while 1.5 stays "1.5".
	 */
	private static String fmt(double v) {
		if (v == (long) v) {
			return Long.toString((long) v);
		}
		return Double.toString(v);
	}
}
