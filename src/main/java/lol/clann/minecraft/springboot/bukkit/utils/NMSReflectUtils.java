package lol.clann.minecraft.springboot.bukkit.utils;

import org.bukkit.Bukkit;

public class NMSReflectUtils {

  /**
   * Loads the class after replacing "{cb}" with the running server's CraftBukkit package, such as
   * org.bukkit.craftbukkit.v1_12_R1.
   */
  public static Class forName(String name) throws ClassNotFoundException {
    // The package comes from the running server's class, so Bukkit must already have a server set.
    return Class.forName(name.replace("{cb}", Bukkit.getServer().getClass().getPackage().getName()));
  }
}
