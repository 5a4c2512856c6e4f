/*
 * Lazy read-only view that applies the transform to each source element only when next() is
 * called; nothing is computed or stored up front.
 */
package app.iter;

import dc.i_2;

import java.util.Iterator;

import wb.l_2;

public final class MappedIterable<T, R> implements PlaybackException<R> {
    public final PlaybackException<T> source;
    public final l_2<T, R> transform;
    
    public MappedIterable(dc.b_2 source, i_2 transform) {
        this.source = (PlaybackException<T>) source;
        this.transform = (l_2<T, R>) transform;
    }

    @Override
    public final Iterator<R> iterator() {
        return new Iterator<R>() {
            // Each iterator() call takes a fresh source iterator, so each pass over this view
            // restarts the source and runs the transform again.
            public final Iterator<T> sourceIterator = MappedIterable.this.source.iterator();

            @Override
            public final boolean hasNext() {
                return sourceIterator.hasNext();
            }

            @Override
            public final R next() {
                return MappedIterable.this.transform.i(sourceIterator.next());
            }

            @Override
            public final void remove() {
                // Removal is refused, so this view can never change the source.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
