/*
 * Walks the chest guide by clicking slots and reads each menu as the host prints it on every
 * change: a title line, then one line per non-filler slot with material, count, name, model and
 * lore. Four menus appear: the home hub, an alloy's hub, recipe pages and the search menu. On
 * home, slots 20 to 24 and 29 to 33 open the ten alloys in catalog order, so 23 is steel and 24
 * cobalt. Recipe pages use 48 and 50 to page, 46 to go up, 45 for search, 52 for the book and 53
 * to close.
 */
package com.torvofen.plugin.guidebook;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvofen.plugin.HostTest;

import org.junit.jupiter.api.Test;

class GuideMenusTest extends HostTest {

    @Test
    void hubButtonsReachTheirSections() {
        run("/alloys help");
        String intro = run("click 11");
        assertTrue(intro.contains("== Alloys Recipes — 1/133 =="));
        assertTrue(intro.contains("22 KNOWLEDGE_BOOK x1 \"Alloys Guide\" | Ten custom metals"));
        // 47 leads from a whole-book page back home, where 12 opens the ore drops and 13 the
        // commands page.
        assertTrue(run("click 47", "click 12").contains("22 KNOWLEDGE_BOOK x1 \"Ore Fragment Drops\""));
        assertTrue(run("click 47", "click 13").contains("22 KNOWLEDGE_BOOK x1 \"Commands\""));
        assertTrue(run("click 47", "click 24").contains("== Cobalt — Recipes & effects =="));
        assertTrue(run("click 47", "click 15").contains("== Alloys Recipes — Search & Filter =="));
        // 48 in the search menu goes home, and 52 there gives the book.
        assertTrue(run("click 48", "click 52").contains("Added the written guidebook"));
        assertTrue(run("click 53").contains("Chest closed"));
    }

    @Test
    void alloyHubOpensIngotEffectsAndEveryGearPage() {
        run("/alloys help", "click 23");
        String ingot = run("click 20");
        // Steel Ingot is page 42 here and page 41 in chat, since chat numbers pages from 0.
        assertTrue(ingot.contains("== Alloys Recipes — 42/133 =="));
        // This ingot's ingredients take slots 11 to 13, with the arrow at 24 and the result at 25.
        assertTrue(ingot.contains("11 IRON_INGOT x2\n12 COAL x2\n13 BRICK x1\n24 ARROW x1\n25 IRON_INGOT x1 \"Steel Ingot\""));
        assertTrue(ingot.contains("46 OAK_DOOR x1 \"Up — Steel\""));
        String effects = run("click 46", "click 22");
        assertTrue(effects.contains("22 KNOWLEDGE_BOOK x1 \"Steel traits\""));
        assertTrue(effects.contains("· While worn: +0.1 knockback resistance"));
        // The i-th slot opens page 44 + i and shows the i-th GearRecipeLayout label, so slot 29
        // gives 44/133 and slot 43 gives 54/133.
        int[] gearSlots = {29, 30, 31, 32, 33, 38, 39, 40, 41, 42, 43};
        for (int i = 0; i < gearSlots.length; i++) {
            String page = run("click 46", "click " + gearSlots[i]);
            // Passing the page as the message shows the whole menu when an assert fails.
            assertTrue(page.contains("== Alloys Recipes — " + (44 + i) + "/133 =="), page);
            assertTrue(page.contains("\"Steel " + GearRecipeLayout.values()[i].label + "\" model alloys:steel_"), page);
        }
        assertTrue(run("click 46", "click 47").contains("== Alloys Guide — Home =="));
        assertTrue(run("click 23", "click 45").contains("Search & Filter"));
        assertTrue(run("click 48", "click 23", "click 52").contains("Added the written guidebook"));
        assertTrue(run("click 53").contains("Chest closed"));
    }

    @Test
    void scopedPagingStopsAtTheAlloysFirstAndLastPage() {
        run("/alloys help", "click 23");
        String first = run("click 20");
        // Paging that starts from an alloy's hub stays inside that alloy's pages: the first has no
        // Previous button, and the last, 54/133, has no Next.
        assertFalse(first.contains("48 SOUL_TORCH"));
        assertTrue(first.contains("50 REDSTONE_TORCH x1 \"Next\""));
        String last = run("click 46", "click 43");
        assertTrue(last.contains("== Alloys Recipes — 54/133 =="));
        assertTrue(last.contains("48 SOUL_TORCH x1 \"Previous\""));
        assertFalse(last.contains("50 REDSTONE_TORCH"));
        assertTrue(run("click 48").contains("53/133"));
        assertTrue(run("click 50").contains("54/133"));
    }

