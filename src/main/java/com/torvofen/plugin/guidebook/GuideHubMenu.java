/*
 * Builds the 54-slot home screen of the guidebook: a border of glass panes, section buttons, up to
 * ten alloy ingot icons, and buttons for the written book and for closing. Each button stores its
 * Action name in the item's persistent data container under a plugin-namespaced key, and alloy
 * icons store their alloy id as well. actionOf reads those tags back from a clicked stack as a
 * HubClick, so the keys written in tag and read there must stay the same. The menu is its own
 * InventoryHolder, so code that sees the inventory can recognise it as this hub.
 */
package com.torvofen.plugin.guidebook;

import com.torvofen.plugin.AlloysPlugin;
import com.torvofen.plugin.config.Messages;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/** Main hub inventory for the alloy guidebook GUI. */
public final class GuideHubMenu implements InventoryHolder {

	public enum Action {
		INTRO,
		ORE,
		ALLOY,
		COMMANDS,
		SEARCH,
		WRITTEN_BOOK,
		CLOSE
	}

	/**
	 * Covers the whole top row, both side columns of rows 1 to 4, and bottom slots 45–47 and 51;
	 * slots 48–50 stay empty, and 52–53 hold the book and close buttons.
	 */
	private static final int[] BORDER = {
		0, 1, 2, 3, 4, 5, 6, 7, 8,
		9, 17, 18, 26, 27, 35, 36, 44,
		45, 46, 47, 51
	};
	/**
	 * Two centred rows of five, so only the first ten catalog alloys get an icon and any further
	 * ones are not shown.
	 */
	private static final int[] ALLOY_SLOTS = {20, 21, 22, 23, 24, 29, 30, 31, 32, 33};

	private final AlloysPlugin plugin;
	private final Inventory inventory;

	/**
	 * Private so menus come only from open, which builds a fresh inventory on each call.
	 */
	private GuideHubMenu(AlloysPlugin plugin) {
		this.plugin = plugin;
		this.inventory = Bukkit.createInventory(this, 54,
			Messages.colorize("&bAlloys Guide &8— &fHome"));
		fill();
	}

	public static void open(AlloysPlugin plugin, Player player) {
		player.openInventory(new GuideHubMenu(plugin).getInventory());
	}

	private void fill() {
		ItemStack pane = GuidebookItems.pane();
		for (int slot : BORDER) {
			inventory.setItem(slot, pane);
		}

		inventory.setItem(11, section(Material.KNOWLEDGE_BOOK, ChatColor.AQUA + "Introduction",
			"Overview and how to use this guide", Action.INTRO));
		inventory.setItem(12, section(Material.AMETHYST_SHARD, ChatColor.GOLD + "Ore fragment drops",
			"Bonus drops from mining ore", Action.ORE));
		inventory.setItem(13, section(Material.COMMAND_BLOCK, ChatColor.GREEN + "Commands",
			"In-game commands reference", Action.COMMANDS));
		inventory.setItem(15, section(Material.SPYGLASS, ChatColor.YELLOW + "Search",
			"Filter recipes by alloy or gear", Action.SEARCH));

		AlloyCatalog catalog = plugin.getAlloyCatalog();
		List<AlloyCatalog.AlloyEntry> alloys = catalog.alloys();
		for (int i = 0; i < alloys.size() && i < ALLOY_SLOTS.length; i++) {
			AlloyCatalog.AlloyEntry alloy = alloys.get(i);
			ItemStack icon = GuidebookItems.alloyIngot(alloy);
			ItemMeta meta = icon.getItemMeta();
			// The empty string forces string concatenation, since two ChatColor values cannot be
			// joined with + on their own; this name replaces the one alloyIngot set.
			meta.setDisplayName(GuidebookItems.color(alloy.color) + "" + ChatColor.BOLD + alloy.display);
			meta.setLore(List.of(
				ChatColor.GRAY + "Recipes, effects, and gear for " + alloy.display,
				ChatColor.DARK_GRAY + TierBands.loreLine(alloy)));
			tag(meta, Action.ALLOY, alloy.id);
			icon.setItemMeta(meta);
			inventory.setItem(ALLOY_SLOTS[i], icon);
		}

		inventory.setItem(52, section(Material.BOOK, ChatColor.GREEN + "Take written book",
			"Full guidebook in your inventory", Action.WRITTEN_BOOK));
		inventory.setItem(53, section(Material.BARRIER, ChatColor.RED + "Close", null, Action.CLOSE));
	}

	/**
	 * A null loreLine leaves the item without lore, as the close button does.
	 */
	private ItemStack section(Material material, String name, String loreLine, Action action) {
		ItemStack stack = new ItemStack(material);
		ItemMeta meta = stack.getItemMeta();
		meta.setDisplayName(name);
		if (loreLine != null) {
			meta.setLore(List.of(ChatColor.GRAY + loreLine));
		}
		tag(meta, action, null);
		stack.setItemMeta(meta);
		return stack;
	}

	/**
	 * The action is stored by its enum name, which actionOf parses back with valueOf.
	 */
	private void tag(ItemMeta meta, Action action, String alloyId) {
		meta.getPersistentDataContainer().set(actionKey(), PersistentDataType.STRING, action.name());
		if (alloyId != null) {
			meta.getPersistentDataContainer().set(alloyKey(), PersistentDataType.STRING, alloyId);
		}
	}

	/** Returns the hub action tagged on a clicked stack, or null. */
	public static HubClick actionOf(AlloysPlugin plugin, ItemStack stack) {
		// Returns null for a stack without meta, without an action tag, or whose tag is not a
		// current Action name; the alloy id is null for every button except alloy icons.
		if (stack == null || !stack.hasItemMeta()) {
			return null;
		}
		PersistentDataContainer pdc = stack.getItemMeta().getPersistentDataContainer();
		String action = pdc.get(actionKey(plugin), PersistentDataType.STRING);
		if (action == null) {
			return null;
		}
		try {
			Action parsed = Action.valueOf(action);
			String alloyId = pdc.get(alloyKey(plugin), PersistentDataType.STRING);
			return new HubClick(parsed, alloyId);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	public record HubClick(Action action, String alloyId) {
	}

	private NamespacedKey actionKey() {
		return actionKey(plugin);
	}

	private NamespacedKey alloyKey() {
		return alloyKey(plugin);
	}

	/**
	 * Making a new key on each call still works because NamespacedKey compares by namespace and
	 * key, so writes and reads match.
	 */
	private static NamespacedKey actionKey(AlloysPlugin plugin) {
		return new NamespacedKey(plugin, "guide_hub_action");
	}

	private static NamespacedKey alloyKey(AlloysPlugin plugin) {
		return new NamespacedKey(plugin, "guide_hub_alloy");
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}
}
