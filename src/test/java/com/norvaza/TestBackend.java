package com.norvaza;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The stand-in backend for the tests: started once, on 443 (https) and 80 (http), where the hosts file and the
 * trust store in surefire's argLine point the app. Its state lasts for the whole run.
 */
public final class TestBackend {

    private static Backend backend;

    private TestBackend() {
    }

    public static synchronized Backend start() {
        if (backend == null) {
            backend = new Backend();
            try {
                backend.start(443, 80);
            } catch (java.io.IOException e) {
                throw new IllegalStateException("the stand-in backend could not listen on 443 and 80", e);
            }
        }
        return backend;
    }

    /** Runs the main looper, with the network threads going on beside it, until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
