/*
 * Boolean view property, read with a0_2.m_2.c and written with a0_2.m_2.g; e tells a real change
 * apart from an unchanged value.
 */
package m0;

import android.view.View;

public final class z_2 extends a0_2.b_2 {
   @Override
   public final Object a(View view) {
      return a0_2.m_2.c(view);
   }

   @Override
   public final void b(View view, Object value) {
      a0_2.m_2.g(view, (Boolean)value);
   }

   @Override
   public final boolean e(Object oldValue, Object newValue) {
      Boolean first = (Boolean)oldValue;
      Boolean second = (Boolean)newValue;
      int i = (2 ^ 1) & 0;
      // Null and false both map to 0, so only a switch between true and anything else counts as a
      // change; FALSE to null returns false.
      return !((first != null && first.booleanValue() ? 1 : 0) == (second != null && second.booleanValue() ? 1 : 0));
   }

   /**
    * All four arguments go unchanged to the a0_2.b_2 constructor.
    */
   public z_2(int key, Class type, int apiLevel, int changeType) {
      super(key, type, apiLevel, changeType);
   }
}
