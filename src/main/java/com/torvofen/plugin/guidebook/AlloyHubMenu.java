/*
 * Builds a six-row chest menu for one alloy and decodes clicks made in it. open looks the alloy up
 * by exact id and sends the player to the main guide hub when nothing matches. The constructor
 * then fills border panes, a header, recipe buttons, one tile per gear layout and navigation
 * buttons. Each clickable item stores an action name in its persistent data under plugin-scoped
 * keys, and gear tiles also store a layout name. actionOf reads these back into a HubClick, so a
 * click handler can route on the tags rather than on slot numbers. The menu is its own inventory
 * holder, and alloyId tells a listener which alloy it shows.
 */
package com.torvofen.plugin.guidebook;

import com.torvofen.plugin.AlloysPlugin;
import com.torvofen.plugin.config.Messages;

import java.util.ArrayList;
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

/** Per-alloy hub: ingot recipe + gear recipe tiles + navigation. */
public final class AlloyHubMenu implements InventoryHolder {

    /**
     * Items store these constants through name() and actionOf parses them back with valueOf, so a
     * stored string must match a constant exactly or the click decodes to null.
     */
    public enum Action {
        INGOT,
        EFFECTS,
        GEAR,
        HOME,
        SEARCH,
        WRITTEN_BOOK,
        CLOSE
    }

    /**
     * gearLayout holds a GearRecipeLayout constant name for GEAR tiles and is null for every item
     * tagged without a gear value.
     */
    public record HubClick(Action action, String gearLayout) {}

    /**
     * Filler slots covering the top row, both side columns and part of the bottom row of the
     * 9-wide grid. Slot 4 and slots 45–47 are overwritten by the header and buttons that fill
     * places afterwards, so only 51 keeps a pane in the bottom row.
     */
    private static final int[] BORDER = {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 51
    };

    /**
     * Two rows of gear tiles, five in 29–33 and six in 38–43, for eleven tiles in all; fill gives
     * no tile to any layout past the eleventh.
     */
    private static final int[] GEAR_SLOTS = {29, 30, 31, 32, 33, 38, 39, 40, 41, 42, 43};

    private final AlloysPlugin plugin;
    private final AlloyCatalog.AlloyEntry alloy;
    private final Inventory inventory;

    private AlloyHubMenu(AlloysPlugin plugin, AlloyCatalog.AlloyEntry alloy) {
        this.plugin = plugin;
        this.alloy = alloy;
        // Passing this as the holder is what lets a listener recognise the inventory as an
        // AlloyHubMenu; 54 slots gives six rows of nine.
        this.inventory = Bukkit.createInventory(this, 54, Messages.colorize("&b" + alloy.display + " &8— &7Recipes & effects"));
        // fill writes into inventory, so it has to run after the field is assigned.
        fill();
    }

    public static void open(AlloysPlugin plugin, Player player, String alloyId) {
        // The id must match exactly and is case-sensitive; an unknown id opens the main hub rather
        // than an empty menu.
        AlloyCatalog.AlloyEntry entry = find(plugin.getAlloyCatalog(), alloyId);
        if (entry == null) {
            GuideHubMenu.open(plugin, player);
            return;
        }
        player.openInventory(new AlloyHubMenu(plugin, entry).getInventory());
    }

    public String alloyId() {
        return alloy.id;
    }

