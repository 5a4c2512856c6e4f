/*
 * Runnable that shows a deferred fragment once the host is resumed, then clears the pending entry.
 */
package app.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.ChangerState;

public final class PendingFragmentTask implements Runnable {
   public final BaseFragmentChanger changer;

   public PendingFragmentTask(BaseFragmentChanger changer) {
      this.changer = changer;
   }

   /**
    * Does nothing unless the host is resumed, which leaves the pending fragment in place for a
    * later run.
    */
   @Override
   public final void run() {
      BaseFragmentChanger changer = this.changer;
      if (changer.host.isResumed()) {
         ChangerState state = changer.state;

         try {
            BaseFragmentChanger.PendingFragment pendingFragment = state.pendingFragment;
            if (pendingFragment != null) {
               Object fragment;
               try {
                  // Needs a public no-argument constructor; on failure the stack trace is printed
                  // and the pending entry stays.
                  fragment = (Fragment)pendingFragment.fragmentClass.newInstance();
               } catch (Exception e) {
                  e.printStackTrace();
                  fragment = null;
               }

               if (fragment != null) {
                  FragmentManager fragmentManager = changer.fragmentManager;
                  // Re-reads the pending entry before showing it, and clears it only after
                  // showFragment returns; if showFragment throws, the outer catch prints the trace
                  // and the entry is kept.
                  pendingFragment = state.pendingFragment;
                  changer.showFragment(fragmentManager, (Fragment)fragment, pendingFragment.arguments, pendingFragment.options);
                  state.pendingFragment = null;
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
