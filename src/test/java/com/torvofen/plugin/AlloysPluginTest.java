/*
 * Exercises the plugin end to end through the console host that HostTest starts fresh for each
 * test, in an empty temporary server folder with one player already joined. Each run call feeds
 * lines such as /alloys help or click 53 and returns everything printed since the previous read,
 * which the asserts search as plain text. The tests cover startup, the three subcommands, chat
 * paging and clamping, the permission check and refusal of the console. Counts such as 133 guide
 * pages and 74 book pages follow from the bundled catalog.
 */
package com.torvofen.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.junit.jupiter.api.Test;

class AlloysPluginTest extends HostTest {

    @Test
    void startSavesConfigLoadsCatalogBuildsPagesAndRegistersListeners() throws Exception {
        assertTrue(Files.readString(serverDir.resolve("plugins/Alloys/config.yml")).contains("plugin-takeover: true"));
        assertEquals(List.of("tin", "bronze", "silver", "steel", "cobalt", "nickel", "platinum", "mythril",
                "adamantine", "astral"), plugin().getAlloyCatalog().alloys().stream().map(alloy -> alloy.id).toList());
        // 133 is the total that the chat and chest pages show as n/133.
        assertEquals(133, plugin().getRecipeGuidePages().size());
        // OperatorSync and AlloysCraftListener answer a join, RecipeGuideListener a drag.
        assertTrue(run("objective alloys.plugin_craft", "op", "join")
                .contains("tags [alloys.operator], scores [alloys.plugin_craft=1]"));
        assertTrue(run("/alloys help", "drag 10").contains("Drag cancelled"));
        // Restarting replaces config.yml with nothing but a prefix; the expected text shows that
        // prefix without its color code.
        restartWithConfig("messages:\n  prefix: \"&d<Alloys> \"\n");
        assertTrue(run("/alloys").contains("\n<Alloys> Usage:\n"));
    }

    @Test
    void helpOpensHubUnlessPermissionIsMissing() {
        String hub = run("/alloys help");
        assertTrue(hub.contains("== Alloys Guide — Home =="));
        assertTrue(hub.contains("20 COPPER_INGOT x1 \"Tin\" model alloys:tin_ingot"));
        assertTrue(hub.contains("33 NETHERITE_INGOT x1 \"Astral\""));
        // Slot 53 closes the menu first, so a hub that opened despite the refused permission would
        // be printed as a change.
        run("click 53");
        String denied = run("perm alloys.use false", "/alloys help");
        assertTrue(denied.contains("You do not have permission."));
        assertFalse(denied.contains("== Alloys Guide"));
    }

    @Test
    void recipesIndexHasAButtonPerAlloy() {
        String index = run("/alloys recipes");
        assertTrue(index.contains("=== Alloys Recipes (chat) ==="));
        assertTrue(index.contains("[Tin] (/alloys recipes tin)"));
        assertTrue(index.contains("[Astral] (/alloys recipes astral)"));
    }

    @Test
    void searchListsAtMostTwelveHitsBlankShowsIndexAndMissSaysSo() {
        String one = run("/alloys recipes search steel pickaxe");
        assertTrue(one.contains("1 match(es)"));
        assertTrue(one.contains("[Steel Pickaxe] (/alloys recipes page 43)"));
        String many = run("/alloys recipes search tin");
        // Counts the page links: splitting on the link text with limit -1 gives one more piece
        // than there are links, so 13 pieces means 12 hits.
        assertEquals(12, many.split("\\(/alloys recipes page ", -1).length - 1);
        assertTrue(many.contains("more. Refine your search."));
        // A bare search sends the empty string, which falls back to the index.
        assertTrue(run("/alloys recipes search").contains("=== Alloys Recipes (chat) ==="));
        String none = run("/alloys recipes search zzz");
        assertTrue(none.contains("0 match(es)"));
        assertTrue(none.contains("No recipes matched."));
    }

