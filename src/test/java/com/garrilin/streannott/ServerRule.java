package com.garrilin.streannott;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import apiserver.ApiServer;
import com.squareup.picasso.Picasso;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the server replacement on the port api_base_url names for one test. After the test it
 * clears Picasso's singleton, which AppController sets once per Application, as Robolectric
 * creates a new Application for each test in the same process.
 */
public class ServerRule extends ExternalResource {

    public ApiServer server;

    @Override
    protected void before() {
        // 18089 has to match the port in api_base_url.
        server = ApiServer.start(18089);
    }

    @Override
    protected void after() {
        // The server is stopped first, so a failed Picasso reset still frees the port.
        server.stop();
        try {
            // Reaches Picasso's private static field by reflection, so a rename of that field
            // fails every test in after().
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, letting the io threads answer, until the condition holds or 5 s pass.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // At most 100 rounds. 100 × 50 ms of looper time makes the 5 s. Returns silently on
        // timeout, so callers must check the condition again.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                // The real sleep gives the io threads time to answer. The idle then delivers what
                // they posted to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
