/*
 * Overrides setTransitionVisibility. On API 28 exactly it defers to the inherited implementation.
 * On other releases it calls ViewMatrixApi behind a static flag that the first NoSuchMethodError
 * clears, after which the call does nothing.
 */
package app.di.module;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import viewapi.ViewMatrixApi;

public class ViewUtilsApi28 extends ViewUtilsApi22 {
   
   @Override
   @SuppressLint("NewApi")
   public void setTransitionVisibility(View view, int visibility) {
      if (Build.VERSION.SDK_INT == 28) {
         super.setTransitionVisibility(view, visibility);
      } else if (transitionVisibilityAvailable) {
         try {
            ViewMatrixApi.setTransitionVisibility(view, visibility);
         } catch (NoSuchMethodError e) {
            transitionVisibilityAvailable = false;
         }
      }
      
   }
   
   public static boolean transitionVisibilityAvailable = true;
}
