/*
 * Parses alloys-namespace recipe keys into one of three kinds: gear, ingot from materials, or
 * ingot from fragments. It also maps them back to loot-table keys and gear layouts.
 */
package com.torvofen.plugin.craft;

import org.bukkit.NamespacedKey;

public record AlloysRecipeKey(AlloysRecipeKey.Kind kind, String alloyId, String gear) {

    public enum Kind {
        GEAR,
        INGOT_MATS,
        INGOT_FRAGMENTS
    }

    /**
     * Example traces: "craft_bronze_ingot" gives INGOT_MATS with id "bronze", and "bronze_sword"
     * gives GEAR with id "bronze" and gear "sword". A path with no inner underscore gives null.
     * The ingot checks must run before the gear split; otherwise "craft_bronze_ingot" would parse
     * as gear "ingot" of alloy "craft_bronze".
     */
    public static AlloysRecipeKey parse(NamespacedKey key) {
        if (!"alloys".equals(key.getNamespace())) {
            return null;
        }
        String path = key.getKey();
        if (path.endsWith("_ingot_from_fragments")) {
            String alloyId = path.substring("craft_".length(), path.length() - "_ingot_from_fragments".length());
            return new AlloysRecipeKey(Kind.INGOT_FRAGMENTS, alloyId, null);
        }
        if (path.startsWith("craft_") && path.endsWith("_ingot")) {
            String alloyId = path.substring("craft_".length(), path.length() - "_ingot".length());
            return new AlloysRecipeKey(Kind.INGOT_MATS, alloyId, null);
        }
        int underscore = path.lastIndexOf('_');
        if (underscore > 0 && underscore < path.length() - 1) {
            String alloyId = path.substring(0, underscore);
            String gear = path.substring(underscore + 1);
            return new AlloysRecipeKey(Kind.GEAR, alloyId, gear);
        }
        return null;
    }

    /**
     * Both ingot kinds share one key. For example, bronze from fragments and bronze from materials
     * both map to alloys:craft_bronze_ingot.
     */
    public NamespacedKey lootTableKey() {
        if (kind == Kind.GEAR) {
            return new NamespacedKey("alloys", alloyId + "_" + gear);
        }
        return new NamespacedKey("alloys", "craft_" + alloyId + "_ingot");
    }

    /**
     * Returns null for either ingot kind.
     */
    public GearRecipeLayout gearLayout() {
        if (kind != Kind.GEAR || gear == null) {
            return null;
        }
        return GearRecipeLayout.byKey(gear);
    }
}
