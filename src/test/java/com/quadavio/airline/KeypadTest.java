/*
 * Robolectric tests of the keypad: digits build a code after a fixed leading 0, a complete code
 * shows its places, and only digits that continue a stored code stay enabled. They also check the
 * Wikipedia and maps actions, which start a VIEW intent for a single place or open a chooser
 * dialog when a code has several places, and the prefix tree behind the enabling. The helpers
 * click action-row buttons by index and idle the main looper, so that dialogs and started intents
 * exist before they are read.
 */
package com.quadavio.airline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeypadTest extends StartedApp {

    private KeypadActivity keypad;

    @Before
    public void start() throws Exception {
        keypad = keypad();
    }

    @Test
    public void digitsBuildACodeThatShowsItsPlacesAndClearRemovesTheLastDigit() {
        press(keypad, "621");
        // The field starts at 0, so pressing 621 yields 0621.
        assertEquals("0621", code(keypad));
        // Both places of 0621 share the first line, joined by a comma; the Kreis and Bundesland
        // lines belong to Ludwigshafen am Rhein, the first place.
        assertEquals("Ludwigshafen am Rhein, Mannheim\nKreis: Kreisfreie Stadt Ludwigshafen am Rhein"
                + "\nBundesland: Rheinland-Pfalz", text(keypad));

        click(4);
        // Clear drops the last digit: 0621 becomes 062, a prefix with no entry of its own, so the
        // empty text shows.
        assertEquals("062", code(keypad));
        assertEquals(keypad.getString(R.string.empty_text), text(keypad));
    }

    @Test
    public void wikipediaOpensTheArticleOrAChooserOfPlaces() {
        press(keypad, "30");
        assertTrue(action(keypad, 2).isEnabled());
        click(2);
        assertEquals("https://de.wikipedia.org/wiki/Berlin", nextStarted().getDataString());

        // Codes only grow by appending digits, so the test clears back to 0 before typing the next
        // one.
        clearAll();
        press(keypad, "621");
        click(2);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Wikipedia", chooser.getTitle().toString());
        // 0621 has two places, so a chooser titled Wikipedia lists them in order; item 1 then
        // opens Mannheim's article.
        assertEquals(Arrays.asList("Ludwigshafen am Rhein", "Mannheim"), items(chooser));
        chooser.clickOnItem(1);
        assertEquals("https://de.wikipedia.org/wiki/Mannheim", nextStarted().getDataString());
    }

    @Test
    public void mapsOpensThePlaceOrAChooserOfPlaces() {
        press(keypad, "30");
        click(3);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The maps URI carries the place name, its lat and lng as loc, and zoom 14; the second
        // case shows that the name goes in with its spaces unencoded.
        assertEquals("https://maps.google.com/maps?q=Berlin&loc=52.52+13.405&z=14", intent.getDataString());

        clearAll();
        press(keypad, "621");
        click(3);
        ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Google Maps", chooser.getTitle().toString());
        chooser.clickOnItem(0);
        assertEquals("https://maps.google.com/maps?q=Ludwigshafen am Rhein&loc=49.4774+8.4452&z=14",
                nextStarted().getDataString());
    }

    @Test
    public void onlyDigitsThatContinueAKnownCodeAreEnabled() {
        // At 0 only the first digits of stored codes are enabled; after 6, only 2 (toward 0621 and
        // 06221) and 9 continue a code.
        assertEquals(Arrays.asList("2", "3", "4", "6", "7", "8"), enabledDigits());
        press(keypad, "6");
        assertEquals(Arrays.asList("2", "9"), enabledDigits());
    }

    @Test
    public void aPrefixShowsTheEmptyTextAndDisablesItsActions() {
        press(keypad, "62");
        assertEquals(keypad.getString(R.string.empty_text), text(keypad));
        // 062 matches no entry, so Wikipedia and maps are both disabled; adding 1 completes 0621
        // and enables maps again.
        assertFalse(action(keypad, 2).isEnabled());
        assertFalse(action(keypad, 3).isEnabled());

        press(keypad, "1");
        assertTrue(action(keypad, 3).isEnabled());
    }

    @Test
    public void aPlaceWithoutLinkDisablesWikipedia() {
        press(keypad, "33203");
        assertTrue(text(keypad).startsWith("Kleinmachnow\n"));
        // This entry has no link, so Wikipedia is disabled while maps stays enabled.
        assertFalse(action(keypad, 2).isEnabled());
        assertTrue(action(keypad, 3).isEnabled());
    }

    @Test
    public void clearAtZeroIsDisabledAndDoesNothing() {
        assertFalse(action(keypad, 4).isEnabled());
        // The code stays 0 after a click on the disabled clear button.
        click(4);
        assertEquals("0", code(keypad));
    }

    @Test
    public void treeKnowsExactCodesAndTheirPrefixes() {
        TreeNode<Boolean> tree = keypad.getTreeNode();
        // hasContent needs a code that was inserted exactly; hasContentOrChildren also accepts a
        // prefix. 062 leads on to 0621 and 06221, so it passes only the second test, while 05 and
        // 06211 lead to no node.
        assertTrue(tree.hasContent("0621"));
        assertTrue(tree.hasContent("06221"));
        assertFalse(tree.hasContent("062"));
        assertTrue(tree.hasContentOrChildren("062"));
        assertTrue(tree.hasContentOrChildren("0621"));
        assertFalse(tree.hasContentOrChildren("05"));
        assertFalse(tree.hasContentOrChildren("06211"));
    }

    private TableRow row(int i) {
        return (TableRow) ((TableLayout) keypad.findViewById(R.id.keypad_rows)).getChildAt(i);
    }

    private void click(int index) {
        action(keypad, index).performClick();
        // Idling lets any dialog or started activity from the click settle before the test reads
        // it.
        ShadowLooper.idleMainLooper();
    }

    private void clearAll() {
        // Each click removes one digit, and the loop stops once clear disables itself at 0.
        while (action(keypad, 4).isEnabled()) {
            click(4);
        }
    }

    private Intent nextStarted() {
        return shadowOf(keypad).getNextStartedActivity();
    }

    private List<String> enabledDigits() {
        List<String> digits = new ArrayList<>();
        // Only rows 0 to 3 are read; visible, enabled buttons there are collected by their label.
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < row(i).getChildCount(); j++) {
                TextView button = (TextView) row(i).getChildAt(j);
                if (button.getVisibility() == View.VISIBLE && button.isEnabled()) {
                    digits.add(button.getText().toString());
                }
            }
        }
        // Sorting makes the comparison independent of the order of the keys on screen.
        digits.sort(null);
        return digits;
    }

    private static List<String> items(ShadowAlertDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : dialog.getItems()) {
            items.add(item.toString());
        }
        return items;
    }
}
