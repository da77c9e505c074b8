/*
 * Manages a SQLite database with one table, created from a fixed column definition and rebuilt
 * whenever the stored schema version differs from the requested one. Constructors chain down to
 * SQLiteOpenHelper. The framework then calls onCreate on a new database, or onUpgrade or
 * onDowngrade on a version mismatch. Both of those drop the table and then call onCreate again, so
 * a version change discards stored rows. SQL failures are logged rather than thrown.
 */
package com.vivo.mobilead.db;

import decoder.strings.util.codec.impl.StringDecoder;
import decoder.strings.util.codec.impl.ByteStringDecoder;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vivo.mobilead.util.VADLog;

public class DBHelper extends SQLiteOpenHelper {
    private static final String TAG = null;

    /**
     * Passes the application context, so the helper keeps no reference to a shorter-lived context
     * such as an activity; the database name is a fixed constant.
     */
    public DBHelper(Context context) {
        this(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 147));
    }

    /**
     * Defaults the schema version to 4; raising this number makes existing installs go through
     * onUpgrade, which drops and recreates the table.
     */
    public DBHelper(Context context, String name) {
        this(context, name, 4);
    }

    /**
     * A null cursor factory makes SQLiteOpenHelper use its default cursors.
     */
    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Any exception here is logged and swallowed, so opening the database carries on even if
        // the table could not be created.
        try {
            createReprotUrlTable(db);
        } catch (Exception e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 252), StringDecoder.decode(new byte[]{}, 233) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop-then-create means any version increase loses all stored rows; reusing onCreate
        // makes the new table match a fresh install.
        if (newVersion > oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // SQLiteOpenHelper's default onDowngrade throws, so this override lets a lower version
        // open by rebuilding the table instead.
        if (newVersion < oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    /**
     * Builds the create statement for one table name and runs it; an SQL error is logged with its
     * message and not rethrown, so onCreate does not see it.
     */
    private void createReprotUrlTable(SQLiteDatabase db) {
        try {
            db.execSQL(getCreateSQL(ByteStringDecoder.decode(new byte[]{}, 94)));
        } catch (Exception e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 0) + e.getMessage());
        }
    }

    /**
     * Runs the statement from getDropSQL; a failure is only logged, and the callers still go on to
     * onCreate.
     */
    private void dropAllTable(SQLiteDatabase db) {
        try {
            db.execSQL(getDropSQL(StringDecoder.decode(new byte[]{}, 248)));
        } catch (Exception e) {
            VADLog.e(ByteStringDecoder.decode(new byte[]{}, 89), ByteStringDecoder.decode(new byte[]{}, 214) + e.getMessage());
        }
    }

    /**
     * Concatenates a fixed prefix, the table name and a fixed run of column-definition fragments
     * into one statement; the name is inserted unquoted, so it must be a valid SQL identifier.
     */
    private String getCreateSQL(String tableName) {
        return StringDecoder.decode(new byte[]{}, 106)
                + tableName + StringDecoder.decode(new byte[]{}, 26)
                + ByteStringDecoder.decode(new byte[]{}, 85) + ByteStringDecoder.decode(new byte[]{}, 200)
                + StringDecoder.decode(new byte[]{}, 66)
                + StringDecoder.decode(new byte[]{}, 73)
                + ByteStringDecoder.decode(new byte[]{}, 166)
                + ByteStringDecoder.decode(new byte[]{}, 197) + ByteStringDecoder.decode(new byte[]{}, 146)
                + ByteStringDecoder.decode(new byte[]{}, 194)
                + ByteStringDecoder.decode(new byte[]{}, 28)
                + ByteStringDecoder.decode(new byte[]{}, 48)
                + ByteStringDecoder.decode(new byte[]{}, 181)
                + ByteStringDecoder.decode(new byte[]{}, 236)
                + StringDecoder.decode(new byte[]{}, 80)
                + ByteStringDecoder.decode(new byte[]{}, 178)
                + StringDecoder.decode(new byte[]{}, 112)
                + StringDecoder.decode(new byte[]{}, 133)
                + StringDecoder.decode(new byte[]{}, 93)
                + ByteStringDecoder.decode(new byte[]{}, 172)
                + StringDecoder.decode(new byte[]{}, 60)
                + StringDecoder.decode(new byte[]{}, 67)
                + ByteStringDecoder.decode(new byte[]{}, 213)
                + StringDecoder.decode(new byte[]{}, 213);
    }

    /**
     * Prepends a fixed clause to the table name to form the statement that dropAllTable executes.
     */
    private String getDropSQL(String tableName) {
        return (ByteStringDecoder.decode(new byte[]{}, 235) + tableName);
    }
}
