package lol.clann.minecraft.springboot.api.model;

import java.util.function.Supplier;

/**
 * A value computed on first use, once, and returned from then on.
 */
public class LazyField<T> {
    private final Supplier<T> supplier;
    private boolean computed = false;
    private T value;

    private LazyField(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyField<T> of(Supplier<T> supplier) {
        return new LazyField<>(supplier);
    }

    public synchronized T get() {
        // Synchronized so concurrent callers run the supplier once. The flag keeps a null result
        // too. If the supplier throws, the next call retries.
        if (!computed) {
            value = supplier.get();
            computed = true;
        }
        return value;
    }
}
