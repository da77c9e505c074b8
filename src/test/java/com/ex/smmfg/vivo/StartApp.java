/*
 * Runs the nested Launch test through JUnitCore so the app starts under Robolectric and its screen
 * is printed as text. Each failure's trace goes to stderr, and the process exits with 0 on success
 * and 1 otherwise.
 */
package com.ex.smmfg.vivo;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The README's start command: launches the app under Robolectric and prints what its screen shows. */
public class StartApp {

    public static void main(String[] args) {
        // Android classes need Robolectric's environment, which only its test runner sets up, so
        // main starts the app as a test rather than directly.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * A public static nested class, so JUnit can create it without an outer instance.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() {
            GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            System.out.println("Screen of " + activity.getClass().getName() + ":");
            System.out.print(ScreenText.of(activity.getWindow().getDecorView()));
        }
    }
}
