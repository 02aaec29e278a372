package com.quadavio.airline;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Provides access to a database of airports. Each airport has a
 * text1, a text2 and an id.
 */
public class IdentpadProvider extends ContentProvider {

	String TAG = "IdentpadProvider";
	public static String AUTHORITY = "com.quadavio.dial.de.IdentpadProvider";
	/**
	 * The data path is "airports.db"; the matcher below registers the same path, so both must
	 * change together.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/airports" + ".db");
	public static final String WORDS_MIME_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.quadavio.airline";
	public static final String DEFINITION_MIME_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.quadavio.airline";

	private IdentpadDatabase identpadDatabase;

	// UriMatcher stuff
	private static final int SEARCH_WORDS = 0;
	private static final int GET_WORD = 1;
	private static final int SEARCH_SUGGEST = 2;
	private static final int REFRESH_SHORTCUT = 3;
	private static final UriMatcher sURIMatcher = buildUriMatcher();

	/**
	 * Builds up a UriMatcher for search suggestion and shortcut refresh queries.
	 */
	private static UriMatcher buildUriMatcher() {
		UriMatcher matcher =  new UriMatcher(UriMatcher.NO_MATCH);
		// to get definitions...
		matcher.addURI(AUTHORITY, "airports" + ".db", SEARCH_WORDS);
		// "#" matches only a numeric last segment, which getWord reads as the row id.
		matcher.addURI(AUTHORITY, "airports" + ".db/#", GET_WORD);
		// to get suggestions...
		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", SEARCH_SUGGEST);
		// to handle shortcut refresh...
		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT, REFRESH_SHORTCUT);
		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", REFRESH_SHORTCUT);
		return matcher;
	}

	@Override
	public boolean onCreate() {
		identpadDatabase = new IdentpadDatabase(getContext());
		return true;
	}

	/**
	 * Handles all the airport searches and suggestion queries from the Search Manager.
	 * When requesting a specific airport, the uri alone is required.
	 * When searching for matches, the selectionArgs argument must carry
	 * the search query as the first element.
	 * All other arguments are ignored.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		// Use the UriMatcher to see what kind of query we have and format the db query accordingly
		switch (sURIMatcher.match(uri)) {
			case SEARCH_WORDS:
				if (selectionArgs == null) {
					throw new IllegalArgumentException(
							"selectionArgs must be provided for the Uri: " + uri);
				}
				// Only the first selection argument is used; further elements are ignored.
				return search(selectionArgs[0]);
			case GET_WORD:
				return getWord(uri);
			case SEARCH_SUGGEST:
				if (selectionArgs == null) {
					throw new IllegalArgumentException(
							"selectionArgs must be provided for the Uri: " + uri);
				}
				return getSuggestions(selectionArgs[0]);
			case REFRESH_SHORTCUT:
				return refreshShortcut(uri);
			default:
				throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
	}

	/**
	 * Search the airports for suggestions to add to the Quick Search Box.
	 * @param query The search text entered (so far) in the QSB
	 * @return a Cursor with the airports whose "ort" contains the query, or null if there are none.
	 *         The Cursor includes the columns required by the search framework.
	 */
	private Cursor getSuggestions(String query) {
		// Lowercasing does not by itself make matching case-insensitive; that depends on how the
		// database applies LIKE.
		query = query.toLowerCase();
		// These four names produce the four-column suggestion mapping in IdentpadDatabase.query,
		// with the "ort" values shown as text 1.
		String[] columns = new String[] {
				"id",
				"kennzeichen",
				"ort",
				/* this column provides the last segment required to build an URI with the intent action and intent data prefix */
				SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID
		};

		return identpadDatabase.getWordMatches(query, columns);
	}

	/**
	 * Searches the airports whose "ort" contains the query string.
	 * @param query The search text entered by the user
	 * @return a Cursor over the airports that match, or null if none exist.
	 */
	private Cursor search(String query) {
		query = query.toLowerCase();
		// Three columns produce the "_id"/text1/text2 mapping.
		return identpadDatabase.getWordMatches(query, new String[] {"id", "kennzeichen", "ort"});
	}

	/**
	 * Gets the airport with the selected id.
	 * @param uri lastPathSegment: id
	 * @return a Cursor over the airport
	 */
	private Cursor getWord(Uri uri) {

		String rowId = uri.getLastPathSegment();
		// OrmLite always selects the id too, so it is named first: three columns produce the
		// "_id"/text1/text2 mapping.
		return identpadDatabase.getWord(rowId, new String[] {"id", "kennzeichen", "ort"});
	}

	/**
	 * Handle a request from a suggestion shortcut to refresh with the latest data.
	 * @return a Cursor with airports for the shortcut or null if there are none.
	 *         The Cursor includes the columns required by live shortcuts.
	 */
	private Cursor refreshShortcut(Uri uri) {

		String rowId = uri.getLastPathSegment();
		// The same four columns as a suggestion, so the shortcut keeps its text and intent data id.
		return identpadDatabase.getWord(rowId, new String[] {"id", "kennzeichen", "ort", SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID});
	}

	/**
	 * This method is required in order to query the supported types.
	 */
	@Override
	public String getType(Uri uri) {
		switch (sURIMatcher.match(uri)) {
			case SEARCH_WORDS:
				return WORDS_MIME_TYPE;
			case GET_WORD:
				return DEFINITION_MIME_TYPE;
			case SEARCH_SUGGEST:
				return SearchManager.SUGGEST_MIME_TYPE;
			case REFRESH_SHORTCUT:
				return SearchManager.SHORTCUT_MIME_TYPE;
			default:
				throw new IllegalArgumentException("Unknown URL " + uri);
		}
	}

	/**
	 * Insertion is not supported; always throws.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Deletes are not supported; always throws.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Updates are not supported; always throws.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
