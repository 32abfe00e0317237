/*
 * Lets players who hold zenmevan.allow into a server that is refusing them as full, and can kick
 * one online player to make room. On enable it binds the /zenmevan executor, writes the bundled
 * config.yml into the data folder if none exists, reads the debug flag, and registers itself for
 * login events. The login handler reads the kick switch and both messages from the config on every
 * full login. showError is shared with the command class so it can reply and return in one step.
 */
package me.zenmevan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Lets players holding zenmevan.allow into a full server, and can kick one non-op player without
 * the permission to make room.
 */
public class ZenmeVan extends JavaPlugin implements Listener {

    public static final String PERM_NAME = "zenmevan.allow";
    public boolean DEBUG = false;

    public void onEnable() {
        getCommand("zenmevan").setExecutor(new ZenmeVanCommand(this));
        File configFile = new File(getDataFolder(), "config.yml");
        if (!configFile.exists()) {
            // Creates the plugin data folder on first run so the copy below has somewhere to
            // write.
            configFile.getParentFile().mkdirs();
            copy(getResource("config.yml"), configFile);
        }
        // Read once here; a missing key gives false, which keeps debug logging off.
        DEBUG = getConfig().getBoolean("debug", false);
        getServer().getPluginManager().registerEvents(this, this);

        getLogger().info("Plugin activated");
    }

    private void debug(String what) {
        if(DEBUG) getLogger().info(what);
    }

    /**
     * LOWEST runs this before other listeners, so later handlers see the allowed result and can
     * still override it.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onLogin(PlayerLoginEvent event) {
        debug("PlayerLoginEvent "+event.getResult());
        if (event.getResult() == PlayerLoginEvent.Result.KICK_FULL) {
            Player player = event.getPlayer();
            debug("PlayerLoginEvent "+player);
            if(player!=null) debug("PlayerLoginEvent "+player.hasPermission(PERM_NAME));
            // Players without the permission, or a null player, fall to the else branch and stay
            // refused.
            if (player != null && player.hasPermission(PERM_NAME)) {
                //Admins/VIPs have perm zenmevan.allow
                event.allow();
                if (getConfig().getBoolean("kick",false)) {
                    Collection<? extends Player> pList = Bukkit.getOnlinePlayers();
                    // Kicks only when the server is really at capacity: with a maximum of 20 and
                    // 20 online, a permitted joiner is let in and one other player is kicked, so
                    // 20 remain.
                    if (pList != null && pList.size() >= Bukkit.getMaxPlayers()) {
                        //We find out who cant have reserve slot
                        for (Player pl : pList) {
                            // Ops and permission holders are never chosen, and the break stops
                            // after the first match in iteration order, so at most one player is
                            // kicked per login.
                            if (!pl.isOp() && !pl.hasPermission(PERM_NAME)) {
                                String kickMessage = getConfig().getString("kick-message", "Kicked due to slot reservation");
                                kickMessage = kickMessage.replaceAll("&", Character.toString((char) 167));
                                // A ^ in the configured text becomes a line break, so a message
                                // can span several lines.
                                kickMessage = kickMessage.replace("^", "\n");
                                pl.kickPlayer(kickMessage);
                                break;//Only one player is kicked
                            }
                        }
                    }
                }
            } else {
                String fullMessage = getConfig().getString("full-message", "Server Full");
                fullMessage = fullMessage.replace("&", Character.toString((char) 167));
                fullMessage = fullMessage.replace("^", "\n");
                event.setKickMessage(fullMessage);
                return;
            }

        }
    }

    /**
     * Always returns false so a caller can reply and return in one statement; players get red
     * text, and other senders get the plain text.
     */
    public boolean showError(CommandSender sender, String text) {
        if (sender != null) {
            if (sender instanceof Player) {
                sender.sendMessage(ChatColor.RED + text);
            } else {
                sender.sendMessage(text);
            }
        }
        return false;
    }

    /**
     * Copies in 1024-byte chunks until read signals end of stream; any exception is printed and
     * swallowed, so enabling continues without a config file.
     */
    private void copy(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
