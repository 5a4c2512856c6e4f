/*
 * Callback that receives the rowId of a tapped chime row.
 */
package app.chime.list;

public interface OnChimeClickListener {
    void onChimeClick(long rowId);
}
