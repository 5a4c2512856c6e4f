/*
 * Abstract type whose subclasses supply two operations: consuming items from an iterator, and
 * acting on a view; both take an extra d_2 argument.
 */
package app.iter;

import android.view.View;

import java.util.Iterator;

import nb.g_2;
import pb.d_2;

public abstract class ViewCollector<T> {
  public abstract Object collectItems(Iterator<? extends T> iterator, d_2<? super g_2> cont);

  public abstract void animateView(View viewToAnimate, d_2 cont);
}
