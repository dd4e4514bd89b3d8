// Stand-in for the Paper server (not the real thing): players, plugin commands, permission
// defaults, loot tables and scoreboards, run from the console host.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.loot.LootTable;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Server {
    private final Logger logger = Logger.getLogger("Server");
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<NamespacedKey, LootTable> lootTables = new HashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<Player> players = new ArrayList<>();
    private final World world;
    private final ConsoleCommandSender console;

    public Server(World world, ConsoleCommandSender console) {
        this.world = world;
        this.console = console;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(players);
    }

    public World getWorld() {
        return world;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public LootTable getLootTable(NamespacedKey key) {
        return lootTables.get(key);
    }

    /** What the datapack would do: makes a loot table known by its key. */
    public void registerLootTable(LootTable table) {
        lootTables.put(table.getKey(), table);
    }

    /** Reads the commands and permission defaults of a plugin's plugin.yml. */
    public void registerPlugin(JavaPlugin plugin, Map<String, Object> description) {
        if (description.get("commands") instanceof Map<?, ?> declared) {
            // Command aliases are not registered here, unlike Bukkit.
            declared.keySet().forEach(name -> commands.put(String.valueOf(name), plugin));
        }
        if (description.get("permissions") instanceof Map<?, ?> declared) {
            declared.forEach((node, settings) -> {
                if (settings instanceof Map<?, ?> map && map.get("default") != null) {
                    permissionDefaults.put(String.valueOf(node), String.valueOf(map.get("default")));
                }
            });
        }
    }

    /** An unset node is granted by its plugin.yml default: true, op or not op; others ops only. */
    public boolean permissionDefault(String node, boolean op) {
        // Only these spellings count here; Bukkit also reads forms like notop and !op, which here
        // deny everyone.
        return switch (permissionDefaults.getOrDefault(node, "op")) {
            case "true" -> true;
            case "op" -> op;
            case "not op" -> !op;
            default -> false;
        };
    }

    public void addPlayer(Player player) {
        players.add(player);
    }

    /** Runs a command line without its slash; an exception is logged as the server does. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        JavaPlugin plugin = commands.get(words[0]);
        if (plugin == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // A false result sends no usage text here; Bukkit sends the plugin.yml usage.
            return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException ex) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "'", ex);
            return false;
        }
    }
}
