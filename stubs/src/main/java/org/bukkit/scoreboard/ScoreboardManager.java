// Stand-in for the Paper API (not the real thing).
package org.bukkit.scoreboard;

public final class ScoreboardManager {
    private final Scoreboard main = new Scoreboard();

    public Scoreboard getMainScoreboard() {
        return main;
    }
}
