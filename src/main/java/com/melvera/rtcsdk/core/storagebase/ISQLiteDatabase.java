package com.melvera.rtcsdk.core.storagebase;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Database operations the storage classes work through.
 */
public interface ISQLiteDatabase {
    /**
     * Takes the same arguments, in the same order, as SQLiteDatabase.query.
     */
    Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy);

    /**
     * Convenience method for inserting a row into the database.
     *
     * @param table        the table to insert the row into
     * @param nullColumnHack optional; may be <code>null</code>.
     *                     SQL doesn't allow inserting a completely empty row without
     *                     naming at least one column name.  If your provided <code>values</code> is
     *                     empty, no column names are known and an empty row can't be inserted.
     *                     If not set to null, the <code>nullColumnHack</code> parameter
     *                     provides the name of nullable column name to explicitly insert a NULL into
     *                     in the case where your <code>values</code> is empty.
     * @param values       this map contains the initial column values for the
     *                     row. The keys should be the column names and the values the
     *                     column values
     */
    long insert(String table, String nullColumnHack, ContentValues values);

    /**
     * Convenience method for inserting a row into the database.
     *
     * @param table        the table to insert the row into
     * @param nullColumnHack optional; may be <code>null</code>.
     *                     SQL doesn't allow inserting a completely empty row without
     *                     naming at least one column name.  If your provided <code>values</code> is
     *                     empty, no column names are known and an empty row can't be inserted.
     *                     If not set to null, the <code>nullColumnHack</code> parameter
     *                     provides the name of nullable column name to explicitly insert a NULL into
     *                     in the case where your <code>values</code> is empty.
     * @param values       this map contains the initial column values for the
     *                     row. The keys should be the column names and the values the
     *                     column values
     */
    long replace(String table,
                        String nullColumnHack, ContentValues values);

    /**
     * Convenience method for updating rows in the database.
     *
     * @param table       the table to update in
     * @param values      a map from column names to new column values. null is a
     *                    valid value that will be translated to NULL.
     * @param whereClause the optional WHERE clause to apply when updating.
     *                    Passing null will update all rows.
     * @param whereArgs   You may include ?s in the where clause, which
     *                    will be replaced by the values from whereArgs. The values
     *                    will be bound as Strings.
     * @return the number of rows affected
     */
    int update(String table, ContentValues values,
                      String whereClause, String[] whereArgs);

    /**
     * Unlike the other write methods, this reports its outcome as a boolean rather than a row
     * count or id. sqlType is passed along with the statement.
     */
    boolean execSQL(String sql, String sqlType);

    /**
     * The caller owns the returned Cursor and must close it.
     */
    Cursor rawQuery(String sql, String[] selectionArgs);

    /**
     * Convenience method for deleting rows in the database.
     *
     * @param table       the table to delete from
     * @param whereClause the optional WHERE clause to apply when deleting.
     *                    Passing null will delete all rows.
     * @param whereArgs   You may include ?s in the where clause, which
     *                    will be replaced by the values from whereArgs. The values
     *                    will be bound as Strings.
     * @return the number of rows affected if a whereClause is passed in, 0
     * otherwise.
     */
    int delete(String table, String whereClause,
                      String[] whereArgs);

}
