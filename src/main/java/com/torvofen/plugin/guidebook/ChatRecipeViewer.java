/*
 * Shows the recipe guide as chat messages: an index of alloy buttons, a text search over guide
 * pages, a per-alloy list of pages with a gear summary, and single pages with previous and next
 * links. Clickable parts run or suggest /alloys recipes commands that carry an alloy id, a search
 * query or a page index. Page links refer to pages by their position in the plugin's
 * RecipeGuidePages, and showPage uses that same position to fetch the page. Every message goes to
 * the one player passed in.
 */
package com.torvofen.plugin.guidebook;

import com.torvofen.plugin.AlloysPlugin;
import com.torvofen.plugin.config.Messages;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;

/**
 * Non-book recipe browser: index, search, and per-alloy pages in private chat.
 * Complements the chest GUI and written book.
 */
public final class ChatRecipeViewer {

    private ChatRecipeViewer() {}

    public static void showIndex(AlloysPlugin plugin, Player player) {
        line(player, Component.empty());
        line(
                player,
                Component.text("=== Alloys Recipes (chat) ===", NamedTextColor.AQUA, TextDecoration.BOLD));
        line(
                player,
                Component.text("Search: ", NamedTextColor.GRAY)
                        .append(Component.text("/alloys recipes search <name>", NamedTextColor.YELLOW)));
        line(
                player,
                Component.text("Chest GUI: ", NamedTextColor.GRAY)
                        .append(Component.text("/alloys help", NamedTextColor.AQUA)));
        line(
                player,
                Component.text("Written book: ", NamedTextColor.GRAY)
                        .append(Component.text("/alloys guidebook", NamedTextColor.AQUA)));
        line(player, Component.empty());
        // The alloy buttons run "/alloys recipes <id>", and findAlloy accepts that id.
        line(player, alloyButtons(plugin, "Pick an alloy: "));
        line(player, Component.empty());
        line(
                player,
                Component.text("Datapack: ", NamedTextColor.GRAY)
                        .append(clickable("/function alloys:recipes", "Open datapack recipe index", "/function alloys:recipes", NamedTextColor.GREEN)));
    }

    public static void search(AlloysPlugin plugin, Player player, String query) {
        // A blank query shows the index instead of a search result.
        if (query.isBlank()) {
            showIndex(plugin, player);
            return;
        }
        // Matching uses the lowercased needle, while the header below echoes the query as the
        // player typed it.
        String needle = query.toLowerCase(Locale.ROOT);
        RecipeGuidePages pages = plugin.getRecipeGuidePages();
        List<Integer> hits = new ArrayList<>();
        // Search checks every page, and hits keeps their page indices in page order.
        for (int i = 0; i < pages.size(); i++) {
            RecipeGuidePage page = pages.page(i);
            if (matches(page, needle)) {
                hits.add(i);
            }
        }

        line(player, Component.empty());
        line(
                player,
                Component.text("Search: \"" + query + "\" — " + hits.size() + " match(es)", NamedTextColor.GOLD, TextDecoration.BOLD));
        if (hits.isEmpty()) {
            line(player, Component.text("No recipes matched. Try an alloy name (tin, steel) or gear (pickaxe, bow).", NamedTextColor.GRAY));
            line(player, alloyButtons(plugin, "Browse: "));
            return;
        }

        // At most 12 links are listed; for example, with 15 hits the first 12 are shown and the
        // line below reads "… and 3 more".
        int shown = Math.min(hits.size(), 12);
        for (int i = 0; i < shown; i++) {
            int pageIndex = hits.get(i);
            RecipeGuidePage page = pages.page(pageIndex);
            line(
                    player,
                    clickable("/alloys recipes page " + pageIndex, page.title(), "View recipe", NamedTextColor.AQUA));
        }
        if (hits.size() > shown) {
            line(player, Component.text("… and " + (hits.size() - shown) + " more. Refine your search.", NamedTextColor.GRAY, TextDecoration.ITALIC));
        }
        line(player, Component.empty());
        line(player, clickable("/alloys recipes", "Back to index", "Recipe index", NamedTextColor.GREEN));
    }

