/*
 * Checks the two crafting rule classes directly, with the plugin started only to supply its loaded
 * catalog: AlloysRecipeKey.parse, which sorts alloys recipe keys into fragment, ingot and gear
 * kinds, and CraftMatrixValidator, which judges a nine-cell grid against a parsed key. Cells are
 * built as plain items or with an alloys item model, and the cases show that the model, not the
 * material, decides which alloy an item counts as.
 */
package com.torvofen.plugin.craft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvofen.plugin.HostTest;

import java.util.Arrays;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class CraftRulesTest extends HostTest {

    /**
     * Arrays.copyOf pads a shorter list with nulls up to nine cells, so any cell not listed is
     * empty.
     */
    private boolean valid(String recipe, ItemStack... cells) {
        CraftMatrixValidator validator = new CraftMatrixValidator(plugin().getAlloyCatalog());
        return validator.validate(Arrays.copyOf(cells, 9), AlloysRecipeKey.parse(new NamespacedKey("alloys", recipe)));
    }

    private static ItemStack item(Material material, int amount, String model) {
        ItemStack stack = new ItemStack(material, amount);
        if (model != null) {
            ItemMeta meta = stack.getItemMeta();
            meta.setItemModel(new NamespacedKey("alloys", model));
            stack.setItemMeta(meta);
        }
        return stack;
    }

    private static ItemStack plain(Material material) {
        return item(material, 1, null);
    }

    @Test
    void recipeKeysParseInTheirThreeForms() {
        // The three key forms are craft_<alloy>_ingot_from_fragments, craft_<alloy>_ingot and
        // <alloy>_<gear>; only the last carries a gear word.
        assertEquals(new AlloysRecipeKey(AlloysRecipeKey.Kind.INGOT_FRAGMENTS, "cobalt", null),
                AlloysRecipeKey.parse(new NamespacedKey("alloys", "craft_cobalt_ingot_from_fragments")));
        AlloysRecipeKey mats = AlloysRecipeKey.parse(new NamespacedKey("alloys", "craft_tin_ingot"));
        assertEquals(new AlloysRecipeKey(AlloysRecipeKey.Kind.INGOT_MATS, "tin", null), mats);
        assertEquals("alloys:craft_tin_ingot", mats.lootTableKey().asString());
        AlloysRecipeKey gear = AlloysRecipeKey.parse(new NamespacedKey("alloys", "steel_chestplate"));
        assertEquals(new AlloysRecipeKey(AlloysRecipeKey.Kind.GEAR, "steel", "chestplate"), gear);
        assertEquals(GearRecipeLayout.CHESTPLATE, gear.gearLayout());
        // The same name outside the alloys namespace is not an alloys recipe and parses to null.
        assertNull(AlloysRecipeKey.parse(new NamespacedKey("minecraft", "steel_chestplate")));
    }

    @Test
    void gearNeedsTheLayoutsCountOfIngotsSticksAndStrings() {
        ItemStack ingot = item(Material.NETHERITE_INGOT, 1, "astral_ingot");
        ItemStack stick = plain(Material.STICK);
        ItemStack string = plain(Material.STRING);
        // Bow: one ingot, two sticks and four strings pass; dropping the string in cell 5 fails,
        // as do a pickaxe with only two ingots and an astral sword whose ingot has the steel
        // model.
        assertTrue(valid("astral_bow", null, string, stick, string, ingot, string, null, string, stick));
        assertFalse(valid("astral_bow", null, string, stick, string, ingot, null, null, string, stick));
        assertFalse(valid("astral_pickaxe", null, ingot, null, null, ingot, null, null, stick, null));
        assertFalse(valid("astral_sword", null, ingot, null, null, item(Material.NETHERITE_INGOT, 1, "steel_ingot"),
                null, null, stick, null));
        assertFalse(valid("astral_wand", ingot));
    }

    @Test
    void ingotMatsAreSummedPerMaterialAndMustBePristine() {
        // Stack sizes are summed per material, so 2 + 1 copper counts as 3; two copper is too few,
        // an extra brick is refused, and copper that already has an item model fails.
        assertTrue(valid("craft_tin_ingot", item(Material.COPPER_INGOT, 2, null), plain(Material.COPPER_INGOT),
                plain(Material.CLAY_BALL)));
        assertFalse(valid("craft_tin_ingot", item(Material.COPPER_INGOT, 2, null), plain(Material.CLAY_BALL)));
        assertFalse(valid("craft_tin_ingot", item(Material.COPPER_INGOT, 3, null), plain(Material.CLAY_BALL),
                plain(Material.BRICK)));
        assertFalse(valid("craft_tin_ingot", item(Material.COPPER_INGOT, 3, "tin_ingot"), plain(Material.CLAY_BALL)));
    }

    @Test
    void astralIngotIsEightDiamondsAndOneScrap() {
        ItemStack diamond = plain(Material.DIAMOND);
        ItemStack scrap = plain(Material.NETHERITE_SCRAP);
        // Eight diamonds around one scrap pass; seven diamonds fail, and so does a diamond
        // carrying a fragment model in place of a plain one.
        assertTrue(valid("craft_astral_ingot", diamond, diamond, diamond, diamond, scrap, diamond, diamond, diamond, diamond));
        assertFalse(valid("craft_astral_ingot", diamond, diamond, diamond, diamond, scrap, diamond, diamond, diamond));
        assertFalse(valid("craft_astral_ingot", diamond, diamond, diamond, diamond, scrap, diamond, diamond, diamond,
                item(Material.DIAMOND, 1, "astral_fragment")));
    }

    @Test
    void fragmentsAreNineOfTheSameAlloy() {
        ItemStack[] nine = new ItemStack[9];
        // Arrays.fill puts one shared stack object in all nine cells.
        Arrays.fill(nine, item(Material.IRON_NUGGET, 1, "nickel_fragment"));
        assertTrue(valid("craft_nickel_ingot_from_fragments", nine));
        // One fragment of another alloy, or one empty cell, is enough to fail.
        nine[8] = item(Material.IRON_NUGGET, 1, "cobalt_fragment");
        assertFalse(valid("craft_nickel_ingot_from_fragments", nine));
        nine[8] = null;
        assertFalse(valid("craft_nickel_ingot_from_fragments", nine));
    }
}
