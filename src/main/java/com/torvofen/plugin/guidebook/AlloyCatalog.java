/*
 * Loads the alloy definitions for the guidebook from the JSON resource bundled in the plugin with
 * Gson. It maps each alloy to AlloyEntry and its nested trait and stat classes. load never throws.
 * A missing resource, an empty file or any exception is logged as severe and yields an empty
 * catalog, so callers always get a usable, possibly empty, list.
 */
package com.torvofen.plugin.guidebook;

import com.torvofen.plugin.AlloysPlugin;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public final class AlloyCatalog {

    /**
     * Mirrors the top-level JSON object, whose "alloys" array holds one object per alloy.
     */
    static final class CatalogFile {
        List<AlloyEntry> alloys;
    }

    public static final class AlloyEntry {
        public String id;
        public int tier;
        public String source;
        public String display;
        public String color;
        @SerializedName("tier_band")
        public String tierBand;
        @SerializedName("craft_note")
        public String craftNote;
        @SerializedName("tool_base")
        public String toolBase;
        @SerializedName("armor_base")
        public String armorBase;
        @SerializedName("ingot_base")
        public String ingotBase;
        @SerializedName("ingot_item")
        public String ingotItem;
        @SerializedName("fragment_base")
        public String fragmentBase;
        /**
         * Boxed, so a missing "drop_chance" stays null rather than becoming 0.0.
         */
        @SerializedName("drop_chance")
        public Double dropChance;
        @SerializedName("vanilla_tier")
        public String vanillaTier;
        public int enchantability;
        @SerializedName("passive_traits")
        public PassiveTraits passiveTraits;
        public Stats stats;
    }

    public static final class PassiveTraits {
        public List<PassiveRule> attributes;
        @SerializedName("hold_effects")
        public List<PassiveRule> holdEffects;
        @SerializedName("wear_effects")
        public List<PassiveRule> wearEffects;
    }

    /**
     * One attribute or effect entry. gear holds lowercase gear ids, which AlloyEffectsGuide
     * matches against GearRecipeLayout constant names; label is the text shown to players.
     */
    public static final class PassiveRule {
        public List<String> gear;
        public String label;
        public String effect;
        public String type;
        public Double amount;
        public String operation;
        public String slot;
        public Integer amplifier;
        public Integer duration;
    }

    /**
     * Absent stats default to 0 because every field here is primitive.
     */
    public static final class Stats {
        @SerializedName("attack_bonus")
        public double attackBonus;
        @SerializedName("mining_speed_mult")
        public double miningSpeedMult;
        public int durability;
        public double armor;
        public double toughness;
    }

    private final List<AlloyEntry> alloys;

    private AlloyCatalog(List<AlloyEntry> alloys) {
        // List.copyOf makes the list unmodifiable and throws on null elements. A JSON array
        // containing null therefore fails inside load's try block and ends as an empty catalog.
        this.alloys = List.copyOf(alloys);
    }

    public static AlloyCatalog load(AlloysPlugin plugin) {
        // Try-with-resources closes the resource stream on every path, including the early
        // returns.
        try (InputStream in = plugin.getResource("guidebook/alloys-catalog.json")) {
            if (in == null) {
                plugin.getLogger().severe("Missing guidebook/alloys-catalog.json in plugin JAR.");
                return new AlloyCatalog(List.of());
            }
            // Gson returns null for an empty input, which the next check handles.
            CatalogFile file = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), CatalogFile.class);
            if (file == null || file.alloys == null || file.alloys.isEmpty()) {
                plugin.getLogger().severe("guidebook/alloys-catalog.json is empty.");
                return new AlloyCatalog(List.of());
            }
            return new AlloyCatalog(file.alloys);
        } catch (Exception ex) {
            plugin.getLogger().severe("Failed to load alloys catalog: " + ex.getMessage());
            return new AlloyCatalog(List.of());
        }
    }

    /**
     * The returned list is unmodifiable.
     */
    public List<AlloyEntry> alloys() {
        return alloys;
    }
}
