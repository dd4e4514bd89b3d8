/*
 * Holds a fixed table that maps an alloy id to a list of vanilla materials, read through
 * materialsFor. The table is immutable and built once at class load.
 */
package com.torvofen.plugin.craft;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;

final class VanillaMatRecipes {
    /**
     * Lists repeat a material once per unit, so tin needs three copper ingots and one clay ball.
     * List lengths vary between four and five entries.
     */
    private static final Map<String, List<Material>> BY_ALLOY = Map.ofEntries(
            Map.entry("tin",
                    List.of(Material.COPPER_INGOT, Material.COPPER_INGOT, Material.COPPER_INGOT, Material.CLAY_BALL)),
            Map.entry("bronze",
                    List.of(Material.COPPER_INGOT, Material.COPPER_INGOT, Material.COPPER_INGOT,
                            Material.BRICK, Material.BRICK)),
            Map.entry("silver",
                    List.of(Material.IRON_INGOT, Material.IRON_INGOT, Material.COAL, Material.COPPER_INGOT)),
            Map.entry("steel",
                    List.of(Material.IRON_INGOT, Material.IRON_INGOT, Material.COAL, Material.COAL, Material.BRICK)),
            Map.entry("cobalt",
                    List.of(Material.IRON_INGOT, Material.IRON_INGOT, Material.LAPIS_LAZULI, Material.LAPIS_LAZULI, Material.COAL)),
            Map.entry("nickel",
                    List.of(Material.IRON_INGOT, Material.IRON_INGOT, Material.GOLD_INGOT, Material.COPPER_INGOT)),
            Map.entry("platinum",
                    List.of(Material.GOLD_INGOT, Material.GOLD_INGOT, Material.IRON_INGOT,
                            Material.AMETHYST_SHARD, Material.AMETHYST_SHARD)),
            Map.entry("mythril", List.of(Material.GOLD_INGOT, Material.GOLD_INGOT, Material.EMERALD, Material.DIAMOND)),
            Map.entry("adamantine",
                    List.of(Material.IRON_INGOT, Material.IRON_INGOT, Material.DIAMOND, Material.DIAMOND, Material.ECHO_SHARD))
    );

    private VanillaMatRecipes() {}

    /**
     * Returns null for an id with no entry. Because the map is built with Map.ofEntries, a null id
     * throws NullPointerException instead of returning null.
     */
    static List<Material> materialsFor(String alloyId) {
        return BY_ALLOY.get(alloyId);
    }
}
