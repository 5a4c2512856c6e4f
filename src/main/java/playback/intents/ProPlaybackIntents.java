package playback.intents;

import sound.MediaPlayerActions;

import com.drabedex.hourlychime.application.ChimeApplication;

/**
 * Play and pause action names for this edition. The target service class, the sound service, is
 * read from the application config on every call.
 */
public final class ProPlaybackIntents extends MediaPlayerActions {

    @Override
    public final Class<?> getServiceClass() {
        return ChimeApplication.instance.config.alarmReceiverClass;
    }

    @Override
    public final String getPlayAction() {
        return "com.drabedex.hourlychime.pro.ACTION_PLAYSONG";
    }

    @Override
    public final String getIntentAction() {
        return "com.drabedex.hourlychime.pro.ACTION_PAUSESONG";
    }

    public ProPlaybackIntents() {
        super();
    }
}
