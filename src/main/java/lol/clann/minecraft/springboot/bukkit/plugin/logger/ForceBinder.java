/*
 * Reroutes slf4j at runtime by rewriting two static fields through reflection. It marks
 * org.slf4j.LoggerFactory's initialization state and swaps StaticLoggerBinder's singleton for a
 * RealBinder instance, so slf4j lookups reach this package's LoggerFactory.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.logger;

import java.lang.reflect.Field;

import org.slf4j.impl.StaticLoggerBinder;

/**
 * 用来强制替换StaticLoggerBinder的实现
 */
public class ForceBinder {
    /**
     * 新的单例在这里
     */
    private static final StaticLoggerBinder SINGLETON = new RealBinder();
    /**
     * Once this is true, later calls to bind return without touching the fields again.
     */
    private static boolean bind = false;

    /**
     * 获取用于替换的单例
     *
     * @return StaticLoggerBinder
     */
    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    /**
     * 强制替换单例，将LoggerFactory的实现改为我们的SINGLETON
     */
    public static synchronized void bind() {
        if (bind) {
            return;
        }
        try {
            // The flag is set before the reflective writes, so a failed attempt is not retried.
            // Any error is rethrown wrapped in a RuntimeException.
            bind = true;

            /**
             * 通过反射修改org.slf4j.LoggerFactory的初始化状态，
             * 使其直接使用StaticLoggerBinder提供的ILoggerFactory
             */
            Field INITIALIZATION_STATE = org.slf4j.LoggerFactory.class.getDeclaredField("INITIALIZATION_STATE");
            INITIALIZATION_STATE.setAccessible(true);
            INITIALIZATION_STATE.set(null, 3);
            /**
             * 将StaticLoggerBinder中的静态字段SINGLETON替换为我们自定义的实现
             */
            Field SINGLETON = StaticLoggerBinder.class.getDeclaredField("SINGLETON");
            SINGLETON.setAccessible(true);
            SINGLETON.set(null, ForceBinder.SINGLETON);
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
