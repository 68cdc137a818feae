/*
 * Checks that the cache service from an enabled plugin drops an item once its own expire time
 * passes, while a plainly put value stays until invalidated. The finally block disables the plugin
 * so the Spring context does not outlive the test.
 */
package lol.clann.minecraft.springboot.bukkit.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;

import lol.clann.minecraft.springboot.PluginFixture;
import lol.clann.minecraft.springboot.api.context.SpringContext;
import lol.clann.minecraft.springboot.api.model.CacheItem;
import lol.clann.minecraft.springboot.api.service.CacheService;
import lol.clann.minecraft.springboot.bukkit.plugin.bukkit.SpringBootPlugin;

import org.junit.jupiter.api.Test;

class CacheServiceImplTest {

    @Test
    void itemsExpireByTheirOwnTimeAndValuesLiveUntilInvalidated() throws InterruptedException {
        SpringBootPlugin plugin = PluginFixture.enable(new File("target/cache-test"));
        try {
            CacheService cache = SpringContext.getBean(CacheService.class);
            CacheItem<String> item = new CacheItem<>();
            item.setExpireAfterCreate(100_000_000L);
            cache.putCacheItem("short", item);
            cache.put("plain", "value");
            assertNotNull(cache.getCacheItem("short"));

            // The 200 ms sleep must outlast the item's expire setting for the null check below to
            // hold, while the plain value has no expiry to reach.
            Thread.sleep(200);
            assertNull(cache.getCacheItem("short"));
            assertEquals("value", cache.get("plain"));
            cache.invalidate("plain");
            assertNull(cache.get("plain"));
        } finally {
            plugin.onDisable();
        }
    }
}
