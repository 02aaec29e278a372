package com.quadavio.airline;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app under Robolectric as its users do, presses the digit
 * keys given in -Dkeys and prints the code and the text shown. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends StartedApp {

    public static void main(String[] args) {
        // Runs through JUnitCore so that the Robolectric runner sets up the Android environment
        // the app needs.
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 1 on any failure, so a calling script can tell.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        KeypadActivity keypad = keypad();
        // Without -Dkeys nothing is pressed, and the code stays at 0.
        press(keypad, System.getProperty("keys", ""));
        System.out.println("Code: " + code(keypad));
        System.out.println(text(keypad));
    }
}
