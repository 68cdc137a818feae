package lol.clann.minecraft.springboot.api.model.core;

import ninja.leaping.configurate.commented.CommentedConfigurationNode;

/**
 * One plugin known to the framework: the class loader of its jar and its config.
 */
public class Plugin {
    private final ClassLoader classLoader;
    /**
     * Loaded from config.conf in onEnable and saved back to it in onDisable, so edits made through
     * this node persist.
     */
    private final CommentedConfigurationNode configurationNode;

    public Plugin(ClassLoader classLoader, CommentedConfigurationNode configurationNode) {
        this.classLoader = classLoader;
        this.configurationNode = configurationNode;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public CommentedConfigurationNode getConfigurationNode() {
        return configurationNode;
    }
}
