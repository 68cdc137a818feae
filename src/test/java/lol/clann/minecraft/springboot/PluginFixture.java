package lol.clann.minecraft.springboot;

import java.io.File;

import lol.clann.minecraft.springboot.bukkit.plugin.bukkit.SpringBootPlugin;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;

/**
 * Does the server's part: installs the stand-in server and enables the plugin.
 */
public class PluginFixture {

    public static SpringBootPlugin enable(File dataFolder) {
        // The server goes in first. init then gives the data folder that onEnable loads
        // config.conf from.
        Bukkit.setServer(new CraftServer());
        SpringBootPlugin plugin = new SpringBootPlugin();
        plugin.init(dataFolder);
        plugin.onEnable();
        return plugin;
    }
}
