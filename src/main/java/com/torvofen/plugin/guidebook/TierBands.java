/*
 * Turns an alloy's tier into a display label. An explicit band key from the catalog wins;
 * otherwise the numeric tier is mapped to a band. Labels are looked up case-insensitively, and
 * unknown keys are shown as given.
 */
package com.torvofen.plugin.guidebook;

import java.util.Locale;
import java.util.Map;

/**
 * Tier bands — display labels only.
 */
final class TierBands {

    private static final Map<String, String> LABELS = Map.of(
        "common", "Common",
        "uncommon", "Uncommon",
        "rare", "Rare",
        "epic", "Epic",
        "legendary", "Legendary",
        "mythic", "Mythic"
    );

    private TierBands() {
    }

    /**
     * Default band for a numeric tier (used when no tier band is set).
     */
    static String bandKey(int tier) {
        // 2 or below is common, including zero and negatives; 3 to 5 is uncommon, 6 and 7 rare, 8
        // epic, 9 legendary, and 10 or more mythic.
        if (tier <= 2) {
            return "common";
        }
        if (tier <= 5) {
            return "uncommon";
        }
        if (tier <= 7) {
            return "rare";
        }
        if (tier == 8) {
            return "epic";
        }
        if (tier == 9) {
            return "legendary";
        }
        return "mythic";
    }

    static String label(int tier) {
        return label(bandKey(tier));
    }

    static String label(String bandKey) {
        if (bandKey == null || bandKey.isBlank()) {
            return LABELS.get("common");
        }
        // Unknown keys are echoed in their original case, e.g. Ancient stays Ancient.
        return LABELS.getOrDefault(bandKey.toLowerCase(Locale.ROOT), bandKey);
    }

    static String loreLine(AlloyCatalog.AlloyEntry alloy) {
        // Tier 8 with no band gives Tier: Epic · Tier 8.
        String band = alloy.tierBand != null && !alloy.tierBand.isBlank()
            ? label(alloy.tierBand)
            : label(alloy.tier);
        return "Tier: " + band + " · Tier " + alloy.tier;
    }
}
