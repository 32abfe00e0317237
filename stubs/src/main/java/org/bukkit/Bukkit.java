// Stand-in for the server API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    public static Collection<? extends Player> getOnlinePlayers() {
        // A live, modifiable list here, unlike Bukkit's read-only view.
        return server.online;
    }

    public static int getMaxPlayers() {
        return server.maxPlayers;
    }
}
