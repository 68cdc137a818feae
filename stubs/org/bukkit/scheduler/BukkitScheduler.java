// Stand-in for the Bukkit server API (the host that loads this plugin; no registry serves it):
// only the members that this project calls.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    /**
     * Runs the task on another thread, on behalf of the plugin.
     */
    void runTaskAsynchronously(Plugin plugin, Runnable task);
}
