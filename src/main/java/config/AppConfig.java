package config;

import android.content.Context;

import app.fragments.FragmentRouter;
import util.ResourceStrings;

/**
 * The edition's components and action names. ChimeApplication creates it, the edition's configure()
 * fills it, and the rest of the app reads it through ChimeApplication.instance.config.
 */
public final class AppConfig {
    public FragmentRouter theme;
    public Class<?> mainActivityClass;
    public Class<?> launchActivityClass;
    public Class<?> settingsActivityClass;
    /** The sound playback service. */
    public Class<?> alarmReceiverClass;
    /** The keep-alive service. */
    public Class<?> backgroundServiceClass;
    /** The broadcast receiver that handles the chime, stop and toggle actions. */
    public Class<?> monitorClass;
    /** The live text-to-speech service. */
    public Class<?> speechServiceClass;
    public Class<?> eulaActivityClass;
    public String startChimeAction;
    public String stopChimeAction;
    public String toggleChimeAction;
    public String startTtsAction;
    /** Handed to the category list's menu controller (ChimeListFragment); nothing sets or reads it further. */
    public Object menuConfig;
    /** Looks up the app's strings in the context below. */
    public final ResourceStrings resources = new ResourceStrings();
    /** The context whose resources give the app's strings in the current language. */
    public final Context language;

    public AppConfig(Context context) {
        this.language = context;
    }
}