    @Test
    void pageShowsGridWithLinksClampedAndRejectsNonNumber() {
        // Chat page numbers start at 0 while the footer counts from 1: page 43 shows 44/133, with
        // links to 42 and 44.
        String shaped = run("/alloys recipes page 43");
        assertTrue(shaped.contains("--- Steel Pickaxe ---\nShaped crafting grid\n\n[I] [I] [I]\n[·] [S] [·]"));
        assertTrue(shaped.contains("[« Prev] (/alloys recipes page 42)  44/133  [Next »] (/alloys recipes page 44)"));
        // Out-of-range numbers are clamped: 999 lands on the last page, Commands, and -4 on the
        // first, which has no Prev link and a Next link to page 1.
        String last = run("/alloys recipes page 999");
        assertTrue(last.contains("--- Commands ---"));
        assertTrue(last.contains("133/133\n"));
        assertTrue(run("/alloys recipes page -4").contains("\n1/133  [Next »] (/alloys recipes page 1)"));
        assertTrue(run("/alloys recipes page x").contains("Page must be a number"));
    }

    @Test
    void alloyListsItsPagesAndUnknownAlloyShowsIndex() {
        String steel = run("/alloys recipes Steel");
        assertTrue(steel.contains("=== Steel recipes ==="));
        assertTrue(steel.contains("[Steel Ingot] (/alloys recipes page 41)"));
        assertTrue(steel.contains("[Steel Boots] (/alloys recipes page 53)"));
        // The alloy page also spells out the ingot recipe in words below its page links.
        assertTrue(steel.contains("Ingot (shapeless)\n2 iron ingot + 2 coal + 1 brick"));
        String unknown = run("/alloys recipes zzz");
        assertTrue(unknown.contains("Unknown alloy: zzz"));
        assertTrue(unknown.contains("=== Alloys Recipes (chat) ==="));
    }

    @Test
    void guidebookGoesToInventoryThenToTheFeetWhenFull() {
        assertTrue(run("/alloys guidebook").contains("[Alloys] Added the written guidebook (recipes + effects)."));
        BookMeta book = (BookMeta) host.player().getInventory().getItem(0).getItemMeta();
        assertEquals(74, book.getPages().size());
        assertTrue(run("inventory").contains("slot 0: WRITTEN_BOOK x1\n  \"Alloys Guide\", 74 pages"));
        // Thirty-five more books go in without any drop; the 37th, with the inventory full, is
        // expected at the player's feet.
        for (int i = 1; i < 36; i++) {
            host.line("/alloys guidebook");
        }
        assertFalse(printed().contains("Dropped"));
        assertTrue(run("/alloys guidebook").contains("Dropped at your feet: WRITTEN_BOOK x1"));
    }

    @Test
    void bookEffectsPageIsStyledBySection() {
        run("/alloys guidebook");
        ItemStack stack = host.player().getInventory().getItem(0);
        assertEquals(Material.WRITTEN_BOOK, stack.getType());
        // Intro, ore and drops pages, then seven pages per alloy: astral's effects page is 3 + 9 x 7 + 1.
        String effects = ((BookMeta) stack.getItemMeta()).getPages().get(67);
        assertTrue(effects.contains(ChatColor.AQUA + "" + ChatColor.BOLD + "Intrinsic enchants (crafted gear):"));
        assertTrue(effects.contains(ChatColor.AQUA + "· Pickaxe: Unbreaking III, Efficiency IV, Fortune II"));
        assertTrue(effects.contains(ChatColor.YELLOW + "" + ChatColor.BOLD + "Passive traits (datapack — real in-game):"));
        assertTrue(effects.contains(ChatColor.YELLOW + "· While held: Strength I"));
        // Index 68, the page after astral's effects page, is expected to hold a shaped grid with
        // its own styling.
        String gear = ((BookMeta) stack.getItemMeta()).getPages().get(68);
        assertTrue(gear.contains(ChatColor.DARK_GRAY + "" + ChatColor.ITALIC + "Shaped crafting grid"));
    }

    @Test
    void usageForNoOrUnknownWordAndConsoleIsTurnedAway() {
        assertTrue(run("/alloys").contains("[Alloys] Usage:\n/alloys help — chest recipe browser"));
        assertTrue(run("/alloys nope").contains("/alloys guidebook — written book with effects"));
        // Dispatched as the console, so the player check refuses it before the permission check,
        // and the whole output is that one line.
        Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), "alloys help");
        assertEquals("[console] [Alloys] This command is for players.\n", printed());
    }
}
