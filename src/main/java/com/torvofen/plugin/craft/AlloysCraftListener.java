/*
 * Takes over crafting of alloys-namespace recipes. When the takeover flag is on, the prepare
 * handler checks the grid through CraftMatrixValidator and swaps the vanilla preview for a
 * loot-table item, keeping the vanilla output count. The craft handler repeats the key parse and
 * grid check when the result is taken, and cancels on failure. Crafter blocks are refused alloys
 * recipes under a separate flag. Each join writes 1 or 0 to a scoreboard objective that must
 * already exist on the main scoreboard. Both flags are read on every event, so config changes
 * apply without re-registering.
 */
package com.torvofen.plugin.craft;

import com.torvofen.plugin.AlloysPlugin;
import com.torvofen.plugin.config.PluginConfig;
import com.torvofen.plugin.guidebook.AlloyCatalog;

import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public final class AlloysCraftListener implements Listener {

    /**
     * Scoreboard objective name. setPluginCraftScore only writes to it and never creates it.
     */
    private static final String PLUGIN_CRAFT_OBJECTIVE = "alloys.plugin_craft";

    private final AlloysPlugin plugin;
    private final PluginConfig config;
    private final CraftMatrixValidator validator;
    private final CraftLootResults lootResults;

    /**
     * The validator copies the catalog's alloys once, here, so alloys added to the catalog later
     * are not seen by this listener.
     */
    public AlloysCraftListener(AlloysPlugin plugin, AlloyCatalog catalog) {
        this.plugin = plugin;
        this.config = plugin.getPluginConfig();
        this.validator = new CraftMatrixValidator(catalog);
        this.lootResults = new CraftLootResults();
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        syncPluginCraftScore(event.getPlayer());
    }

    /**
     * Writes 1 when the takeover flag is on and 0 when it is off.
     */
    public void syncPluginCraftScore(Player player) {
        if (!config.isCraftPluginTakeover()) {
            setPluginCraftScore(player, 0);
            return;
        }
        setPluginCraftScore(player, 1);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        if (!config.isCraftPluginTakeover()) {
            return;
        }

        Recipe recipe = event.getRecipe();
        if (recipe == null) {
            return;
        }

        // Recipes that are not Keyed give a null key and are left to vanilla.
        NamespacedKey key = recipeKey(recipe);
        if (key == null) {
            return;
        }

        // parse returns null for keys outside the alloys namespace, so vanilla recipes pass
        // through unchanged.
        AlloysRecipeKey recipeKey = AlloysRecipeKey.parse(key);
        if (recipeKey == null) {
            return;
        }

        CraftingInventory inventory = event.getInventory();
        ItemStack[] matrix = inventory.getMatrix();
        // Clearing the result hides the output for a grid that does not hold the expected
        // ingredients.
        if (!validator.validate(matrix, recipeKey)) {
            inventory.setResult(null);
            return;
        }

        // If the viewer is not a Player, the vanilla preview is kept.
        if (!(event.getView().getPlayer() instanceof Player player)) {
            return;
        }

        // The vanilla preview count carries over to the loot item. For example, a preview of 4
        // gives a loot result of 4, while a null preview or a count of 0 gives 1.
        ItemStack vanillaPreview = inventory.getResult();
        int outputCount = vanillaPreview != null && vanillaPreview.getAmount() > 0
                ? vanillaPreview.getAmount()
                : 1;

        try {
            // Returns null when the loot table is missing or rolls nothing. The code then falls
            // back to the recipe's own result.
            ItemStack result = lootResults.create(recipeKey, player);
            if (result != null) {
                result.setAmount(outputCount);
                inventory.setResult(result);
                return;
            }

            ItemStack recipeResult = recipe.getResult();
            if (recipeResult != null && !recipeResult.getType().isAir()) {
                // Cloned so that setting the amount does not change the recipe's stored result
                // stack.
                ItemStack fallback = recipeResult.clone();
                fallback.setAmount(outputCount);
                inventory.setResult(fallback);
                plugin.getLogger().warning("Craft loot missing for " + key
                        + " — using recipe result; reload datapack or rebuild plugin.");
                return;
            }

            inventory.setResult(null);
            plugin.getLogger().warning("Craft loot missing for " + key
                    + " and recipe result is empty.");
        } catch (IllegalArgumentException ex) {
            plugin.getLogger().warning("Craft loot populate failed for " + key
                    + " — check loot table type is minecraft:empty: " + ex.getMessage());
            ItemStack recipeResult = recipe.getResult();
            if (recipeResult != null && !recipeResult.getType().isAir()) {
                ItemStack fallback = recipeResult.clone();
                fallback.setAmount(outputCount);
                inventory.setResult(fallback);
            } else {
                inventory.setResult(null);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onCraftItem(CraftItemEvent event) {
        if (!config.isCraftPluginTakeover()) {
            return;
        }

        Recipe recipe = event.getRecipe();
        if (recipe == null) {
            return;
        }

        NamespacedKey key = recipeKey(recipe);
        if (key == null) {
            return;
        }

        AlloysRecipeKey recipeKey = AlloysRecipeKey.parse(key);
        if (recipeKey == null) {
            return;
        }

        CraftingInventory inventory = event.getInventory();
        ItemStack[] matrix = inventory.getMatrix();
        if (!validator.validate(matrix, recipeKey)) {
            event.setCancelled(true);
            return;
        }

        // A pending placeholder token must never be taken as a craft result.
        ItemStack result = event.getCurrentItem();
        if (result != null && PendingCraftToken.isPendingToken(result)) {
            event.setCancelled(true);
        }
    }

    /**
     * Returns the key of a Keyed recipe, or null for any other recipe.
     */
    private static NamespacedKey recipeKey(Recipe recipe) {
        if (recipe instanceof Keyed keyed) {
            return keyed.getKey();
        }
        return null;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onCrafterCraft(CrafterCraftEvent event) {
        if (!config.isCraftBlockCrafters()) {
            return;
        }

        CraftingRecipe recipe = event.getRecipe();
        if (recipe == null) {
            return;
        }

        NamespacedKey key = recipeKey(recipe);
        if (key == null) {
            return;
        }

        if (AlloysRecipeKey.parse(key) != null) {
            event.setCancelled(true);
        }
    }

    /**
     * Requires the objective on the main scoreboard; without it, the method logs a warning and
     * writes nothing. If the player's own scoreboard also has the objective, the score goes there.
     * Otherwise it goes to the main scoreboard under the player's name.
     */
    private void setPluginCraftScore(Player player, int value) {
        Scoreboard main = Bukkit.getScoreboardManager().getMainScoreboard();
        Objective objective = main.getObjective(PLUGIN_CRAFT_OBJECTIVE);
        if (objective == null) {
            plugin.getLogger().warning("Scoreboard objective " + PLUGIN_CRAFT_OBJECTIVE
                    + " missing — load the Alloys datapack before the plugin.");
            return;
        }

        Scoreboard playerBoard = player.getScoreboard();
        Objective playerObjective = playerBoard.getObjective(PLUGIN_CRAFT_OBJECTIVE);
        if (playerObjective != null) {
            playerObjective.getScore(player.getName()).setScore(value);
        } else {
            objective.getScore(player.getName()).setScore(value);
        }
    }
}
