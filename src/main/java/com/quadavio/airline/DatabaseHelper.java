/*
 * Creates and upgrades the SQLite database that OrmLite maps to Identvalue rows, and hands out one
 * cached DAO for that table. The DAO wraps SQLException in unchecked exceptions, so callers need
 * no checked handling. A schema change goes through the version number: onUpgrade then drops the
 * table and recreates it, leaving it empty.
 */
package com.quadavio.airline;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * OrmLite helper of the app's database, which holds the identvalues table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "airports.db";
    /**
     * Raising this number runs onUpgrade on an existing database, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<Identvalue, Integer> identvalueDao = null;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Identvalue.class);
        } catch (SQLException e) {
            // onCreate cannot declare SQLException, so a failed table creation is rethrown
            // unchecked and stops the open.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, Identvalue.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreating right after the drop leaves an empty identvalues table with the current
        // schema.
        onCreate(database, connectionSource);
    }

    public RuntimeExceptionDao<Identvalue, Integer> getIdentvalueDao() {
        // The DAO is created on the first call and the same instance is returned afterwards.
        if (identvalueDao == null) {
            identvalueDao = getRuntimeExceptionDao(Identvalue.class);
        }
        return identvalueDao;
    }
}
