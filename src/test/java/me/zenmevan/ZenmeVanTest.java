package me.zenmevan;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZenmeVanTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<String> logged = new ArrayList<String>();
    private Server server;

    {
        Logger.getLogger("ZenmeVan").setFilter(record -> logged.add(record.getMessage()));
    }

    private File config() {
        return new File(folder.getRoot(), "plugins/ZenmeVan/config.yml");
    }

    /** Starts the server on config (null: none yet) and types lines; answers the last line's result. */
    private String start(int maxPlayers, String config, String... lines) throws Exception {
        if (config != null) {
            config().getParentFile().mkdirs();
            Files.write(config().toPath(), config.getBytes("UTF-8"));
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
        start(1, new String(Files.readAllBytes(config().toPath()), "UTF-8").replace("kick: false", "kick: true"));
        assertEquals("kick: true", Files.readAllLines(config().toPath()).get(1));
    }

    @Test
    public void holderJoinsFullServer() throws Exception {
        assertEquals("carol joined", start(1, "", "login alice", "login carol zenmevan.allow"));
        assertEquals(2, server.getOnlinePlayers().size());
    }

    @Test
    public void kickRemovesOneNonOpNonHolder() throws Exception {
        assertEquals("dave joined", start(4, "kick: true\nkick-message: '&cBye^now'\n", "login bob op",
                "login carol zenmevan.allow", "login alice", "login erin", "login dave zenmevan.allow"));
        assertEquals("[\u00a7cBye\nnow]", sent("alice"));
        assertEquals("[bob, carol, erin, dave]", server.getOnlinePlayers().toString());

        start(2, null, "login bob op", "login carol zenmevan.allow", "login dave zenmevan.allow");
        assertEquals(3, server.getOnlinePlayers().size());
    }

    @Test
    public void nonHolderRefusedWithFullMessage() throws Exception {
        assertEquals("dave refused: \u00a7eFull\nlater", start(1, "full-message: '&eFull^later'\n", "login alice", "login dave"));
        assertEquals("[Plugin activated]", logged.toString());
    }

    @Test
    public void debugLogsLogin() throws Exception {
        start(1, "debug: true\n", "login alice");
        assertEquals("PlayerLoginEvent ALLOWED", logged.get(1));
    }
}
