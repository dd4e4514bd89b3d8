/*
 * Lists the ingredient kinds that recipe layouts refer to by symbol. stack turns each constant
 * into a one-item ItemStack: INGOT is delegated to GuidebookItems.alloyIngot for the given alloy,
 * and every other constant maps to a fixed vanilla material. RecipeAsciiRenderer maps the same
 * constants to grid symbols and legend labels.
 */
package com.torvofen.plugin.guidebook;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** Symbolic ingredient used in crafting recipe pages. */
enum IngredientKind {
  INGOT,
  STICK,
  STRING,
  COPPER_INGOT,
  CLAY_BALL,
  BRICK,
  IRON_NUGGET,
  COAL,
  IRON_INGOT,
  LAPIS,
  GOLD_NUGGET,
  GOLD_INGOT,
  AMETHYST,
  EMERALD,
  REDSTONE,
  DIAMOND,
  ECHO_SHARD,
  NETHERITE_SCRAP;

  /**
   * Only INGOT reads the alloy argument. The switch expression has no default, so a new constant
   * will not compile until it gets a case here.
   */
  ItemStack stack(AlloyCatalog.AlloyEntry alloy) {
    return switch (this) {
      case INGOT -> GuidebookItems.alloyIngot(alloy);
      case STICK -> new ItemStack(Material.STICK);
      case STRING -> new ItemStack(Material.STRING);
      case COPPER_INGOT -> new ItemStack(Material.COPPER_INGOT);
      case CLAY_BALL -> new ItemStack(Material.CLAY_BALL);
      case BRICK -> new ItemStack(Material.BRICK);
      case IRON_NUGGET -> new ItemStack(Material.IRON_NUGGET);
      case COAL -> new ItemStack(Material.COAL);
      case IRON_INGOT -> new ItemStack(Material.IRON_INGOT);
      case LAPIS -> new ItemStack(Material.LAPIS_LAZULI);
      case GOLD_NUGGET -> new ItemStack(Material.GOLD_NUGGET);
      case GOLD_INGOT -> new ItemStack(Material.GOLD_INGOT);
      case AMETHYST -> new ItemStack(Material.AMETHYST_SHARD);
      case EMERALD -> new ItemStack(Material.EMERALD);
      case REDSTONE -> new ItemStack(Material.REDSTONE);
      case DIAMOND -> new ItemStack(Material.DIAMOND);
      case ECHO_SHARD -> new ItemStack(Material.ECHO_SHARD);
      case NETHERITE_SCRAP -> new ItemStack(Material.NETHERITE_SCRAP);
    };
  }
}
