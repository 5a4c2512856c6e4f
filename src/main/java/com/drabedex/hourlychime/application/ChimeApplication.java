/*
 * Application entry point that builds the shared AppConfig and lets a subclass adjust it through
 * configure. It then sets up, in this order, logging, notification channels on API 26 and up, the
 * Firebase context, translations and crash-report keys. Each diagnostic helper catches and prints
 * its own failures, so a missing resource or a failed service call cannot abort startup.
 */
package com.drabedex.hourlychime.application;

import config.AppConfig;
import notification.ChannelBuilder;
import notification.ChannelCompat;
import reporting.ErrorReporter;
import resources.StringIds;
import util.ResourceStrings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import com.firebase.client.Firebase;

import logging.FileLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import translation.AppTranslations;

public class ChimeApplication extends MultiDexApplication {

    /**
     * Null until onCreate creates it; subclasses receive it through configure.
     */
    public AppConfig config;

    /**
     * Attaches fixed build and library labels, the dimension string and the default locale to
     * later crash reports, and then the power state. Each lookup that can fail has its own try
     * block, so one failure does not skip the rest.
     */
    public static void reportBuildInfo(Context context) {
        ErrorReporter.getInstance().setCustomKey("Target API", "33");
        ErrorReporter.getInstance().setCustomKey("Compile API", "34");
        ErrorReporter.getInstance().setCustomKey("Drabedex", "13.1.0");
        ErrorReporter.getInstance().setCustomKey("Firebase", "20.4.2");
        ErrorReporter.getInstance().setCustomKey("FirebaseCrashlytics", "18.6.0");
        ErrorReporter.getInstance().setCustomKey("com.android.billingclient", "6.1.0");

        try {
            ErrorReporter.getInstance().setCustomKey("Dimension", context.getString(StringIds.cx_dimension));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ErrorReporter.getInstance().setCustomKey("LocaleLanguage", Locale.getDefault().getLanguage());
            ErrorReporter.getInstance().setCustomKey("LocaleCountry", Locale.getDefault().getCountry());
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        reportPowerState(context);
    }

    /**
     * PowerSaverMode mirrors isPowerSaveMode. BatteryOptimization is "true" when the app is not
     * exempt, that is, when the system still applies battery optimizations to it.
     */
    public static void reportPowerState(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        try {
            if (powerManager.isPowerSaveMode()) {
                ErrorReporter.getInstance().setCustomKey("PowerSaverMode", "true");
            } else {
                ErrorReporter.getInstance().setCustomKey("PowerSaverMode", "false");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!powerManager.isIgnoringBatteryOptimizations(context.getPackageName())) {
                ErrorReporter.getInstance().setCustomKey("BatteryOptimization", "true");
            } else {
                ErrorReporter.getInstance().setCustomKey("BatteryOptimization", "false");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Hook for subclasses, run right after the config is created and before any of it is read; the
     * base version keeps the defaults.
     */
    public void configure(AppConfig appConfig) {}

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set first, so code reached during the rest of startup can use the static instance.
        ChimeApplication.instance = this;
        // Captured before any setup runs; it is later passed to the translations.
        Locale locale = Locale.getDefault();

        Context context = getApplicationContext();
        AppConfig appConfig = new AppConfig(context);
        this.config = appConfig;
        configure(appConfig);
        SimpleDateFormat dateFormat = FileLogger.dateFormat;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("LOGGING_ENABLED", true).apply();
        // Any logs.txt left in the cache directory is removed before the logger is initialised.
        File file = new File(getCacheDir(), "logs.txt");
        if (file.exists()) {
            file.delete();
        }
        FileLogger.getInstance().init(this);
        FileLogger.getInstance().log("LOGGING ENABLED");
        FileLogger.getInstance().init(this);
        // Notification channels exist only from API 26 on. Each channel gets its settings before
        // it is registered, because the system keeps a channel's behaviour once it has been
        // created. The status channel takes only the common settings, while the other two also
        // take the alert settings.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            ChannelBuilder.prepare();
            NotificationChannel channel = ChannelCompat.createStatusChannel(ResourceStrings.getString(this, StringIds.toglf_meuzhuqnbmfuCgbkmum_Ofvrz));
            ChannelBuilder.applyCommonSettings(channel);
            ChannelCompat.createNotificationChannel(notificationManager, channel);

            ChannelBuilder.prepare();
            NotificationChannel channel2 = ChannelBuilder.createChimeChannel(ResourceStrings.getString(this, StringIds.toglf_meuzhuqnbmfuCgbkmum_RubtqrxCfhnb));
            ChannelBuilder.applyAlertSettings(channel2);
            ChannelBuilder.applyCommonSettings(channel2);
            ChannelCompat.createNotificationChannel(notificationManager, channel2);

            ChannelBuilder.prepare();
            NotificationChannel channel3 = ChannelCompat.createReminderChannel(ResourceStrings.getString(this, StringIds.toglf_meuzhuqnbmfuCgbkmum_RgbaqrxAno));
            ChannelBuilder.applyAlertSettings(channel3);
            ChannelBuilder.applyCommonSettings(channel3);
            ChannelCompat.createNotificationChannel(notificationManager, channel3);
        }
        Firebase.setAndroidContext(this);
        AppConfig currentConfig = this.config;
        int rwn_uozdtccfwbv_lyj = StringIds.rwn_uozdtccfwbv_lyj;
        String s = currentConfig.resources.getString(currentConfig.language, rwn_uozdtccfwbv_lyj);
        // Built only once per process; if translations already exist, they keep their first string
        // and locale.
        if (AppTranslations.instance == null) {
            AppTranslations.instance = new AppTranslations(s, locale);
        }
        ChimeApplication.reportBuildInfo(this);
    }

    public static ChimeApplication instance;
}
