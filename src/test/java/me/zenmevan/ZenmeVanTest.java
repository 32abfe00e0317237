package me.zenmevan;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZenmeVanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> logged = new ArrayList<>();
    private Server server;

    {
        // Captures each message logged under ZenmeVan; the filter returns the result of add, which
        // is true, so records still go on to the handlers.
        Logger.getLogger("ZenmeVan").setFilter(record -> logged.add(record.getMessage()));
    }

    private File config() {
        return new File(folder.getRoot(), "plugins/ZenmeVan/config.yml");
    }

    /**
     * The config must be written before the Server is built, because the constructor enables the
     * plug-in. A second call in one test keeps the folder and its files but starts a fresh Server.
     * Returns the reply to the last line, or null when that line is a command or there are no
     * lines.
     */
    private String start(int maxPlayers, String config, String... lines) throws Exception {
        if (config != null) {
            config().getParentFile().mkdirs();
            Files.write(config().toPath(), config.getBytes());
        }
        server = new Server(maxPlayers, folder.getRoot());
        String result = null;
        for (String line : lines) {
            result = server.type(line);
        }
        return result;
    }

    private String sent(String name) {
        return server.players.get(name).messages.toString();
    }

    @Test
    public void enableWritesConfigOnlyWhenMissing() throws Exception {
        start(1, null);
        assertEquals("[Plugin activated]", logged.toString());
        // Without a config, enabling writes the default file.
        assertEquals("kick: false", Files.readAllLines(config().toPath()).get(1));
        // An existing config.yml is left as written.
        start(1, "kick: true");
        assertEquals("[kick: true]", Files.readAllLines(config().toPath()).toString());
    }

    @Test
    public void holderJoinsFullServer() throws Exception {
        assertEquals("carol joined", start(1, null, "login alice", "login carol zenmevan.allow"));
        assertEquals(2, Bukkit.getOnlinePlayers().size());
    }

    @Test
    public void kickRemovesOneNonOpNonHolder() throws Exception {
        // The four slots are full and dave holds zenmevan.allow, so alice is kicked rather than op
        // bob, holder carol or erin. In the message, & turns into § and ^ into a newline.
        assertEquals("dave joined", start(4, "kick: true\nkick-message: '&cBye^now'", "login alice", "login bob op",
                "login carol zenmevan.allow", "login erin", "login dave zenmevan.allow"));
        assertEquals("[\u00a7cBye\nnow]", sent("alice"));
        assertEquals(4, Bukkit.getOnlinePlayers().size());

        // kick: true persists in the same folder, and with only an op and a holder online dave
        // still joins, leaving three online for two slots.
        start(2, null, "login bob op", "login carol zenmevan.allow", "login dave zenmevan.allow");
        assertEquals(3, Bukkit.getOnlinePlayers().size());
    }

    @Test
    public void nonHolderRefusedWithFullMessage() throws Exception {
        assertEquals("dave refused: \u00a7eFull\nlater", start(1, "full-message: '&eFull^later'", "login alice", "login dave"));
        // With debug off, only the activation line is logged.
        assertEquals("[Plugin activated]", logged.toString());
    }

    @Test
    public void debugLogsLogin() throws Exception {
        start(1, "debug: true", "login alice");
        assertEquals("PlayerLoginEvent ALLOWED", logged.get(1));
    }

    @Test
    public void listShowsOpsThenHolders() throws Exception {
        start(5, null, "login lisa zenmevan.admin.list", "lisa /zenmevan list", "login bob op", "bob /zenmevan list",
                "login carol zenmevan.allow", "login nina", "nina /zenmevan list", "bob /zenmevan list");
        // lisa is online but is neither op nor holder, so her list is empty. Each section ends
        // with its own count over the 5 slots, not with the number online.
        assertEquals("[\u00a7cNo players online]", sent("lisa"));
        assertEquals("[\u00a7cYou dont have permission to use that command]", sent("nina"));
        assertEquals("[Ops:, bob, 1/5 player (s), Ops:, bob, 1/5 player (s), Players allowed:, carol, 1/5 player (s)]",
                sent("bob").replace("\u00a7b", ""));
    }

    @Test
    public void reloadAppliesToNextLogin() throws Exception {
        start(2, null, "login nina", "login bob zenmevan.admin.reload", "nina /zenmevan reload");
        // Replaces the default file written on enable.
        Files.write(config().toPath(), "full-message: Changed".getBytes());
        server.type("bob /zenmevan reload");
        assertEquals("dave refused: Changed", server.type("login dave"));
        assertEquals("[\u00a7cYou dont have permission to use that command]", sent("nina"));
        assertEquals("[\u00a7bReloaded config]", sent("bob"));
    }

    @Test
    public void usageForOtherArgumentCountsAndNothingForConsole() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        start(1, null, "login bob op", "bob /zenmevan", "bob /zenmevan list now");
        // The console's replies go to standard output, so an empty capture means it got none.
        System.setOut(new PrintStream(console));
        server.type("/zenmevan list");
        System.setOut(out);
        assertEquals(0, console.size());
        List<String> sent = server.players.get("bob").messages;
        assertEquals("\u00a7eZenmeVan 1.0", sent.get(0));
        assertEquals(sent.subList(0, 3), sent.subList(3, 6));
    }
}
