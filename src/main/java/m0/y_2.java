/*
 * Property accessor for a CharSequence view value, read and written through a0_2.o_2; e reports a
 * change only when the text differs.
 */
package m0;

import android.text.TextUtils;
import android.view.View;

public final class y_2 extends a0_2.b_2 {
   @Override
   public final Object a(View view) {
      return a0_2.o_2.a(view);
   }

   @Override
   public final void b(View view, Object value) {
      a0_2.o_2.c(view, (CharSequence)value);
   }

   @Override
   public final boolean e(Object oldValue, Object newValue) {
      // The comparison is by content, so two different CharSequence objects with the same
      // characters count as unchanged.
      return !TextUtils.equals((CharSequence)oldValue, (CharSequence)newValue);
   }

   public y_2(int key, Class type, int apiLevel, int changeType) {
      super(key, type, apiLevel, changeType);
   }
}
