package com.velreza.megastocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.Main;
import org.junit.jupiter.api.io.TempDir;

/** Runs MegaStocks in the stand-in server, as its console, in a fresh working directory. */
abstract class ServerTest {
    @TempDir
    Path dir;
    Main console;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    /** Types these console lines, starting the server first when it is not running, and returns what they printed. */
    String run(String... lines) throws Exception {
        // The server starts lazily, so a test can write data files before its first run.
        if (console == null) console = new Main(dir.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        // Clearing here makes each run return only its own lines.
        output.reset();
        // A line answering false means the server stopped; the next run starts a new one in the
        // same folder, reading state from disk.
        for (String line : lines) if (!console.line(line)) console = null;
        return output.toString(StandardCharsets.UTF_8);
    }

    Path file(String name) { return dir.resolve("plugins/MegaStocks/" + name); }

    void write(String name, String text) throws IOException {
        Files.createDirectories(file(name).getParent());
        Files.writeString(file(name), text);
    }

    static void assertShows(String output, String... parts) {
        for (String part : parts) assertTrue(output.contains(part), () -> "expected \"" + part + "\" in:\n" + output);
    }

    static void assertHides(String output, String part) {
        assertTrue(!output.contains(part), () -> "did not expect \"" + part + "\" in:\n" + output);
    }
}
