/*
 * Starts a server from plugin.yml and checks the version line, the OP gate before and after op,
 * help, the unknown-command reply and tab completion.
 */
package com.velreza.megastocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class ServerStartTest extends ServerTest {
    @Test
    void pluginLoadsFromPluginYmlAndAnswersTypedCommands() throws Exception {
        String out = run("stockadmin version", "as Steve stockadmin", "op Steve", "as Steve stockadmin help", "stockadmin frobnicate",
                "tab stockadmin pre", "tab stockadmin wallet add ", "stop");
        // Completion offers the subcommands starting with pre, and player names after wallet add.
        assertShows(out, "MegaStocks version: 5.5.0", "Vault: none", "[Steve] [MegaStocks] Only server OPs can use /stockadmin.",
                "[Steve] [MegaStocks] MegaStocks Staff Control", "[Steve] /stockadmin wallet <add|take|set>",
                "Unknown /stockadmin command. Use /stockadmin help.", "\npreview, preset\n", "\nSteve\n");
        assertTrue(Files.exists(file("config.yml")));
    }
}
