/*
 * Implements the slf4j Logger on a numeric threshold. Each severity has a value, from error 10 up
 * to trace 50, and a call is emitted only when the logger's current level is at least that value.
 * Plain-message calls go through log, which checks the threshold. Then format builds a
 * caller-location prefix, coloured when the console allows it, and fills {} placeholders before
 * passing the text to a subclass's directLog. The starting threshold comes from a system property
 * read in the constructor, and the setX methods move it afterwards. Overloads taking a Marker do
 * not go through log.
 */
package lol.clann.minecraft.springboot.bukkit.plugin.logger;

import lol.clann.minecraft.springboot.bukkit.plugin.bukkit.ConsoleColoreResolver;

import org.bukkit.ChatColor;
import org.fusesource.jansi.Ansi;
import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.event.Level;

public abstract class AbstractLogger implements Logger {
    // 各级别对应的数值，只有当前level不小于某级别的数值时才输出该级别的日志
    // 级别可通过System.getProperty("slf4j.logger.level." + name)设置
    private int trace = 50;
    private int debug = 40;
    private int info = 30;
    private int warn = 20;
    private int error = 10;
    // 日志的名字
    private String name;
    // 默认级别为info
    private int level = info;
    /**
     * Index into the current thread's stack trace that getPrefix reads to find the frame whose
     * file and line are printed. It is fixed per instance and must match the number of calls
     * between the logging caller and getPrefix.
     */
    private final int stackDeep;

    protected AbstractLogger(String name, int stackDeep) {
        this.name = name;
        this.stackDeep = stackDeep;
        // The property name ends with this logger's name, so each logger is configured separately.
        // With no property, the level stays at info (30).
        String level = System.getProperty("slf4j.logger.level." + name);
        if (level == null) {
            return;
        } else {
            // The chosen setting is announced through info. This runs while the level is still the
            // default info value, so the message is emitted.
            info("slf4j.logger.level." + name + "=" + level);
        }
        // Matching ignores case. A value that matches none of the five names leaves the level at
        // info.
        if (level.equalsIgnoreCase("trace")) {
            this.level = trace;
        } else if (level.equalsIgnoreCase("debug")) {
            this.level = debug;
        } else if (level.equalsIgnoreCase("info")) {
            this.level = info;
        } else if (level.equalsIgnoreCase("warn")) {
            this.level = warn;
        } else if (level.equalsIgnoreCase("error")) {
            this.level = error;
        }
    }

    /**
     * Turning a level on sets the threshold to exactly its value, which also turns off every more
     * verbose level. Turning it off drops the threshold to one below the value, but only if the
     * threshold is currently at or above it; otherwise nothing changes.
     */
    public void setTrace(boolean trace) {
        int threshold = this.trace;
        level = trace ? threshold : (level >= threshold ? threshold - 1 : level);
    }

    public void setDebug(boolean debug) {
        int threshold = this.debug;
        // Example: with the level at info (30), setDebug(true) gives 40, enabling debug alongside
        // info, warn and error. setDebug(false) then gives 39. Calling setDebug(false) again
        // leaves 39, because 39 is already below 40.
        level = debug ? threshold : (level >= threshold ? threshold - 1 : level);
    }

    public void setInfo(boolean info) {
        int threshold = this.info;
        // Example: at trace (50), setInfo(false) gives 29, so warn (20) and error (10) still pass
        // while info, debug and trace stop.
        level = info ? threshold : (level >= threshold ? threshold - 1 : level);
    }

    public void setWarn(boolean warn) {
        int threshold = this.warn;
        level = warn ? threshold : (level >= threshold ? threshold - 1 : level);
    }

    public void setError(boolean error) {
        int threshold = this.error;
        // setError(false) leaves the level at 9 or lower, below every threshold, so nothing passes
        // through log.
        level = error ? threshold : (level >= threshold ? threshold - 1 : level);
    }


    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean isTraceEnabled() {
        return needLevel(trace);
    }

    @Override
    public void trace(String message) {
        // Passing a bare null as the varargs argument makes params itself null, so format appends
        // the message without placeholder substitution.
        log(trace, Level.TRACE, ChatColor.GRAY, message, null, null);
    }

    @Override
    public void trace(String message, Object arg) {
        // Varargs wraps the single argument into a one-element array, which fills only the first
        // {}.
        log(trace, Level.TRACE, ChatColor.GRAY, message, null, arg);
    }

