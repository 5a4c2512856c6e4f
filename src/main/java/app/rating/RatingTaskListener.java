package app.rating;

import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Starts the update flow of the given update type (AppUpdateType: 0 flexible, 1 immediate) when
 * the Play Store offers an update that allows it.
 */
public final class RatingTaskListener implements OnSuccessListener<AppUpdateInfo> {
    public final RatingHelper helper;
    public final int updateType;

    public RatingTaskListener(RatingHelper helper, int updateType) {
        this.helper = helper;
        this.updateType = updateType;
    }

    @Override
    public void onSuccess(AppUpdateInfo info) {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE || !info.isUpdateTypeAllowed(updateType)) {
            return;
        }
        // The listener is registered first, so the download's progress is not missed; leaving
        // the flow unregisters it again (MainActivityBase.onActivityResult).
        helper.manager.registerListener(helper.listener);
        try {
            helper.manager.startUpdateFlowForResult(info, updateType, helper.activity, RatingHelper.REQUEST_CODE_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            helper.manager.unregisterListener(helper.listener);
            e.printStackTrace();
        }
    }
}
