/*
 * Controls which fragment fills one container view, keeping a back stack of replaced fragments and
 * a tree of nested changers that pass results down to one another. A changer with no parent owns
 * the stack and listener proxy and can restore the stack from a saved bundle. Child changers share
 * their parent's stack and listeners and get a TreeNode id under the parent's id. ChangerState,
 * kept per id in a static map, holds a pending fragment and undelivered results across recreation.
 * Tasks posted when the host becomes active replay that pending work.
 */
package com.drabedex.android.app;

import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.ActiveFragment;
import app.base.BaseActivity;
import app.base.BaseHelper;
import app.base.PendingFragmentTask;
import app.base.PendingResultDispatcher;
import app.base.ResultCallback;
import app.base.ResultListener;
import app.base.ScreenId;
import app.base.ShowFragmentTask;
import app.dialog2.TreeNode;
import app.fragments.ChangerHost;
import app.fragments.FragmentChanger;
import app.listenerproxy.ListenerProxy;
import app.navigation.NavigationState;
import app.parcel.ParcelField;
import app.parcel.ParcelableCreator;
import app.res.IdRes;
import app.util.AppUtils;

import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public abstract class BaseFragmentChanger implements LifecycleListener, ResultCallback {

  /**
   * Tells on changing current fragment.
   */
  @Keep
  public interface OnChangeFragmentListener {
    /**
     * fragmentOld is whatever the container held before the replace and may be null; the call
     * comes after the transaction is committed.
     */
    void onChangeFragment(Fragment fragmentOld, Fragment fragmentNew);
  }

  public final BaseHelper host;
  @Nullable public final BaseFragmentChanger parent;

  public final FragmentManager fragmentManager;
  public final BaseActivity activity;
  /**
   * Child changers that are attached now, keyed by their id; a child adds itself when active and
   * removes itself on pause, so results for it are queued while it is away.
   */
  public final HashMap<TreeNode, ResultCallback> changers;
  /**
   * One Stack instance shared by the root and every descendant, since children take their parent's
   * reference.
   */
  public final Stack<StackEntry> stack;
  public final TreeNode id;
  /**
   * Not final because a child replaces its own proxy with the parent's, so the whole tree fires
   * through the root's proxy.
   */
  public ListenerProxy<OnChangeFragmentListener> listeners;
  public final ChangerState state;

  public BaseFragmentChanger(final BaseHelper host,
                             FragmentChanger fragmentChanger, final Bundle savedInstanceState) {
    changers = new HashMap<>();
    listeners = new ListenerProxy<>();

    parent = fragmentChanger;
    this.host = host;
    activity = ((ChangerHost) host).host;
    fragmentManager = host.fragmentManager;

    if (parent != null) {
      listeners = parent.listeners;
      // The child id combines the host's tag with a clone of the parent's id; onResult later walks
      // this path through tag.child.
      id = new TreeNode(host.tag, parent.id.clone());
      stack = parent.stack;
    } else {
      id = new TreeNode("root");
      listeners = new ListenerProxy<>();

      // Only the root restores the stack; the list under ARG_FRAGMENT_STACK holds StackEntry
      // objects.
      if (savedInstanceState != null && savedInstanceState.containsKey("ARG_FRAGMENT_STACK")) {
        stack = new Stack<>();
        stack.addAll(savedInstanceState.getParcelableArrayList("ARG_FRAGMENT_STACK"));
      } else {
        stack = new Stack<>();
      }
    }

    // save and restore state
    ChangerState state;
    // A fresh start with no saved bundle drops any state left under this id. With a saved bundle,
    // the earlier state for the same id, if there is one, is reused, so a queued fragment and
    // queued results carry over.
    if (savedInstanceState == null) {
      ChangerState.states.remove(id);
      state = null;
    } else {
      state = ChangerState.states.get(id);
    }

    if (state == null) {
      state = new ChangerState();
      ChangerState.states.put(id, state);
    }
    this.state = state;

    // Registration means onStateChanged drives attaching, detaching, replay and cleanup.
    host.lifecycle.addListener(this);

    // Attaches at once when the host is already resumed; otherwise the active-state callback
    // attaches it later.
    if (host.isResumed() && parent != null) {
      parent.attachChanger(this);
    }
  }

  @Override
  public final void onStateChanged(LifecycleRegistry.State state) {
    if (state.isActive()) {
      if (parent != null) {
        parent.attachChanger(this);
      }

      // Replay is posted to the host's handler rather than run inside this callback, so it runs
      // after the lifecycle dispatch returns.
      if (this.state.pendingFragment != null) {
        host.handler.post(new PendingFragmentTask(this));
      }
      if (!this.state.pendingResults.isEmpty()) {
        host.handler.post(new PendingResultDispatcher(this));
      }
    } else if (state == LifecycleRegistry.State.PAUSED) {
      if (parent != null) {
        parent.changers.remove(id);
      }
    } else if (state == LifecycleRegistry.State.DESTROYED) {
      if (!changers.isEmpty()) {
        // The values are copied into a list first, so releasing them does not iterate the map
        // itself.
        final ArrayList<ResultCallback> values = new ArrayList<>(changers.values());
        for (ResultCallback value : values) {
          if (value instanceof ResultListener) {
            ((ResultListener) value).release();
          }
        }
        changers.clear();
      }

      // Only the root clears, because children share the root's proxy; clearing it from a child
      // would drop the listeners of the whole tree.
      if (parent == null) {
        synchronized (listeners.listeners) {
          listeners.listeners.clear();
        }
      }
    }
  }

  /**
   * Registers the child under its id. If this host is resumed, it delivers the one queued result
   * for that id, if any, and then removes it.
   */
  public final void attachChanger(BaseFragmentChanger childChanger) {
    final TreeNode chTag = childChanger.id;
    changers.put(chTag, childChanger);

    if (host.isResumed()) {
      PendingResult result = state.pendingResults.get(chTag);
      if (result != null) {
        childChanger.onResult(result.tag, result.data, result.result);
        state.pendingResults.remove(chTag);
      }
    }
  }

  /**
   * Defers showFragment to the host's handler with pushToStack set, so the current fragment is
   * saved first.
   */
  public final void showFragmentLater(final FragmentManager fragmentManager,
                                      final Fragment fragment,
                                      final Bundle data) {
    final FragmentOptions options = new FragmentOptions();
    options.pushToStack = true;

    host.handler.post(new ShowFragmentTask(this, fragmentManager, fragment, data, options));
  }

  /**
   * Replaces the container's fragment. If the host is not resumed, it instead stores the fragment
   * class, arguments and options as the single pending fragment, overwriting any earlier one; only
   * the class is kept, not the given instance.
   */
  public final void showFragment(final FragmentManager fm,
                                 Fragment fragment, final Bundle data,
                                 final FragmentOptions options) {
    try {

      // A finishing or destroyed activity makes the call a silent no-op, and nothing is queued
      // either.
      if (activity == null ||
          activity.isFinishing() ||
          activity.isDestroyed()) {
        return;
      }

      // Also does nothing when fm is null or already destroyed.
      if (fm == null || fm.isDestroyed()) {
        return;
      }

      if (!host.isResumed()) {
        PendingFragment pendingFragment = new PendingFragment(0);
        pendingFragment.fragmentClass = fragment.getClass();
        pendingFragment.arguments = data;
        pendingFragment.options = options;
        state.pendingFragment = pendingFragment;
        return;
      }

      // Read from this changer's own fragmentManager before the replace, so listeners receive the
      // outgoing fragment.
      final Fragment currentFragment = fragmentManager.findFragmentById(IdRes.dhgm_izoDvvmwya);

      // The push must happen before the replace, while the outgoing fragment is still held by the
      // manager and its state can be saved.
      if (options.pushToStack) {
        pushCurrentFragment(fm);
      }

      // Null or empty bundles are not set, so the fragment keeps any arguments it already had.
      if (data != null && data.size() != 0) {
        fragment.setArguments(data);
      }

      // Screens marked with ScreenId update the global current-screen value; unmarked fragments
      // leave the previous value in place.
      ScreenId annotation = (ScreenId) fragment.getClass().getAnnotation(ScreenId.class);
      if (annotation != null) {
        NavigationState.currentScreen = annotation.value();
      }

      // The transaction tag is the fragment's simple class name.
      fm.beginTransaction().replace(IdRes.dhgm_izoDvvmwya, fragment, fragment.getClass().getSimpleName()).commit();

      AppUtils.touchAll(this.toString(), " - show fragment ", fragment.getClass().getName());
      listeners.proxy.onChangeFragment(currentFragment, fragment);
    } catch (Exception e) {
      throw new RuntimeException("Can't show fragment " + fragment.getClass().getName(), e);
    }
  }

  /**
   * Returns false only when the stack is empty. Otherwise it pops and returns true, even when no
   * fragment could be recreated.
   */
  public final boolean popFragment(@Nullable Bundle data) {
    if (!stack.isEmpty()) {
      AppUtils.touchAll(this.toString(), " - pop fragment");

      Fragment fragment = fragmentManager.findFragmentById(IdRes.dhgm_izoDvvmwya);
      StackEntry entry = stack.pop();

      // When the popped entry has the same class as the fragment on screen, it is skipped and the
      // next entry is popped, and the passed data is dropped. For example, with stack [A, B] and B
      // showing, B is popped, then A is popped and shown.
      if (fragment != null && entry != null) {
        final Class<? extends Fragment> fClass = fragment.getClass();
        if (entry.fragmentClass.equals(fClass)) {
          return popFragment(null);
        }
      }

      if (entry != null) {
        Fragment newFragmentInst;
        try {
          // Recreation uses the class's no-argument constructor. If that fails, the error is
          // printed, nothing is shown, and the entry stays popped.
          newFragmentInst = entry.fragmentClass.newInstance();
        } catch (Exception e) {
          e.printStackTrace();
          newFragmentInst = null;
        }

        if (newFragmentInst != null) {
          final Fragment.SavedState savedState = entry.savedState;
          if (savedState != null) {
            // restore the saved state; only allowed before the fragment is added
            newFragmentInst.setInitialSavedState(savedState);
          }
          final Bundle args = entry.arguments;
          // Caller data is merged into the stored arguments, and data wins on key clashes: args
          // {page=1} with data {page=2, x=3} gives {page=2, x=3}. With no stored args the data is
          // used alone, and with no data the stored args are used.
          if (data != null) {
            if (args != null) {
              args.putAll(data);
              data = args;
            }
          } else {
            data = args;
          }

          final FragmentOptions options = new FragmentOptions();
          // pushToStack is off so that going back does not push the outgoing fragment onto the
          // stack again.
          options.pushToStack = false;
          showFragment(fragmentManager, newFragmentInst, data, options);
          // The hook runs after showFragment has committed the transaction, which may not have
          // executed yet.
          if (newFragmentInst instanceof ActiveFragment) {
            final ActiveFragment newFragment = (ActiveFragment) newFragmentInst;
            newFragment.onRestoredFromStack();
          }
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Saves the fragment now in the container as a StackEntry unless its arguments set
   * ARG_FRAGMENT_PUT_ON_STACK to false (missing args or a missing key count as true) or its class
   * equals the top entry's.
   */
  public final void pushCurrentFragment(final FragmentManager fm) {
    Fragment currentFragment = fragmentManager.findFragmentById(IdRes.dhgm_izoDvvmwya);

    if (currentFragment != null) {
      Bundle currentArgs = currentFragment.getArguments();
      if (currentArgs == null || currentArgs.getBoolean("ARG_FRAGMENT_PUT_ON_STACK", true)) {

        if (!stack.isEmpty()) {
          StackEntry entry = stack.peek();
          Class<? extends Fragment> cFragmentType = currentFragment.getClass();

          if (entry.fragmentClass.equals(cFragmentType)) {
            return; // Skip if same as top (already in stack)
          }
        }

        // The fragment is told before its state is saved, so anything it changes in onPutOnStack
        // is captured.
        if (currentFragment instanceof ActiveFragment) {
          final ActiveFragment iActiveFragment = (ActiveFragment) currentFragment;
          iActiveFragment.onPutOnStack();
        }

        // Saved state is null for a fragment not yet created. A fragment the manager does not
        // hold makes saveFragmentInstanceState throw IllegalStateException.
        Fragment.SavedState state = fm.saveFragmentInstanceState(currentFragment);

        stack.push(
            new StackEntry(currentFragment.getClass(), currentArgs, state));
      }
    }
  }

  /**
   * Parcelable back-stack record holding the class to recreate, its arguments and its saved state;
   * the root reads a list of these from the saved bundle.
   */
  public static class StackEntry extends BaseParcelable {
    public static final ParcelableCreator CREATOR;

    static {CREATOR = new ParcelableCreator(StackEntry.class);}

    @ParcelField public Class<? extends Fragment> fragmentClass;
    @ParcelField public Bundle arguments;
    @ParcelField public Fragment.SavedState savedState;

    public StackEntry(Class<? extends Fragment> fragmentClass,
                      Bundle arguments,
                      Fragment.SavedState savedState) {
      this.fragmentClass = fragmentClass;
      this.arguments = arguments;
      this.savedState = savedState;
    }

    public StackEntry() {
    }

    @Override public final boolean isCacheable() {
      return true;
    }
  }

  /**
   * A result queued for a child id until that child attaches while this host is resumed.
   */
  public static class PendingResult extends BaseParcelable {
    public static final ParcelableCreator CREATOR;

    static {CREATOR = new ParcelableCreator(PendingResult.class);}

    @ParcelField public TreeNode tag;
    @ParcelField public Object data;
    @ParcelField public Object result;

    public PendingResult(TreeNode tag, Object data, Object result) {
      this.tag = tag;
      this.data = data;
      this.result = result;
    }

    public PendingResult() {
    }

    @Override public final boolean isCacheable() {
      return true;
    }
  }

  /**
   * The fragment showFragment recorded while the host was not resumed; PendingFragmentTask is
   * posted for it on the next active state.
   */
  public static class PendingFragment extends BaseParcelable {
    public static final ParcelableCreator CREATOR;

    static {CREATOR = new ParcelableCreator(PendingFragment.class);}

    @ParcelField public Class<? extends Fragment> fragmentClass;
    @ParcelField public Bundle arguments;
    @ParcelField public FragmentOptions options;

    public PendingFragment(int ignored) {
    }

    public PendingFragment() {
    }
  }

  /**
   * Routes a result one level down the TreeNode path, with tag.child naming the target. The result
   * is passed on directly when this host is resumed and that child is attached; otherwise it is
   * queued under the child id, where a newer result replaces an older one. A null tag is ignored.
   */
  @Override public final void onResult(TreeNode tag, Object data, Object result) {
    if (tag == null) {
      return;
    }

    try {
      final TreeNode childTag = tag.child;

      if (host.isResumed()) {
        ResultCallback client = changers.get(childTag);
        if (client != null) {
          client.onResult(childTag, data, result);
          return;
        }
        state.pendingResults.put(childTag, new PendingResult(childTag, data, result));
      } else {
        state.pendingResults.put(childTag, new PendingResult(childTag, data, result));
      }
    } catch (Exception e) {
      // Failures are reported with the tag and are not rethrown to the sender.
      final String message = "tag: " + tag.toString();
      AppUtils.reportError(new RuntimeException(message, e));
    }
  }

  @Override
  public final String toString() {
    // Shows only the host's tag, not the full TreeNode path.
    return "BaseFragmentChanger{" +
           "id =" + host.tag +
           '}'
        ;
  }
}
