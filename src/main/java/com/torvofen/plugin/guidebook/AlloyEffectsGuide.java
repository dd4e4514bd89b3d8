/*
 * Builds the effect text for guidebook pages and gear tooltips. It combines three static tables
 * (intrinsic enchant summaries, projectile lines and display labels for table keys) with the
 * passive rules read from each AlloyCatalog entry. intrinsicFor and projectileFor resolve one
 * alloy and gear piece. gearTooltipLines stacks those with tier, stat and passive lines for one
 * piece. alloyEffectsPageLines builds a whole alloy page, which writtenBookEffectsPage joins into
 * one string. Everything is static and holds no mutable state.
 */
package com.torvofen.plugin.guidebook;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Effect text for the guidebook: intrinsic enchants, projectiles and passive traits per alloy and gear piece.
 */
public final class AlloyEffectsGuide {

    private AlloyEffectsGuide() {}

    /** Pre-formatted intrinsic enchant summary per gear category (for book prose). */
    private static final Map<String, Map<String, String>> INTRINSIC = Map.ofEntries(
            Map.entry("bronze", Map.of("default", "Unbreaking I", "sword", "Unbreaking I, Sweeping Edge I", "crossbow", "Unbreaking I, Piercing I")),
            Map.entry("silver", Map.of(
                    "pickaxe", "Unbreaking I, Efficiency I, Silk Touch I",
                    "shovel", "Unbreaking I, Efficiency I",
                    "weapon", "Unbreaking I, Smite I",
                    "bow", "Unbreaking I, Power I",
                    "crossbow", "Unbreaking I, Piercing I",
                    "armor", "Unbreaking I"
            )),
            Map.entry("steel", Map.of("default", "Unbreaking II", "crossbow", "Unbreaking II, Multishot I")),
            Map.entry("cobalt", Map.of(
                    "mining", "Unbreaking II, Efficiency I",
                    "weapon", "Unbreaking II",
                    "bow", "Unbreaking II",
                    "crossbow", "Unbreaking II, Quick Charge I",
                    "armor", "Unbreaking II"
            )),
            Map.entry("nickel", Map.of(
                    "pickaxe", "Unbreaking II, Fortune I",
                    "shovel", "Unbreaking II",
                    "weapon", "Unbreaking II, Sharpness I",
                    "bow", "Unbreaking II, Power I",
                    "crossbow", "Unbreaking II, Piercing I",
                    "armor", "Unbreaking II, Thorns I"
            )),
            Map.entry("platinum", Map.of(
                    "pickaxe", "Unbreaking III, Fortune I",
                    "shovel", "Unbreaking III",
                    "weapon", "Unbreaking III, Sharpness I",
                    "bow", "Unbreaking III, Power II",
                    "crossbow", "Unbreaking III, Multishot I, Quick Charge I",
                    "armor", "Unbreaking III, Protection I"
            )),
            Map.entry("mythril", Map.of(
                    "mining", "Unbreaking III, Efficiency II",
                    "weapon", "Unbreaking III, Sharpness II",
                    "bow", "Unbreaking III, Power II, Flame I, Infinity I",
                    "crossbow", "Unbreaking III, Piercing II, Quick Charge I",
                    "armor", "Unbreaking III, Protection II"
            )),
            Map.entry("adamantine", Map.of(
                    "pickaxe", "Unbreaking III, Efficiency III, Fortune II",
                    "shovel", "Unbreaking III, Efficiency III",
                    "weapon", "Unbreaking III, Sharpness III",
                    "bow", "Unbreaking III, Power III",
                    "crossbow", "Unbreaking III, Piercing III",
                    "helmet", "Unbreaking III, Protection II, Thorns I",
                    "chestplate", "Unbreaking III, Protection II, Thorns I",
                    "leggings", "Unbreaking III, Protection II, Thorns I",
                    "boots", "Unbreaking III, Feather Falling II"
            )),
            Map.entry("astral", Map.of(
                    "pickaxe", "Unbreaking III, Efficiency IV, Fortune II",
                    "shovel", "Unbreaking III, Efficiency IV",
                    "weapon", "Unbreaking III, Sharpness IV",
                    "bow", "Unbreaking III, Power IV, Flame I, Infinity I",
                    "crossbow", "Unbreaking III, Quick Charge II, Piercing II",
                    "helmet", "Unbreaking III, Protection III",
                    "chestplate", "Unbreaking III, Protection III",
                    "leggings", "Unbreaking III, Protection III",
                    "boots", "Unbreaking III, Protection III"
            ))
    );

    /**
     * Keyed by alloy id, then by exact lowercase gear name only. No category or default fallback
     * applies, so nickel with CROSSBOW gives no projectile line.
     */
    private static final Map<String, Map<String, String>> PROJECTILES = Map.ofEntries(
            Map.entry("silver", Map.of("bow", "Arrows: Spectral", "crossbow", "Arrows: Spectral")),
            Map.entry("nickel", Map.of("bow", "Arrows: Poison")),
            Map.entry("cobalt", Map.of("crossbow", "Arrows: Slowness")),
            Map.entry("platinum", Map.of("crossbow", "Arrows: Wounding")),
            Map.entry("mythril", Map.of("crossbow", "Bolts: Flaming")),
            Map.entry("adamantine", Map.of("crossbow", "Bolts: Heavy")),
            Map.entry("astral", Map.of("bow", "Arrows: Spectral", "crossbow", "Arrows: Spectral"))
    );

