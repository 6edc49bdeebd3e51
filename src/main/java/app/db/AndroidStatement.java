/*
 * Wraps a compiled Android SQLiteStatement so it serves as both a greenDAO DatabaseStatement and a
 * SqlStatement, passing every call to the one wrapped statement.
 */
package app.db;

import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.StandardDatabaseStatement;

public class AndroidStatement extends StandardDatabaseStatement implements SqlStatement{
  public final SQLiteStatement statement;

  public AndroidStatement(SQLiteStatement statement) {
    super(statement);
    this.statement = statement;
  }

  @Override public Object getHandle() {
    return statement;
  }

  /**
   * Bind indexes start at 1 and match the placeholder positions in the compiled SQL.
   */
  @Override public void bindString(int index, String value) {
    statement.bindString(index, value);
  }

  @Override public void bindLong(int index, long value) {
    statement.bindLong(index, value);
  }

  @Override public void execute() {
    statement.execute();
  }

  @Override public void clearBindings() {
    statement.clearBindings();
  }

  @Override public long executeInsert() {
    return statement.executeInsert();
  }

  /**
   * Reads the first column of the first result row as a long.
   */
  @Override public long queryForLong() {
    return statement.simpleQueryForLong();
  }

  @Override public void close() {
    statement.close();
  }
}
