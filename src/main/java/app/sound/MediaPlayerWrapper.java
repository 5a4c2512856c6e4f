package app.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import audio.AlarmSoundConfig;

/**
 * The sound service's player with the context that resolves its sources.
 */
public final class MediaPlayerWrapper {
    public MediaPlayer player;
    public Context context;

    public MediaPlayerWrapper(MediaPlayer player, Context context) {
        this.player = player;
        this.context = context;
    }

    /**
     * Sets the source of a play request: the raw resource songResId when there is no path, the
     * system default alarm sound for "CODE_default_alarm" and "CODE_default", the default
     * notification sound for "CODE_default_notification", a content, file or resource URI, or else
     * a file path. A source that cannot be opened throws IOException.
     */
    public void setDataSource(AlarmSoundConfig config) throws IOException {
        String path = config.songPath;
        if (TextUtils.isEmpty(path)) {
            AssetFileDescriptor descriptor = context.getResources().openRawResourceFd(config.songResId);
            if (descriptor == null) {
                throw new IOException("No sound resource " + config.songResId);
            }
            try {
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } finally {
                descriptor.close();
            }
        } else if ("CODE_default_alarm".equals(path) || "CODE_default".equals(path)) {
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
        } else if ("CODE_default_notification".equals(path)) {
            player.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        } else if (path.contains("://")) {
            player.setDataSource(context, Uri.parse(path));
        } else {
            player.setDataSource(path);
        }
    }
}
