/*
 * Robolectric tests of search: the content provider's suggestion, word and single-row queries, its
 * MIME types and refusals, and how the keypad shows a code when a suggestion is picked or a query
 * is submitted. Intents are delivered through onNewIntent to the activity already showing, then
 * the main looper is idled before the code and text are read. A query that matches nothing leaves
 * the previous code in place.
 */
package com.quadavio.airline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.SearchView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends StartedApp {

    /**
     * The provider's authority as a URI prefix; the suggestion, shortcut and unknown paths are
     * appended to it.
     */
    private static final String AUTHORITY = "content://com.quadavio.dial.de.IdentpadProvider/";
    private static final Uri SUGGEST = Uri.parse(AUTHORITY + SearchManager.SUGGEST_URI_PATH_QUERY);

    private KeypadActivity keypad;
    private ContentResolver resolver;

    @Before
    public void start() throws Exception {
        keypad = keypad();
        resolver = keypad.getContentResolver();
    }

    @Test
    public void pickedSuggestionAndSubmittedTextShowTheirCode() {
        // The search framework queries with the typed text as selection argument and builds the
        // VIEW intent from searchable.xml's intent data and the row's intent data id.
        Cursor suggestions = resolver.query(Uri.withAppendedPath(SUGGEST, "heim"), null, " ?",
                new String[] {"heim"}, null);
        // Among the stored places only Mannheim contains heim, giving one row.
        assertEquals(1, suggestions.getCount());
        suggestions.moveToFirst();
        assertEquals("Mannheim", value(suggestions, SearchManager.SUGGEST_COLUMN_TEXT_1));
        // Suggestions carry the place in text 1 and the code in text 2; plain word queries below
        // put them the other way round.
        assertEquals("0621", value(suggestions, SearchManager.SUGGEST_COLUMN_TEXT_2));
        // The picked row becomes a VIEW intent whose data is CONTENT_URI plus the row's intent
        // data id, which Identvalue returns from its id.
        deliver(new Intent(Intent.ACTION_VIEW, Uri.withAppendedPath(IdentpadProvider.CONTENT_URI,
                value(suggestions, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))));
        assertEquals("0621", code(keypad));
        // The keypad shows every place of 0621, not only the picked Mannheim.
        assertTrue(text(keypad).startsWith("Ludwigshafen am Rhein, Mannheim\n"));

        // "Ber" starts Berlin but is also inside Heidelberg and Oberhausen.
        deliver(search("Ber"));
        // Berlin is the one name that starts with the query, and 030 is chosen; hausen starts no
        // name, yet 0208 is still found by containment.
        assertEquals("030", code(keypad));
        deliver(search("hausen"));
        assertEquals("0208", code(keypad));
        deliver(search("Nirgendwo"));
        // An unmatched query and a blank one both keep the previous 0208.
        assertEquals("0208", code(keypad));
        deliver(search(" "));
        assertEquals("0208", code(keypad));
    }

    @Test
    public void focusingTheSearchFieldHidesTheKeypadUntilItIsLeft() {
        SearchView search = keypad.findViewById(R.id.search);
        search.requestFocus();
        // Focusing the search field hides the digit rows, the code field and the about button;
        // clearing focus brings all three back.
        assertEquals(View.GONE, keypad.findViewById(R.id.keypad_rows).getVisibility());
        assertEquals(View.GONE, keypad.findViewById(R.id.workingEditText).getVisibility());
        assertEquals(View.GONE, keypad.findViewById(R.id.about_button).getVisibility());

        search.clearFocus();
        assertEquals(View.VISIBLE, keypad.findViewById(R.id.keypad_rows).getVisibility());
        assertEquals(View.VISIBLE, keypad.findViewById(R.id.workingEditText).getVisibility());
        assertEquals(View.VISIBLE, keypad.findViewById(R.id.about_button).getVisibility());
    }

    @Test
    public void providerAnswersWordSearchesAndTypes() {
        // A word query without a suggestion path takes its term from selectionArgs; berg matches
        // only Heidelberg.
        Cursor words = resolver.query(IdentpadProvider.CONTENT_URI, null, null, new String[] {"berg"}, null);
        assertEquals(1, words.getCount());
        words.moveToFirst();
        assertEquals("06221", value(words, SearchManager.SUGGEST_COLUMN_TEXT_1));
        assertEquals("Heidelberg", value(words, SearchManager.SUGGEST_COLUMN_TEXT_2));
        // A term with no match yields a null cursor, not an empty one.
        assertNull(resolver.query(IdentpadProvider.CONTENT_URI, null, null, new String[] {"xyz"}, null));

        // A single place by its row id, as the last path segment.
        Cursor word = resolver.query(Uri.withAppendedPath(IdentpadProvider.CONTENT_URI, "10"), null, null, null, null);
        // A numeric last segment selects a single row by id; row 10 is Heidelberg.
        assertEquals(1, word.getCount());
        word.moveToFirst();
        assertEquals("Heidelberg", value(word, SearchManager.SUGGEST_COLUMN_TEXT_2));

        // CONTENT_URI gives the list type, CONTENT_URI plus an id the single-item type, and the
        // search paths the types that SearchManager defines.
        assertEquals(IdentpadProvider.WORDS_MIME_TYPE, resolver.getType(IdentpadProvider.CONTENT_URI));
        assertEquals(IdentpadProvider.DEFINITION_MIME_TYPE,
                resolver.getType(Uri.withAppendedPath(IdentpadProvider.CONTENT_URI, "1")));
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver.getType(SUGGEST));
        assertEquals(SearchManager.SHORTCUT_MIME_TYPE,
                resolver.getType(Uri.parse(AUTHORITY + SearchManager.SUGGEST_URI_PATH_SHORTCUT)));
    }

    @Test
    public void providerRefusesMissingArgumentsUnknownUrisAndWrites() {
        Uri unknown = Uri.parse(AUTHORITY + "unknown");
        // Word and suggestion queries without selection args are refused with
        // IllegalArgumentException, as are a query and getType on an unrecognised path.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(IdentpadProvider.CONTENT_URI, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(SUGGEST, null, null, null, null));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(unknown, null, null, new String[] {"a"}, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
        // The provider is read-only: insert, update and delete all throw
        // UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.insert(IdentpadProvider.CONTENT_URI, new ContentValues()));
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.update(IdentpadProvider.CONTENT_URI, new ContentValues(), null, null));
        assertThrows(UnsupportedOperationException.class,
                () -> resolver.delete(IdentpadProvider.CONTENT_URI, null, null));
    }

    private static Intent search(String query) {
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    /** Hands the intent to the showing activity, as singleTop launches do. */
    private void deliver(Intent intent) {
        // callActivityOnNewIntent runs onNewIntent on the live activity instead of starting a new
        // one, so the same views are read afterwards.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(keypad, intent);
        ShadowLooper.idleMainLooper();
    }

    private static String value(Cursor cursor, String column) {
        // getColumnIndexOrThrow makes the test fail with an exception if the cursor lacks the
        // column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
