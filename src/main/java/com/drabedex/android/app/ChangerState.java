/*
 * Per-changer state kept in a static map keyed by changer id, so a recreated changer with the same
 * id finds its pending fragment and queued results.
 */
package com.drabedex.android.app;

import app.dialog2.TreeNode;

import java.util.HashMap;

public final class ChangerState {
  public static final HashMap<TreeNode, ChangerState> states = new HashMap<>();

  public BaseFragmentChanger.PendingFragment pendingFragment;
  public final HashMap<TreeNode, BaseFragmentChanger.PendingResult> pendingResults;

  public ChangerState() {pendingResults = new HashMap<TreeNode, BaseFragmentChanger.PendingResult>();}
}
