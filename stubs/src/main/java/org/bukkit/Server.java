// Stand-in for the server: loads the plug-in that plugin.yml names and drives it from typed lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/** Also the console, a sender that holds every permission. */
public class Server implements CommandSender {
    public final Map<String, Player> players = new HashMap<>();
    final List<Player> online = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    final int maxPlayers;

    public Server(int maxPlayers, File base) throws Exception {
        this.maxPlayers = maxPlayers;
        // Each new Server replaces the one Bukkit reads, unlike Bukkit.setServer, which refuses a
        // second server.
        Bukkit.server = this;
        PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
        for (String name : description.getCommands()) {
            commands.put(name, new Command());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(base, "plugins/" + description.getName()));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /** Runs one typed line; answers what a login line prints, null for a command. */
    public String type(String line) throws Exception {
        List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        String first = words.remove(0);
        if (first.equals("login")) {
            String name = words.remove(0);
            // op, if typed, makes an operator, and every other remaining word is a permission the
            // player holds.
            Player player = new Player(name, words.remove("op"), words);
            players.put(name, player);
            PlayerLoginEvent event = new PlayerLoginEvent(player, online.size() < maxPlayers ? Result.ALLOWED : Result.KICK_FULL);
            pluginManager.callEvent(event);
            if (event.getResult() != Result.ALLOWED) {
                return name + " refused: " + event.getKickMessage();
            }
            online.add(player);
            return name + " joined";
        }
        CommandSender sender = this;
        if (!first.startsWith("/")) {
            sender = players.get(first);
            first = words.remove(0);
        }
        commands.get(first.substring(1)).execute(sender, first.substring(1), words.toArray(new String[0]));
        return null;
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Integer.parseInt(args[0]), new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String result = server.type(line);
            if (result != null) {
                System.out.println(result);
            }
        }
    }
}
