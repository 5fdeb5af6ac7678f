/*
 * Helpers that drive Robolectric's paused main looper between simulated user steps. click re-arms
 * ButterKnife's debouncer before a tap and drains queued work after it. await moves the looper
 * clock in step with real sleeps and asserts the condition at the end. waitFor drains queued work
 * without moving the clock and asserts nothing.
 */
package com.vallator.dvr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the main looper the way the device would between user steps. */
public final class Ui {
    private Ui() {
    }

    /** A tap. ButterKnife's click debouncer is a static that its posted re-enable resets; a test that ended
     *  before that ran leaves it off, so it is set on first, and idling afterwards runs the re-enable. */
    static void click(View view) {
        try {
            // The field is static, so setBoolean takes null as the instance, and a missing field
            // fails the test as an AssertionError.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock going with real time, until done holds (replies from the stand-in
     *  camera come on other threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        boolean ok = done.getAsBoolean();
        // The loop runs at most 250 rounds of 20 ms, about 5 s, and checks the condition first, so
        // a condition that already holds costs no sleep.
        for (int i = 0; i < 250 && !ok; i++) {
            Thread.sleep(20);
            // The looper clock moves by the same 20 ms as the real sleep, so delayed posts fall
            // due as they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            ok = done.getAsBoolean();
        }
        assertTrue(ok);
    }

    /** Runs the main looper, its clock stopped, until condition holds or 5 s pass; asserts nothing. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // This idle runs once more after the loop, even when the condition held at once, so work
        // queued after the last round still runs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
