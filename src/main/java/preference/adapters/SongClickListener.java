package preference.adapters;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import audio.SongInfo;

import com.drabedex.preference.v3.RingtonePreference;

/**
 * A click listener for a song in the ringtone list that plays the selected song.
 * This listener is responsible for starting the playback service and
 * updating the UI to reflect the selection.
 */
public final class SongClickListener implements View.OnClickListener
{
    public final RingtoneAdapter adapter;
    public final int             position;
    public final SongInfo        song;

    /**
     * Constructs a new SongClickListener.
     *
     * @param ringtoneAdapter The adapter that this listener is associated with.
     * @param i               The adapter position of the song this listener is attached to.
     * @param songInfo        The {@link SongInfo} object of the song to be played.
     */
    public SongClickListener(RingtoneAdapter ringtoneAdapter, int i, SongInfo songInfo)
    {
        this.adapter = ringtoneAdapter;
        this.position = i;
        this.song = songInfo;
    }

    /**
     * Called when the song item is clicked. It starts playback of the selected song
     * by creating and sending an intent to a service. It also refreshes the list to
     * highlight the selected item.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view)
    {
        // Set before the refresh at the end so the redraw highlights this row.
        this.adapter.selectedPosition = this.position;
        Intent intent = new Intent();
        // The action and service class come from playbackCache, so the same listener serves
        // whichever edition supplied them.
        intent.setAction(this.adapter.playbackCache.getPlayAction());
        intent.setClass(this.adapter.activity, this.adapter.playbackCache.getServiceClass());
        // These extra names are string keys that the receiving service must read under the same
        // names.
        intent.putExtra("INTENT_SongPath", this.song.path);
        intent.putExtra("INTENT_SongVolume", this.adapter.preference.getVolume());
        intent.putExtra("INTENT_Looping", this.adapter.preference.repeating);
        intent.putExtra("INTENT_Increasing", this.adapter.preference.increasing);
        intent.putExtra(
            "INTENT_IncreasingStartValue",
            this.adapter.preference.getIncreasingStartValue());
        intent.putExtra("INTENT_IncreasingTime", this.adapter.preference.getIncreasingTime());
        intent.putExtra(
            "INTENT_StreamType",
            this.adapter.preference.getMediaPlayerStreamType().value);
        this.adapter.activity.startService(intent);
        String title = this.song.getTitle();
        String path = this.song.path;
        RingtonePreference preference = this.adapter.preference;
        // Stored as pending on the preference. The dialog subtitle changes only when the song has a
        // non-empty title.
        preference.pendingRingtoneTitle = title;
        preference.pendingRingtonePath = path;
        if (!TextUtils.isEmpty(preference.pendingRingtoneTitle))
            preference.customDialog.setSubtitle(preference.pendingRingtoneTitle);
        this.adapter.notifyDataSetChanged();
    }
}
