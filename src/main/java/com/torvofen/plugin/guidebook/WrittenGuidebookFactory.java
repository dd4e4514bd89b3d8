/*
 * Converts the guide pages into a written book, reusing the ASCII renderer and the page styler. It
 * writes the intro pages and a fixed ore page. For each alloy it then adds the ingot page, the
 * effects page and the gear recipes grouped into batches. A fixed commands page comes last. Guide
 * page positions are computed from RecipeGuidePages constants, so the pages must have been built
 * from the same catalog.
 */
package com.torvofen.plugin.guidebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

/**
 * Builds the Written Book guidebook item.
 */
public final class WrittenGuidebookFactory {

    /**
     * The alloy loop stops near this cap, and the list is cut to it at the end.
     */
    private static final int MAX_BOOK_PAGES = 100;

    private WrittenGuidebookFactory() {
    }

    public static ItemStack create(AlloyCatalog catalog, RecipeGuidePages pages) {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        BookMeta meta = (BookMeta) book.getItemMeta();
        // Without meta the book is returned with no text.
        if (meta == null) {
            return book;
        }
        meta.setTitle("Alloys Guide");
        meta.setAuthor("Master Smith");
        meta.setGeneration(BookMeta.Generation.ORIGINAL);

        List<String> bookPages = new ArrayList<>();
        for (RecipeGuidePage page : pages.all()) {
            // Only the first INTRO_PAGE_COUNT Intro pages are rendered; the guide's commands page
            // is also an Intro but is skipped, because the count has been reached by then.
            if (page instanceof RecipeGuidePage.Intro intro && bookPages.size() < RecipeGuidePages.INTRO_PAGE_COUNT) {
                bookPages.add(GuidebookPageStyler.style(joinLines(RecipeAsciiRenderer.renderIntro(intro)), null, "intro"));
            }
        }
        // Reached only when fewer Intro pages exist, and adds a single fallback page.
        if (bookPages.size() < RecipeGuidePages.INTRO_PAGE_COUNT) {
            bookPages.add(GuidebookPageStyler.style(introHowToRead(), null, "intro"));
        }
        bookPages.add(GuidebookPageStyler.style(oreDropsPage(), null, "ore"));

        int blockStart = RecipeGuidePages.INTRO_PAGE_COUNT;
        for (AlloyCatalog.AlloyEntry alloy : catalog.alloys()) {
            // Indices assume blocks laid out in catalog order; page() clamps any index past the
            // end.
            RecipeGuidePage ingotPage = pages.page(blockStart);
            bookPages.add(GuidebookPageStyler.style(joinLines(RecipeAsciiRenderer.renderPage(ingotPage)), alloy, null));

            RecipeGuidePage effectsPage = pages.page(blockStart + 1);
            // Effects text is added only when that position really holds an Effects page.
            if (effectsPage instanceof RecipeGuidePage.Effects effects) {
                bookPages.add(GuidebookPageStyler.style(joinLines(RecipeAsciiRenderer.renderEffects(effects)), alloy, null));
            }

            for (String[] batch : GEAR_BATCHES) {
                List<String> batchLines = new ArrayList<>();
                for (String gearName : batch) {
                    // Each batch name, upper-cased, must be a GearRecipeLayout constant or valueOf
                    // throws IllegalArgumentException; layouts not listed in GEAR_BATCHES are left
                    // out of the book.
                    GearRecipeLayout layout = GearRecipeLayout.valueOf(gearName.toUpperCase(Locale.ROOT));
                    int gearPageIndex = blockStart + 2 + layout.ordinal();
                    RecipeGuidePage gearPage = pages.page(gearPageIndex);
                    // A blank line separates recipes that share one book page.
                    if (batchLines.size() > 0) {
                        batchLines.add("");
                    }
                    batchLines.addAll(RecipeAsciiRenderer.renderPage(gearPage));
                }
                bookPages.add(GuidebookPageStyler.style(joinLines(batchLines), alloy, null));
            }

            blockStart += RecipeGuidePages.PAGES_PER_ALLOY;
            // Checked only after a whole alloy, which adds seven book pages, so the total can pass
            // the cap. The truncation below then trims it, and can drop the commands page.
            if (bookPages.size() >= MAX_BOOK_PAGES - 2) {
                break;
            }
        }

        bookPages.add(GuidebookPageStyler.style(commandsPage(), null, "commands"));
        if (bookPages.size() > MAX_BOOK_PAGES) {
            bookPages = bookPages.subList(0, MAX_BOOK_PAGES);
        }
        meta.setPages(bookPages);
        book.setItemMeta(meta);
        return book;
    }

    /**
     * Five batches, each rendered to one book page per alloy.
     */
    private static final String[][] GEAR_BATCHES = {
        {"pickaxe", "shovel"},
        {"axe", "sword", "hoe"},
        {"bow", "crossbow"},
        {"helmet", "chestplate"},
        {"leggings", "boots"}
    };

    private static String introHowToRead() {
        return "HOW TO READ RECIPES\n\n"
            + "ASCII grids: [I] ingot [S] stick [#] string [·] empty\n\n"
            + "Each alloy: ingot → effects → gear crafts.\n"
            + "Intrinsic enchants are real on items.\n"
            + "Yellow lines = passive held/worn traits.";
    }

    private static String oreDropsPage() {
        return "MINED FRAGMENT DROPS\n\n"
            + "Vanilla ore loot is unchanged.\n"
            + "Rare bonus glowing fragments may also drop:\n\n"
            + "Cobalt — 0.125% coal, copper, lapis ore\n"
            + "Nickel — 0.156% iron ore\n"
            + "Mythril — 0.0625% redstone or emerald ore\n"
            + "Adamantine — 0.031% diamond ore or ancient debris\n\n"
            + "Fragments cannot be smelted.\n"
            + "9 matching fragments craft an ingot — or use vanilla mats.";
    }

    private static String commandsPage() {
        return "COMMANDS\n\n"
            + "/alloys help — chest recipe GUI (home hub)\n"
            + "/alloys guidebook — this book\n"
            + "/alloys recipes — chat recipe viewer\n"
            + "/alloys recipes search <name>\n\n"
            + "/function alloys:recipes — datapack chat viewer\n"
            + "/function alloys:help — command menu\n\n"
            + "Recipes unlock when you pick up materials or alloy ingots.";
    }

    private static String joinLines(List<String> lines) {
        return String.join("\n", lines);
    }
}
