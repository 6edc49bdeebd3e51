package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper whose create and upgrade steps, and writable database, are SqlDatabase (so
 * greenDAO's DaoMaster takes them).
 */
public abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

    public DatabaseOpenHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public SqlDatabase getWritableDb() {
        return new AndroidDatabase(getWritableDatabase());
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        onCreate(new AndroidDatabase(db));
    }

    public void onCreate(SqlDatabase db) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(new AndroidDatabase(db), oldVersion, newVersion);
    }

    public void onUpgrade(SqlDatabase db, int oldVersion, int newVersion) {
    }

    /** A helper that opens its database encrypted. */
    public interface EncryptedHelper {
    }
}
