/*
 * Starts the plugin in a plain JVM and then uses it the way a plugin would. main installs a
 * CraftServer as Bukkit's server before init and onEnable, because onEnable builds the Spring
 * context that everything after it relies on. It then fills a Settings object from the loaded
 * config and clicks button slot 0 twice within a one-second cooldown. Finally it disables the
 * plugin, which writes the config back to disk.
 */
package lol.clann.minecraft.springboot.example;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import lol.clann.minecraft.springboot.api.annotation.config.Configure;
import lol.clann.minecraft.springboot.api.model.menu.Menu;
import lol.clann.minecraft.springboot.api.utils.ConfigUtils;
import lol.clann.minecraft.springboot.bukkit.plugin.bukkit.SpringBootPlugin;
import lol.clann.minecraft.springboot.bukkit.utils.CraftClasses;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.slf4j.LoggerFactory;

/**
 * Does the server's part with the stand-in CraftServer, then uses the API as a plugin would.
 */
public class Example {

    /**
     * Its field initialisers are the defaults that stay in place when a path is missing from
     * config.conf.
     */
    public static class Settings {
        @Configure(value = "example.greeting", comment = "sent when the button is clicked")
        private String greeting = "Hello";

        @Configure("example.worlds")
        private List<String> worlds = Arrays.asList("world", "world_nether");
    }

    public static void main(String[] args) throws Throwable {
        Bukkit.setServer(new CraftServer());
        SpringBootPlugin plugin = new SpringBootPlugin();
        plugin.init(new File("target/example-plugin"));
        plugin.onEnable();

        LoggerFactory.getLogger(Example.class).info("running on Bukkit {}", Bukkit.getBukkitVersion());

        Settings settings = new Settings();
        ConfigUtils.resolve(settings);
        System.out.println("greeting = " + settings.greeting + ", worlds = " + settings.worlds);

        CraftPlayer player = new CraftPlayer("Steve");
        Menu menu = new Menu(9, "example").setCooldown(1000)
                .setButton(0, new ItemStack(), (clicker, event) -> clicker.sendMessage(settings.greeting + ", " + clicker.getName()));
        menu.onClick(player, new InventoryClickEvent(player, 0));
        // This second click comes well inside the 1000 ms cooldown, so MenuTest's cooldown case
        // expects it to be refused with a message instead of running the button.
        menu.onClick(player, new InventoryClickEvent(player, 0));

        System.out.println("CraftPlayer class: " + CraftClasses.getCraftPlayer());
        // onDisable saves the config node, so the example's paths end up in
        // target/example-plugin/config.conf.
        plugin.onDisable();
    }
}
