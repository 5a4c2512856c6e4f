package playback.intents;

import androidx.datastore.preferences.protobuf.m_2;

import com.drabedex.hourlychime.application.ChimeApplication;

/**
 * Play and pause action names for the alarm clock edition. The target service class is read from
 * the application config on every call.
 */
public final class AlarmClockProPlaybackIntents extends m_2 {

    @Override
    public final Class<?> a() {
        return ChimeApplication.instance.config.backgroundServiceClass;
    }

    @Override
    public final String e() {
        return "com.drabedex.hourlychime.alarmclock.pro.ACTION_PLAYSONG";
    }

    @Override
    public final String f() {
        return "com.drabedex.hourlychime.alarmclock.pro.ACTION_PAUSESONG";
    }

    public AlarmClockProPlaybackIntents() {
        super(0);
    }
}