    @Test
    void recipePageButtonsPageTheWholeBookAndLeave() {
        run("/alloys help", "click 11");
        // Opened from home, paging runs over the whole book.
        String second = run("click 50");
        assertTrue(second.contains("== Alloys Recipes — 2/133 =="));
        assertTrue(second.contains("48 SOUL_TORCH x1 \"Previous\""));
        assertTrue(run("click 50").contains("3/133"));
        assertTrue(run("click 48", "click 48").contains("1/133"));
        String commands = run("click 47", "click 13");
        // Commands is the last page, 133, so it has no Next button, and Previous gives 132.
        assertFalse(commands.contains("50 REDSTONE_TORCH"));
        assertTrue(run("click 48").contains("132/133"));
        assertTrue(run("click 46").contains("== Alloys Guide — Home =="));
        assertTrue(run("click 11", "click 45").contains("Search & Filter"));
        assertTrue(run("click 48", "click 11", "click 52").contains("Added the written guidebook"));
        assertTrue(run("click 53").contains("Chest closed"));
    }

    @Test
    void searchMenuButtonsJumpPromptAndLeave() {
        String menu = run("/alloys help", "click 15");
        // Slot numbers are right-aligned in two columns, hence the space before 4.
        assertTrue(menu.contains(" 4 SPYGLASS x1 \"Text search in chat\" | Closes this menu and opens chat search."));
        assertTrue(menu.contains("48 ARROW x1 \"Back — Home\" | Return to guide hub"));
        assertTrue(menu.contains("49 WRITABLE_BOOK x1 \"Chat recipe index\" | Open /alloys recipes in chat"));
        assertTrue(menu.contains("53 BARRIER x1 \"Close\""));
        assertTrue(run("click 14").contains("== Steel — Recipes & effects =="));
        // Search slot 31 opens page 7 scoped to tin, as its Up button shows.
        String axe = run("click 45", "click 31");
        assertTrue(axe.contains("== Alloys Recipes — 7/133 =="));
        assertTrue(axe.contains("46 OAK_DOOR x1 \"Up — Tin\""));
        String prompt = run("click 45", "click 4");
        assertTrue(prompt.contains("=== Recipe search ==="));
        assertTrue(prompt.contains("[/alloys recipes search…] (/alloys recipes search )"));
        // The prompt prints first and Chest closed last, because the host prints menu changes only
        // after each line has run.
        assertTrue(prompt.endsWith("Chest closed\n"));
        // The chest is closed at this point, so the search menu has to be reopened from /alloys
        // help.
        assertTrue(run("/alloys help", "click 15", "click 49").contains("=== Recipe search ==="));
        assertTrue(run("/alloys help", "click 15", "click 48").contains("== Alloys Guide — Home =="));
        assertTrue(run("click 15", "click 53").contains("Chest closed"));
    }

    @Test
    void dragsAreCancelledInAllFourMenus() {
        // The four menus are the hub, tin's hub, tin's ingot page and the search menu; endsWith
        // holds because a drag leaves the chest unchanged, so nothing is printed after it.
        assertTrue(run("/alloys help", "drag 30").endsWith("Drag cancelled\n"));
        assertTrue(run("click 20", "drag 30").endsWith("Drag cancelled\n"));
        assertTrue(run("click 20", "drag 30").endsWith("Drag cancelled\n"));
        assertTrue(run("click 45", "drag 30").endsWith("Drag cancelled\n"));
    }

    @Test
    void clickWithoutPermissionIsRefusedAndClosesTheMenu() {
        String denied = run("/alloys help", "perm alloys.use false", "click 11");
        // Permission is checked again on each click, so a menu opened before the permission was
        // lost refuses the click and closes.
        assertTrue(denied.contains("You do not have permission.\nChest closed"));
        assertFalse(denied.contains("1/133"));
    }
}
