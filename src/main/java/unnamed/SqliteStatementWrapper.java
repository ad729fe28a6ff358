package unnamed;

import android.database.sqlite.SQLiteStatement;

/**
 * Forwards execution to the wrapped statement; the base class is given the same object.
 */
public final class SqliteStatementWrapper extends SqliteDatabaseWrapper implements SqliteStatementSupport {
    public final SQLiteStatement statement;

    public SqliteStatementWrapper(SQLiteStatement delegate) {
        super(delegate);
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        statement = delegate;
    }

    @Override
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    @Override
    public long executeInsert() {
        return statement.executeInsert();
    }
}
