package app.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.callbacks.ActionListener;
import app.fragments.ChangerHost;

import com.android.billingclient.api.f0_2;
import com.drabedex.android.app.LifecycleRegistry;
import com.drabedex.android.app.LifecycleRegistry.State;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public abstract class BaseFragment<Param, Result, Helper extends BaseHelper>
   extends Fragment
   implements BackPressHandler {
   public f0_2 fragmentParams;
   public Helper helper;
   public final HashSet<Runnable> pendingRunnables = new HashSet();
   public final LifecycleRegistry lifecycle = new LifecycleRegistry();

   public abstract ChangerHost createHelper(Bundle bundle);

   @Override
   public void V(Bundle bundle) {
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.CREATED;
      lifecycleRegistry.notifyListeners();
      // The helper exists before super.V runs.
      this.helper = (Helper)this.createHelper(bundle);
      super.V(bundle);
      f0_2 params = new f0_2();
      params.a = this;
      bundle = this.f;
      // Arguments may be absent or lack the key. In that case params.b keeps its default.
      if (bundle != null && bundle.containsKey("ARG_FRAGMENT_PARAMS")) {
         params.b = bundle.get("ARG_FRAGMENT_PARAMS");
      }

      this.fragmentParams = params;
   }

   @Override
   public void Y() {
      this.D = true;
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.DESTROYED;
      lifecycleRegistry.notifyListeners();
      synchronized(lifecycleRegistry.listeners) {
         lifecycleRegistry.listeners.clear();
      }

      // Runnables still queued at destruction are dropped and never posted.
      this.pendingRunnables.clear();
      f0_2 params = this.fragmentParams;
      if (params != null) {
         // This clears the params' link back to this fragment.
         params.a = null;
      }

   }

   @Override
   public void d0() {
      this.D = true;
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.PAUSED;
      lifecycleRegistry.notifyListeners();
   }

   @Override
   public boolean onBackPressed() {
      return ((ChangerHost)this.helper).fragmentChanger.popFragment(null);
   }

   @Override
   public void g0() {
      this.D = true;
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.RESUMED;
      lifecycleRegistry.notifyListeners();
      boolean isListener = this.H() instanceof ActionListener;
      HashSet runnables = this.pendingRunnables;
      if (!runnables.isEmpty()) {
         // Post the queued runnables on the activity's handler
         Iterator iterator = (new ArrayList(runnables)).iterator();

         while(iterator.hasNext()) {
            Runnable runnable = (Runnable)iterator.next();
            ((BaseActivity)this.H()).helper.handler.post(runnable);
            runnables.remove(runnable);
         }
      }

   }

   @Override
   public final void h0(Bundle bundle) {
      BaseHelper helper = this.helper;
      if (helper != null) {
         helper.saveFragmentStack(bundle);
      }

   }
}
