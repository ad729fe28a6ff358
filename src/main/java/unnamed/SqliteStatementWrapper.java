/*
 * Adapts a framework SQLiteStatement. Binding comes from the FrameworkSQLiteProgram base, while
 * both execute methods forward straight to the same statement.
 */
package unnamed;

import android.database.sqlite.SQLiteStatement;

import androidx.sqlite.db.framework.FrameworkSQLiteProgram;

import kotlin.jvm.internal.Intrinsics;

public final class SqliteStatementWrapper extends FrameworkSQLiteProgram implements SqliteStatementSupport {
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
