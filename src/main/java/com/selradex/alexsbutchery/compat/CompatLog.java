/*
 * Rate-limits debug lines through synchronized static counters: at most PER_WINDOW lines per
 * WINDOW_MS window, with the count of skipped lines logged when the next window opens.
 */
package com.selradex.alexsbutchery.compat;

import com.selradex.alexsbutchery.AlexsButchery;

/** Diagnostics output that cannot spam: debug lines are rate-limited to a fixed rate per minute. */
public final class CompatLog {

    private static final int PER_WINDOW = 20;
    private static final long WINDOW_MS = 60_000L;

    private static long windowStart;
    private static int written;
    private static int skipped;

    public static synchronized void debug(String message) {
        long now = System.currentTimeMillis();
        // windowStart begins at 0, so the first call opens a window; the skipped summary is
        // written only when a later call arrives.
        if (now - windowStart > WINDOW_MS) {
            if (skipped > 0) {
                AlexsButchery.LOGGER.info("Compatibility debug: {} more lines skipped in the last minute",
                        skipped);
            }
            windowStart = now;
            written = 0;
            skipped = 0;
        }
        if (written < PER_WINDOW) {
            written++;
            AlexsButchery.LOGGER.info("Compatibility debug: {}", message);
        } else {
            skipped++;
        }
    }

    private CompatLog() {}
}