    /**
     * Display names for the inner keys of INTRINSIC and PROJECTILES, used when listing those
     * tables on an alloy page.
     */
    private static final Map<String, String> INTRINSIC_KEY_LABEL = Map.ofEntries(
            Map.entry("mining", "Tools (pick/shovel)"),
            Map.entry("weapon", "Weapons (sword/axe/hoe)"),
            Map.entry("bow", "Bow"),
            Map.entry("crossbow", "Crossbow"),
            Map.entry("armor", "Armor (shared)"),
            Map.entry("default", "All other gear"),
            Map.entry("pickaxe", "Pickaxe"),
            Map.entry("shovel", "Shovel"),
            Map.entry("sword", "Sword"),
            Map.entry("helmet", "Helmet"),
            Map.entry("chestplate", "Chestplate"),
            Map.entry("leggings", "Leggings"),
            Map.entry("boots", "Boots")
    );

    /**
     * Tries the most specific key first. The order is the exact gear name, then the category from
     * categoryKey, then "default". For example, bronze SWORD hits "sword" and gives "Unbreaking I,
     * Sweeping Edge I", while bronze AXE finds neither "axe" nor "weapon" and falls to "Unbreaking
     * I". Alloys missing from the table, such as tin, give null.
     */
    public static String intrinsicFor(AlloyCatalog.AlloyEntry alloy, GearRecipeLayout layout) {
        Map<String, String> traits = INTRINSIC.get(alloy.id);
        if (traits == null || traits.isEmpty()) {
            return null;
        }
        String gear = layout.name().toLowerCase(Locale.ROOT);
        if (traits.containsKey(gear)) {
            return traits.get(gear);
        }
        // Category keys let one row cover several pieces; silver AXE and HOE both resolve through
        // "weapon".
        String category = categoryKey(layout);
        if (traits.containsKey(category)) {
            return traits.get(category);
        }
        // Returns null if the alloy row has none of the three keys.
        return traits.get("default");
    }

    /**
     * For example, silver BOW gives "Arrows: Spectral", and silver SWORD gives null.
     */
    public static String projectileFor(AlloyCatalog.AlloyEntry alloy, GearRecipeLayout layout) {
        Map<String, String> row = PROJECTILES.get(alloy.id);
        if (row == null) {
            return null;
        }
        return row.get(layout.name().toLowerCase(Locale.ROOT));
    }

    /**
     * The tier line and stat preview are always added first. Intrinsic and projectile lines appear
     * only when found. Matching passive labels come last and are not deduplicated, unlike
     * passiveLabelsForAlloy.
     */
    public static List<String> gearTooltipLines(AlloyCatalog.AlloyEntry alloy, GearRecipeLayout layout) {
        List<String> lines = new ArrayList<>();
        lines.add(TierBands.loreLine(alloy));
        lines.add(GearStatPreview.previewLine(alloy, layout));
        String intrinsic = intrinsicFor(alloy, layout);
        if (intrinsic != null) {
            lines.add("Intrinsic: " + intrinsic);
        }
        String projectile = projectileFor(alloy, layout);
        if (projectile != null) {
            lines.add(projectile);
        }
        for (String passive : passiveLabelsForGear(alloy, layout)) {
            lines.add(passive);
        }
        return lines;
    }

