/*
 * Drives the crafting listener with host lines, as a player would: loot registers a loot table,
 * craft <key> <recipe result> <cells> fires the prepare event and prints the result slot, take
 * fires the craft event, and crafter fires the crafter event. Item words use the host's
 * material*count@model form, with ~ adding a custom model data string, ! a data key and - an empty
 * cell.
 */
package com.torvofen.plugin.craft;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvofen.plugin.HostTest;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CraftTakeoverTest extends HostTest {

    /**
     * STEEL_PICKAXE ends in a space so cells can follow, and FRAGMENT starts with one so repeat(9)
     * yields nine separate cells.
     */
    private static final String STEEL = "iron_ingot@alloys:steel_ingot";
    private static final String STEEL_PICKAXE = "craft alloys:steel_pickaxe iron_pickaxe ";
    private static final String FRAGMENT = " iron_nugget@alloys:cobalt_fragment";

    @Test
    void validGridShowsTheLootItemWithThePreviewAmount() {
        run("loot alloys:items/craft_tin_ingot copper_ingot@alloys:tin_ingot");
        // The shown stack comes from the loot table, at x4 where the table holds one item, and
        // take hands over exactly that stack.
        String tin = run("craft alloys:craft_tin_ingot copper_ingot*4 copper_ingot*2 copper_ingot clay_ball", "take");
        assertTrue(tin.contains("Result: COPPER_INGOT x4 model alloys:tin_ingot\n> take\nTaken: COPPER_INGOT x4 model alloys:tin_ingot"));
        run("loot alloys:items/steel_pickaxe iron_pickaxe@alloys:steel_pickaxe");
        assertTrue(run(STEEL_PICKAXE + STEEL + " " + STEEL + " " + STEEL + " - stick - - stick")
                .contains("Result: IRON_PICKAXE x1 model alloys:steel_pickaxe"));
        run("loot alloys:items/craft_cobalt_ingot iron_ingot@alloys:cobalt_ingot");
        assertTrue(run("craft alloys:craft_cobalt_ingot_from_fragments iron_ingot" + FRAGMENT.repeat(9))
                .contains("Result: IRON_INGOT x1 model alloys:cobalt_ingot"));
    }

    @Test
    void missingLootTableFallsBackToTheRecipeResultWithAWarning() {
        // Without the loot table the listener logs two warnings and keeps the recipe's own result;
        // the newline after x1 shows that no model follows.
        String craft = run(STEEL_PICKAXE + STEEL + " " + STEEL + " " + STEEL + " - stick - - stick");
        assertTrue(craft.contains("Missing loot table alloys:items/steel_pickaxe"));
        assertTrue(craft.contains("Craft loot missing for alloys:steel_pickaxe"));
        assertTrue(craft.contains("Result: IRON_PICKAXE x1\n"));
    }

    @Test
    void wrongGridsShowNothing() {
        run("loot alloys:items/steel_pickaxe iron_pickaxe@alloys:steel_pickaxe");
        // Each grid breaks one rule: a plain iron ingot in the first cell, a coal in a cell that
        // should be empty, and a stick carrying a data key.
        assertTrue(run(STEEL_PICKAXE + "iron_ingot " + STEEL + " " + STEEL + " - stick - - stick")
                .contains("Result: nothing"));
        assertTrue(run(STEEL_PICKAXE + STEEL + " " + STEEL + " " + STEEL + " - stick - coal stick")
                .contains("Result: nothing"));
        assertTrue(run(STEEL_PICKAXE + STEEL + " " + STEEL + " " + STEEL + " - stick!alloys:crate_kit - - stick")
                .contains("Result: nothing"));
        assertTrue(run("craft alloys:craft_cobalt_ingot_from_fragments iron_ingot" + FRAGMENT.repeat(8), "take")
                .contains("Result: nothing\n> take\nThere is no result to take"));
    }

    @Test
    void takingIsCancelledForAChangedGridOrAPendingToken() {
        // Built by hand, so no prepare event runs: the grid holds one ingot yet shows a pickaxe,
        // and the craft event alone has to cancel the take.
        CraftingInventory grid = new CraftingInventory();
        grid.setItem(1, new ItemStack(Material.IRON_INGOT));
        grid.setResult(new ItemStack(Material.IRON_PICKAXE));
        CraftItemEvent take = new CraftItemEvent(new InventoryView(host.player(), grid),
                new CraftingRecipe(new NamespacedKey("alloys", "steel_pickaxe"), new ItemStack(Material.IRON_PICKAXE)));
        Bukkit.getServer().getPluginManager().callEvent(take);
        assertTrue(take.isCancelled());
        // No loot table is registered, so the preview is the recipe's paper carrying the
        // alloys_pending:tin data string, and taking it is refused.
        assertTrue(run("craft alloys:craft_tin_ingot paper~alloys_pending:tin copper_ingot*3 clay_ball", "take")
                .contains("Result: PAPER x1\n> take\nTake cancelled"));
    }

    @Test
    void crafterIsBlockedForAlloysRecipesUntilTheConfigAllowsIt() throws Exception {
        // Crafters are refused for alloys keys only, and only while craft.block-crafters is left
        // on.
        assertTrue(run("crafter alloys:tin_sword stone_sword").contains("Crafter craft cancelled"));
        assertTrue(run("crafter minecraft:stick stick").contains("Crafter crafted STICK x1"));
        restartWithConfig("craft:\n  block-crafters: false\n");
        assertTrue(run("crafter alloys:tin_sword stone_sword").contains("Crafter crafted STONE_SWORD x1"));
    }

    @Test
    void gridIsLeftAloneWithoutTakeoverOrOutsideTheAlloysNamespace() throws Exception {
        // A minecraft recipe keeps its own result even with takeover on.
        assertTrue(run("craft minecraft:stick stick*4 oak_door").contains("Result: STICK x4"));
        restartWithConfig("craft:\n  plugin-takeover: false\n");
        // Discards the restart's output, so the WARNING check sees only the craft.
        printed();
        String craft = run(STEEL_PICKAXE + "iron_ingot iron_ingot iron_ingot - stick - - stick");
        assertFalse(craft.contains("WARNING"));
        assertTrue(craft.contains("Result: IRON_PICKAXE x1"));
        // With takeover off, the join score is 0 rather than 1.
        assertTrue(run("objective alloys.plugin_craft", "join").contains("scores [alloys.plugin_craft=0]"));
    }

    @Test
    void joinMirrorsOpStatusAndTakeoverScore() throws Exception {
        // The host's constructor joined the player before any objective existed, so that first
        // join reports the objective missing and sets nothing.
        String firstJoin = printed();
        assertTrue(firstJoin.contains("Scoreboard objective alloys.plugin_craft missing"));
        assertTrue(firstJoin.contains("tags [], scores []"));
        assertTrue(run("objective alloys.plugin_craft", "op", "join")
                .contains("tags [alloys.operator], scores [alloys.plugin_craft=1]"));
        // Deop removes the operator tag while the score stays.
        assertTrue(run("deop", "join").contains("tags [], scores [alloys.plugin_craft=1]"));
    }
}
