/*
 * Columns read by category queries, in order: _id, name, days, flag.
 */
package app.chime.db;

public final class CategoryColumns
{
    public static final String[] projection = new String[]{"_id", "name", "days", "flag"};
}
