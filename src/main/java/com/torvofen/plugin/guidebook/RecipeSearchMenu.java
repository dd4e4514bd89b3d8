/*
 * Renders a 54-slot chest menu whose buttons carry their behaviour as persistent data tags, not
 * slot positions. The constructor fills the border and adds a chat-search button, one ingot button
 * per alloy, and one button per gear layout aimed at that layout's page in the first alloy block.
 * It also adds back, chat index and close buttons. A click handler passes the clicked item to
 * actionOf, which reads the tags back into a SearchClick. The menu instance is the inventory's
 * holder and keeps the page index to return to.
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
import org.bukkit.persistence.PersistentDataType;

/**
 * Chest-based search & filter menu — jump to alloy sections or chat search.
 */
public final class RecipeSearchMenu implements InventoryHolder {

    /**
     * Written into tags with name() and parsed back with valueOf, so tag strings must match these
     * constant names exactly.
     */
    public enum Action {
        JUMP_ALLOY,
        JUMP_PAGE,
        CHAT_SEARCH,
        BACK,
        CLOSE
    }

    /**
     * Top row, the side columns of the middle rows, and bottom slots 45 to 47 and 51. Slot 4 is
     * later overwritten by the search button, and slots 48, 49 and 53 take buttons.
     */
    private static final int[] BORDER = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 26, 27, 35, 36, 44, 45, 46, 47, 51};

    /**
     * Ten slots in two rows of five; catalog alloys beyond the tenth get no button.
     */
    private static final int[] ALLOY_SLOTS = {
        11, 12, 13, 14, 15,
        20, 21, 22, 23, 24
    };

    /**
     * Eleven slots; layouts beyond the eleventh get no button.
     */
    private static final int[] GEAR_SLOTS = {29, 30, 31, 32, 33, 38, 39, 40, 41, 42, 43};

    private final AlloysPlugin plugin;
    /**
     * Kept on the holder so the click handler can read it through returnPageIndex.
     */
    private final int returnPageIndex;
    private final Inventory inventory;

    private RecipeSearchMenu(AlloysPlugin plugin, int returnPageIndex) {
        this.plugin = plugin;
        this.returnPageIndex = returnPageIndex;
        // Passing this as holder lets click handlers recognise the menu from the inventory's
        // holder.
        this.inventory = Bukkit.createInventory(this, 54,
            Messages.colorize("&bAlloys Recipes &8— &eSearch & Filter"));
        // fill reads the plugin's guide pages and catalog, so both must exist before a menu is
        // opened.
        fill();
    }

    public static void open(AlloysPlugin plugin, Player player, int returnPageIndex) {
        player.openInventory(new RecipeSearchMenu(plugin, returnPageIndex).getInventory());
    }

    public int returnPageIndex() {
        return returnPageIndex;
    }

    private void fill() {
        ItemStack pane = GuidebookItems.pane();
        for (int slot : BORDER) {
            inventory.setItem(slot, pane);
        }

        RecipeGuidePages pages = plugin.getRecipeGuidePages();
        AlloyCatalog catalog = plugin.getAlloyCatalog();

        // Replaces the border pane placed in slot 4 just above.
        inventory.setItem(4, actionButton(
            Material.SPYGLASS,
            ChatColor.AQUA + "" + ChatColor.BOLD + "Text search in chat",
            List.of(
                ChatColor.GRAY + "Closes this menu and opens chat search.",
                ChatColor.YELLOW + "Type a name after the suggested command:",
                ChatColor.WHITE + "tin, pickaxe, steel bow, …"
            ),
            Action.CHAT_SEARCH,
            -1
        ));

        List<AlloyCatalog.AlloyEntry> alloys = catalog.alloys();
        // Bounded by both the catalog size and the number of slots.
        for (int i = 0; i < alloys.size() && i < ALLOY_SLOTS.length; i++) {
            AlloyCatalog.AlloyEntry alloy = alloys.get(i);
            ItemStack ingot = GuidebookItems.alloyIngot(alloy);
            var meta = ingot.getItemMeta();
            meta.setDisplayName(GuidebookItems.color(alloy.color) + "" + ChatColor.BOLD + alloy.display);
            List<String> lore = new ArrayList<>();
            lore.add(ChatColor.GRAY + "Open " + alloy.display + " hub");
            lore.add(ChatColor.DARK_GRAY + "Ingot, effects, and gear shortcuts");
            meta.setLore(lore);
            ingot.setItemMeta(meta);
            // Tagged with JUMP_ALLOY and the alloy id but no page, so actionOf reports pageIndex
            // -1 and the handler must resolve the alloy itself.
            tagAlloy(ingot, alloy.id);
            inventory.setItem(ALLOY_SLOTS[i], ingot);
        }

        GearRecipeLayout[] layouts = GearRecipeLayout.values();
        for (int i = 0; i < layouts.length && i < GEAR_SLOTS.length; i++) {
            GearRecipeLayout layout = layouts[i];
            int pageIndex = pages.firstGearPageIndex(layout);
            // Icons come from the first alloy; with an empty catalog the icon is PAPER.
            AlloyCatalog.AlloyEntry sample = alloys.isEmpty() ? null : alloys.getFirst();
            Material icon = sample == null ? Material.PAPER : layout.resultMaterial(sample);
            ItemStack stack = new ItemStack(icon);
            var meta = stack.getItemMeta();
            meta.setDisplayName(ChatColor.YELLOW + layout.label);
            meta.setLore(List.of(
                ChatColor.GRAY + "Jump to first " + layout.label.toLowerCase() + " recipe",
                ChatColor.DARK_GRAY + "Starts at Tin — use text search for all tiers"
            ));
            stack.setItemMeta(meta);
            tagAction(stack, Action.JUMP_PAGE, pageIndex);
            inventory.setItem(GEAR_SLOTS[i], stack);
        }

        inventory.setItem(48, actionButton(
            Material.ARROW,
            ChatColor.YELLOW + "Back — Home",
            List.of(ChatColor.GRAY + "Return to guide hub"),
            Action.BACK,
            -1
        ));

        // Carries the same CHAT_SEARCH action as slot 4 with no page or alloy tag, so a handler
        // cannot tell the two buttons apart.
        inventory.setItem(49, actionButton(
            Material.WRITABLE_BOOK,
            ChatColor.GOLD + "Chat recipe index",
            List.of(ChatColor.GRAY + "Open /alloys recipes in chat"),
            Action.CHAT_SEARCH,
            -1
        ));

        // Null lore leaves the button without lore lines.
        inventory.setItem(53, actionButton(
            Material.BARRIER,
            ChatColor.RED + "Close",
            null,
            Action.CLOSE,
            -1
        ));
    }

    /**
     * A negative pageIndex writes no page tag.
     */
    private ItemStack actionButton(Material material, String name, List<String> lore, Action action, int pageIndex) {
        ItemStack stack = new ItemStack(material);
        var meta = stack.getItemMeta();
        meta.setDisplayName(name);
        if (lore != null) {
            meta.setLore(lore);
        }
        stack.setItemMeta(meta);
        tagAction(stack, action, pageIndex);
        return stack;
    }

    /**
     * Both tags go onto one meta that is then set back; getItemMeta returns a copy, so without
     * setItemMeta the tags would be lost.
     */
    private void tagAlloy(ItemStack stack, String alloyId) {
        var meta = stack.getItemMeta();
        meta.getPersistentDataContainer().set(actionKey(plugin), PersistentDataType.STRING, Action.JUMP_ALLOY.name());
        meta.getPersistentDataContainer().set(alloyKey(plugin), PersistentDataType.STRING, alloyId);
        stack.setItemMeta(meta);
    }

    private void tagAction(ItemStack stack, Action action, int pageIndex) {
        var meta = stack.getItemMeta();
        meta.getPersistentDataContainer().set(actionKey(plugin), PersistentDataType.STRING, action.name());
        // -1 marks a button without a target page; actionOf also reports a missing page tag as -1.
        if (pageIndex >= 0) {
            meta.getPersistentDataContainer().set(pageKey(plugin), PersistentDataType.INTEGER, pageIndex);
        }
        stack.setItemMeta(meta);
    }

    /**
     * Returns null for null, meta-less or untagged items, and for an action string that is not an
     * Action constant. alloyId is null unless tagAlloy wrote it.
     */
    public static SearchClick actionOf(AlloysPlugin plugin, ItemStack stack) {
        if (stack == null || !stack.hasItemMeta()) {
            return null;
        }
        var container = stack.getItemMeta().getPersistentDataContainer();
        String actionTag = container.get(actionKey(plugin), PersistentDataType.STRING);
        if (actionTag == null) {
            return null;
        }
        try {
            // valueOf throws IllegalArgumentException for an unknown name, which the catch below
            // turns into null.
            Action action = Action.valueOf(actionTag);
            Integer page = container.get(pageKey(plugin), PersistentDataType.INTEGER);
            String alloyId = container.get(alloyKey(plugin), PersistentDataType.STRING);
            return new SearchClick(action, page == null ? -1 : page, alloyId);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    public record SearchClick(Action action, int pageIndex, String alloyId) {
    }

    private static NamespacedKey actionKey(AlloysPlugin plugin) {
        // Keys are rebuilt on each call; keys with the same namespace and name compare equal, so
        // writes and reads find the same entries.
        return new NamespacedKey(plugin, "recipe_search_action");
    }

    private static NamespacedKey pageKey(AlloysPlugin plugin) {
        return new NamespacedKey(plugin, "recipe_search_page");
    }

    private static NamespacedKey alloyKey(AlloysPlugin plugin) {
        return new NamespacedKey(plugin, "recipe_search_alloy");
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
