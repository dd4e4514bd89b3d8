/*
 * Builds the display items the guidebook GUI uses: filler panes, alloy ingot icons, gear result
 * tiles and info books, plus a mapping from config color names to chat colors. Result tiles gather
 * their lore from TierBands, GearStatPreview and AlloyEffectsGuide. Ingots and gear both get
 * AlloyVisualComponents applied after their meta is set.
 */
package com.torvofen.plugin.guidebook;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

final class GuidebookItems {
	private GuidebookItems() {
	}

	/**
	 * A single-space name keeps the filler pane from showing its material name on hover.
	 */
	static ItemStack pane() {
		ItemStack stack = new ItemStack(Material.GRAY_STAINED_GLASS_PANE);
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(" ");
		stack.setItemMeta(meta);
		return stack;
	}

	static ItemStack gridEmpty() {
		ItemStack stack = new ItemStack(Material.LIGHT_GRAY_STAINED_GLASS_PANE);
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(" ");
		stack.setItemMeta(meta);
		return stack;
	}

	static ItemStack alloyIngot(AlloyCatalog.AlloyEntry alloy) {
		ItemStack ingot = new ItemStack(MaterialHelper.ingotMaterial(alloy));
		ItemMeta meta = ingot.getItemMeta();
		meta.setDisplayName(color(alloy.color) + alloy.display + " Ingot");
		ingot.setItemMeta(meta);
		// Runs after setItemMeta so that any changes it makes to the stack are not replaced by the
		// meta copy taken above.
		AlloyVisualComponents.applyIngot(ingot, alloy);
		return ingot;
	}

	static ItemStack resultItem(AlloyCatalog.AlloyEntry alloy, Material material, GearRecipeLayout layout) {
		ItemStack result = new ItemStack(material);
		ItemMeta meta = result.getItemMeta();
		meta.setDisplayName(color(alloy.color) + alloy.display + " " + layout.label);
		// Without stats the tile keeps only its name: no tier, stat, intrinsic or passive lines.
		if (alloy.stats != null) {
			List<String> lore = new ArrayList<>();
			lore.add(ChatColor.GRAY + TierBands.loreLine(alloy));
			lore.add(ChatColor.DARK_GRAY + GearStatPreview.previewLine(alloy, layout));
			String intrinsic = AlloyEffectsGuide.intrinsicFor(alloy, layout);
			if (intrinsic != null) {
				lore.add(ChatColor.AQUA + "Intrinsic: " + intrinsic);
			}
			for (String passive : AlloyEffectsGuide.passiveLabelsForGear(alloy, layout)) {
				lore.add(ChatColor.YELLOW + passive);
			}
			meta.setLore(lore);
		}
		result.setItemMeta(meta);
		AlloyVisualComponents.applyGear(result, alloy, layout);
		return result;
	}

	/** Convenience: result item keyed by gear suffix ("Sword", "Bow", …). */
	static ItemStack resultItem(AlloyCatalog.AlloyEntry alloy, Material material, String suffix) {
		GearRecipeLayout layout = GearRecipeLayout.byLabel(suffix);
		if (layout != null) {
			return resultItem(alloy, material, layout);
		}
		ItemStack result = new ItemStack(material);
		ItemMeta meta = result.getItemMeta();
		meta.setDisplayName(color(alloy.color) + alloy.display + " " + suffix);
		if (alloy.stats != null) {
			meta.setLore(List.of(ChatColor.GRAY + TierBands.loreLine(alloy)));
		}
		result.setItemMeta(meta);
		return result;
	}

	static ItemStack infoBook(String title, List<String> lore) {
		ItemStack stack = new ItemStack(Material.KNOWLEDGE_BOOK);
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(ChatColor.AQUA + title);
		meta.setLore(lore);
		stack.setItemMeta(meta);
		return stack;
	}

	/**
	 * Only exact lowercase names match, so "Gold", an unknown name or null all fall back to white.
	 */
	static ChatColor color(String name) {
		if (name == null) {
			return ChatColor.WHITE;
		}
		return switch (name) {
			case "gold" -> ChatColor.GOLD;
			case "gray" -> ChatColor.GRAY;
			case "dark_gray" -> ChatColor.DARK_GRAY;
			case "blue" -> ChatColor.BLUE;
			case "yellow" -> ChatColor.YELLOW;
			case "aqua" -> ChatColor.AQUA;
			case "light_purple" -> ChatColor.LIGHT_PURPLE;
			case "red" -> ChatColor.RED;
			case "dark_purple" -> ChatColor.DARK_PURPLE;
			case "dark_aqua" -> ChatColor.DARK_AQUA;
			case "dark_green" -> ChatColor.DARK_GREEN;
			default -> ChatColor.WHITE;
		};
	}
}