    @Override
    public void trace(String message, Object arg0, Object arg1) {
        log(trace, Level.TRACE, ChatColor.GRAY, message, null, arg0, arg1);
    }

    @Override
    public void trace(String message, Object... args) {
        // The caller's array is used directly as params.
        log(trace, Level.TRACE, ChatColor.GRAY, message, null, args);
    }

    @Override
    public void trace(String message, Throwable throwable) {
        // The throwable goes to directLog separately and is never used to fill a placeholder.
        log(trace, Level.TRACE, ChatColor.GRAY, message, throwable, null);
    }

    @Override
    public boolean isTraceEnabled(Marker marker) {
        return false;
    }

    @Override
    public void trace(Marker marker, String message) {

    }

    @Override
    public void trace(Marker marker, String message, Object arg) {

    }

    @Override
    public void trace(Marker marker, String message, Object arg0, Object arg1) {

    }

    @Override
    public void trace(Marker marker, String message, Object... args) {

    }


    @Override
    public void trace(Marker marker, String message, Throwable throwable) {

    }

    @Override
    public boolean isDebugEnabled() {
        return needLevel(debug);
    }

    @Override
    public void debug(String message) {
        log(debug, Level.DEBUG, ChatColor.BLUE, message, null, null);
    }

    @Override
    public void debug(String message, Object arg) {
        log(debug, Level.DEBUG, ChatColor.BLUE, message, null, arg);
    }

    @Override
    public void debug(String message, Object arg0, Object arg1) {
        log(debug, Level.DEBUG, ChatColor.BLUE, message, null, arg0, arg1);
    }

    @Override
    public void debug(String message, Object... args) {
        log(debug, Level.DEBUG, ChatColor.BLUE, message, null, args);
    }

    @Override
    public void debug(String message, Throwable throwable) {
        log(debug, Level.DEBUG, ChatColor.BLUE, message, throwable, null);
    }

    @Override
    public boolean isDebugEnabled(Marker marker) {
        return needLevel(debug);
    }

    @Override
    public void debug(Marker marker, String message) {

    }

    @Override
    public void debug(Marker marker, String message, Object arg) {

    }

    @Override
    public void debug(Marker marker, String message, Object arg0, Object arg1) {

    }

    @Override
    public void debug(Marker marker, String message, Object... args) {

    }


    @Override
    public void debug(Marker marker, String message, Throwable throwable) {

    }

    @Override
    public boolean isInfoEnabled() {
        return needLevel(info);
    }

    @Override
    public void info(String message) {
        log(info, Level.INFO, ChatColor.GREEN, message, null, null);
    }

    @Override
    public void info(String message, Object arg) {
        log(info, Level.INFO, ChatColor.GREEN, message, null, arg);
    }

    @Override
    public void info(String message, Object arg0, Object arg1) {
        log(info, Level.INFO, ChatColor.GREEN, message, null, arg0, arg1);
    }

    @Override
    public void info(String message, Object... args) {
        log(info, Level.INFO, ChatColor.GREEN, message, null, args);
    }

    @Override
    public void info(String message, Throwable throwable) {
        log(info, Level.INFO, ChatColor.GREEN, message, throwable, null);
    }

    @Override
    public boolean isInfoEnabled(Marker marker) {
        return needLevel(info);
    }

    @Override
    public void info(Marker marker, String message) {

    }

    @Override
    public void info(Marker marker, String message, Object arg) {

    }

    @Override
    public void info(Marker marker, String message, Object arg0, Object arg1) {

    }

    @Override
    public void info(Marker marker, String message, Object... args) {

    }


    @Override
    public void info(Marker marker, String message, Throwable throwable) {

    }

    @Override
    public boolean isWarnEnabled() {
        return needLevel(warn);
    }

    @Override
    public void warn(String message) {
        log(warn, Level.WARN, ChatColor.GOLD, message, null, null);
    }

    @Override
    public void warn(String message, Object arg) {
        log(warn, Level.WARN, ChatColor.GOLD, message, null, arg);
    }

    @Override
    public void warn(String message, Object arg0, Object arg1) {
        log(warn, Level.WARN, ChatColor.GOLD, message, null, arg0, arg1);
    }

    @Override
    public void warn(String message, Object... args) {
        log(warn, Level.WARN, ChatColor.GOLD, message, null, args);
    }

    @Override
    public void warn(String message, Throwable throwable) {
        log(warn, Level.WARN, ChatColor.GOLD, message, throwable, null);
    }

