/*
 * Checks that a first launch through StartScreen shows the bare 0, stores all ROWS entries in the
 * database and builds the prefix tree from them, so that 030 is a complete code.
 */
package com.quadavio.airline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StartedApp {

    @Test
    public void startScreenOpensKeypadAtZeroAndFillsDatabase() throws Exception {
        KeypadActivity keypad = keypad();

        assertEquals("0", code(keypad));
        assertEquals(ROWS, keypad.getOrtsKennzeichenListFromDB().size());
        assertTrue(keypad.getTreeNode().hasContent("030"));
    }
}
