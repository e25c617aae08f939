/*
 * Opens the app's SQLite database, which holds a location table and a signature table, each keyed
 * by an autoincrement id.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocationSignatureDbHelper extends SQLiteOpenHelper
{

    public LocationSignatureDbHelper( Context context)
    {
        // Version 1; raising it makes onUpgrade run, and that drops every saved location and
        // signature.
        super(context, "stemplocation_db", null, 1);
    }

    public void onCreate( SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Location_Table(id INTEGER PRIMARY KEY AUTOINCREMENT,Location TEXT)");
        // Signature rows are deleted by matching sign_id.
        db.execSQL("CREATE TABLE Signature_Table(sign_id INTEGER PRIMARY KEY AUTOINCREMENT,signature TEXT)");
    }

    public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped here before onCreate makes them again.
        db.execSQL("DROP TABLE IF EXISTS Location_Table");
        db.execSQL("DROP TABLE IF EXISTS Signature_Table");
        onCreate(db);
    }
}
