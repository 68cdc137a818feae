package lol.clann.minecraft.springboot.bukkit.utils;

import org.bukkit.Bukkit;

public class BukkitUtils {

  /**
   * The running server's Bukkit version as major * 10000 + minor * 100 + patch, so
   * "1.12.2-R0.1-SNAPSHOT" gives 11202 and "1.8-R0.1-SNAPSHOT" gives 10800.
   */
  public static int getBukkitVersionNumber() {
    String[] parts = Bukkit.getBukkitVersion().split("-")[0].split("\\.");
    int number = 0;
    for (int i = 0; i < 3; i++) {
      // Missing parts count as 0 and parts past the third are ignored. A non-numeric part throws
      // NumberFormatException.
      number = number * 100 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
    }
    return number;
  }
}
