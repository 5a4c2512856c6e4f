/*
 * Supplies the values the inherited messaging service asks for: the notification icon, a default
 * title read from string resources, and the activity class taken from the application's config.
 * Notification channel creation is left empty.
 */
package app.alarm;

import com.drabedex.hourlychime.application.ChimeApplication;

import chime.messaging.ChimeMessagingService;
import app.res.DrawableRes;
import resources.StringIds;
import util.ResourceStrings;

public class ChimeForegroundConfig extends ChimeMessagingService {

    @Override
    public int getSmallIconResId() {
        return DrawableRes.hourly_chime_ic_notification;
    }

    @Override
    public void createNotificationChannel() {
    }

    @Override
    public String getDefaultTitle() {
        return ResourceStrings.getString(this, StringIds.toglf_zfq_pmar);
    }

    @Override
    public Class<?> getActivityClass() {
        return ChimeApplication.instance.config.mainActivityClass;
    }
}
