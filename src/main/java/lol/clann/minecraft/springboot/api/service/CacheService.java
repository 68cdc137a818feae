/*
 * Contract for a string-keyed cache; Menu stores timed CacheItem entries here to enforce
 * per-player click cooldowns.
 */
package lol.clann.minecraft.springboot.api.service;

import lol.clann.minecraft.springboot.api.model.CacheItem;

public interface CacheService {
    void invalidate(String key);

    <T> void putCacheItem(String key, CacheItem<T> item);

    <T> CacheItem<T> getCacheItem(String key);

    <T> void put(String key, T value);

    <T> T get(String key);

}
