/*
 * Copies every element of the iterable into an ArrayList, then returns j_2.c when there are none,
 * the result of m9.b_2.N on the element when there is one, and otherwise the list itself.
 */
package app.iter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ob.j_2;

public final class IterableCollector extends ResultBase {
  public static List toList(PlaybackException iterable) {
    ArrayList destination = new ArrayList<>();
    for (Iterator iterator = iterable.iterator(); iterator.hasNext(); ) {
      destination.add(iterator.next());
    }

    ArrayList list = destination;
    int size = list.size();
    if (size == 0) return j_2.c;
    if (size == 1) return m9.b_2.N(list.get(0));
    return list;
  }
}
