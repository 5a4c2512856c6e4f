/*
 * Property accessor for a Boolean view value: a reads it and b writes it, both through a0_2.m_2,
 * and e reports whether a new value differs from the old one.
 */
package m0;

import android.view.View;

public final class w_2 extends a0_2.b_2 {
   @Override
   public final Object a(View view) {
      return a0_2.m_2.d(view);
   }

   @Override
   public final void b(View view, Object value) {
      a0_2.m_2.i(view, (Boolean)value);
   }

   @Override
   public final boolean e(Object oldValue, Object newValue) {
      Boolean first = (Boolean)oldValue;
      Boolean second = (Boolean)newValue;
      // Null counts as false, so an old null and a new FALSE give 0 == 0 and report no change.
      return !((first != null && first.booleanValue() ? 1 : 0) == (second != null && second.booleanValue() ? 1 : 0));
   }

   public w_2(int key, Class type, int apiLevel, int changeType) {
      super(key, type, apiLevel, changeType);
   }
}
