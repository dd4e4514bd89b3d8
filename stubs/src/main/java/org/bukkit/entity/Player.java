// Stand-in for the Paper API (not the real thing): one player on the console host, who sees chat
// as plain text (each click command after its text) and has one open view at a time.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public final class Player implements HumanEntity, CommandSender {
    private final String name;
    private final Server server;
    private final Consumer<String> chat;
    private final Set<String> scoreboardTags = new LinkedHashSet<>();
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private InventoryView openView;

    public Player(String name, Server server, Consumer<String> chat) {
        this.name = name;
        this.server = server;
        this.chat = chat;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public Set<String> getScoreboardTags() {
        // A copy here; Bukkit's set is the live one, so edits to it stick.
        return Set.copyOf(scoreboardTags);
    }

    public boolean addScoreboardTag(String tag) {
        return scoreboardTags.add(tag);
    }

    public boolean removeScoreboardTag(String tag) {
        return scoreboardTags.remove(tag);
    }

    public Scoreboard getScoreboard() {
        return server.getScoreboardManager().getMainScoreboard();
    }

    @Override
    public World getWorld() {
        return server.getWorld();
    }

    @Override
    public Location getLocation() {
        return new Location(server.getWorld(), 0, 64, 0);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(this, top);
        return openView;
    }

    /** The open chest's view, or null when none is open. */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void closeInventory() {
        openView = null;
    }

    /** A node set on the player wins; else ops have it; else the plugin.yml default decides. */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node);
        if (set != null) {
            return set;
        }
        // Ops pass every unset node here; in Bukkit a plugin.yml default of false or not op denies
        // them.
        return op || server.permissionDefault(node, false);
    }

    /** Stand-in for a permission attachment: sets one node on this player. */
    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    @Override
    public void sendMessage(String message) {
        chat.accept(plain(message));
    }

    @Override
    public void sendMessage(Component message) {
        chat.accept(plain(message));
    }

    /** Legacy text without its section-sign codes. */
    public static String plain(String legacy) {
        return legacy.replaceAll("\u00A7.", "");
    }

    /** Component text in order, each click command in parentheses after the text it is on. */
    public static String plain(Component component) {
        StringBuilder out = new StringBuilder();
        appendPlain(component, out);
        return out.toString();
    }

    private static void appendPlain(Component component, StringBuilder out) {
        if (component instanceof TextComponent text) {
            out.append(text.content());
        }
        component.children().forEach(child -> appendPlain(child, out));
        ClickEvent click = component.clickEvent();
        if (click != null) {
            out.append(" (").append(click.value()).append(')');
        }
    }
}
