package lol.clann.minecraft.springboot.api.bukkit.utils;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class ServerUtils {
    private final Plugin plugin;

    public ServerUtils(Plugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs the task through the Bukkit scheduler on behalf of this plugin.
     */
    public void runTaskAsynchronously(Runnable task) {
        // The plugin is the one registered as the "plugin" bean in SpringBootPlugin, and the task
        // is tied to it.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, task);
    }
}
