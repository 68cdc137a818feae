/*
 * Runs one full enable and disable cycle of the plugin against a data folder under target. It
 * checks that the Spring context, its beans and the plugin's registration exist after enable, and
 * are all gone after onDisable.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.bukkit;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import lol.clann.minecraft.springboot.PluginFixture;
import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.service.CacheService;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class SpringBootPluginTest {

    @Test
    void enableStartsTheContextAndDisableUndoesIt() {
        File dataFolder = new File("target/start-test");
        // Deleting any config.conf left from an earlier run means the final assertion proves that
        // this cycle writes the file.
        new File(dataFolder, "config.conf").delete();
        SpringBootPlugin plugin = PluginFixture.enable(dataFolder);
        // The context is kept here because SpringContext returns null once the plugin is disabled,
        // yet isActive must still be checked on it.
        ConfigurableApplicationContext context = (ConfigurableApplicationContext) SpringContext.getApplicationContext();
        assertNotNull(SpringContext.getBean(ServerUtils.class));
        assertNotNull(SpringContext.getBean(CacheService.class));
        assertNotNull(PluginContext.getPluginByClass(SpringBootPlugin.class));

        plugin.onDisable();
        assertFalse(context.isActive());
        assertNull(SpringContext.getApplicationContext());
        assertNull(PluginContext.getPluginByClass(SpringBootPlugin.class));
        assertTrue(new File(dataFolder, "config.conf").isFile());
    }
}
