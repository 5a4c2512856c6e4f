package playback.intents;

import sound.MediaPlayerActions;

import com.drabedex.hourlychime.application.ChimeApplication;

/**
 * Play and pause action names for the alarm clock edition. The target service class, the sound
 * service, is read from the application config on every call.
 */
public final class AlarmClockProPlaybackIntents extends MediaPlayerActions {

    @Override
    public final Class<?> getServiceClass() {
        return ChimeApplication.instance.config.alarmReceiverClass;
    }

    @Override
    public final String getPlayAction() {
        return "com.drabedex.hourlychime.alarmclock.pro.ACTION_PLAYSONG";
    }

    @Override
    public final String getIntentAction() {
        return "com.drabedex.hourlychime.alarmclock.pro.ACTION_PAUSESONG";
    }

    public AlarmClockProPlaybackIntents() {
        super();
    }
}
