/*
 * Starts the plugin and serves /alloys. onEnable writes the default config if none exists, reloads
 * the settings, loads the alloy catalog, builds the guide pages from that catalog and registers
 * the crafting, guide and operator listeners, then runs the join syncs for players already online.
 * The command routes on its first word: help opens the chest guide, recipes goes to the chat
 * viewer, guidebook hands out the written book, and anything else prints usage. The three getters
 * return null until onEnable has run.
 */
package com.torvofen.plugin;

import com.torvofen.plugin.config.Messages;
import com.torvofen.plugin.config.PluginConfig;
import com.torvofen.plugin.craft.AlloysCraftListener;
import com.torvofen.plugin.guidebook.AlloyCatalog;
import com.torvofen.plugin.guidebook.ChatRecipeViewer;
import com.torvofen.plugin.guidebook.RecipeGuideListener;
import com.torvofen.plugin.guidebook.RecipeGuideMenu;
import com.torvofen.plugin.guidebook.RecipeGuidePages;
import com.torvofen.plugin.player.OperatorSync;

import java.util.Arrays;
import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Start class: loads the config, catalog and guide pages, registers the listeners and handles
 * /alloys.
 */
public final class AlloysPlugin extends JavaPlugin {

    private PluginConfig pluginConfig;
    private AlloyCatalog alloyCatalog;
    private RecipeGuidePages recipeGuidePages;
    private RecipeGuideListener guideListener;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // saveDefaultConfig leaves an existing config.yml alone, so edits made on the server
        // survive a restart.
        pluginConfig = new PluginConfig(this);
        pluginConfig.reload();
        alloyCatalog = AlloyCatalog.load(this);
        // The pages are built from the catalog, so the catalog has to load first.
        recipeGuidePages = RecipeGuidePages.build(alloyCatalog);

        AlloysCraftListener craftListener = new AlloysCraftListener(this, alloyCatalog);
        // Kept in a field because /alloys guidebook later calls giveWrittenBook on this same
        // listener.
        guideListener = new RecipeGuideListener(this);
        PluginManager pluginManager = getServer().getPluginManager();
        pluginManager.registerEvents(craftListener, this);
        pluginManager.registerEvents(guideListener, this);
        pluginManager.registerEvents(new OperatorSync(), this);

        // Players already online (after a reload) get the same sync as on join.
        OperatorSync.syncAll(getServer().getOnlinePlayers());
        getServer().getOnlinePlayers().forEach(craftListener::syncPluginCraftScore);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            Messages.send(sender, pluginConfig.prefix("&cThis command is for players."));
            return true;
        }
        if (!player.hasPermission("alloys.use")) {
            Messages.send(player, pluginConfig.noPermission());
            return true;
        }
        // Lowercased with Locale.ROOT so HELP matches help under any default locale; no arguments
        // gives the empty word, which falls through to the usage text.
        String sub = args.length == 0 ? "" : args[0].toLowerCase(Locale.ROOT);
        switch (sub) {
            case "help" -> RecipeGuideMenu.open(this, player);
            case "recipes" -> recipes(player, args);
            case "guidebook" -> guideListener.giveWrittenBook(player);
            default -> sendUsage(player);
        }
        // Always true, so Bukkit never adds the plugin.yml usage line to the plugin's own replies.
        return true;
    }

    private void recipes(Player player, String[] args) {
        // Only reached when args[0] is recipes, so a length of 1 means there is no further word.
        if (args.length == 1) {
            ChatRecipeViewer.showIndex(this, player);
            return;
        }
        switch (args[1].toLowerCase(Locale.ROOT)) {
            // The remaining words are joined with single spaces: search steel pickaxe passes
            // "steel pickaxe", and a bare search passes the empty string, for which the tests
            // expect the index.
            case "search" -> ChatRecipeViewer.search(this, player,
                    String.join(" ", Arrays.copyOfRange(args, 2, args.length)));
            case "page" -> {
                try {
                    // A missing number parses the empty string, which also throws
                    // NumberFormatException, so it gets the same message as page x.
                    ChatRecipeViewer.showPage(this, player, Integer.parseInt(args.length > 2 ? args[2] : ""));
                } catch (NumberFormatException ex) {
                    Messages.send(player, pluginConfig.prefix("&cPage must be a number: /alloys recipes page <n>"));
                }
            }
            // Any other word is passed on as typed, not lowercased; the tests expect /alloys
            // recipes Steel to find steel.
            default -> ChatRecipeViewer.showAlloy(this, player, args[1]);
        }
    }

    private void sendUsage(CommandSender sender) {
        // Only the first line carries the configured prefix.
        Messages.send(sender, pluginConfig.prefix("&fUsage:"));
        Messages.send(sender, "&e/alloys help &7— chest recipe browser");
        Messages.send(sender, "&e/alloys recipes &7[alloy | search <name> | page <n>] — chat recipes");
        Messages.send(sender, "&e/alloys guidebook &7— written book with effects");
    }

    public PluginConfig getPluginConfig() {
        return pluginConfig;
    }

    public AlloyCatalog getAlloyCatalog() {
        return alloyCatalog;
    }

    public RecipeGuidePages getRecipeGuidePages() {
        return recipeGuidePages;
    }
}
