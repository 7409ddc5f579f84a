package de.talriren.sickencoders.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    /**
     * Ids start at 1 because 0 is reserved to mean "not generated yet".
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    public static int generateViewId() {
        for (;;) {
            final int result = sNextGeneratedId.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            // If another thread changed the counter in between, the loop retries, so concurrent
            // callers never receive the same id.
            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
