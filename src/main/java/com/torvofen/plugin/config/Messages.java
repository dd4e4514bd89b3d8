/*
 * Translates '&' color codes into chat colors and sends the colorized text to a command sender. A
 * null or empty input becomes an empty string.
 */
package com.torvofen.plugin.config;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public final class Messages {
    private Messages() {}

    public static String colorize(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        return ChatColor.translateAlternateColorCodes('&', input);
    }

    public static void send(CommandSender sender, String message) {
        sender.sendMessage(colorize(message));
    }
}
