/*
 * Resolves CraftBukkit and Bukkit classes once, in a static initializer, and exposes them through
 * static getters so callers avoid repeated lookups. Names containing {cb} are resolved through
 * NMSReflectUtils.forName. Two classes are looked up only when the number from
 * BukkitUtils.getBukkitVersionNumber is high enough, and are null otherwise.
 */
package lol.clann.minecraft.springboot.bukkit.utils;

import javax.annotation.Nullable;

public class CraftClasses {

  private static final int version = BukkitUtils.getBukkitVersionNumber();

  private static final Class CraftPlayer;

  private static final Class CraftWorld;

  private static final Class CraftChunk;

  private static final Class CraftItemStack;

  private static final Class CraftEntity;

  private static final Class CraftServer;

  private static final Class CraftInventoryView;

  private static final Class CraftInventory;

  private static final Class CraftBlock;

  @Nullable
  private static final Class ArmorStand;

  @Nullable
  private static final Class RayTraceResult;

  static {
    // Any class that cannot be found aborts initialization with a RuntimeException, so
    // CraftClasses fails to initialize rather than leaving a required field null.
    try {
      CraftPlayer = NMSReflectUtils.forName("{cb}.entity.CraftPlayer");
      CraftWorld = NMSReflectUtils.forName("{cb}.CraftWorld");
      CraftChunk = NMSReflectUtils.forName("{cb}.CraftChunk");
      CraftItemStack = NMSReflectUtils.forName("{cb}.inventory.CraftItemStack");
      CraftEntity = NMSReflectUtils.forName("{cb}.entity.CraftEntity");
      CraftServer = NMSReflectUtils.forName("{cb}.CraftServer");
      CraftInventoryView = NMSReflectUtils.forName("{cb}.inventory.CraftInventoryView");
      CraftInventory = NMSReflectUtils.forName("{cb}.inventory.CraftInventory");
      CraftBlock = NMSReflectUtils.forName("{cb}.block.CraftBlock");
      // ArmorStand is left null when the version number is below 10800, and RayTraceResult when it
      // is below 11300. RayTraceResult is loaded with Class.forName directly instead of
      // NMSReflectUtils.
      ArmorStand = version < 10800 ? null : NMSReflectUtils.forName("org.bukkit.entity.ArmorStand");
      RayTraceResult = version < 11300 ? null : Class.forName("org.bukkit.util.RayTraceResult");
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  public static Class getCraftPlayer() {
    return CraftPlayer;
  }

  public static Class getCraftWorld() {
    return CraftWorld;
  }

  public static Class getCraftChunk() {
    return CraftChunk;
  }

  public static Class getCraftItemStack() {
    return CraftItemStack;
  }

  public static Class getCraftEntity() {
    return CraftEntity;
  }

  public static Class getCraftServer() {
    return CraftServer;
  }

  public static Class getCraftInventoryView() {
    return CraftInventoryView;
  }

  public static Class getCraftInventory() {
    return CraftInventory;
  }

  public static Class getCraftBlock() {
    return CraftBlock;
  }

  /**
   * Callers must handle null here and in getRayTraceResult when the version number was below the
   * matching threshold.
   */
  @Nullable
  public static Class getArmorStand() {
    return ArmorStand;
  }

  @Nullable
  public static Class getRayTraceResult() {
    return RayTraceResult;
  }
}
