/*
 * Tests the slf4j binding by capturing System.out, where BukkitLogger prints. The factory returns
 * one cached BukkitLogger per name, and each line starts with the caller's simple class name and
 * line number. Debug output stays off unless a system property or setDebug turns it on. An error's
 * stack trace is printed after its message.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.bukkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.MarkerFactory;

class BukkitLoggerTest {
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    private PrintStream stdout;

    @BeforeEach
    void captureConsole() {
        stdout = System.out;
        // Autoflush makes each println reach the buffer before printed() reads it.
        System.setOut(new PrintStream(console, true));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(stdout);
    }

    private String printed() {
        return console.toString().trim();
    }

    @Test
    void slf4jLoggerPrintsCallersFileAndLine() {
        Logger logger = LoggerFactory.getLogger("logger.info");
        assertInstanceOf(BukkitLogger.class, logger);
        assertSame(logger, LoggerFactory.getLogger("logger.info"));

        // Only one argument is given for two placeholders, so the second {} is printed as it
        // stands.
        logger.info("x={} y={}", 5);
        // Minus one gives the line of the info call above, which the printed prefix must name.
        int line = new Throwable().getStackTrace()[0].getLineNumber() - 1;
        assertEquals("BukkitLoggerTest:" + line + " x=5 y={}", printed());
    }

    @Test
    void debugPrintsOnlyWhenPropertyOrSetterChoosesIt() {
        Logger byDefault = LoggerFactory.getLogger("logger.debug.default");
        byDefault.debug("hidden");
        assertEquals("", printed());
        assertFalse(byDefault.isDebugEnabled(MarkerFactory.getMarker("marker")));

        // The property name is the prefix slf4j.logger.level. followed by the logger name.
        System.setProperty("slf4j.logger.level.logger.debug.property", "debug");
        LoggerFactory.getLogger("logger.debug.property").debug("by property");
        // printed() holds all output since the test started, so endsWith checks only the newest
        // line.
        assertTrue(printed().endsWith(" by property"), printed());

        BukkitLogger logger = (BukkitLogger) LoggerFactory.getLogger("logger.debug.setter");
        logger.setDebug(true);
        logger.debug("by setter");
        assertTrue(printed().endsWith(" by setter"), printed());
    }

    @Test
    void errorPrintsStackTraceAfterLine() {
        LoggerFactory.getLogger("logger.error").error("failed", new IllegalStateException("boom"));
        String[] lines = printed().split("\\R");
        assertTrue(lines[0].endsWith(" failed"), lines[0]);
        // printStackTrace writes the exception's toString on the line after the message, followed
        // by its top frame.
        assertEquals("java.lang.IllegalStateException: boom", lines[1]);
        assertTrue(lines[2].contains("BukkitLoggerTest.errorPrintsStackTraceAfterLine"), lines[2]);
    }
}
