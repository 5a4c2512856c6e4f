/*
 * Sets up the pro edition's application: after base start-up it turns on crash reporting tagged
 * with two version strings, and it fills the chime configuration with the pro edition, its
 * activity, receiver and service classes, start and stop action names and icon.
 */
package com.drabedex.hourlychime.pro;

import com.drabedex.android.app.SupportLibraryInfo;
import com.drabedex.hourlychime.application.ChimeApplication;
import com.drabedex.hourlychime.application.ChimeConfiguration;
import com.drabedex.hourlychime.edition.pro.impl.full.ProEdition;
import com.drabedex.hourlychime.pro.service.ChimeService;
import com.drabedex.hourlychime.pro.service.PlaybackService;
import com.drabedex.hourlychime.pro.service.ScheduleService;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

/**
 * In toast mode a crash only shows the given string resource as a short message to the user.
 */
@ReportsCrashes(resToastText = R.string.acraInfAppCrashed, mailTo = "crashes@mail.example", mode = ReportingInteractionMode.TOAST)
public class AcraApplication extends ChimeApplication
{
        @Override
	public void onCreate() {
		super.onCreate();
		// Any exception while setting up reporting is caught and ignored, so the app keeps running
		// without it.
		try {
			ACRA.init(this);
			// Custom data values are strings, so the integer resource is converted first.
			ACRA.getErrorReporter().putCustomData("GPS_SDK_version", Integer.toString(getResources().getInteger(R.integer.google_play_services_version)));
			ACRA.getErrorReporter().putCustomData("SupportLibrary_version", SupportLibraryInfo.VERSION);
		}
		catch (Exception ex) { }
	}

	/**
	 * Marked final, so subclasses cannot replace this pro setup.
	 */
	@Override
	protected final void configure(ChimeConfiguration configuration) {
            configuration.edition = new ProEdition();
            configuration.mainActivityClass = MainActivity.class;
            configuration.launchActivityClass = MainActivity.class;
            configuration.receiverClass = ProReceiver.class;
            configuration.chimeServiceClass = ChimeService.class;
            configuration.scheduleServiceClass = ScheduleService.class;
            configuration.playbackServiceClass = PlaybackService.class;
            // Both action names carry the pro package prefix.
            configuration.startActionName = "com.drabedex.hourlychime.pro.ACTION_START_HOURLY_CHIME";
            configuration.stopActionName = "com.drabedex.hourlychime.pro.ACTION_STOP_HOURLY_CHIME";
            configuration.iconResId = R.drawable.chime_app_icon_pro;
            configuration.analyticsTrackingId = "YOUR_ANALYTICS_TRACKING_ID";
	}
}
