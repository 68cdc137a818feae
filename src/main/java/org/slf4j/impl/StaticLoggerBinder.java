/*
 * Supplies the SLF4J static logger binder, handing both the singleton lookup and logger factory
 * requests to ForceBinder.
 */
package org.slf4j.impl;

import lol.clann.minecraft.springboot.bukkit.plugin.logger.ForceBinder;
import lol.clann.minecraft.springboot.bukkit.plugin.logger.LoggerFactory;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * 日志委派
 *
 */
public class StaticLoggerBinder implements LoggerFactoryBinder {

    /**
     * Java runs static initializers in textual order, so this lookup happens before the
     * ForceBinder.bind() call below.
     */
    private static StaticLoggerBinder SINGLETON = ForceBinder.getSingleton();

    static {
        ForceBinder.bind();
    }

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    @Override
    public ILoggerFactory getLoggerFactory() {
        // Asks ForceBinder for its singleton on every call instead of reading the SINGLETON field.
        return ForceBinder.getSingleton().getLoggerFactory();
    }

    @Override
    public String getLoggerFactoryClassStr() {
        return LoggerFactory.class.getName();
    }
}
