/*
 * Mirrors each player's operator status into a scoreboard tag, updating it when the player joins
 * or when callers pass a batch of players to syncAll.
 */
package com.torvofen.plugin.player;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public final class OperatorSync implements Listener {
    public static final String OPERATOR_TAG = "alloys.operator";

    public static void sync(Player player) {
        if (player.isOp()) {
            player.addScoreboardTag(OPERATOR_TAG);
        } else {
            // Removing the tag clears one left over from earlier op status, which otherwise stays
            // until sync runs again.
            player.removeScoreboardTag(OPERATOR_TAG);
        }
    }

    public static void syncAll(Iterable<? extends Player> players) {
        for (Player player : players) {
            sync(player);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        sync(event.getPlayer());
    }
}
