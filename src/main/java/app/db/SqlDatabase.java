/*
 * Database contract layered over greenDAO's Database that covers raw SQL, transactions, statement
 * compilation and queries, and is implemented by AndroidDatabase on a plain Android connection.
 */
package app.db;

import android.database.Cursor;

import org.greenrobot.greendao.database.Database;

public interface SqlDatabase extends Database {
    Object getHandle();
    void execSql(String sql);
    void beginTransaction();
    void setTransactionSuccessful();
    boolean isLockedByCurrentThread();
    void endTransaction();
    SqlStatement prepareStatement(String sql);
    Cursor rawQuery(String sql, String[] selectionArgs);
}
