package com.quadavio.airline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends StartedApp {

    @Test
    public void startScreenOpensKeypadAtZeroAndFillsDatabase() throws Exception {
        KeypadActivity keypad = keypad();

        assertEquals("0", ((EditText) keypad.findViewById(R.id.workingEditText)).getText().toString());
        assertEquals(ROWS, keypad.getOrtsKennzeichenListFromDB().size());
        assertTrue(keypad.getTreeNode().hasContent("030"));
    }
}
