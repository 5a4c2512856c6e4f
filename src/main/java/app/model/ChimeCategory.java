package app.model;

import android.content.Context;
import android.database.Cursor;

import resources.StringIds;
import util.ResourceStrings;

/**
 * One row of table chimecategory. The cursor must follow CategoryColumns.projection: _id, name,
 * days, flag.
 */
public final class ChimeCategory {
    /** The row id, -1 until the category is saved. */
    public long id = -1L;
    public String name;
    /** Weekday mask, bit 0 = Monday. */
    public int daysOfWeek = 31;
    /** Bit 0 is the enabled state. */
    public long flags;

    public ChimeCategory(Context context) {
        this.name = ResourceStrings.getString(context, StringIds.defaultCategoryName);
    }

    public ChimeCategory(Cursor cursor, Context context) {
        this.id = cursor.getLong(0);
        this.name = cursor.getString(1);
        this.daysOfWeek = cursor.getInt(2);
        this.flags = cursor.getLong(3);
    }

    public final void setEnabled(boolean enabled) {
        if (enabled) {
            this.flags |= 1L;
        } else {
            this.flags &= ~1L;
        }
    }
}
