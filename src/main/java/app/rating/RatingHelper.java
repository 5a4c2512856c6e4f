package app.rating;

import android.app.Activity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

/**
 * The main activity's in-app update: the Play update manager, and the listener that installs a
 * flexible update once it has downloaded.
 */
public final class RatingHelper {
    /** The request code of the update flow, answered in MainActivityBase.onActivityResult. */
    public static final int REQUEST_CODE_UPDATE = 70835;

    public final Activity activity;
    public final AppUpdateManager manager;
    public final InstallStateUpdatedListener listener;

    public RatingHelper(Activity activity) {
        this.activity = activity;
        this.manager = AppUpdateManagerFactory.create(activity);
        this.listener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                // A downloaded update is installed at once; the listener is then no longer needed.
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    manager.unregisterListener(this);
                    manager.completeUpdate();
                } else if (state.installStatus() == InstallStatus.FAILED
                           || state.installStatus() == InstallStatus.CANCELED) {
                    manager.unregisterListener(this);
                }
            }
        };
    }
}
