/*
 * Builds the helper state for a screen: a Handler, the lifecycle, the activity's fragment manager,
 * a DialogManagerImpl that listens to the lifecycle, the app config and a FragmentChanger. The
 * first constructor serves the root activity. It uses the tag "root" and has no parent dialog
 * manager or parent changer. The second serves a fragment inside a NavigationDrawerActivity. It
 * chains both its dialog manager and its FragmentChanger to those of the activity's helper.
 */
package app.fragments;

import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.BaseActivity;
import app.base.BaseHelper;
import app.chime.ui.NavigationDrawerActivity;
import config.AppConfig;
import app.dialog2.TreeNode;

import com.drabedex.android.app.LifecycleRegistry;
import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.utils.system.android.fragment.dialog.DialogManagerImpl;

import java.util.HashMap;

public final class ChangerHost extends BaseHelper {
    public final BaseActivity host;
    public final AppConfig config;
    public final FragmentChanger fragmentChanger;

    public ChangerHost(BaseActivity baseActivity, LifecycleRegistry lifecycleRegistry, Bundle bundle) {
        handler = new Handler();
        this.lifecycle = lifecycleRegistry;
        tag = "root";
        FragmentManager fragmentManager = this.fragmentManager = baseActivity.getSupportFragmentManager();
        DialogManagerImpl dialogManager = new DialogManagerImpl();
        dialogManager.dialogListeners = new HashMap<>();
        dialogManager.pendingResults = new HashMap<>();
        dialogManager.host = this;
        dialogManager.fragmentManager = fragmentManager;
        // The root dialog key is a TreeNode named "root" with no parent.
        dialogManager.dialogKey = new TreeNode("root");
        // The lifecycle forwards its events to the dialog manager from here on.
        lifecycleRegistry.addListener(dialogManager);
        this.dialogManager = dialogManager;
        this.host = baseActivity;
        // ChimeApplication.instance must already be set when this constructor runs.
        this.config = ChimeApplication.instance.config;
        // A null parent makes this changer the top of the chain.
        this.fragmentChanger = new FragmentChanger(this, null, bundle);
    }

    public ChangerHost(Fragment fragment, LifecycleRegistry lifecycleRegistry, NavigationDrawerActivity navigationDrawerActivity, Bundle bundle) {
        handler = new Handler();
        // The fragment's class name serves both as the tag and as the name of its dialog key node.
        String name = this.tag = fragment.getClass().getName();
        this.lifecycle = lifecycleRegistry;
        // Uses the activity's support fragment manager, not the fragment's own child manager.
        FragmentManager fragmentManager = this.fragmentManager = navigationDrawerActivity.getSupportFragmentManager();
        DialogManagerImpl parentDialogManager = navigationDrawerActivity.helper.dialogManager;
        // Child dialog manager, placed under the activity's one
        DialogManagerImpl dialogManager = new DialogManagerImpl();
        dialogManager.dialogListeners = new HashMap<>();
        dialogManager.pendingResults = new HashMap<>();
        dialogManager.host = this;
        dialogManager.parentManager = parentDialogManager;
        dialogManager.fragmentManager = fragmentManager;
        TreeNode parentNode = parentDialogManager.dialogKey.clone();
        // The child key is a node named after the fragment class, whose parent is the clone taken
        // from the activity manager's key.
        dialogManager.dialogKey = new TreeNode(name, parentNode);
        lifecycleRegistry.addListener(dialogManager);
        // The child manager is registered with its parent only if the activity is active at
        // construction time.
        if (navigationDrawerActivity.isActive()) {
            parentDialogManager.registerManager(dialogManager);
        }
        this.dialogManager = dialogManager;
        this.host = navigationDrawerActivity;
        this.config = ChimeApplication.instance.config;
        // The activity's helper must be a ChangerHost, because its FragmentChanger becomes this
        // changer's parent.
        this.fragmentChanger = new FragmentChanger(this, ((ChangerHost) navigationDrawerActivity.helper).fragmentChanger, bundle);
    }
}
