package lol.clann.minecraft.springboot.api.context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lol.clann.minecraft.springboot.api.model.core.Plugin;

/**
 * The plugins that the start registers.
 */
public class PluginContext {
    /**
     * Copy-on-write, so getPluginByClass can iterate while another thread registers or
     * unregisters.
     */
    private static final List<Plugin> plugins = new CopyOnWriteArrayList<>();

    public static void register(Plugin plugin) {
        plugins.add(plugin);
    }

    public static void unregister(Plugin plugin) {
        plugins.remove(plugin);
    }

    /**
     * On a server each plugin's jar has its own class loader, so the plugin is the one whose
     * loader loaded clazz; null when there is none.
     */
    public static Plugin getPluginByClass(Class<?> clazz) {
        for (Plugin plugin : plugins) {
            // The first match wins; classes from the JDK's loader, such as String, match no
            // plugin.
            if (plugin.getClassLoader() == clazz.getClassLoader()) {
                return plugin;
            }
        }
        return null;
    }
}
