package playback.intents;

import androidx.datastore.preferences.protobuf.m_2;

import com.drabedex.hourlychime.application.ChimeApplication;

/**
 * Play and pause action names for this edition. The target service class is read from the
 * application config on every call.
 */
public final class ProPlaybackIntents extends m_2 {

    @Override
    public final Class<?> a() {
        return ChimeApplication.instance.config.backgroundServiceClass;
    }

    @Override
    public final String e() {
        return "com.drabedex.hourlychime.pro.ACTION_PLAYSONG";
    }

    @Override
    public final String f() {
        return "com.drabedex.hourlychime.pro.ACTION_PAUSESONG";
    }

    public ProPlaybackIntents() {
        super(0);
    }
}
