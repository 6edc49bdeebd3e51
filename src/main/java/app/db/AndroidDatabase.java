/*
 * Adapts an Android SQLiteDatabase to both the greenDAO Database type, through StandardDatabase,
 * and the SqlDatabase interface. Each method forwards straight to the same wrapped connection, and
 * prepareStatement wraps the compiled SQL in an AndroidStatement.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;

public class AndroidDatabase extends StandardDatabase implements SqlDatabase {
  public final SQLiteDatabase db;

  public AndroidDatabase(SQLiteDatabase db) {
    super(db);
    this.db = db;
  }

  @Override public Object getHandle() {
    return db;
  }

  @Override public void execSql(String sql) {
    db.execSQL(sql);
  }

  /**
   * Changes commit at endTransaction only if setTransactionSuccessful was called in between;
   * otherwise they roll back.
   */
  @Override public void beginTransaction() {
    db.beginTransaction();
  }

  @Override public void setTransactionSuccessful() {
    db.setTransactionSuccessful();
  }

  @Override public boolean isLockedByCurrentThread() {
    return db.isDbLockedByCurrentThread();
  }

  @Override public void endTransaction() {
    db.endTransaction();
  }

  @Override public SqlStatement prepareStatement(String sql) {
    return new AndroidStatement(db.compileStatement(sql));
  }

  @Override public Cursor rawQuery(String sql, String[] selectionArgs) {
    return db.rawQuery(sql, selectionArgs);
  }
}
