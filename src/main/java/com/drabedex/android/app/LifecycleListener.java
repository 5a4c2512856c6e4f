/*
 * Lifecycle callback; BaseFragmentChanger implements it and registers with its host's lifecycle to
 * attach, detach, replay or release.
 */
package com.drabedex.android.app;

public interface LifecycleListener {
  void onStateChanged(LifecycleRegistry.State newState);
}
