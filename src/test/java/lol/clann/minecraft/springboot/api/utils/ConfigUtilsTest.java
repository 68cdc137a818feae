/*
 * Tests @Configure injection, once through the plugin's Spring context and once by calling
 * saveConfig directly. The first test writes a config.conf, enables the plugin over that folder
 * and lets Spring create Settings, so the post-processor resolves it. The test expects file values
 * to replace defaults, and '&' codes to become section signs in strings, list items, map values
 * and MessageBuilder text. It also expects @PreConfig to see the default and @PostConfig the
 * loaded value, and the absent path to be written back with its comment. The second test calls
 * saveConfig on an empty root.
 */
package lol.clann.minecraft.springboot.api.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import lol.clann.minecraft.springboot.PluginFixture;
import lol.clann.minecraft.springboot.api.annotation.config.Configure;
import lol.clann.minecraft.springboot.api.annotation.config.PostConfig;
import lol.clann.minecraft.springboot.api.annotation.config.PreConfig;
import lol.clann.minecraft.springboot.api.annotation.config.TranslateColoreCode;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.model.message.MessageBuilder;
import lol.clann.minecraft.springboot.bukkit.plugin.bukkit.SpringBootPlugin;

import ninja.leaping.configurate.commented.CommentedConfigurationNode;

import org.junit.jupiter.api.Test;

class ConfigUtilsTest {

    static class Settings {
        /**
         * Not annotated, so resolve leaves it alone; the two hooks append the name they see, which
         * records the order of the calls.
         */
        final List<String> calls = new ArrayList<>();

        @Configure("settings.name")
        String name = "default";

        @Configure("settings.worlds")
        List<String> worlds;

        /**
         * This path is absent from the written file, so the test expects its default 7 and its
         * comment to be added to the config.
         */
        @Configure(value = "settings.missing", comment = "written when missing")
        int missing = 7;

        @TranslateColoreCode
        @Configure("settings.colored")
        String colored;

        @TranslateColoreCode
        @Configure("settings.coloredList")
        List<String> coloredList;

        @TranslateColoreCode
        @Configure("settings.coloredMap")
        Map<String, String> coloredMap;

        @TranslateColoreCode
        @Configure("settings.message")
        MessageBuilder message;

        @PreConfig
        void pre() {
            calls.add("pre:" + name);
        }

        @PostConfig
        void post() {
            calls.add("post:" + name);
        }
    }

    @Test
    void beansOfTheContextGetTheirSettingsFromConfigConf() throws Exception {
        File dataFolder = new File("target/config-test");
        dataFolder.mkdirs();
        File file = new File(dataFolder, "config.conf");
        Files.write(file.toPath(), ("settings {\n  name = \"from file\"\n  worlds = [a, b]\n  colored = \"&aHi\"\n"
                + "  coloredList = [\"&bx\"]\n  coloredMap { k = \"&cv\" }\n  message = \"&eMsg\"\n}\n").getBytes(StandardCharsets.UTF_8));
        SpringBootPlugin plugin = PluginFixture.enable(dataFolder);
        // Settings and the plugin share a class loader here, so this finds the config that the
        // plugin registered.
        Plugin framework = PluginContext.getPluginByClass(Settings.class);
        // String.class has a null (bootstrap) class loader, which no registered plugin has, so the
        // lookup finds nothing.
        assertNull(PluginContext.getPluginByClass(String.class));

        // createBean runs the post-processor, so resolve happens without Settings being registered
        // in the context.
        Settings settings = SpringContext.getApplicationContext().getAutowireCapableBeanFactory().createBean(Settings.class);
        // pre ran while name still held its initialiser; post ran after the file's value was
        // injected.
        assertEquals(Arrays.asList("pre:default", "post:from file"), settings.calls);
        assertEquals("from file", settings.name);
        assertEquals(Arrays.asList("a", "b"), settings.worlds);
        assertEquals("\u00A7aHi", settings.colored);
        assertEquals(Collections.singletonList("\u00A7bx"), settings.coloredList);
        assertEquals(Collections.singletonMap("k", "\u00A7cv"), settings.coloredMap);
        assertEquals("\u00A7eMsg", settings.message.getRawText());
        CommentedConfigurationNode missing = framework.getConfigurationNode().getNode("settings", "missing");
        assertEquals(7, missing.getInt());
        assertEquals("written when missing", missing.getComment().orElse(null));

        // onDisable saves the node, which by now also holds the added missing entry.
        plugin.onDisable();
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The comment is expected in the file as a # line, and the entry as missing=7.
        assertTrue(saved.contains("# written when missing") && saved.contains("missing=7"), saved);
    }

    @Test
    void saveConfigWritesEveryConfiguredField() throws Exception {
        Settings settings = new Settings();
        settings.worlds = Arrays.asList("world");
        CommentedConfigurationNode root = CommentedConfigurationNode.root();
        // The expected 7 equals the number of @Configure fields in Settings, counting the ones
        // that are still null.
        assertEquals(7, ConfigUtils.saveConfig(root, settings));
        assertEquals("default", root.getNode("settings", "name").getString());
        assertEquals(Arrays.asList("world"), root.getNode("settings", "worlds").getList(Object::toString));
        assertEquals(7, root.getNode("settings", "missing").getInt());
    }
}
