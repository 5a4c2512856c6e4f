/*
 * Chooses one view helper when the class loads: API 29 and above gets ViewUtilsApi29, which calls
 * the platform methods directly, and older releases get ViewUtilsApi28, whose inherited methods
 * fall back when a method is missing. TRANSLATION_ALPHA exposes the helper's transition alpha as a
 * Float property, so animators can drive it.
 */
package app.di.module;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import java.util.WeakHashMap;

import app.windowcompat.j0_2;

public final class ViewUtils {
   
   /**
    * Assigned once in the static initializer; every static call here routes through it.
    */
   public static ViewUtilsApi28 IMPL; // set in static {}
   
   public static final Property TRANSLATION_ALPHA;
   
   static {
      if (Build.VERSION.SDK_INT >= 29) {
         IMPL = new ViewUtilsApi29();
         
      } else {
         IMPL = new ViewUtilsApi28();
      }
      
      // get boxes the helper's float, and set unboxes its argument, so the value passed in must be
      // a non-null Float.
      TRANSLATION_ALPHA = new Property(Float.class, "translationAlpha") {
         @Override
         public final Object get(Object o) {
            View view = (View) o;
            return IMPL.getTransitionAlpha(view);
         }
         
         @Override
         public final void set(Object o, Object o1) {
            View view = (View) o;
            float floatValue = (Float) o1;
            IMPL.setTransitionAlpha(view, floatValue);
         }
      };
      
      new Property(Rect.class, "clipBounds") {
         @Override
         public final Object get(Object o) {
            View view = (View) o;
            WeakHashMap<View, j0_2> viewMap = m0.a0_2.a;
            return m0.a0_2.f_2.a(view);
         }
         
         @Override
         public final void set(Object o, Object o1) {
            View view = (View) o;
            Rect rect = (Rect) o1;
            WeakHashMap<View, j0_2> viewMap = m0.a0_2.a;
            m0.a0_2.f_2.c(view, rect);
         }
      };
   }
   
   /**
    * Before API 29 this can do nothing once the platform method has been found missing (see
    * ViewUtilsApi22).
    */
   public static void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
      IMPL.setLeftTopRightBottom(v, left, top, right, bottom);
   }
}
