/*
 * Adds global and local matrix transforms on top of the base helper, each guarded by its own
 * static flag. The first NoSuchMethodError clears that flag, so that call and every later one
 * leave the matrix untouched instead of throwing.
 */
package app.di.module;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.view.View;

import viewapi.ViewMatrixApi;
import viewapi.ViewTransitionApi;

public class ViewUtilsApi21 extends ViewUtilsBase {
   
   @SuppressLint("NewApi")
   public void setTransformMatrixToGlobal(View v, Matrix matrix) {
      if (matrixToGlobalAvailable) {
         try {
            ViewMatrixApi.transformMatrixToGlobal(v, matrix);
         } catch (NoSuchMethodError noSuchMethodError) {
            matrixToGlobalAvailable = false;
         }
      }
   
   }
   
   @SuppressLint("NewApi")
   public void setTransformMatrixToLocal(View v, Matrix matrix) {
      if (matrixToLocalAvailable) {
         try {
            ViewTransitionApi.transformMatrixToLocal(v, matrix);
         } catch (NoSuchMethodError e) {
            matrixToLocalAvailable = false;
         }
      }
      
   }
   
   /**
    * Both flags are static and shared by all instances; once cleared they stay false for the rest
    * of the process.
    */
   public static boolean matrixToGlobalAvailable = true;
   
   public static boolean matrixToLocalAvailable = true;
}