    /**
     * Builds an alloy page section by section, with an empty string between sections. The
     * intrinsic and passive sections always appear, showing a placeholder when empty. The
     * projectile section appears only when the alloy has entries.
     */
    public static List<String> alloyEffectsPageLines(AlloyCatalog.AlloyEntry alloy) {
        List<String> lines = new ArrayList<>();
        lines.add(TierBands.loreLine(alloy));
        if (alloy.craftNote != null) {
            lines.add("Ingot: " + alloy.craftNote);
        }
        if (alloy.stats != null) {
            AlloyCatalog.Stats s = alloy.stats;
            // Locale.ROOT keeps '.' as the decimal mark whatever the server locale. With
            // attackBonus 2 and miningSpeedMult 1.5, the line reads "+2.0 atk · x1.50 mine".
            lines.add(String.format(Locale.ROOT,
                    "Set stats: +%.1f atk · x%.2f mine · %d dur (pick) · %.1f arm · %.1f tough",
                    s.attackBonus, s.miningSpeedMult, s.durability, s.armor, s.toughness));
        }
        // An enchantability of 0, which is also the value when the JSON omits it, leaves the line
        // out.
        if (alloy.enchantability > 0) {
            lines.add(String.format(Locale.ROOT, "Enchantability: %d (table/book; stacks with intrinsic enchants)", alloy.enchantability));
        }
        lines.add("");
        lines.add("Intrinsic enchants (crafted gear):");
        Map<String, String> intrinsic = INTRINSIC.get(alloy.id);
        if (intrinsic != null && !intrinsic.isEmpty()) {
            // Map.of and Map.ofEntries have no defined iteration order, so the order of these
            // lines is not fixed.
            for (Map.Entry<String, String> entry : intrinsic.entrySet()) {
                lines.add("· " + intrinsicKeyLabel(entry.getKey()) + ": " + entry.getValue());
            }
        } else {
            lines.add("· None — stats only");
        }
        Map<String, String> projectiles = PROJECTILES.get(alloy.id);
        if (projectiles != null && !projectiles.isEmpty()) {
            lines.add("");
            lines.add("Intrinsic projectiles (bow/crossbow):");
            // Keys here are gear names, so they go through the same label lookup as intrinsic
            // keys.
            for (Map.Entry<String, String> entry : projectiles.entrySet()) {
                lines.add("· " + intrinsicKeyLabel(entry.getKey()) + ": " + entry.getValue());
            }
        }
        lines.add("");
        lines.add("Passive traits (datapack — real in-game):");
        List<String> passives = passiveLabelsForAlloy(alloy);
        if (passives.isEmpty()) {
            lines.add("· None");
        } else {
            passives.forEach(line -> lines.add("· " + line));
        }
        lines.add("");
        lines.add("Every piece also lists durability, ingot count,");
        lines.add("and slot-specific stats on the item tooltip.");
        return lines;
    }

    public static String writtenBookEffectsPage(AlloyCatalog.AlloyEntry alloy) {
        // Lines are joined with "\n", so each empty-string separator becomes a blank line in the
        // book text.
        return String.join("\n", alloyEffectsPageLines(alloy));
    }

    /**
     * Collects labels from attributes, then hold effects, then wear effects. The LinkedHashMap
     * keeps the first occurrence of each label text in that order, so a label shared by several
     * rules appears once. The result is unmodifiable.
     */
    public static List<String> passiveLabelsForAlloy(AlloyCatalog.AlloyEntry alloy) {
        LinkedHashMap<String, String> unique = new LinkedHashMap<>();
        if (alloy.passiveTraits == null) {
            return List.of();
        }
        addPassive(unique, alloy.passiveTraits.attributes);
        addPassive(unique, alloy.passiveTraits.holdEffects);
        addPassive(unique, alloy.passiveTraits.wearEffects);
        return List.copyOf(unique.values());
    }

    /**
     * Rules without a label are skipped; putIfAbsent keeps the earlier entry on duplicates.
     */
    private static void addPassive(LinkedHashMap<String, String> unique, List<AlloyCatalog.PassiveRule> rules) {
        if (rules == null) {
            return;
        }
        for (AlloyCatalog.PassiveRule rule : rules) {
            if (rule.label != null) {
                unique.putIfAbsent(rule.label, rule.label);
            }
        }
    }

    /**
     * A rule counts for a piece only if its gear list contains that piece's lowercase constant
     * name, such as "helmet". Category names like "armor" do not match here.
     */
    public static List<String> passiveLabelsForGear(AlloyCatalog.AlloyEntry alloy, GearRecipeLayout layout) {
        if (alloy.passiveTraits == null) {
            return List.of();
        }
        String gearId = layout.name().toLowerCase(Locale.ROOT);
        List<String> out = new ArrayList<>();
        collectMatching(out, alloy.passiveTraits.attributes, gearId);
        collectMatching(out, alloy.passiveTraits.holdEffects, gearId);
        collectMatching(out, alloy.passiveTraits.wearEffects, gearId);
        return out;
    }

    /**
     * Appends in rule order, so a label present in several lists or rules repeats.
     */
    private static void collectMatching(List<String> out, List<AlloyCatalog.PassiveRule> rules, String gearId) {
        if (rules == null) {
            return;
        }
        for (AlloyCatalog.PassiveRule rule : rules) {
            if (rule.gear != null && rule.gear.contains(gearId) && rule.label != null) {
                out.add(rule.label);
            }
        }
    }

    /**
     * The switch expression covers all eleven constants. Adding a GearRecipeLayout constant
     * without a case here stops compilation.
     */
    private static String categoryKey(GearRecipeLayout layout) {
        return switch (layout) {
            case PICKAXE, SHOVEL -> "mining";
            case SWORD, AXE, HOE -> "weapon";
            case BOW -> "bow";
            case CROSSBOW -> "crossbow";
            case HELMET, CHESTPLATE, LEGGINGS, BOOTS -> "armor";
        };
    }

    /**
     * Keys without a table entry get their first letter uppercased, so "axe" would show as "Axe".
     */
    private static String intrinsicKeyLabel(String key) {
        return INTRINSIC_KEY_LABEL.getOrDefault(key, key.substring(0, 1).toUpperCase(Locale.ROOT) + key.substring(1));
    }
}
