/*
 * Runs a statement either as an update or delete (int result) or as an insert (long result).
 */
package unnamed;

/**
 * The two calls SqliteStatementWrapper offers; androidx's SupportSQLiteStatement asks for three more.
 */
public interface SqliteStatementSupport {
    int executeUpdateDelete();

    long executeInsert();
}
