/*
 * Compiled-statement contract that extends greenDAO's DatabaseStatement with binding, execution,
 * single-value queries and closing, as implemented by AndroidStatement.
 */
package app.db;

import org.greenrobot.greendao.database.DatabaseStatement;

public interface SqlStatement extends DatabaseStatement {
    Object getHandle();
    void bindString(int index, String value);
    void bindLong(int index, long value);
    void execute();
    void clearBindings();
    long executeInsert();
    long queryForLong();
    void close();
}
