/*
 * Rolls the loot table alloys:items/<loot key path> for the crafting player. It returns a copy of
 * the first generated stack, or null when the table is missing or produces nothing.
 */
package com.torvofen.plugin.craft;

import java.util.Collection;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootContext;
import org.bukkit.loot.LootTable;

final class CraftLootResults {

    /**
     * One Random is reused for every roll made by this instance.
     */
    private final Random random = new Random();

    ItemStack create(AlloysRecipeKey recipeKey, Player player) {
        // For example, gear "sword" of alloy "bronze" resolves to alloys:items/bronze_sword.
        NamespacedKey lootKey = new NamespacedKey("alloys",
                "items/" + recipeKey.lootTableKey().getKey());
        LootTable table = Bukkit.getLootTable(lootKey);
        if (table == null) {
            Bukkit.getLogger().warning(
                    "[Alloys] Missing loot table " + lootKey + " for craft takeover.");
            return null;
        }
        Location location = player.getLocation();
        LootContext context = new LootContext.Builder(location)
                .killer(player)
                .lootedEntity(player)
                .build();
        Collection<ItemStack> stacks = table.populateLoot(random, context);
        if (stacks.isEmpty()) {
            return null;
        }
        // Any stacks after the first are dropped. The copy lets the caller change its amount
        // freely.
        return stacks.iterator().next().clone();
    }
}
