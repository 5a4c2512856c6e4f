/*
 * Hides the owner's floating button while the list scrolls down and shows it while the list
 * scrolls up.
 */
package app.settings;

import androidx.recyclerview.widget.RecyclerView;

public final class ChimeListScrollListener extends RecyclerView.OnScrollListener {
    public final ChimeListFragment2 owner;

    public ChimeListScrollListener(ChimeListFragment2 chimeListFragment) {
        this.owner = chimeListFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A positive dy means downward scrolling. The isShown checks skip calls that would change
        // nothing, and a dy of zero leaves the button as it is.
        if (dy > 0 && this.owner.fab.isShown()) {
            this.owner.fab.hide();
        }
        if (dy < 0 && !this.owner.fab.isShown()) {
            this.owner.fab.show();
        }
    }
}
