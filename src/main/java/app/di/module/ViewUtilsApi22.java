/*
 * Adds setLeftTopRightBottom with the same one-time fallback: after the first NoSuchMethodError
 * the flag is cleared, and the call and all later ones do nothing.
 */
package app.di.module;

import android.annotation.SuppressLint;
import android.view.View;

public class ViewUtilsApi22 extends ViewUtilsApi21 {
   
   @SuppressLint("NewApi")
   public void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
      if (leftTopRightBottomAvailable) {
         try {
            v.setLeftTopRightBottom(left, top, right, bottom);
         } catch (NoSuchMethodError e) {
            leftTopRightBottomAvailable = false;
         }
      }
      
   }
   
   public static boolean leftTopRightBottomAvailable = true;
}
