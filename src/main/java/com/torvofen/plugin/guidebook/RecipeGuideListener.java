/*
 * Routes clicks and drags inside the four guide menus (guide hub, alloy hub, recipe page and
 * search) to navigation actions. onClick picks a handler by the type of the inventory's holder.
 * Each handler cancels the click and checks the "alloys.use" permission. It then reads the action
 * tag from the clicked item through that menu's static actionOf and opens the next menu with the
 * page index and GuideNav scope it works out. Drags into any of these menus are cancelled, and
 * giveWrittenBook is shared by three of the click handlers.
 */
package com.torvofen.plugin.guidebook;

import com.torvofen.plugin.AlloysPlugin;
import com.torvofen.plugin.config.Messages;

import java.util.HashMap;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;

public final class RecipeGuideListener implements Listener {

    private final AlloysPlugin plugin;

    public RecipeGuideListener(AlloysPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        // Only players are handled; a click by any other kind of entity returns here and the event
        // is left uncancelled.
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        // The holder's class tells which menu the inventory belongs to; an inventory whose holder
        // is none of the four menu types is not touched, so ordinary inventories keep working.
        if (event.getInventory().getHolder() instanceof GuideHubMenu) {
            handleHubClick(event, player);
            return;
        }
        if (event.getInventory().getHolder() instanceof AlloyHubMenu alloyHub) {
            handleAlloyHubClick(event, player, alloyHub);
            return;
        }
        if (event.getInventory().getHolder() instanceof RecipeGuideMenu menu) {
            handleGuideMenuClick(event, player, menu);
            return;
        }
        if (event.getInventory().getHolder() instanceof RecipeSearchMenu searchMenu) {
            handleSearchMenuClick(event, player, searchMenu);
        }
    }

    private void handleHubClick(InventoryClickEvent event, Player player) {
        // Cancelling before the permission check means even a denied player cannot take panes or
        // buttons out of the menu.
        event.setCancelled(true);
        if (!checkPermission(player)) {
            return;
        }
        GuideHubMenu.HubClick click = GuideHubMenu.actionOf(plugin, event.getCurrentItem());
        // Null means the clicked slot held no recognised action tag (an empty slot, a border pane
        // or a display item), so the click does nothing beyond being cancelled.
        if (click == null) {
            return;
        }
        RecipeGuidePages pages = plugin.getRecipeGuidePages();
        switch (click.action()) {
            // Intro and ore open the fixed indices 0 and 1 with global navigation; RecipeGuideMenu
            // clamps any index into the valid page range.
            case INTRO -> RecipeGuideMenu.open(plugin, player, 0, GuideNav.global());
            case ORE -> RecipeGuideMenu.open(plugin, player, 1, GuideNav.global());
            case COMMANDS -> RecipeGuideMenu.open(plugin, player, pages.commandsPageIndex(), GuideNav.global());
            case ALLOY -> AlloyHubMenu.open(plugin, player, click.alloyId());
            case SEARCH -> RecipeSearchMenu.open(plugin, player, 0);
            case WRITTEN_BOOK -> giveWrittenBook(player);
            case CLOSE -> player.closeInventory();
            default -> { }
        }
    }

    private void handleAlloyHubClick(InventoryClickEvent event, Player player, AlloyHubMenu hub) {
        event.setCancelled(true);
        if (!checkPermission(player)) {
            return;
        }
        AlloyHubMenu.HubClick click = AlloyHubMenu.actionOf(plugin, event.getCurrentItem());
        if (click == null) {
            return;
        }
        RecipeGuidePages pages = plugin.getRecipeGuidePages();
        String alloyId = hub.alloyId();
        // Every page opened from an alloy hub is scoped to that alloy, so Previous/Next stay
        // inside the alloy's block of pages and Up returns to this hub.
        GuideNav nav = GuideNav.forAlloy(alloyId);
        switch (click.action()) {
            case INGOT -> RecipeGuideMenu.open(plugin, player,
                    pages.alloyIngotPageIndex(plugin.getAlloyCatalog(), alloyId), nav);
            case EFFECTS -> RecipeGuideMenu.open(plugin, player,
                    pages.alloyEffectsPageIndex(plugin.getAlloyCatalog(), alloyId), nav);
            case GEAR -> {
                // A gear button that carries no layout name opens nothing.
                if (click.gearLayout() == null) {
                    return;
                }
                // The tag string must exactly match the name of a GearRecipeLayout constant,
                // because valueOf looks it up by name.
                GearRecipeLayout layout = GearRecipeLayout.valueOf(click.gearLayout());
                RecipeGuideMenu.open(plugin, player,
                        pages.alloyGearPageIndex(plugin.getAlloyCatalog(), alloyId, layout), nav);
            }
            case HOME -> GuideHubMenu.open(plugin, player);
            // Unlike the main hub, which passes 0, the alloy hub hands the search menu the alloy's
            // ingot page index.
            case SEARCH -> RecipeSearchMenu.open(plugin, player,
                    pages.alloyIngotPageIndex(plugin.getAlloyCatalog(), alloyId));
            case WRITTEN_BOOK -> giveWrittenBook(player);
            case CLOSE -> player.closeInventory();
            default -> { }
        }
    }

