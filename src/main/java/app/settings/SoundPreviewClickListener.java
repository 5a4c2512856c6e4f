/*
 * Plays a one-shot preview of the fragment's chime. It starts the configured alarm receiver class
 * as a service with the play action and the chime's sound, volume and stream settings, then posts
 * a ringing notification with the chime's title.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.drabedex.hourlychime.application.ChimeApplication;
import util.ResourceStrings;

import app.alarm.AlarmSettings;
import app.notify.ChimeNotifications;
import app.sound.SoundService;

public final class SoundPreviewClickListener implements View.OnClickListener
{
    public final ChimeEditFragment fragment;

    public SoundPreviewClickListener(ChimeEditFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The flag is set before the new start request.
        SoundService.destroyRequested = true;
        Intent intent = new Intent(fragment.getHostActivity(), ChimeApplication.instance.config.alarmReceiverClass);

        intent.setAction(ResourceStrings.createMediaPlayerActions(fragment.getHostActivity()).getPlayAction());
        intent.setClass(fragment.getHostActivity(), ChimeApplication.instance.config.alarmReceiverClass);
        intent.putExtra("INTENT_SongPath", fragment.chime.sound);
        intent.putExtra("INTENT_DefaultSongType", "CODE_default_notification");

        // The volume extra is sent only when status is 0; for any other status the service gets no
        // volume extra.
        if(fragment.chime.status == 0)
        {
            intent.putExtra("INTENT_SongVolume", fragment.chime.volume);
        }

        // With status 0 and the alternate-stream setting on, stream type 6 is sent. In every other
        // case the status value itself is the stream type; for example, status 0 without that
        // setting sends 0.
        if (fragment.chime.status == 0 && AlarmSettings.useAlternateStream(fragment.getHostActivity()))
        {
            intent.putExtra("INTENT_StreamType", 6);
        }
        else
        {
            intent.putExtra("INTENT_StreamType", fragment.chime.status);
        }

        intent.setClass(fragment.getHostActivity(), ChimeApplication.instance.config.alarmReceiverClass);
        // Looping and increasing are both off, so the preview plays once at a fixed volume.
        intent.putExtra("INTENT_Looping", false);
        intent.putExtra("INTENT_Increasing", false);
        fragment.getHostActivity().startService(intent);

        String title = this.fragment.chime.title;
        FragmentActivity activity = fragment.getHostActivity();

        // Notification id 1024 is fixed, so each preview replaces the notification posted by the
        // previous one.
        NotificationManagerCompat.from(activity)
                .notify(1024, ChimeNotifications.buildRingingNotification(activity, title, ""));
    }
}
