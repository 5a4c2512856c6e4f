/*
 * Property accessor for a CharSequence view value, read and written through a0_2.m_2; e reports a
 * change only when the text differs.
 */
package m0;

import android.text.TextUtils;
import android.view.View;

public final class x_2 extends a0_2.b_2 {
   @Override
   public final Object a(View view) {
      return a0_2.m_2.b(view);
   }

   @Override
   public final void b(View view, Object value) {
      a0_2.m_2.h(view, (CharSequence)value);
   }

   @Override
   public final boolean e(Object oldValue, Object newValue) {
      // TextUtils.equals compares content and treats two nulls as equal, so null to null is no
      // change, while null to an empty string is.
      return !TextUtils.equals((CharSequence)oldValue, (CharSequence)newValue);
   }

   public x_2(int key, Class type, int apiLevel, int changeType) {
      super(key, type, apiLevel, changeType);
   }
}
