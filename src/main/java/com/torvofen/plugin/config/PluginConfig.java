/*
 * Holds the plugin's settings. reload() reads the prefix and no-permission messages, falling back
 * to built-in defaults, then colorizes and caches them. The two craft flags are not cached and are
 * read from the live config on every call.
 */
package com.torvofen.plugin.config;

import com.torvofen.plugin.AlloysPlugin;

import org.bukkit.configuration.file.FileConfiguration;

public final class PluginConfig {
    private final AlloysPlugin plugin;

    private String prefix;
    private String noPermission;

    public PluginConfig(AlloysPlugin plugin) {
        this.plugin = plugin;
    }

    public void reload() {
        FileConfiguration config = plugin.getConfig();
        this.prefix = Messages.colorize(config.getString("messages.prefix", "&b[Alloys] &7"));
        this.noPermission = Messages.colorize(config.getString("messages.no-permission", "&cYou do not have permission."));
    }

    /**
     * prefix() and noPermission() return null until reload() has run at least once.
     */
    public String prefix() {
        return prefix;
    }

    /**
     * Only the body is colorized here, because the cached prefix was already colorized by
     * reload().
     */
    public String prefix(String body) {
        return prefix + Messages.colorize(body);
    }

    public String noPermission() {
        return noPermission;
    }

    public boolean isCraftPluginTakeover() {
        return plugin.getConfig().getBoolean("craft.plugin-takeover", true);
    }

    public boolean isCraftBlockCrafters() {
        return plugin.getConfig().getBoolean("craft.block-crafters", true);
    }
}
