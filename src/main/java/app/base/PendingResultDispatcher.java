/*
 * Runnable that, once the host is resumed, delivers each stored result to the changer registered
 * under its tag and then removes it from the pending map. Results with no registered changer, or
 * whose callback throws, stay for a later run. Failures are reported, not rethrown.
 */
package app.base;

import app.util.AppUtils;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.ChangerState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class PendingResultDispatcher implements Runnable {
   public final BaseFragmentChanger changer;

   public PendingResultDispatcher(BaseFragmentChanger changer) {
      this.changer = changer;
   }

   @Override
   public final void run() {
      BaseFragmentChanger changer = this.changer;
      if (changer.host.isResumed()) {
         ChangerState state = changer.state;

         try {
            if (state.pendingResults.isEmpty()) {
               return;
            }
            HashMap results = state.pendingResults;
            // Iterates a copy of the values, so removing entries inside the loop does not disturb
            // the iteration; entries must be keyed by their tag for the remove to match.
            Iterator iterator = new ArrayList(results.values()).iterator();

            while(iterator.hasNext()) {
               BaseFragmentChanger.PendingResult pendingResult = (BaseFragmentChanger.PendingResult)iterator.next();

               try {
                  ResultCallback callback = (ResultCallback)changer.changers.get(pendingResult.tag);
                  if (callback != null) {
                     callback.onResult(pendingResult.tag, pendingResult.data, pendingResult.result);
                     results.remove(pendingResult.tag);
                  }
               } catch (Exception e) {
                  // Removal is skipped when onResult throws, and the report message carries the
                  // tag's string form.
                  StringBuilder message = new StringBuilder();
                  message.append("tag: ");
                  message.append(pendingResult.tag.toString());
                  AppUtils.reportError(new RuntimeException(message.toString(), e));
               }
            }
         } catch (Exception e) {
            AppUtils.reportError(e);
         }

      }
   }
}
