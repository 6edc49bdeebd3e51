/*
 * Abstract SQLCipher open helper that passes the name, cursor factory and schema version unchanged
 * to its superclass, leaving the create and upgrade steps to subclasses.
 */
package app.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public abstract class DatabaseHelper extends SQLiteOpenHelper implements DatabaseOpenHelper.EncryptedHelper {
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
}
