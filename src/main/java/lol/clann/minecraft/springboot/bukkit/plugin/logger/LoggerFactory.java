/*
 * Hands out one BukkitLogger per name and caches the instances in a ConcurrentHashMap. Loading the
 * class first calls ForceBinder.bind so that slf4j is rerouted here.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lol.clann.minecraft.springboot.bukkit.plugin.bukkit.BukkitLogger;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class LoggerFactory implements ILoggerFactory {
    /**
     * 缓存，避免重复创建多余的实例
     */
    private static final Map<String, Logger> cache = new ConcurrentHashMap<>();

    static {
        ForceBinder.bind();
    }

    @Override
    public Logger getLogger(String name) {
        Logger logger = cache.get(name);
        if (logger == null) {
            // The second lookup under the lock stops two threads that both missed the cache from
            // creating separate loggers for the same name.
            synchronized (cache) {
                logger = cache.get(name);
                if (logger == null) {
                    try {
                        logger = new BukkitLogger(name);
                        cache.put(name, logger);
                    } catch (Throwable e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return logger;
    }
}
