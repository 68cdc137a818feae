/*
 * Tests version parsing and class lookup through BukkitUtils, CraftClasses and NMSReflectUtils,
 * which read the server set globally on Bukkit. Each test first installs a default CraftServer
 * reporting 1.12.2.
 */
package lol.clann.minecraft.springboot.bukkit.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.ArmorStand;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CraftClassesTest {

    @BeforeEach
    void installServer() {
        Bukkit.setServer(new CraftServer());
    }

    private static int versionNumberOf(String version) {
        Bukkit.setServer(new CraftServer() {
            @Override
            public String getBukkitVersion() {
                return version;
            }
        });
        return BukkitUtils.getBukkitVersionNumber();
    }

    @Test
    void bukkitVersionNumberReadsMajorMinorAndPatch() {
        // Major, minor and patch combine as major*10000 + minor*100 + patch: 1.12.2 gives 11202,
        // and 1.8 with no patch gives 10800.
        assertEquals(11202, BukkitUtils.getBukkitVersionNumber());
        assertEquals(10800, versionNumberOf("1.8-R0.1-SNAPSHOT"));
        assertEquals(11301, versionNumberOf("1.13.1-R0.1-SNAPSHOT"));
    }

    @Test
    void craftClassesResolveOnTheRunningServer() {
        assertSame(CraftPlayer.class, CraftClasses.getCraftPlayer());
        assertSame(ArmorStand.class, CraftClasses.getArmorStand());
        assertNull(CraftClasses.getRayTraceResult());
        assertThrows(ClassNotFoundException.class, () -> NMSReflectUtils.forName("{cb}.CraftNothing"));
    }
}
