package com.quadavio.airline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Starts the app as its launcher does: StartScreen, then the activity that it opens. */
abstract class StartedApp {

    /**
     * Row count of the bundled list. keypad() waits until the database holds this many rows, so it
     * must match the data.
     */
    static final int ROWS = 13;

    /**
     * Static fields outlive a test here, unlike a process: dropping this test's database helper
     * lets the next test's app open its own, empty database, as on a first run.
     */
    @After
    public void dropDatabaseHelper() {
        OpenHelperManager.setHelper(null);
    }

    /** Follows StartScreen to KeypadActivity and waits for its background database fill. */
    static KeypadActivity keypad() throws InterruptedException {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(KeypadActivity.class.getName(), next.getComponent().getClassName());
        // Built from the intent that StartScreen started, so the keypad gets the same extras as on
        // a device.
        KeypadActivity keypad = Robolectric.buildActivity(KeypadActivity.class, next).setup().get();
        // OpenHelperManager counts its users, so this getHelper is matched by the releaseHelper
        // below.
        DatabaseHelper helper = OpenHelperManager.getHelper(keypad, DatabaseHelper.class);
        // Gives up after 10 s, so a slow fill shows up as a failing assert rather than a hang.
        long until = SystemClock.uptimeMillis() + 10000;
        while (helper.getIdentvalueDao().countOf() < ROWS && SystemClock.uptimeMillis() < until) {
            Thread.sleep(20);
        }
        OpenHelperManager.releaseHelper();
        // Runs what the background fill posted back to the main thread.
        ShadowLooper.idleMainLooper();
        return keypad;
    }

    /** Clicks the shown digit button of each key, as a user types a code. */
    static void press(KeypadActivity keypad, String keys) {
        TableLayout rows = keypad.findViewById(R.id.keypad_rows);
        for (char key : keys.toCharArray()) {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TableRow row = (TableRow) rows.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    View button = row.getChildAt(j);
                    // Hidden buttons are skipped. A key with no visible matching button is passed
                    // over without failing.
                    if (button.getVisibility() == View.VISIBLE && button instanceof Button
                            && ((Button) button).getText().toString().equals(String.valueOf(key))) {
                        button.performClick();
                    }
                }
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** A button of the action row: 1 reverse, 2 Wikipedia, 3 maps, 4 clear. */
    static View action(KeypadActivity keypad, int index) {
        TableLayout rows = keypad.findViewById(R.id.keypad_rows);
        // Row 7 of the table is the action row.
        return ((TableRow) rows.getChildAt(7)).getChildAt(index);
    }

    /** The code in the working field. */
    static String code(KeypadActivity keypad) {
        return ((EditText) keypad.findViewById(R.id.workingEditText)).getText().toString();
    }

    /** The result text under the code. */
    static String text(KeypadActivity keypad) {
        return ((TextView) keypad.findViewById(R.id.selectedTextView)).getText().toString();
    }
}
