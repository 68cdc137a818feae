// Stand-in for the maker's utility library com.ruoshui.utils, which no registry serves:
// only the member that this project calls.
package com.ruoshui.utils.java.exception;

public class ExceptionUtils {

    /**
     * Rethrows the throwable as it is, checked or not, without wrapping it.
     */
    public static void throwException(Throwable throwable) {
        ExceptionUtils.<RuntimeException>sneakyThrow(throwable);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
