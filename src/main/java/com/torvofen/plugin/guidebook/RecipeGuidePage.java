/*
 * Models the four kinds of page the recipe guide shows: intro text, shapeless crafts, shaped
 * crafts and an alloy's effects. The interface is sealed, so RecipeGuideMenu switches over these
 * records without a default branch. Effects builds its title from the alloy's display name.
 */
package com.torvofen.plugin.guidebook;

import java.util.List;
import java.util.Map;

import org.bukkit.inventory.ItemStack;

public sealed interface RecipeGuidePage
        permits RecipeGuidePage.Intro, RecipeGuidePage.Shapeless, RecipeGuidePage.Shaped,
        RecipeGuidePage.Effects {

    String title();

    record Intro(String title, List<String> bodyLines) implements RecipeGuidePage {
    }

    record Shapeless(String title, AlloyCatalog.AlloyEntry alloy, List<ItemStack> ingredients, ItemStack result)
            implements RecipeGuidePage {
    }

    /**
     * Pattern rows hold key characters read column by column, and a space marks an empty cell when
     * the menu renders the grid.
     */
    record Shaped(
            String title,
            AlloyCatalog.AlloyEntry alloy,
            List<String> pattern,
            Map<Character, IngredientKind> keys,
            ItemStack result) implements RecipeGuidePage {
    }

    record Effects(AlloyCatalog.AlloyEntry alloy) implements RecipeGuidePage {

        @Override
        public String title() {
            return alloy.display + " — Effects & traits";
        }
    }
}
