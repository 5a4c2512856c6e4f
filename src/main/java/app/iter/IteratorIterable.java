/*
 * Wraps an existing iterator as the iterable type, and every iterator() call returns that same
 * single-use instance.
 */
package app.iter;

import java.util.Iterator;

public final class IteratorIterable implements PlaybackException<Object> {

  public final Iterator source;
  
  public IteratorIterable(Iterator source){
      this.source = source;
  }
  
    @Override
    public final Iterator<Object> iterator() {
        return this.source;
    }
}
