/*
 * Passes dialog results down a tree of managers keyed by TreeNode, and holds dialogs and results
 * back while the host is not resumed. A manager registers with its parent on resume and
 * unregisters on pause. The parent hands each result to the registered child for the key's next
 * level, or stores it in pendingResults. Stored results are replayed when the child registers, or
 * posted through DeliverDialogResults on resume. showDialog keeps a PendingDialog while the host
 * is paused, and resume posts it through ShowPendingDialog.
 */
package com.drabedex.utils.system.android.fragment.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.base.BaseHelper;
import app.dialog2.DeliverDialogResults;
import app.dialog2.DialogResultHandler;
import app.dialog2.ShowPendingDialog;
import app.dialog2.TreeNode;
import app.util.AppUtils;

import com.drabedex.android.app.LifecycleListener;
import com.drabedex.android.app.LifecycleRegistry;
import com.drabedex.utils.system.android.parcelable.BaseParcelable;

import java.util.HashMap;

import app.parcel.ParcelField;
import app.parcel.ParcelableCreator;

public final class DialogManagerImpl implements DialogResultHandler, LifecycleListener {
    /**
     * Set only for nested managers; when null, this manager is the root and never registers or
     * unregisters itself.
     */
    public DialogManagerImpl parentManager;
    public TreeNode dialogKey;
    /**
     * Results that could not be delivered yet, keyed by the child-level key; putting a second
     * result under the same key replaces the first, so only the latest is kept.
     */
    public HashMap<TreeNode, PendingResult> pendingResults;
    public FragmentManager fragmentManager;
    public BaseHelper host;
    public PendingDialog pendingDialog;
    public HashMap<TreeNode, DialogResultHandler> dialogListeners;


    @Override
    public void onStateChanged(LifecycleRegistry.State state) {
        // Registering with the parent comes first, so the parent can immediately replay any result
        // it stored for this key. The two posts run after the current lifecycle callback returns,
        // not inside it.
        if(state.isResumed()) {
            if(parentManager != null) {
                parentManager.registerManager(this);
            }
            if(pendingDialog != null) {
                host.handler.post(
                        new ShowPendingDialog(this)
                );
            }
            if(!pendingResults.isEmpty()) {
                host.handler.post(
                        new DeliverDialogResults(this)
                );
            }
        } else if(state == LifecycleRegistry.State.PAUSED) {
            if(parentManager != null) {
                AppUtils.touchAll(parentManager.getLogPrefix(), "unregister DialogManager = ", dialogKey.toString());
                // With this manager removed, a result arriving at the parent while this one is
                // paused finds no listener and is stored in the parent's pendingResults instead.
                parentManager.dialogListeners.remove(dialogKey);
            }
        } else if(state == LifecycleRegistry.State.DESTROYED) {
            // On destroy, child managers and handlers are dropped so none of them gets results
            // afterwards.
            dialogListeners.clear();
        }
    }

    @Override
    public void onDialogResult(TreeNode dialogKey, Object resultValue, Object resultExtra) {
        // The parameter shadows the field; it is replaced by its child node so that lookup and
        // storage use the next level down, while the field keeps this manager's own key. The
        // handler receives the stepped key and steps it again itself.
        dialogKey = dialogKey.child;
        if(host.isResumed()) {
            DialogResultHandler resultHandler = (DialogResultHandler) dialogListeners.get(dialogKey);
            if(resultHandler != null) {
                AppUtils.touchAll(getLogPrefix(), "return result for dialog ", dialogKey.name);
                resultHandler.onDialogResult(dialogKey, resultValue, resultExtra);
            } else {
                AppUtils.touchAll(getLogPrefix(), "No dialogListener for dialog = ", dialogKey.name, " add result to pending");
                // A result with no registered handler waits here until registerManager is called
                // with this key.
                pendingResults.put(dialogKey, new PendingResult(dialogKey, resultValue, resultExtra));
            }
        } else {
            AppUtils.touchAll(getLogPrefix(), "Fragment paused = ", dialogKey.name, " add result to pending");
            pendingResults.put(dialogKey, new PendingResult(dialogKey, resultValue, resultExtra));
        }
    }

