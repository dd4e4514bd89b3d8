package com.torvofen.plugin;

import consolehost.ConsoleHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plugin through the console host, as the server would, in a fresh server folder. */
public abstract class HostTest {

    @TempDir
    protected Path serverDir;

    /**
     * One buffer lives through restarts, so the first printed() after a restart still holds the
     * new host's startup output.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    protected ConsoleHost host;

    @BeforeEach
    void start() throws Exception {
        // Autoflush pushes each println into the buffer before printed() reads it.
        host = new ConsoleHost(serverDir.toFile(), getClass().getClassLoader(),
                new PrintStream(buffer, true, StandardCharsets.UTF_8));
    }

    /** Writes plugins/Alloys/config.yml and starts the server again. */
    protected void restartWithConfig(String yaml) throws Exception {
        Path config = serverDir.resolve("plugins/Alloys/config.yml");
        Files.writeString(config, yaml);
        start();
    }

    /** Runs the lines; returns all printed since the last call. */
    protected String run(String... lines) {
        for (String line : lines) {
            host.line(line);
        }
        return printed();
    }

    protected String printed() {
        String text = buffer.toString(StandardCharsets.UTF_8);
        // Reset so each call returns only the output since the previous call.
        buffer.reset();
        return text;
    }

    protected AlloysPlugin plugin() {
        return (AlloysPlugin) host.plugin();
    }
}
