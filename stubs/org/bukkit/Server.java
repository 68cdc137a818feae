// Stand-in for the Bukkit server API (the host that loads this plugin; no registry serves it):
// only the members that this project calls.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getBukkitVersion();

    BukkitScheduler getScheduler();
}
