package lol.clann.minecraft.springboot.api.model;

/**
 * A value in the cache service, with how long it lives after it is put.
 */
public class CacheItem<T> {
    /**
     * When the item was made, in epoch milliseconds.
     */
    private final long created = System.currentTimeMillis();
    /**
     * In nanoseconds; unset, the item lives until it is invalidated.
     */
    private long expireAfterCreate = Long.MAX_VALUE;
    private T value;

    public long getCreated() {
        return created;
    }

    public long getExpireAfterCreate() {
        return expireAfterCreate;
    }

    /**
     * Nanoseconds, read by the cache when the item is put; for example, 5 seconds is
     * 5_000_000_000. Set it before putting.
     */
    public void setExpireAfterCreate(long expireAfterCreate) {
        this.expireAfterCreate = expireAfterCreate;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
