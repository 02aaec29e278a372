package com.quadavio.airline;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;

import org.apache.commons.lang3.NotImplementedException;

/**
 * Simple OrmLite airports database access helper class to use with search strings.
 * This class assists with searching the airports database.
 */
public class IdentpadDatabase {

	private static final String TAG = "IdentpadDatabase";

	private RuntimeExceptionDao<Identvalue, Integer> identvalueDao;
	private DatabaseHelper databaseHelper = null;

	/**
	 * Constructor
	 * @param context The Context within which to work, used to create the DB
	 */
	public IdentpadDatabase(Context context) {
		identvalueDao = getHelper(context).getIdentvalueDao();
	}

	/**
	 * Returns a Cursor positioned at the airports specified by rowId
	 *
	 * @param rowId id of the airport to retrieve
	 * @param columns The columns to include
	 * @return Cursor positioned to matching airport, or null if not found.
	 */
	public Cursor getWord(String rowId, String[] columns) {
		// The rowId is bound as an argument to this clause.
		String selection = "rowid = ?";
		String[] selectionArgs = new String[] {rowId};

		return query(selection, selectionArgs, columns);
	}

	/**
	 * Returns a Cursor over all airports that match the given query
	 *
	 * @param query The string to search for
	 * @param columns The columns to include
	 * @return Cursor over all airports that match, or null if none found.
	 */
	public Cursor getWordMatches(String query, String[] columns) {
		String selection = "ort LIKE ?";
		// Wraps the query in wildcards so "ort" may contain it anywhere, e.g. "berg" matches
		// "Bergheim" and "Heidelberg".
		String[] selectionArgs = new String[] {"%" + query + "%"};

		return query(selection, selectionArgs, columns);
	}

	/**
	 * Performs a database query with the given selection clause and its first selection argument.
	 * @param selection The selection clause, with one "?" for the argument
	 * @param selectionArgs Selection arguments; the first one is bound to the clause
	 * @param columns The columns to return
	 * @return A Cursor over all rows matching the query
	 */
	private Cursor query(String selection, String[] selectionArgs, String[] columns) {
		QueryBuilder<Identvalue, Integer> qb =  identvalueDao.queryBuilder();
        // Sorting by "kennzeichen" is added first, so it takes precedence over the later "ort"
        // ordering.
        qb.orderBy("kennzeichen", true);
		PreparedQuery<Identvalue> pquery;
		Cursor cursor;
		// Binding through a SelectArg keeps the user text out of the SQL string; a null or empty
		// selectionArgs array throws here.
		SelectArg sa = new SelectArg(SqlType.STRING, selectionArgs[0]);
		try {
			qb.orderBy("ort", true).where().raw(selection, sa);
			qb.selectColumns(columns);
			pquery = qb.prepare();
			CloseableIterator<Identvalue> iterator = identvalueDao.iterator( pquery );
			AndroidDatabaseResults results = (AndroidDatabaseResults) iterator.getRawResults();
			cursor = results.getRawCursor();
	    }
		catch (SQLException sqlException) {
			sqlException.printStackTrace();
			return null;
		}
		// Callers receive null rather than an empty cursor when nothing matches.
		if (cursor == null) {
			return null;
		}
		else if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		// Map the selected columns onto the search suggestion columns by column count
		int columnCount = cursor.getColumnCount();
		String[] suggestionColumns;
		if (columnCount == 2) {
			suggestionColumns = new String[] {SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2};
		}
		else if (columnCount == 3) {
			suggestionColumns = new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2};
		}
		else if (columnCount == 4) {
			suggestionColumns = new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID};
		}
		else {
			cursor.close();
			throw new NotImplementedException();
		}
		// Values are copied as strings into a MatrixCursor, so the raw cursor can be closed before
		// returning.
		MatrixCursor ret = new MatrixCursor(suggestionColumns, cursor.getCount());
		do {
			Object[] row = new Object[columnCount];
			for (int column = 0; column < columnCount; column++) {
				row[column] = cursor.getString(column);
			}
			ret.addRow(row);
		} while (cursor.moveToNext());
		cursor.close();
		return ret;
	}

	/**
	 * Get the database helper for this object created on demand.
	 * @param context The Context within which to work, used to create the DB
	 * @return The database helper.
	 */
	private DatabaseHelper getHelper(Context context) {
		if (databaseHelper == null) {
			databaseHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		return databaseHelper;
	}
}
