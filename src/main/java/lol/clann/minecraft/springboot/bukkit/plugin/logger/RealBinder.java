/*
 * A replacement slf4j binder whose getLoggerFactory returns one shared LoggerFactory, created
 * after ForceBinder.bind in the static initializer.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.logger;

import org.slf4j.ILoggerFactory;
import org.slf4j.impl.StaticLoggerBinder;

public class RealBinder extends StaticLoggerBinder {
    private static final LoggerFactory loggerFactory;

    static {
        // 保证ForceBinder被初始化，以使得所有slf4j能够链接到这里
        ForceBinder.bind();
        loggerFactory = new LoggerFactory();
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        return loggerFactory;
    }
}