    /**
     * Builds a log tag from this manager's key name and its identity hash code, for example
     * "settings[12345] ".
     */
    public String getLogPrefix() {
        return new StringBuilder()
                .append(dialogKey.name)
                .append("[").append(this.hashCode()).append("] ")
                .toString();
    }


    /**
     * Register manager.
     *
     * @param child the child
     */
    public void registerManager(DialogManagerImpl child) {
        AppUtils.touchAll(getLogPrefix(), "register DialogManager = ", child.dialogKey.name);
        // A later registration under the same key replaces the earlier handler.
        dialogListeners.put(child.dialogKey, child);
        if(host.isResumed()) {
            PendingResult pendingResult = (PendingResult) pendingResults.get(child.dialogKey);
            if(pendingResult != null) {
                AppUtils.touchAll(getLogPrefix(), "return pending result = ", child.dialogKey.name);
                // The stored key is already one level down, as on the direct path, so the child
                // steps it further in its own onDialogResult. The entry is removed only after
                // delivery returns, so if delivery throws, the entry stays.
                child.onDialogResult(pendingResult.dialogKey, pendingResult.resultValue, pendingResult.resultExtra);
                pendingResults.remove(child.dialogKey);
            }
        }
    }


    /**
     * Show dialog.
     *
     * @param key the key
     * @param dialog the dialog
     */
    public void showDialog(TreeNode key, DialogFragment dialog) {
        // While paused, only the dialog's class, key and arguments are kept, and a second call
        // overwrites the first. The DialogTag argument is not added on this path.
        if(!host.isResumed())
        {
            pendingDialog = new PendingDialog(dialog.getClass(), key, dialog.getArguments());
        }
        else
        {
            Bundle args = dialog.getArguments();
            if(args == null) {
                args = new Bundle();
                dialog.setArguments(args);
            }
            // The key goes into the arguments under "DialogTag" and also becomes the fragment tag
            // through toString().
            args.putSerializable("DialogTag", key);
            dialog.show(fragmentManager, key.toString());
        }
    }


    /**
     * The type Pending result.
     */
    public static class PendingResult extends BaseParcelable {
        /**
         * The Dialog key.
         */
        @ParcelField
        public TreeNode dialogKey;
        /**
         * The Result value.
         */
        @ParcelField
        public Object resultValue;
        /**
         * The Result extra.
         */
        @ParcelField
        public Object resultExtra;

        /**
         * Instantiates a new Pending result.
         */
        public PendingResult() {
        }


        /**
         * Instantiates a new Pending result.
         *
         * @param dialogKey   the dialog key
         * @param resultValue the result value
         * @param resultExtra the result extra
         */
        public PendingResult(TreeNode dialogKey, Object resultValue, Object resultExtra) {
            this.dialogKey = dialogKey;
            this.resultValue = resultValue;
            this.resultExtra = resultExtra;
        }
    }

    /**
     * The type Pending dialog.
     */
    public static class PendingDialog extends BaseParcelable {
        /**
         * The constant CREATOR.
         */
        public static final ParcelableCreator CREATOR = new ParcelableCreator(PendingDialog.class);


        /**
         * The Dialog class.
         */
        @ParcelField
        public Class<? extends DialogFragment> dialogClass;
        /**
         * The Arguments.
         */
        @ParcelField
        public Bundle arguments;
        /**
         * The Dialog key.
         */
        @ParcelField
        public TreeNode dialogKey;

        /**
         * Instantiates a new Pending dialog.
         */
        public PendingDialog() {
            super();
        }

        /**
         * Instantiates a new Pending dialog.
         *
         * @param fragmentClass the fragment class
         * @param dialogKey     the dialog key
         * @param arguments     the arguments
         */
        public PendingDialog(Class<? extends DialogFragment> fragmentClass, TreeNode dialogKey, Bundle arguments) {
            super();
            this.dialogClass = fragmentClass;
            this.dialogKey = dialogKey;
            this.arguments = arguments;
        }

        /**
         * Returns true unconditionally for every PendingDialog.
         */
        @Override
        public final boolean isCacheable() {
            return true;
        }
    }

}
