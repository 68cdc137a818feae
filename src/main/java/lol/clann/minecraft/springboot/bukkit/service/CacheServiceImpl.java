/*
 * Keeps values in a Caffeine cache keyed by string, where each CacheItem carries its own lifetime.
 * put wraps a bare value in a new CacheItem, whose lifetime defaults to Long.MAX_VALUE
 * nanoseconds. get unwraps the item and returns null when the key is absent or has expired.
 */
package lol.clann.minecraft.springboot.bukkit.service;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.github.benmanes.caffeine.cache.Expiry;

import lol.clann.minecraft.springboot.api.model.CacheItem;
import lol.clann.minecraft.springboot.api.service.CacheService;

/**
 * Each item lives for its own getExpireAfterCreate() nanoseconds from when it is put.
 */
@SuppressWarnings("unchecked")
public class CacheServiceImpl implements CacheService {
    private final Cache<String, CacheItem<?>> cache = Caffeine.newBuilder()
            .expireAfter(new Expiry<String, CacheItem<?>>() {
                @Override
                public long expireAfterCreate(String key, CacheItem<?> item, long currentTime) {
                    // Caffeine counts in nanoseconds, so an item with expireAfterCreate set to
                    // 5_000_000_000 lives five seconds.
                    return item.getExpireAfterCreate();
                }

                @Override
                public long expireAfterUpdate(String key, CacheItem<?> item, long currentTime, long currentDuration) {
                    // Putting a new item under an existing key restarts the clock with the new
                    // item's lifetime.
                    return item.getExpireAfterCreate();
                }

                @Override
                public long expireAfterRead(String key, CacheItem<?> item, long currentTime, long currentDuration) {
                    // Returning the remaining duration unchanged means reads never extend an
                    // item's life.
                    return currentDuration;
                }
            })
            .build();

    @Override
    public void invalidate(String key) {
        cache.invalidate(key);
    }

    @Override
    public <T> void putCacheItem(String key, CacheItem<T> item) {
        cache.put(key, item);
    }

    @Override
    public <T> CacheItem<T> getCacheItem(String key) {
        // The cast is unchecked: asking for a different T than was stored fails only later, at the
        // place where the value is used.
        return (CacheItem<T>) cache.getIfPresent(key);
    }

    @Override
    public <T> void put(String key, T value) {
        CacheItem<T> item = new CacheItem<>();
        item.setValue(value);
        putCacheItem(key, item);
    }

    @Override
    public <T> T get(String key) {
        CacheItem<T> item = getCacheItem(key);
        return item == null ? null : item.getValue();
    }
}