    private void fill() {
        ItemStack pane = GuidebookItems.pane();
        for (int slot : BORDER) {
            inventory.setItem(slot, pane);
        }

        // The header is never passed to tag, so actionOf returns null for it and clicking it does
        // nothing routable.
        ItemStack header = GuidebookItems.alloyIngot(alloy);
        ItemMeta headerMeta = header.getItemMeta();
        headerMeta.setDisplayName(
                GuidebookItems.color(alloy.color) + "" + ChatColor.BOLD + alloy.display);
        List<String> headerLore = new ArrayList<>();
        headerLore.add(ChatColor.GRAY + TierBands.loreLine(alloy));
        if (alloy.craftNote != null) {
            headerLore.add(ChatColor.DARK_GRAY + alloy.craftNote);
        }
        headerMeta.setLore(headerLore);
        header.setItemMeta(headerMeta);
        inventory.setItem(4, header);

        // Slot 24's "Browse section" button is also tagged INGOT, so actionOf cannot tell it apart
        // from this ingot recipe button.
        inventory.setItem(20, ingotRecipeButton());
        inventory.setItem(
                22,
                button(Material.ENCHANTED_BOOK, ChatColor.LIGHT_PURPLE + "Effects & traits", "Intrinsic enchants + passive bonuses", Action.EFFECTS, null));
        inventory.setItem(
                24,
                button(Material.CRAFTING_TABLE, ChatColor.YELLOW + "Browse section", "Ingot → effects → gear (Prev/Next)", Action.INGOT, null));

        GearRecipeLayout[] layouts = GearRecipeLayout.values();
        // Both bounds apply: with 8 layouts only slots 29–33 and 38–40 get tiles, and with 13
        // layouts the last two get none.
        for (int i = 0; i < layouts.length && i < GEAR_SLOTS.length; i++) {
            GearRecipeLayout layout = layouts[i];
            ItemStack icon = GuidebookItems.resultItem(alloy, layout.resultMaterial(alloy), layout);
            ItemMeta meta = icon.getItemMeta();
            List<String> lore = new ArrayList<>();
            // getLore returns null when resultItem set no lore, so the hint line is appended to an
            // empty list in that case.
            if (meta.getLore() != null) {
                lore.addAll(meta.getLore());
            }
            lore.add(ChatColor.DARK_GRAY + "Open " + layout.label + " recipe");
            meta.setLore(lore);
            // The layout's constant name becomes the gearLayout that actionOf returns, so the
            // click handler can resolve it back to the layout.
            tag(meta, Action.GEAR, layout.name());
            icon.setItemMeta(meta);
            inventory.setItem(GEAR_SLOTS[i], icon);
        }

        // Slots 46 and 47 are both tagged HOME and decode to the same action.
        inventory.setItem(46, button(Material.OAK_DOOR, ChatColor.YELLOW + "Up — Home", "Return to main guide hub", Action.HOME, null));
        inventory.setItem(47, button(Material.COMPASS, ChatColor.AQUA + "Home", "Main guide sections", Action.HOME, null));
        inventory.setItem(45, button(Material.SPYGLASS, ChatColor.AQUA + "Search", "Filter all recipes", Action.SEARCH, null));
        inventory.setItem(52, button(Material.BOOK, ChatColor.GREEN + "Written book", null, Action.WRITTEN_BOOK, null));
        inventory.setItem(53, button(Material.BARRIER, ChatColor.RED + "Close", null, Action.CLOSE, null));
    }

    /**
     * Reuses the alloy's ingot item so the button shows the ingot, then renames it and gives it
     * the INGOT action.
     */
    private ItemStack ingotRecipeButton() {
        ItemStack stack = GuidebookItems.alloyIngot(alloy);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(ChatColor.GOLD + "Ingot recipe");
        meta.setLore(List.of(ChatColor.GRAY + "Shapeless or shaped ingot craft"));
        tag(meta, Action.INGOT, null);
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * A null loreLine leaves the item without lore, and a null gear leaves the gear key unset.
     */
    private ItemStack button(Material material, String name, String loreLine, Action action, String gear) {
        ItemStack stack = new ItemStack(material);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        if (loreLine != null) {
            meta.setLore(List.of(ChatColor.GRAY + loreLine));
        }
        tag(meta, action, gear);
        stack.setItemMeta(meta);
        return stack;
    }

    private void tag(ItemMeta meta, Action action, String gear) {
        meta.getPersistentDataContainer().set(actionKey(), PersistentDataType.STRING, action.name());
        // Skipping the gear key here is why HubClick.gearLayout is null for every non-gear button.
        if (gear != null) {
            meta.getPersistentDataContainer().set(gearKey(), PersistentDataType.STRING, gear);
        }
    }

    /**
     * Returns null for a null stack, a stack without meta, an item with no action key such as a
     * pane or the header, or an action string that is not an Action constant. Otherwise it returns
     * the action and the gear value, which may be null. The method is static and takes the plugin
     * so a listener can decode clicks without the menu instance.
     */
    public static HubClick actionOf(AlloysPlugin plugin, ItemStack stack) {
        if (stack == null || !stack.hasItemMeta()) {
            return null;
        }
        PersistentDataContainer pdc = stack.getItemMeta().getPersistentDataContainer();
        String raw = pdc.get(actionKey(plugin), PersistentDataType.STRING);
        if (raw == null) {
            return null;
        }
        try {
            Action action = Action.valueOf(raw);
            String gear = pdc.get(gearKey(plugin), PersistentDataType.STRING);
            return new HubClick(action, gear);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Linear scan with a case-sensitive id comparison; returns null when no entry matches.
     */
    private static AlloyCatalog.AlloyEntry find(AlloyCatalog catalog, String alloyId) {
        for (AlloyCatalog.AlloyEntry entry : catalog.alloys()) {
            if (entry.id.equals(alloyId)) {
                return entry;
            }
        }
        return null;
    }

    private NamespacedKey actionKey() {
        return actionKey(plugin);
    }

    private NamespacedKey gearKey() {
        return gearKey(plugin);
    }

    /**
     * The keys are built again on each call; equal namespace and key strings give equal
     * NamespacedKeys, so writes and reads match.
     */
    private static NamespacedKey actionKey(AlloysPlugin plugin) {
        return new NamespacedKey(plugin, "alloy_hub_action");
    }

    private static NamespacedKey gearKey(AlloysPlugin plugin) {
        return new NamespacedKey(plugin, "alloy_hub_gear");
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
