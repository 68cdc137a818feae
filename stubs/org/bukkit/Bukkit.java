// Stand-in for the Bukkit server API (the host that loads this plugin; no registry serves it):
// only the members that this project calls.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    /**
     * Overwrites silently; real Bukkit throws once set.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Server getServer() {
        return server;
    }

    public static String getBukkitVersion() {
        return server.getBukkitVersion();
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }
}
