/*
 * Runs /zenmevan for players only, using the plugin for replies, its version and its config. With
 * exactly one argument, "list" reports online ops and non-op holders of zenmevan.allow, and
 * "reload" re-reads the config; each needs its own admin permission. Any other argument count
 * shows usage, while an unknown single argument does nothing.
 */
package me.zenmevan;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles /zenmevan list and /zenmevan reload. Only players can use it.
 */
public class ZenmeVanCommand implements CommandExecutor {
    private final ZenmeVan plugin;

    public ZenmeVanCommand(ZenmeVan plugin) {
        this.plugin = plugin;
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            // Returning false makes Bukkit send the command's registered usage text, so console
            // and other senders get that instead of output.
            return false;
        }
        if (plugin == null) {
            return false;
        }
        Player player = (Player) sender;

        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("list")) {
                if (!sender.hasPermission("zenmevan.admin.list")) {
                    // showError returns false, so Bukkit also sends the usage text after the
                    // denial.
                    return plugin.showError(sender, "You dont have permission to use that command");
                }
                //List online players with admin and zenmevan perm
                Collection<? extends Player> pList = Bukkit.getOnlinePlayers();
                List<String> allowedList = new ArrayList<String>();
                List<String> oList = new ArrayList<String>();
                if (pList != null) {
                    //We create 2 lists, op players and zenmevan players.
                    for (Player pl : pList) {
                        // Because of the else-if, ops appear only in the ops list even if they
                        // also hold zenmevan.allow.
                        if (pl.isOp()) {
                            oList.add(pl.getName());
                        } else if (pl.hasPermission("zenmevan.allow")) {
                            allowedList.add(pl.getName());
                        }
                    }
                }
                // Counts are shown against the server maximum: 2 ops online with a maximum of 20
                // prints 2/20 player (s).
                if (!oList.isEmpty()) {
                    player.sendMessage(ChatColor.AQUA + "Ops:");
                    player.sendMessage(ChatColor.AQUA + StringUtils.join(oList, ", "));
                    player.sendMessage(ChatColor.AQUA + String.valueOf(oList.size()) + "/" + Bukkit.getMaxPlayers() + " player (s)");
                }
                if (!allowedList.isEmpty()) {
                    player.sendMessage(ChatColor.AQUA + "Players allowed:");
                    player.sendMessage(ChatColor.AQUA + StringUtils.join(allowedList, ", "));
                    player.sendMessage(ChatColor.AQUA + String.valueOf(allowedList.size()) + "/" + Bukkit.getMaxPlayers() + " player (s)");
                } else if (oList.isEmpty()) {
                    // Printed only when neither list has anyone.
                    player.sendMessage(ChatColor.RED + "No players online");
                }
            } else if (args[0].equalsIgnoreCase("reload")) {

                if (!sender.hasPermission("zenmevan.admin.reload")) {
                    return plugin.showError(sender, "You dont have permission to use that command");
                }
                // The login handler reads kick and the messages from the config on each full
                // login, so new values apply to the next one.
                plugin.reloadConfig();
                player.sendMessage(ChatColor.AQUA + "Reloaded config");
            }
        } else {
            // Reached for zero or more than one argument.
            showUsage(player);
        }
        // Also returned for an unrecognised single argument, so Bukkit shows nothing in that case.
        return true;
    }

    private void showUsage(Player player) {
        // The version comes from the plugin description.
        player.sendMessage(ChatColor.YELLOW + "ZenmeVan " + plugin.getDescription().getVersion());
        player.sendMessage(ChatColor.AQUA + "Usage:\n");
        player.sendMessage(ChatColor.RED + "/zenmevan list" + ChatColor.AQUA + " - Show Online players with permissions.\n");
    }
}