    public static void showAlloy(AlloysPlugin plugin, Player player, String alloyId) {
        // The lookup accepts the id or the display name; an unknown name gets an error and the
        // index.
        AlloyCatalog.AlloyEntry alloy = findAlloy(plugin, alloyId);
        if (alloy == null) {
            Messages.send(player, "&cUnknown alloy: &f" + alloyId);
            showIndex(plugin, player);
            return;
        }

        RecipeGuidePages pages = plugin.getRecipeGuidePages();
        // The indices are in page order, and the first one is passed on to the gear summary
        // renderer.
        List<Integer> indices = alloyPageIndices(pages, alloy.id);
        // A known alloy with no pages gets only an error message, with no index after it.
        if (indices.isEmpty()) {
            Messages.send(player, "&cNo recipes found for &f" + alloy.display);
            return;
        }

        line(player, Component.empty());
        line(player, Component.text("=== " + alloy.display + " recipes ===", NamedTextColor.GOLD, TextDecoration.BOLD));
        for (int index : indices) {
            RecipeGuidePage page = pages.page(index);
            line(player, clickable("/alloys recipes page " + index, page.title(), "View in chat", NamedTextColor.AQUA));
        }
        line(player, Component.empty());
        // indices is non-empty by this point, so getFirst always has an element.
        for (String rendered : RecipeAsciiRenderer.renderAlloyGearSummaryLines(alloy, pages, indices.getFirst())) {
            line(player, RecipeChatText.line(rendered));
        }
        line(player, Component.empty());
        line(player, clickable("/alloys recipes", "Back to index", "Recipe index", NamedTextColor.GREEN));
    }

    public static void showPage(AlloysPlugin plugin, Player player, int pageIndex) {
        RecipeGuidePages pages = plugin.getRecipeGuidePages();
        // Out-of-range indices are clamped: with 10 pages, -3 becomes 0 and 99 becomes 9.
        int index = Math.max(0, Math.min(pageIndex, pages.size() - 1));
        RecipeGuidePage page = pages.page(index);
        line(player, Component.empty());
        for (String rendered : RecipeAsciiRenderer.renderPage(page)) {
            line(player, RecipeChatText.line(rendered));
        }
        line(player, Component.empty());
        Component nav = Component.empty();
        // Prev appears only after the first page and Next only before the last. The counter
        // between them is 1-based, so index 0 of 10 reads "1/10".
        if (index > 0) {
            // The hover text of each link shows the title of the page it leads to.
            nav = nav.append(clickable("/alloys recipes page " + (index - 1), "« Prev", pages.page(index - 1).title(), NamedTextColor.YELLOW))
                    .append(Component.text("  "));
        }
        nav = nav.append(Component.text((index + 1) + "/" + pages.size(), NamedTextColor.DARK_GRAY));
        if (index < pages.size() - 1) {
            nav = nav.append(Component.text("  "))
                    .append(clickable("/alloys recipes page " + (index + 1), "Next »", pages.page(index + 1).title(), NamedTextColor.YELLOW));
        }
        line(player, nav);
        line(player, clickable("/alloys recipes", "Index", "All alloys", NamedTextColor.GREEN));
    }

    /** Sends a private prompt explaining how to search recipes. */
    public static void promptSearch(Player player) {
        line(player, Component.empty());
        line(
                player,
                Component.text("=== Recipe search ===", NamedTextColor.GOLD, TextDecoration.BOLD));
        line(
                player,
                Component.text("Type a name after the suggested command below.", NamedTextColor.GRAY));
        line(
                player,
                Component.text("Examples: ", NamedTextColor.GRAY)
                        .append(Component.text("tin", NamedTextColor.YELLOW))
                        .append(Component.text(", ", NamedTextColor.GRAY))
                        .append(Component.text("steel pickaxe", NamedTextColor.YELLOW))
                        .append(Component.text(", ", NamedTextColor.GRAY))
                        .append(Component.text("bow", NamedTextColor.YELLOW)));
        // suggestCommand only puts the text in the player's chat box, and the trailing space lets
        // the player type the name straight after it. The label trims that space, which gives
        // "[/alloys recipes search…]".
        line(player, clickableSuggest("/alloys recipes search ", "Click to insert search command", NamedTextColor.GREEN));
        line(
                player,
                Component.text("Or reopen ", NamedTextColor.GRAY)
                        .append(clickable("/alloys help", "/alloys help", "Chest recipe browser", NamedTextColor.AQUA))
                        .append(Component.text(" and use the ", NamedTextColor.GRAY))
                        .append(Component.text("spyglass", NamedTextColor.AQUA))
                        .append(Component.text(" to filter without typing.", NamedTextColor.GRAY)));
    }

    /**
     * Unlike clickable, this places the command in the chat input without running it.
     */
    private static Component clickableSuggest(String command, String hover, NamedTextColor color) {
        return Component.text("[" + command.trim() + "…]", color, TextDecoration.UNDERLINED)
                .clickEvent(ClickEvent.suggestCommand(command))
                .hoverEvent(HoverEvent.showText(Component.text(hover, NamedTextColor.GREEN)));
    }

    private static void line(Player player, Component component) {
        player.sendMessage(component);
    }