    @Override
    public boolean isWarnEnabled(Marker marker) {
        return needLevel(warn);
    }

    @Override
    public void warn(Marker marker, String message) {

    }

    @Override
    public void warn(Marker marker, String message, Object arg) {

    }

    @Override
    public void warn(Marker marker, String message, Object arg0, Object arg1) {

    }

    @Override
    public void warn(Marker marker, String message, Object... args) {

    }


    @Override
    public void warn(Marker marker, String message, Throwable throwable) {

    }

    @Override
    public boolean isErrorEnabled() {
        return needLevel(error);
    }

    @Override
    public void error(String message) {
        log(error, Level.ERROR, ChatColor.RED, message, null, null);
    }

    @Override
    public void error(String message, Object arg) {
        log(error, Level.ERROR, ChatColor.RED, message, null, arg);
    }

    @Override
    public void error(String message, Object arg0, Object arg1) {
        log(error, Level.ERROR, ChatColor.RED, message, null, arg0, arg1);
    }

    @Override
    public void error(String message, Object... args) {
        log(error, Level.ERROR, ChatColor.RED, message, null, args);
    }

    @Override
    public void error(String message, Throwable throwable) {
        log(error, Level.ERROR, ChatColor.RED, message, throwable, null);
    }

    @Override
    public boolean isErrorEnabled(Marker marker) {
        return needLevel(error);
    }

    @Override
    public void error(Marker marker, String message) {

    }

    @Override
    public void error(Marker marker, String message, Object arg) {

    }

    @Override
    public void error(Marker marker, String message, Object arg0, Object arg1) {

    }

    @Override
    public void error(Marker marker, String message, Object... args) {

    }


    @Override
    public void error(Marker marker, String message, Throwable throwable) {

    }

    /**
     * nlevel is the numeric threshold, and level is the slf4j enum handed to directLog. Only
     * nlevel decides filtering, so both must name the same severity. The check comes before
     * format, so suppressed calls never walk the stack or build strings.
     */
    protected void log(int nlevel, Level level, ChatColor color, String message, Throwable throwable, Object... params) {
        if (this.level < nlevel) {
            return;
        }
        directLog(level, format(color, message, params), throwable);
    }

    protected String format(ChatColor color, String message, Object... params) {
        StringBuilder sb = new StringBuilder();
        // Only the prefix is coloured: the colour code goes before it and an ANSI reset after it.
        // Both are skipped when ConsoleColoreResolver reports no colour support.
        if (ConsoleColoreResolver.isSupportColor()) {
            sb.append(ConsoleColoreResolver.toAnsiColor(color));
        }
        sb.append(getPrefix());
        if (ConsoleColoreResolver.isSupportColor()) {
            sb.append(Ansi.ansi().reset().toString());
        }
        // With no message, the result is just the prefix. With a message but no params, the
        // message is appended verbatim, so any literal {} remains.
        if (message == null || params == null || params.length == 0) {
            return message == null ? sb.toString() : sb.append(message).toString();
        }
        // The -1 limit keeps trailing empty pieces. The piece count is therefore one more than the
        // number of {} markers, even when the message ends with one.
        String[] ss = message.split("\\{\\}", -1);
        // Example: "x={} y={}" with params [1] splits to ["x=", " y=", ""]. The loop writes x= and
        // 1, then y= and a literal {} because params ran out, then the empty tail, giving "x=1
        // y={}". Params beyond the number of markers are ignored.
        for (int i = 0; i < ss.length; i++) {
            sb.append(ss[i]);
            // 最后一段之后没有占位符
            if (i == ss.length - 1) {
                break;
            }
            if (i < params.length) {
                // A null argument renders as an empty string rather than "null".
                sb.append(params[i] == null ? "" : String.valueOf(params[i]));
            } else {
                sb.append("{}");
            }
        }
        return sb.toString();
    }

    /**
     * Subclasses write the finished text, which already includes the prefix, along with the slf4j
     * severity and a throwable that may be null.
     */
    protected abstract void directLog(Level level, String message, Throwable throwable);

    private String getPrefix() {
        StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[stackDeep];
        return stackTrace.getFileName().substring(0, stackTrace.getFileName().length() - 5) + ":" + stackTrace.getLineNumber() + " ";
    }

    /**
     * True when the current level is at least the given threshold; log uses the same comparison to
     * filter.
     */
    private boolean needLevel(int level) {
        return this.level >= level;
    }
}
