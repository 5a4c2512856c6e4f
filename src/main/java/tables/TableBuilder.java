package tables;

import android.content.Context;
import android.widget.TableLayout;

/**
 * Prepares the table shown under a plan list; enabled decides whether the table takes input.
 */
public final class TableBuilder {
    public final TableLayout table;
    public final Context context;
    public boolean enabled;

    public TableBuilder(TableLayout table, Context context) {
        this.table = table;
        this.context = context;
    }

    public final void build() {
        table.setStretchAllColumns(true);
        table.setEnabled(enabled);
    }
}
