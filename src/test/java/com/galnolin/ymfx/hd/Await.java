/*
 * Polls every 10 ms for up to 10 seconds, idling the main looper first so that tasks posted to it
 * from other threads run before the condition is checked; after the deadline, one last check fails
 * with "timed out".
 */
package com.galnolin.ymfx.hd;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds that a background thread brings about. */
public class Await {

    public static void until(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
