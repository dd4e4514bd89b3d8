/*
 * Builds one 54-slot chest view of a single recipe guide page and acts as its own InventoryHolder,
 * which lets RecipeGuideListener recognise it and read pageIndex and nav. The constructor clamps
 * the page index, defaults nav to global and titles the inventory with the page position. fill()
 * then draws the border, the page body chosen by the sealed page type, and a bottom row of
 * buttons. Each button stores its Action name in the item's persistent data under
 * "recipe_guide_action", and actionOf reads that name back for the listener. Previous/Next buttons
 * appear only when previousIndex/nextIndex find a page, limited to the alloy's block when nav is
 * alloy-scoped.
 */
package com.torvofen.plugin.guidebook;

import com.torvofen.plugin.AlloysPlugin;
import com.torvofen.plugin.config.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public final class RecipeGuideMenu implements InventoryHolder {

    public enum Action {
        PREV,
        NEXT,
        PARENT,
        HOME,
        SEARCH,
        WRITTEN_BOOK,
        CLOSE
    }

    /**
     * Covers the top row, the left and right edges of rows 1–4, and slot 51. The rest of the
     * bottom row (45–50, 52, 53) is left for the buttons set in fill, and 46, 48 and 50 stay empty
     * when their button is not shown.
     */
    private static final int[] BORDER = {
            0, 1, 2, 3, 4, 5, 6, 7, 8,
            9, 17,
            18, 26,
            27, 35,
            36, 44,
            51
    };

    /**
     * A 3×3 crafting grid in columns 2–4 of rows 1–3, indexed as row * 3 + col. Slot 22 is also
     * SLOT_INFO, but the grid is drawn only on shaped pages and the info book only on intro and
     * effects pages.
     */
    private static final int[] GRID_SLOTS = {
            11, 12, 13,
            20, 21, 22,
            29, 30, 31
    };

    private static final int SLOT_ARROW = 24;

    private static final int SLOT_RESULT = 25;

    private static final int SLOT_INFO = 22;

    private final AlloysPlugin plugin;
    private final RecipeGuidePages pages;
    private final int pageIndex;
    private final GuideNav nav;
    private final Inventory inventory;

    private RecipeGuideMenu(AlloysPlugin plugin, RecipeGuidePages pages, int pageIndex, GuideNav nav) {
        this.plugin = plugin;
        this.pages = pages;
        // Clamps into [0, size - 1]: with 10 pages, 12 becomes 9 and -1 becomes 0. With zero
        // pages, min gives -1 and max lifts it to 0.
        this.pageIndex = Math.max(0, Math.min(pageIndex, pages.size() - 1));
        this.nav = nav == null ? GuideNav.global() : nav;
        // The title shows the 1-based position, so index 2 of 10 reads "3/10".
        String title = Messages.colorize("&bAlloys Recipes &8— &7" + (this.pageIndex + 1) + "/" + pages.size());
        // Passing this menu as the holder is what lets the listener match it with getHolder()
        // instanceof and read its page and nav.
        this.inventory = Bukkit.createInventory(this, 54, title);
        fill();
    }

    /**
     * The overload without an index opens the guide hub rather than a page.
     */
    public static void open(AlloysPlugin plugin, Player player) {
        GuideHubMenu.open(plugin, player);
    }

    public static void open(AlloysPlugin plugin, Player player, int pageIndex) {
        open(plugin, player, pageIndex, GuideNav.global());
    }

    public static void open(AlloysPlugin plugin, Player player, int pageIndex, GuideNav nav) {
        player.openInventory(new RecipeGuideMenu(plugin, plugin.getRecipeGuidePages(), pageIndex, nav).getInventory());
    }

    public int pageIndex() {
        return pageIndex;
    }

    public GuideNav nav() {
        return nav;
    }

    private void fill() {
        ItemStack pane = GuidebookItems.pane();
        for (int slot : BORDER) {
            inventory.setItem(slot, pane);
        }

        RecipeGuidePage page = pages.page(pageIndex);
        // This switch has no default branch. It compiles only because RecipeGuidePage is sealed,
        // so any newly permitted page type must get a render case here.
        switch (page) {
            case RecipeGuidePage.Intro intro -> renderIntro(intro);
            case RecipeGuidePage.Shapeless shapeless -> renderShapeless(shapeless);
            case RecipeGuidePage.Shaped shaped -> renderShaped(shaped);
            case RecipeGuidePage.Effects effects -> renderEffects(effects);
        }

        int prev = previousIndex();
        if (prev >= 0) {
            inventory.setItem(48, actionButton(Material.SOUL_TORCH, ChatColor.YELLOW + "Previous",
                    ChatColor.GRAY + "Earlier page in this section", Action.PREV));
        }
        inventory.setItem(49, pageIndicator());
        int next = nextIndex();
        if (next >= 0) {
            inventory.setItem(50, actionButton(Material.REDSTONE_TORCH, ChatColor.YELLOW + "Next",
                    ChatColor.GRAY + "Next page in this section", Action.NEXT));
        }
        // Up is shown in two cases: when the nav names an alloy, or, in global navigation, only on
        // pages past index 1. Indices 0 and 1 therefore get no Up button.
        if (nav.alloyId() != null) {
            inventory.setItem(46, actionButton(Material.OAK_DOOR,
                    ChatColor.YELLOW + "Up — " + alloyDisplay(nav.alloyId()),
                    ChatColor.GRAY + "Return to alloy hub", Action.PARENT));
        } else if (pageIndex > 1) {
            inventory.setItem(46, actionButton(Material.OAK_DOOR, ChatColor.YELLOW + "Up — Home",
                    ChatColor.GRAY + "Return to guide hub", Action.PARENT));
        }
        inventory.setItem(47, actionButton(Material.COMPASS, ChatColor.AQUA + "Home",
                ChatColor.GRAY + "Main guide sections", Action.HOME));
        inventory.setItem(45, actionButton(Material.SPYGLASS,
                ChatColor.AQUA.toString() + ChatColor.BOLD + "Search",
                ChatColor.GRAY + "Filter by alloy, gear, or chat search", Action.SEARCH));
        inventory.setItem(52, actionButton(Material.BOOK, ChatColor.GREEN + "Take written book",
                ChatColor.GRAY + "Adds the guidebook to your inventory", Action.WRITTEN_BOOK));
        inventory.setItem(53, actionButton(Material.BARRIER, ChatColor.RED + "Close", Action.CLOSE));
    }

    /**
     * Linear search of the catalog; if no entry has this id, the raw id itself is shown.
     */
    private String alloyDisplay(String alloyId) {
        for (AlloyCatalog.AlloyEntry alloy : plugin.getAlloyCatalog().alloys()) {
            if (alloy.id.equals(alloyId)) {
                return alloy.display;
            }
        }
        return alloyId;
    }

    /**
     * Returns -1 when there is no earlier page, which hides the button. In a scope starting at 12,
     * page 13 gives 12 and page 12 gives -1.
     */
    private int previousIndex() {
        if (nav.alloyScoped() && nav.alloyId() != null) {
            int start = pages.alloyBlockStart(plugin.getAlloyCatalog(), nav.alloyId());
            if (pageIndex > start) {
                return pageIndex - 1;
            }
            return -1;
        }
        return pageIndex > 0 ? pageIndex - 1 : -1;
    }

    /**
     * The block end is inclusive: with end 15, page 14 gives 15 and page 15 gives -1. In global
     * scope the last page, size - 1, gives -1.
     */
    private int nextIndex() {
        if (nav.alloyScoped() && nav.alloyId() != null) {
            int end = pages.alloyBlockEnd(plugin.getAlloyCatalog(), nav.alloyId());
            if (pageIndex < end) {
                return pageIndex + 1;
            }
            return -1;
        }
        return pageIndex < pages.size() - 1 ? pageIndex + 1 : -1;
    }

    private void renderEffects(RecipeGuidePage.Effects page) {
        AlloyCatalog.AlloyEntry alloy = page.alloy();
        List<String> lore = new ArrayList<>();
        // Lines are coloured by their prefix: section headings white, "·" bullets yellow,
        // everything else gray. Empty lines are kept as blank lore entries for spacing.
        for (String line : AlloyEffectsGuide.alloyEffectsPageLines(alloy)) {
            if (line.isEmpty()) {
                lore.add("");
                continue;
            }
            if (line.startsWith("Intrinsic") || line.startsWith("Passive")
                    || line.startsWith("Set stats") || line.startsWith("Every piece")) {
                lore.add(ChatColor.WHITE + line);
            } else if (line.startsWith("·")) {
                lore.add(ChatColor.YELLOW + line);
            } else {
                lore.add(ChatColor.GRAY + line);
            }
        }
        inventory.setItem(4, headerItem(alloy, page.title(), "Effects reference"));
        inventory.setItem(SLOT_INFO, GuidebookItems.infoBook(alloy.display + " traits", lore));
    }

    private void renderIntro(RecipeGuidePage.Intro intro) {
        List<String> lore = new ArrayList<>();
        for (String line : intro.bodyLines()) {
            lore.add(ChatColor.GRAY + line);
        }
        inventory.setItem(SLOT_INFO, GuidebookItems.infoBook(intro.title(), lore));
    }

    private void renderShapeless(RecipeGuidePage.Shapeless page) {
        inventory.setItem(4, headerItem(page.alloy(), page.title(), "Shapeless craft"));
        // Ingredients fill slots 11–15 in list order, so at most five are shown and any extras are
        // skipped. Each is cloned so the page record's stacks are not placed into the inventory
        // directly.
        int slot = 11;
        for (ItemStack ingredient : page.ingredients()) {
            if (slot > 15) {
                break;
            }
            inventory.setItem(slot++, ingredient.clone());
        }
        inventory.setItem(SLOT_ARROW, new ItemStack(Material.ARROW));
        inventory.setItem(SLOT_RESULT, page.result().clone());
    }

    private void renderShaped(RecipeGuidePage.Shaped page) {
        inventory.setItem(4, headerItem(page.alloy(), page.title(), "Shaped craft"));
        // Every grid cell first gets the empty marker, so cells that the pattern leaves unused
        // still show as empty.
        ItemStack empty = GuidebookItems.gridEmpty();
        for (int slot : GRID_SLOTS) {
            inventory.setItem(slot, empty);
        }
        List<String> pattern = page.pattern();
        Map<Character, IngredientKind> keys = page.keys();
        // Each pattern row maps onto a grid row. Characters past column 3 are ignored, short rows
        // count as spaces, and spaces or symbols with no key keep the empty marker. For example,
        // row 1, column 2 maps to GRID_SLOTS[5], which is slot 22.
        for (int row = 0; row < pattern.size(); row++) {
            String line = pattern.get(row);
            for (int col = 0; col < 3; col++) {
                char symbol = col < line.length() ? line.charAt(col) : ' ';
                if (symbol == ' ') {
                    continue;
                }
                IngredientKind kind = keys.get(symbol);
                if (kind == null) {
                    continue;
                }
                int slot = GRID_SLOTS[row * 3 + col];
                inventory.setItem(slot, kind.stack(page.alloy()));
            }
        }
        inventory.setItem(SLOT_ARROW, new ItemStack(Material.ARROW));
        inventory.setItem(SLOT_RESULT, page.result().clone());
    }

    /**
     * The header reuses the alloy's ingot item, with a bold title in the alloy's colour. Its lore
     * gives the craft type, the tier line and the craft note when there is one.
     */
    private ItemStack headerItem(AlloyCatalog.AlloyEntry alloy, String title, String craftType) {
        ItemStack stack = GuidebookItems.alloyIngot(alloy);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(GuidebookItems.color(alloy.color).toString() + ChatColor.BOLD + title);
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + craftType);
        lore.add(ChatColor.DARK_GRAY + TierBands.loreLine(alloy));
        if (alloy.craftNote != null) {
            lore.add(ChatColor.DARK_GRAY + alloy.craftNote);
        }
        meta.setLore(lore);
        stack.setItemMeta(meta);
        return stack;
    }

    private ItemStack pageIndicator() {
        RecipeGuidePage page = pages.page(pageIndex);
        ItemStack paper = new ItemStack(Material.PAPER);
        ItemMeta meta = paper.getItemMeta();
        meta.setDisplayName(ChatColor.WHITE + "Page " + (pageIndex + 1) + " / " + pages.size());
        List<String> lore = new ArrayList<>();
        lore.add(ChatColor.GRAY + page.title());
        // The section line is added only when the page belongs to an alloy's block of pages.
        String alloyId = pages.alloyIdForPage(plugin.getAlloyCatalog(), pageIndex);
        if (alloyId != null) {
            lore.add(ChatColor.DARK_GRAY + "Section: " + alloyDisplay(alloyId));
        }
        meta.setLore(lore);
        paper.setItemMeta(meta);
        return paper;
    }

    private ItemStack actionButton(Material material, String name, Action action) {
        return actionButton(material, name, null, action);
    }

    private ItemStack actionButton(Material material, String name, String loreLine, Action action) {
        ItemStack stack = new ItemStack(material);
        ItemMeta meta = stack.getItemMeta();
        meta.setDisplayName(name);
        if (loreLine != null) {
            meta.setLore(List.of(loreLine));
        }
        // The tag is the enum constant's name, which actionOf turns back into an Action with
        // valueOf.
        meta.getPersistentDataContainer().set(actionKey(), PersistentDataType.STRING, action.name());
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * This must use the same key name that actionOf reads, or no button would be recognised.
     */
    private NamespacedKey actionKey() {
        return new NamespacedKey(plugin, "recipe_guide_action");
    }

    /**
     * Returns null when there is no meta, the tag is missing or empty, or the tag names no Action,
     * so the listener ignores such clicks.
     */
    public static Action actionOf(AlloysPlugin plugin, ItemStack stack) {
        if (stack == null || !stack.hasItemMeta()) {
            return null;
        }
        String tag = stack.getItemMeta().getPersistentDataContainer().get(
                new NamespacedKey(plugin, "recipe_guide_action"), PersistentDataType.STRING);
        if (tag == null || tag.isEmpty()) {
            return null;
        }
        try {
            return Action.valueOf(tag);
        } catch (IllegalArgumentException ex) {
            return null;
        }
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
