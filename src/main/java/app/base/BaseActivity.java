/*
 * Activity base that mirrors its own lifecycle into a LifecycleRegistry and routes activity
 * results through an IntentManager. onCreate sets the registry to CREATED, registers the manager
 * as a listener, and builds the helper through createHelper before calling super.onCreate. The
 * pause, resume and destroy callbacks update the state only after their super call. Results that
 * arrive while the registry is below started are queued on the manager instead of dispatched. The
 * helper must be a ChangerHost, because saving state and delivering results cast it to one.
 */
package app.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog2.TreeNode;
import app.fragments.ChangerHost;

import com.drabedex.android.app.LifecycleRegistry;
import com.drabedex.android.app.LifecycleRegistry.State;
import com.drabedex.android.app.intent.IntentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

public abstract class BaseActivity<Helper extends BaseHelper>
extends AppCompatActivity
implements ResultCallback {
   public Helper helper;
   public final LifecycleRegistry lifecycle = new LifecycleRegistry();
   /**
    * Built in the constructor with synchronized collections and a Handler bound to the
    * constructing thread's Looper, so it exists before onCreate; its lifecycle field is only set
    * in onCreate.
    */
   public final IntentManager intentManager;

   public BaseActivity() {
      IntentManager manager = new IntentManager();
      manager.callbacks = Collections.synchronizedSet(new LinkedHashSet<>());
      manager.requestCache = new SparseArray<>();
      manager.pendingResults = Collections.synchronizedList(new ArrayList<>());
      manager.handler = new Handler();
      this.intentManager = manager;
   }

   public abstract ChangerHost createHelper(Bundle bundle);

   public final boolean isActive() {
      return !this.isFinishing() && !this.isDestroyed();
   }

   /**
    * Dispatches at once when the registry is at least started; otherwise it stores the request
    * code, result code and intent in a PendingResult on the manager's list. Holding the manager's
    * lock keeps the state check and the add together.
    */
   @Override
   public void onActivityResult(int i, int j, Intent intent) {
      super.onActivityResult(i, j, intent);
      IntentManager manager = this.intentManager;
      if (manager != null) {
         synchronized (manager) {
            if (manager.lifecycle.state.isAtLeastStarted()) {
               manager.dispatchActivityResult(i, j, intent);
               return;
            }

            IntentManager.PendingResult pendingResult = new IntentManager.PendingResult(0);
            pendingResult.requestCode = i;
            pendingResult.resultCode = j;
            pendingResult.data = intent;
            manager.pendingResults.add(pendingResult);
            return;
         }
      }

   }

   /**
    * The manager gets the registry and is registered as a listener before createHelper and
    * super.onCreate run, so both are in place before the helper exists.
    */
   @Override
   public void onCreate(Bundle bundle) {
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.CREATED;
      lifecycleRegistry.notifyListeners();
      IntentManager manager = this.intentManager;
      manager.lifecycle = lifecycleRegistry;
      lifecycleRegistry.addListener(manager);
      this.helper = (Helper)this.createHelper(bundle);
      super.onCreate(bundle);
   }

   /**
    * After DESTROYED is announced, the listeners are cleared under the set's own lock, so no later
    * notification reaches the manager or any other listener.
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
   }

   @Override
   public void onPause() {
      super.onPause();
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.PAUSED;
      lifecycleRegistry.notifyListeners();
   }

   @Override
   public void onResume() {
      super.onResume();
      LifecycleRegistry lifecycleRegistry = this.lifecycle;
      lifecycleRegistry.state = State.RESUMED;
      lifecycleRegistry.notifyListeners();
   }

   @Override
   public final void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      BaseHelper helper = this.helper;
      if (helper != null) {
         helper.saveFragmentStack(bundle);
      }

   }

   /**
    * Pops the top fragment first and then hands the result to the changer, so the result is
    * delivered only after the pop call returns.
    */
   @Override
   public final void onResult(TreeNode treeNode, Object data, Object result) {
      ((ChangerHost)this.helper).fragmentChanger.popFragment(null);
      ((ChangerHost)this.helper).fragmentChanger.onResult(treeNode, data, result);
   }
}