    /**
     * Builds one clickable per catalog alloy, in catalog order and separated by single spaces;
     * first stops a space being added before the first button. Colours come from namedColor.
     */
    private static Component alloyButtons(AlloysPlugin plugin, String prefix) {
        Component line = Component.text(prefix, NamedTextColor.GRAY);
        boolean first = true;
        for (AlloyCatalog.AlloyEntry alloy : plugin.getAlloyCatalog().alloys()) {
            if (!first) {
                line = line.append(Component.text(" "));
            }
            NamedTextColor color = namedColor(alloy.color);
            line = line.append(clickable("/alloys recipes " + alloy.id, alloy.display, "View " + alloy.display + " recipes", color));
            first = false;
        }
        return line;
    }

    /**
     * Collects the indices of every page whose alloy id equals alloyId exactly.
     */
    private static List<Integer> alloyPageIndices(RecipeGuidePages pages, String alloyId) {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < pages.size(); i++) {
            RecipeGuidePage page = pages.page(i);
            String id = alloyIdFromPage(page);
            if (alloyId.equals(id)) {
                indices.add(i);
            }
        }
        return indices;
    }

    /**
     * Intro pages give an empty string. The switch has no default, so a new page type needs a case
     * here and another in matches.
     */
    private static String alloyIdFromPage(RecipeGuidePage page) {
        return switch (page) {
            case RecipeGuidePage.Intro ignored -> "";
            case RecipeGuidePage.Shapeless shapeless -> shapeless.alloy().id;
            case RecipeGuidePage.Shaped shaped -> shaped.alloy().id;
            case RecipeGuidePage.Effects effects -> effects.alloy().id;
        };
    }

    private static AlloyCatalog.AlloyEntry findAlloy(AlloysPlugin plugin, String alloyId) {
        // The id is compared after lowercasing and the display name ignoring case. For example,
        // "STEEL" or "Steel" both find an entry whose id is "steel" or whose display is "Steel".
        String normalized = alloyId.toLowerCase(Locale.ROOT);
        for (AlloyCatalog.AlloyEntry alloy : plugin.getAlloyCatalog().alloys()) {
            if (alloy.id.equals(normalized) || alloy.display.equalsIgnoreCase(alloyId)) {
                return alloy;
            }
        }
        return null;
    }

    /**
     * A page matches on its lowercased title, then its alloy id, then type-specific text: body
     * lines for intro pages and the alloy display name for the others. The needle arrives
     * lowercased, and the alloy id is compared without lowercasing.
     */
    private static boolean matches(RecipeGuidePage page, String needle) {
        if (page.title().toLowerCase(Locale.ROOT).contains(needle)) {
            return true;
        }
        String alloyId = alloyIdFromPage(page);
        // The empty check stops intro pages from being tested here on their empty id.
        if (!alloyId.isEmpty() && alloyId.contains(needle)) {
            return true;
        }
        return switch (page) {
            case RecipeGuidePage.Intro intro ->
                    intro.bodyLines().stream().anyMatch(line -> line.toLowerCase(Locale.ROOT).contains(needle));
            case RecipeGuidePage.Shapeless shapeless ->
                    shapeless.alloy().display.toLowerCase(Locale.ROOT).contains(needle);
            case RecipeGuidePage.Shaped shaped ->
                    shaped.alloy().display.toLowerCase(Locale.ROOT).contains(needle);
            case RecipeGuidePage.Effects effects ->
                    effects.alloy().display.toLowerCase(Locale.ROOT).contains(needle)
                            || "effects".contains(needle)
                            || "traits".contains(needle);
        };
    }

    /**
     * The label is shown in brackets and underlined, and clicking it runs the command at once.
     */
    private static Component clickable(String command, String label, String hover, NamedTextColor color) {
        return Component.text("[" + label + "]", color, TextDecoration.UNDERLINED)
                .clickEvent(ClickEvent.runCommand(command))
                .hoverEvent(HoverEvent.showText(Component.text(hover, NamedTextColor.GREEN)));
    }

    /**
     * Maps a catalog colour name onto the few chat colours used here. Null, blank and unknown
     * names give GOLD, "yellow" also gives GOLD, and "dark_green" gives GREEN.
     */
    private static NamedTextColor namedColor(String colorName) {
        if (colorName == null || colorName.isBlank()) {
            return NamedTextColor.GOLD;
        }
        return switch (colorName.toLowerCase(Locale.ROOT)) {
            case "gold", "yellow" -> NamedTextColor.GOLD;
            case "gray", "grey" -> NamedTextColor.GRAY;
            case "dark_gray", "dark_grey" -> NamedTextColor.DARK_GRAY;
            case "blue" -> NamedTextColor.BLUE;
            case "aqua" -> NamedTextColor.AQUA;
            case "red" -> NamedTextColor.RED;
            case "dark_red" -> NamedTextColor.DARK_RED;
            case "light_purple", "purple" -> NamedTextColor.LIGHT_PURPLE;
            case "dark_purple" -> NamedTextColor.DARK_PURPLE;
            case "green", "dark_green" -> NamedTextColor.GREEN;
            default -> NamedTextColor.GOLD;
        };
    }
}
