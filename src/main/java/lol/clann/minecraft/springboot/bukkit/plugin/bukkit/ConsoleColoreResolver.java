package lol.clann.minecraft.springboot.bukkit.plugin.bukkit;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.fusesource.jansi.Ansi;

/**
 * Maps chat colours to ANSI sequences for the server console.
 */
public class ConsoleColoreResolver {
    /**
     * Filled once in the static block. Chat formats such as BOLD and RESET have no entry.
     */
    private static final Map<ChatColor, String> colors = new EnumMap<>(ChatColor.class);

    static {
        map(ChatColor.BLACK, Ansi.Color.BLACK, false);
        map(ChatColor.DARK_BLUE, Ansi.Color.BLUE, false);
        map(ChatColor.DARK_GREEN, Ansi.Color.GREEN, false);
        map(ChatColor.DARK_AQUA, Ansi.Color.CYAN, false);
        map(ChatColor.DARK_RED, Ansi.Color.RED, false);
        map(ChatColor.DARK_PURPLE, Ansi.Color.MAGENTA, false);
        map(ChatColor.GOLD, Ansi.Color.YELLOW, false);
        map(ChatColor.GRAY, Ansi.Color.WHITE, false);
        // Each light colour uses the bright variant of its ANSI colour, so dark grey is bright
        // black and grey is plain white.
        map(ChatColor.DARK_GRAY, Ansi.Color.BLACK, true);
        map(ChatColor.BLUE, Ansi.Color.BLUE, true);
        map(ChatColor.GREEN, Ansi.Color.GREEN, true);
        map(ChatColor.AQUA, Ansi.Color.CYAN, true);
        map(ChatColor.RED, Ansi.Color.RED, true);
        map(ChatColor.LIGHT_PURPLE, Ansi.Color.MAGENTA, true);
        map(ChatColor.YELLOW, Ansi.Color.YELLOW, true);
        map(ChatColor.WHITE, Ansi.Color.WHITE, true);
    }

    private static void map(ChatColor color, Ansi.Color ansi, boolean bright) {
        colors.put(color, (bright ? Ansi.ansi().fgBright(ansi) : Ansi.ansi().fg(ansi)).toString());
    }

    /**
     * A console shows colours when a terminal is attached; piped to a file or a process it does
     * not.
     */
    public static boolean isSupportColor() {
        // Null when input or output is redirected, so piped server output gets no escape
        // sequences.
        return System.console() != null;
    }

    /**
     * The ANSI sequence of the chat colour; empty for the formats, which have none.
     */
    public static String toAnsiColor(ChatColor color) {
        return colors.getOrDefault(color, "");
    }
}
