// Stand-in for the Paper API (not the real thing): the server console, which holds every
// permission and prints what it is sent.
package org.bukkit.command;

import java.util.function.Consumer;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public final class ConsoleCommandSender implements CommandSender {
    private final Consumer<String> output;

    public ConsoleCommandSender(Consumer<String> output) {
        this.output = output;
    }

    @Override
    public void sendMessage(String message) {
        output.accept("[console] " + Player.plain(message));
    }

    @Override
    public void sendMessage(Component message) {
        output.accept("[console] " + Player.plain(message));
    }

    @Override
    public boolean hasPermission(String name) {
        return true;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
