/*
 * Reads and writes a view's transition alpha while transitionAlphaAvailable is true. After the
 * first NoSuchMethodError it clears the flag and uses plain view alpha, both for that call and
 * from then on. The getter and setter share one flag, so a failure in either switches both to
 * plain alpha.
 */
package app.di.module;

import android.annotation.SuppressLint;
import android.view.View;

import util.ResourceStrings;
import viewapi.ViewTransitionApi;

public class ViewUtilsBase extends ResourceStrings {
   
   @SuppressLint("NewApi")
   public float getTransitionAlpha(View v) {
      if (transitionAlphaAvailable) {
         try {
            return ViewTransitionApi.getTransitionAlpha(v);
         } catch (NoSuchMethodError e) {
            transitionAlphaAvailable = false;
         }
      }
      
      return v.getAlpha();
   }
   
   @SuppressLint("NewApi")
   public void setTransitionAlpha(View v, float alpha) {
      if (transitionAlphaAvailable) {
         try {
            v.setTransitionAlpha(alpha);
            return;
         } catch (NoSuchMethodError e) {
            transitionAlphaAvailable = false;
         }
      }
      
      v.setAlpha(alpha);
   }
   
   public static boolean transitionAlphaAvailable = true;
}
