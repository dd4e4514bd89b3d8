// Stand-in for the server's player side (not a real server): starts a plugin from its plugin.yml,
// lets one player join, then takes one line at a time and prints what the player would see.
package consolehost;

import io.papermc.paper.datacomponent.DataComponentTypes;
import io.papermc.paper.datacomponent.item.CustomModelData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.CrafterCraftEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.CraftingRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.loot.LootTable;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleHost {
    /** material[*count][@ns:model][~cmd-string][!pdc-key] */
    private static final Pattern ITEM = Pattern.compile(
            "([a-z0-9_]+)(?:\\*(\\d+))?(?:@([a-z0-9_.:/-]+))?(?:~([^!]+))?(?:!([a-z0-9_.:/-]+))?");
    private static final String NO_CHEST = "";

    private final PrintStream out;
    private final Server server;
    private final JavaPlugin plugin;
    private final Player player;
    private String shownChest = NO_CHEST;
    private InventoryView craftView;
    private CraftingRecipe craftRecipe;

    /** Loads the plugin named by the loader's plugin.yml, with its data in serverDir/plugins/. */
    public ConsoleHost(File serverDir, ClassLoader loader, PrintStream out) throws Exception {
        this.out = out;
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : " " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        // World, Server and Player are built here with new, while in Bukkit all three are
        // interfaces that the server implements.
        World world = new World("world", (location, item) -> out.println("Dropped at your feet: " + describe(item)));
        server = new Server(world, new ConsoleCommandSender(out::println));
        Bukkit.setServer(server);
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main")), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(serverDir, "plugins/" + name));
        server.registerPlugin(plugin, description);
        plugin.onEnable();
        out.println(name + " " + description.get("version") + " enabled");
        player = new Player("Steve", server, out::println);
        server.addPlayer(player);
        join();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("usage: java -jar paper-api-stub.jar <plugin.jar>  (lines on standard input)");
            System.exit(2);
        }
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()},
                ConsoleHost.class.getClassLoader());
        ConsoleHost host = new ConsoleHost(new File("."), loader, out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.line(line);
        }
    }

    public JavaPlugin plugin() {
        return plugin;
    }

    public Player player() {
        return player;
    }

    /** Runs one input line; a line that cannot be read gets a one-line error. */
    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty()) {
            return;
        }
        out.println("> " + line.trim());
        try {
            switch (words[0]) {
                case "click" -> click(Integer.parseInt(words[1]));
                case "drag" -> drag(Integer.parseInt(words[1]));
                case "craft" -> craft(words);
                case "take" -> take();
                case "crafter" -> crafter(key(words[1]), item(words[2]));
                case "loot" -> {
                    // Loot tables are added here by an input line; in Paper they come from data
                    // packs, and the API has no call for a plugin to register one.
                    server.registerLootTable(new LootTable(key(words[1]), List.of(item(words[2]))));
                    out.println("Loot table " + words[1] + " registered");
                }
                case "objective" -> {
                    // registerNewObjective takes only a name here, unlike Bukkit's Scoreboard,
                    // which also needs a criteria and a display name.
                    server.getScoreboardManager().getMainScoreboard().registerNewObjective(words[1]);
                    out.println("Objective " + words[1] + " added");
                }
                case "join" -> join();
                case "op", "deop" -> {
                    player.setOp(words[0].equals("op"));
                    out.println(player.getName() + (player.isOp() ? " is now an operator" : " is no longer an operator"));
                }
                case "perm" -> {
                    // Permissions are set directly on the player here; Bukkit's Player has no
                    // setPermission, and plugins set permissions through a PermissionAttachment.
                    player.setPermission(words[1], Boolean.parseBoolean(words[2]));
                    out.println("Permission " + words[1] + " set to " + Boolean.parseBoolean(words[2]));
                }
                case "inventory" -> inventory();
                default -> {
                    if (!words[0].startsWith("/")) {
                        throw new IllegalArgumentException("unknown line");
                    }
                    server.dispatchCommand(player, line.trim().substring(1));
                }
            }
        } catch (RuntimeException ex) {
            out.println("Cannot read line '" + line.trim() + "': " + ex.getMessage());
        }
        showChestIfChanged();
    }

    private void join() {
        call(new PlayerJoinEvent(player));
        List<String> scores = new ArrayList<>();
        for (Objective objective : player.getScoreboard().getObjectives()) {
            Score score = objective.getScore(player.getName());
            if (score.isScoreSet()) {
                scores.add(objective.getName() + "=" + score.getScore());
            }
        }
        out.println(player.getName() + " joined the game; tags " + player.getScoreboardTags().stream().sorted().toList()
                + ", scores " + scores);
    }

    /** The open chest's view, once the slot is known to be in it. */
    private InventoryView openChest(int slot) {
        InventoryView view = player.getOpenInventory();
        if (view == null) {
            throw new IllegalStateException("no chest is open");
        }
        if (slot < 0 || slot >= view.getTopInventory().getSize()) {
            throw new IllegalArgumentException("no slot " + slot);
        }
        return view;
    }

    private void click(int slot) {
        InventoryView view = openChest(slot);
        // The click event is built from just the view and slot, while Bukkit's InventoryClickEvent
        // also takes a slot type, a click type and an action.
        if (!call(new InventoryClickEvent(view, slot))) {
            out.println("Click on slot " + slot + " was not cancelled");
        }
    }

    private void drag(int slot) {
        InventoryView view = openChest(slot);
        // The slot is only checked against the chest size; the drag event gets no slots or items,
        // while Bukkit's InventoryDragEvent is built from the cursor items and a map of slots to
        // items.
        out.println(call(new InventoryDragEvent(view)) ? "Drag cancelled" : "Drag not cancelled");
    }

    private void craft(String[] words) {
        if (words.length > 12) {
            throw new IllegalArgumentException("at most nine cells");
        }
        CraftingInventory grid = new CraftingInventory();
        for (int cell = 0; cell + 3 < words.length; cell++) {
            grid.setItem(cell + 1, words[cell + 3].equals("-") ? null : item(words[cell + 3]));
        }
        craftRecipe = new CraftingRecipe(key(words[1]), item(words[2]));
        grid.setResult(craftRecipe.getResult());
        craftView = new InventoryView(player, grid);
        call(new PrepareItemCraftEvent(craftView, craftRecipe));
        out.println("Result: " + describe(grid.getResult()));
    }

    private void take() {
        if (craftView == null) {
            throw new IllegalStateException("nothing is being crafted");
        }
        CraftingInventory grid = (CraftingInventory) craftView.getTopInventory();
        ItemStack result = grid.getResult();
        if (result == null || result.getType().isAir()) {
            out.println("There is no result to take");
        } else if (call(new CraftItemEvent(craftView, craftRecipe))) {
            out.println("Take cancelled");
        } else {
            player.getInventory().addItem(result);
            grid.setResult(null);
            out.println("Taken: " + describe(result));
        }
    }

    private void crafter(NamespacedKey recipeKey, ItemStack result) {
        // The crafter event gets only the recipe, while Bukkit's CrafterCraftEvent also takes the
        // crafter block and the result.
        boolean cancelled = call(new CrafterCraftEvent(new CraftingRecipe(recipeKey, result)));
        out.println(cancelled ? "Crafter craft cancelled" : "Crafter crafted " + describe(result));
    }

    private void inventory() {
        boolean empty = true;
        for (int slot = 0; slot < player.getInventory().getSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack == null) {
                continue;
            }
            empty = false;
            out.println("slot " + slot + ": " + describe(stack));
            if (stack.getItemMeta() instanceof BookMeta book) {
                List<String> pages = book.getPages();
                out.println("  \"" + book.getTitle() + "\", " + pages.size() + " pages (& marks a style code)");
                for (int page = 0; page < pages.size(); page++) {
                    out.println("  -- page " + (page + 1) + " --");
                    out.println("  " + pages.get(page).replace('\u00A7', '&').replace("\n", "\n  "));
                }
            }
        }
        if (empty) {
            out.println("Inventory is empty");
        }
    }

    /** Fires an event; true when it ends cancelled. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event instanceof Cancellable cancellable && cancellable.isCancelled();
    }

    private void showChestIfChanged() {
        InventoryView view = player.getOpenInventory();
        String shown = view == null ? NO_CHEST : render(view.getTopInventory());
        if (!shown.equals(shownChest)) {
            out.print(view == null ? "Chest closed\n" : shown);
            shownChest = shown;
        }
    }

    /** The title, then every slot that is not a glass-pane filler. */
    private static String render(Inventory chest) {
        StringBuilder text = new StringBuilder("== " + Player.plain(chest.getTitle()) + " ==\n");
        for (int slot = 0; slot < chest.getSize(); slot++) {
            ItemStack stack = chest.getItem(slot);
            if (stack == null || stack.getType().name().endsWith("_GLASS_PANE")) {
                continue;
            }
            text.append(String.format("%2d ", slot)).append(describe(stack));
            List<String> lore = stack.getItemMeta().getLore();
            if (lore != null) {
                lore.forEach(line -> text.append(" | ").append(Player.plain(line)));
            }
            text.append('\n');
        }
        return text.toString();
    }

    /** Material, amount, name and a model that is not the material's own. */
    static String describe(ItemStack stack) {
        if (stack == null || stack.getType().isAir()) {
            return "nothing";
        }
        StringBuilder text = new StringBuilder(stack.getType() + " x" + stack.getAmount());
        ItemMeta meta = stack.getItemMeta();
        if (meta.hasDisplayName()) {
            text.append(" \"").append(Player.plain(meta.getDisplayName())).append('"');
        }
        if (meta.hasItemModel()) {
            text.append(" model ").append(meta.getItemModel());
        }
        return text.toString();
    }

    private static NamespacedKey key(String text) {
        int colon = text.indexOf(':');
        return colon < 0 ? NamespacedKey.minecraft(text) : new NamespacedKey(text.substring(0, colon), text.substring(colon + 1));
    }

    private static ItemStack item(String word) {
        Matcher parts = ITEM.matcher(word);
        Material material = parts.matches() ? Material.matchMaterial(parts.group(1)) : null;
        if (material == null) {
            throw new IllegalArgumentException("not an item: " + word);
        }
        ItemStack stack = new ItemStack(material, parts.group(2) == null ? 1 : Integer.parseInt(parts.group(2)));
        ItemMeta meta = stack.getItemMeta();
        if (parts.group(3) != null) {
            meta.setItemModel(key(parts.group(3)));
        }
        if (parts.group(4) != null) {
            meta.setData(DataComponentTypes.CUSTOM_MODEL_DATA, new CustomModelData(List.of(parts.group(4))));
        }
        if (parts.group(5) != null) {
            meta.getPersistentDataContainer().set(key(parts.group(5)), PersistentDataType.STRING, "1");
        }
        stack.setItemMeta(meta);
        return stack;
    }
}
