/*
 * Keeps one shared wake lock in a static field; release frees it if present, ignores any
 * exception, and always clears the field so repeat calls do nothing.
 */
package app.alarm;

import android.os.PowerManager;

public final class WakeLockManager {

   public static PowerManager.WakeLock wakeLock;

   //---------------------------------------------------------------------------------
   // Static methods
   //---------------------------------------------------------------------------------

   public static void release() {
      if(wakeLock != null) {
         try {
            wakeLock.release();
         } catch(Exception e) {
         }
      }
      wakeLock = null;
   }
}
