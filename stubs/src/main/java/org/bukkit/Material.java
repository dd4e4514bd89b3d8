// Stand-in for the Paper API (not the real thing): the item types the plugin, its catalog and the
// host use, a small part of the real list.
package org.bukkit;

import java.util.Locale;

/**
 * Holds only a small part of Bukkit's item types, so matchMaterial gives null for any other real
 * material name.
 */
public enum Material implements Keyed {
    AIR,
    STICK,
    STRING,
    PAPER,
    ARROW,
    BOW,
    CROSSBOW,
    COPPER_INGOT,
    IRON_INGOT,
    GOLD_INGOT,
    NETHERITE_INGOT,
    NETHERITE_SCRAP,
    IRON_NUGGET,
    GOLD_NUGGET,
    CLAY_BALL,
    BRICK,
    COAL,
    LAPIS_LAZULI,
    AMETHYST_SHARD,
    EMERALD,
    DIAMOND,
    REDSTONE,
    ECHO_SHARD,
    GRAY_STAINED_GLASS_PANE,
    LIGHT_GRAY_STAINED_GLASS_PANE,
    KNOWLEDGE_BOOK,
    BOOK,
    WRITABLE_BOOK,
    WRITTEN_BOOK,
    ENCHANTED_BOOK,
    SOUL_TORCH,
    REDSTONE_TORCH,
    OAK_DOOR,
    COMPASS,
    SPYGLASS,
    BARRIER,
    CRAFTING_TABLE,
    COMMAND_BLOCK,
    WOODEN_PICKAXE, WOODEN_SHOVEL, WOODEN_AXE, WOODEN_SWORD, WOODEN_HOE,
    STONE_PICKAXE, STONE_SHOVEL, STONE_AXE, STONE_SWORD, STONE_HOE,
    IRON_PICKAXE, IRON_SHOVEL, IRON_AXE, IRON_SWORD, IRON_HOE,
    GOLDEN_PICKAXE, GOLDEN_SHOVEL, GOLDEN_AXE, GOLDEN_SWORD, GOLDEN_HOE,
    DIAMOND_PICKAXE, DIAMOND_SHOVEL, DIAMOND_AXE, DIAMOND_SWORD, DIAMOND_HOE,
    NETHERITE_PICKAXE, NETHERITE_SHOVEL, NETHERITE_AXE, NETHERITE_SWORD, NETHERITE_HOE,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    CHAINMAIL_HELMET, CHAINMAIL_CHESTPLATE, CHAINMAIL_LEGGINGS, CHAINMAIL_BOOTS,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    GOLDEN_HELMET, GOLDEN_CHESTPLATE, GOLDEN_LEGGINGS, GOLDEN_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS;

    /**
     * Only AIR counts here, while Bukkit's isAir also covers CAVE_AIR and VOID_AIR, which this
     * enum lacks.
     */
    public boolean isAir() {
        return this == AIR;
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT));
    }

    /** Accepts names in any case, with or without "minecraft:"; null when nothing matches. */
    public static Material matchMaterial(String name) {
        String normalized = name.trim().toUpperCase(Locale.ROOT).replace(' ', '_');
        if (normalized.startsWith("MINECRAFT:")) {
            normalized = normalized.substring("MINECRAFT:".length());
        }
        try {
            return valueOf(normalized);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }
}
