/*
 * SQLite helper that creates its schema from one stored SQL statement the first time the database
 * file is opened.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import app.text.crypto.StringDecryptor;

public class EventDatabaseHelper extends SQLiteOpenHelper {
    public EventDatabaseHelper(@Nullable Context context, @Nullable String name,
                               @Nullable SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs only when the database file does not exist yet.
        sqLiteDatabase.execSQL(StringDecryptor.decryptString(new byte[] {}, 62));
    }

    /**
     * A version bump runs nothing here, so the existing tables and rows stay as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
