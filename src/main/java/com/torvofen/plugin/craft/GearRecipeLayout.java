/*
 * Describes the crafting grid for each craftable gear piece. Each constant pairs the grid rows
 * with a map from pattern characters to the kind of ingredient that slot takes; spaces have no key
 * entry. byKey turns a gear key back into a constant, and other code reuses the lowercase constant
 * name as a gear id.
 */
package com.torvofen.plugin.craft;

import java.util.List;
import java.util.Locale;
import java.util.Map;

enum GearRecipeLayout {
    PICKAXE(List.of("III", " S ", " S "),
            Map.of('I', SlotKind.INGOT, 'S', SlotKind.STICK)),
    SHOVEL(List.of(" I ", " S ", " S "),
            Map.of('I', SlotKind.INGOT, 'S', SlotKind.STICK)),
    AXE(List.of("II ", "IS ", " S "),
            Map.of('I', SlotKind.INGOT, 'S', SlotKind.STICK)),
    SWORD(List.of(" I ", " I ", " S "),
            Map.of('I', SlotKind.INGOT, 'S', SlotKind.STICK)),
    HOE(List.of("II ", " S ", " S "),
            Map.of('I', SlotKind.INGOT, 'S', SlotKind.STICK)),
    BOW(List.of(" #S", "#I#", " #S"),
            Map.of('I', SlotKind.INGOT, 'S', SlotKind.STICK, '#', SlotKind.STRING)),
    CROSSBOW(List.of("#I#", "ISI", " #S"),
            Map.of('I', SlotKind.INGOT, 'S', SlotKind.STICK, '#', SlotKind.STRING)),
    /**
     * Helmet and boots use two-row patterns, so code reading pattern must not assume three rows.
     */
    HELMET(List.of("III", "I I"),
            Map.of('I', SlotKind.INGOT)),
    CHESTPLATE(List.of("I I", "III", "III"),
            Map.of('I', SlotKind.INGOT)),
    LEGGINGS(List.of("III", "I I", "I I"),
            Map.of('I', SlotKind.INGOT)),
    BOOTS(List.of("I I", "I I"),
            Map.of('I', SlotKind.INGOT));

    /**
     * Ingredient roles a pattern character can stand for; which concrete item fills each role is
     * decided elsewhere.
     */
    enum SlotKind {
        INGOT,
        STICK,
        STRING
    }

    /**
     * Rows of the grid, top to bottom, each three characters wide.
     */
    final List<String> pattern;
    /**
     * Every non-space character used in pattern has an entry here; for example, BOW maps 'I', 'S'
     * and '#'.
     */
    final Map<Character, SlotKind> keys;

    GearRecipeLayout(List<String> pattern, Map<Character, SlotKind> keys) {
        this.pattern = pattern;
        this.keys = keys;
    }

    /**
     * Compares the lowercased key with each lowercased constant name, so "Pickaxe" and "PICKAXE"
     * both give PICKAXE. A null key or an unmatched one such as "spear" returns null, so callers
     * must check the result.
     */
    static GearRecipeLayout byKey(String gearKey) {
        if (gearKey == null) {
            return null;
        }
        String normalized = gearKey.toLowerCase(Locale.ROOT);
        for (GearRecipeLayout layout : values()) {
            if (layout.name().toLowerCase(Locale.ROOT).equals(normalized)) {
                return layout;
            }
        }
        return null;
    }
}
