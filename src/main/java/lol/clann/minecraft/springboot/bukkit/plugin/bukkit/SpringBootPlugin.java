/*
 * Runs the plugin's lifecycle. onEnable loads config.conf from the data folder into a Plugin
 * registered with PluginContext, then builds a Spring context in which every bean passes through
 * ConfigUtils.resolve before initialisation. onDisable undoes these steps in reverse and writes
 * the config node back to disk. The loader, plugin and context fields link the two methods, so
 * onDisable must follow an onEnable that completed.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.bukkit;

import com.google.common.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import lol.clann.minecraft.springboot.api.bukkit.utils.ServerUtils;
import lol.clann.minecraft.springboot.api.context.PluginContext;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.core.Plugin;
import lol.clann.minecraft.springboot.api.model.message.MessageBuilder;
import lol.clann.minecraft.springboot.api.utils.ConfigUtils;
import lol.clann.minecraft.springboot.bukkit.plugin.logger.ForceBinder;
import lol.clann.minecraft.springboot.bukkit.service.CacheServiceImpl;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.ConfigurationOptions;
import ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import ninja.leaping.configurate.objectmapping.ObjectMappingException;
import ninja.leaping.configurate.objectmapping.serialize.TypeSerializer;

import org.bukkit.plugin.java.JavaPlugin;
import org.springframework.beans.factory.BeanInitializationException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The plugin's main class: binds slf4j to the console, loads config.conf and starts the Spring
 * context whose beans get their settings from it.
 */
public class SpringBootPlugin extends JavaPlugin {
    /**
     * A MessageBuilder is kept in the config as its raw text.
     */
    private static final TypeSerializer<MessageBuilder> MESSAGE_SERIALIZER = new TypeSerializer<MessageBuilder>() {
        @Override
        public MessageBuilder deserialize(TypeToken<?> type, ConfigurationNode value) {
            // For an absent node getString gives null, so the MessageBuilder then holds null text.
            return MessageBuilder.from(value.getString());
        }

        @Override
        public void serialize(TypeToken<?> type, MessageBuilder message, ConfigurationNode value) {
            value.setValue(message.getRawText());
        }
    };

    private HoconConfigurationLoader loader;
    private Plugin plugin;
    private AnnotationConfigApplicationContext context;

    @Override
    public void onEnable() {
        ForceBinder.bind();
        // The loader needs this folder to exist when onDisable saves into it; mkdirs does nothing
        // if the folder is already there.
        getDataFolder().mkdirs();
        // Putting the serializer in the default options lets @Configure fields of type
        // MessageBuilder be read and written as plain strings.
        loader = HoconConfigurationLoader.builder()
                .setFile(new File(getDataFolder(), "config.conf"))
                .setDefaultOptions(ConfigurationOptions.defaults().withSerializers(serializers -> serializers.registerType(TypeToken.of(MessageBuilder.class), MESSAGE_SERIALIZER)))
                .build();
        try {
            // PluginContext.getPluginByClass matches on this class loader, so any class from the
            // same loader resolves to this config.
            plugin = new Plugin(getClass().getClassLoader(), loader.load());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PluginContext.register(plugin);
        context = new AnnotationConfigApplicationContext();
        // Registered before refresh so that beans can receive this JavaPlugin; ServerUtils takes
        // it as its constructor argument.
        context.getBeanFactory().registerSingleton("plugin", this);
        // Runs for each bean before its init callbacks, so @Configure fields are filled before
        // they are used; a mapping or access failure stops the context from starting.
        context.getBeanFactory().addBeanPostProcessor(new BeanPostProcessor() {
            @Override
            public Object postProcessBeforeInitialization(Object bean, String beanName) {
                try {
                    ConfigUtils.resolve(bean);
                } catch (ObjectMappingException | IllegalAccessException e) {
                    throw new BeanInitializationException("config of " + beanName, e);
                }
                return bean;
            }
        });
        // refresh creates these singletons, and each one passes through the post-processor above.
        context.register(ServerUtils.class, CacheServiceImpl.class);
        context.refresh();
        // Published only after refresh has succeeded, so SpringContext never exposes a context
        // that is still being built.
        SpringContext.setApplicationContext(context);
    }

    @Override
    public void onDisable() {
        // Cleared before close so that callers stop getting beans from a context that is shutting
        // down.
        SpringContext.setApplicationContext(null);
        context.close();
        PluginContext.unregister(plugin);
        try {
            // Saved last, so the file also holds the defaults that resolve added for missing
            // paths, as ConfigUtilsTest checks.
            loader.save(plugin.getConfigurationNode());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
