/*
 * Fragment base that mirrors its lifecycle into a LifecycleRegistry, creates its helper before
 * super.onCreate, and reads optional parameters from its arguments afterwards. Runnables in
 * pendingRunnables are posted on the hosting BaseActivity's helper handler once the fragment
 * resumes, and are dropped on destroy. Back presses and state saving go through the helper, which
 * must be a ChangerHost.
 */
package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.callbacks.ActionListener;
import app.fragments.ChangerHost;

import com.drabedex.android.app.LifecycleRegistry;
import com.drabedex.android.app.LifecycleRegistry.State;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public abstract class BaseFragment<Param, Result, Helper extends BaseHelper>
   extends Fragment
   implements BackPressHandler {
   /**
    * Set only at the end of onCreate, so it is null before then; onDestroy clears its fragment
    * link.
    */
   public FragmentParams fragmentParams;
   public Helper helper;
   /**
    * Because this is a set, a Runnable added twice before a resume is posted only once.
    */
   public final HashSet<Runnable> pendingRunnables = new HashSet();
   public final LifecycleRegistry lifecycle = new LifecycleRegistry();

   public abstract ChangerHost createHelper(Bundle bundle);

   @Override
   public void onCreate(Bundle bundle) {
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.CREATED;
      lifecycleRegistry.notifyListeners();
      // The helper exists before super.onCreate runs.
      this.helper = (Helper)this.createHelper(bundle);
      super.onCreate(bundle);
      FragmentParams params = new FragmentParams();
      params.fragment = this;
      bundle = this.getArguments();
      // Arguments may be absent or lack the key. In that case params.params keeps its default.
      if (bundle != null && bundle.containsKey("ARG_FRAGMENT_PARAMS")) {
         params.params = bundle.get("ARG_FRAGMENT_PARAMS");
      }

      this.fragmentParams = params;
   }

   /**
    * Besides clearing the listeners, this drops queued runnables so none are posted after destroy,
    * and unlinks the params from this fragment.
    */
   @Override
   public void onDestroy() {
      super.onDestroy();
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.DESTROYED;
      lifecycleRegistry.notifyListeners();
      synchronized(lifecycleRegistry.listeners) {
         lifecycleRegistry.listeners.clear();
      }

      this.pendingRunnables.clear();
      FragmentParams params = this.fragmentParams;
      if (params != null) {
         params.fragment = null;
      }

   }

   @Override
   public void onPause() {
      super.onPause();
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.PAUSED;
      lifecycleRegistry.notifyListeners();
   }

   /**
    * Delegates to the changer's popFragment and returns its result as the handled flag.
    */
   @Override
   public boolean onBackPressed() {
      return ((ChangerHost)this.helper).fragmentChanger.popFragment(null);
   }

   @Override
   public void onResume() {
      super.onResume();
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.RESUMED;
      lifecycleRegistry.notifyListeners();
      boolean isListener = this.getActivity() instanceof ActionListener;
      HashSet runnables = this.pendingRunnables;
      if (!runnables.isEmpty()) {
         // Post the queued runnables on the activity's handler
         Iterator iterator = (new ArrayList(runnables)).iterator();

         // Iterates a copy, so removing from the set inside the loop does not break the iteration;
         // the activity must be a BaseActivity whose helper has a handler.
         while(iterator.hasNext()) {
            Runnable runnable = (Runnable)iterator.next();
            ((BaseActivity)this.getActivity()).helper.handler.post(runnable);
            runnables.remove(runnable);
         }
      }

   }

   @Override
   public final void onSaveInstanceState(Bundle bundle) {
      BaseHelper helper = this.helper;
      if (helper != null) {
         helper.saveFragmentStack(bundle);
      }

   }
}