    private void handleGuideMenuClick(InventoryClickEvent event, Player player, RecipeGuideMenu menu) {
        event.setCancelled(true);
        if (!checkPermission(player)) {
            return;
        }
        RecipeGuideMenu.Action action = RecipeGuideMenu.actionOf(plugin, event.getCurrentItem());
        if (action == null) {
            return;
        }
        RecipeGuidePages pages = plugin.getRecipeGuidePages();
        GuideNav nav = menu.nav();
        switch (action) {
            case PREV -> {
                int prev = menu.pageIndex() - 1;
                // Inside an alloy scope the step back is floored at the block start: with the
                // block starting at 12 and the current page 12, max(12, 11) gives 12 and the same
                // page reopens. Outside a scope, page 0 gives -1, which the RecipeGuideMenu
                // constructor clamps to 0.
                if (nav.alloyScoped() && nav.alloyId() != null) {
                    prev = Math.max(pages.alloyBlockStart(plugin.getAlloyCatalog(), nav.alloyId()),
                            menu.pageIndex() - 1);
                }
                RecipeGuideMenu.open(plugin, player, prev, nav);
            }
            case NEXT -> {
                int next = menu.pageIndex() + 1;
                // This mirrors PREV: with the block ending at 15, page 15 gives min(15, 16) = 15.
                // In global scope the last page plus one is clamped by the constructor to size -
                // 1.
                if (nav.alloyScoped() && nav.alloyId() != null) {
                    next = Math.min(pages.alloyBlockEnd(plugin.getAlloyCatalog(), nav.alloyId()),
                            menu.pageIndex() + 1);
                }
                RecipeGuideMenu.open(plugin, player, next, nav);
            }
            case PARENT -> {
                // Up goes to the alloy hub whenever the nav carries an alloy id, whatever its
                // alloyScoped flag says; otherwise it goes to the main hub.
                if (nav.alloyId() != null) {
                    AlloyHubMenu.open(plugin, player, nav.alloyId());
                } else {
                    GuideHubMenu.open(plugin, player);
                }
            }
            case HOME -> GuideHubMenu.open(plugin, player);
            case SEARCH -> RecipeSearchMenu.open(plugin, player, menu.pageIndex());
            case WRITTEN_BOOK -> giveWrittenBook(player);
            case CLOSE -> player.closeInventory();
            default -> { }
        }
    }

    private void handleSearchMenuClick(InventoryClickEvent event, Player player, RecipeSearchMenu searchMenu) {
        event.setCancelled(true);
        if (!checkPermission(player)) {
            return;
        }
        RecipeSearchMenu.SearchClick click = RecipeSearchMenu.actionOf(plugin, event.getCurrentItem());
        if (click == null) {
            return;
        }
        RecipeGuidePages pages = plugin.getRecipeGuidePages();
        switch (click.action()) {
            case JUMP_ALLOY -> AlloyHubMenu.open(plugin, player, click.alloyId());
            case JUMP_PAGE -> {
                // The scope is derived from the target page. A page inside an alloy's block opens
                // alloy-scoped, so its arrows stay within that alloy; any other page opens
                // globally.
                String alloyId = pages.alloyIdForPage(plugin.getAlloyCatalog(), click.pageIndex());
                GuideNav nav = alloyId != null ? GuideNav.forAlloy(alloyId) : GuideNav.global();
                RecipeGuideMenu.open(plugin, player, click.pageIndex(), nav);
            }
            case CHAT_SEARCH -> {
                // The menu is closed first so the player can type the search into chat, which
                // ChatRecipeViewer then prompts for.
                player.closeInventory();
                ChatRecipeViewer.promptSearch(player);
            }
            case BACK -> GuideHubMenu.open(plugin, player);
            case CLOSE -> player.closeInventory();
            default -> { }
        }
    }

    /**
     * Runs on every click, not only when a menu opens, so a permission removed while a menu is
     * open takes effect on the next click. A denied player gets the configured message and the
     * menu closes.
     */
    private boolean checkPermission(Player player) {
        if (!player.hasPermission("alloys.use")) {
            Messages.send(player, plugin.getPluginConfig().noPermission());
            player.closeInventory();
            return false;
        }
        return true;
    }

    public void giveWrittenBook(Player player) {
        ItemStack book = WrittenGuidebookFactory.create(plugin.getAlloyCatalog(), plugin.getRecipeGuidePages());
        // addItem returns the stacks that did not fit, keyed by argument index; they are dropped
        // at the player's location so a full inventory does not lose the book.
        HashMap<Integer, ItemStack> leftover = player.getInventory().addItem(book);
        leftover.values().forEach(stack -> player.getWorld().dropItemNaturally(player.getLocation(), stack));
        Messages.send(player, plugin.getPluginConfig().prefix(
                "&aAdded the written guidebook (&frecipes + effects&a)."));
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        // Drags arrive as a separate event from clicks, so without this cancellation items could
        // be spread across slots of any guide menu.
        if (event.getInventory().getHolder() instanceof RecipeGuideMenu
                || event.getInventory().getHolder() instanceof RecipeSearchMenu
                || event.getInventory().getHolder() instanceof GuideHubMenu
                || event.getInventory().getHolder() instanceof AlloyHubMenu) {
            event.setCancelled(true);
        }
    }
}
