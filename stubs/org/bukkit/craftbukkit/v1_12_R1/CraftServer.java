// Stand-in for the CraftBukkit 1.12.2 server (the host that loads this plugin; no registry serves it):
// reports its version and runs async tasks on a new thread.
package org.bukkit.craftbukkit.v1_12_R1;

import org.bukkit.Server;
import org.bukkit.scheduler.BukkitScheduler;

public class CraftServer implements Server {

    @Override
    public String getBukkitVersion() {
        return "1.12.2-R0.1-SNAPSHOT";
    }

    @Override
    public BukkitScheduler getScheduler() {
        return (plugin, task) -> new Thread(task).start();
    }
}
