package lol.clann.minecraft.springboot.bukkit.plugin.bukkit;

import lol.clann.minecraft.springboot.bukkit.plugin.logger.AbstractLogger;

import org.slf4j.event.Level;

/**
 * Prints to the server console, which a Bukkit server routes from standard output.
 */
public class BukkitLogger extends AbstractLogger {
    /**
     * Frames above the caller: getStackTrace, getPrefix, format, log and the level method.
     */
    private static final int STACK_DEEP = 5;

    public BukkitLogger(String name) {
        super(name, STACK_DEEP);
    }

    @Override
    protected void directLog(Level level, String message, Throwable throwable) {
        // System.out is read on every call, so a stream installed with System.setOut, as in the
        // tests, receives the output.
        System.out.println(message);
        if (throwable != null) {
            throwable.printStackTrace(System.out);
        }
    }
}
