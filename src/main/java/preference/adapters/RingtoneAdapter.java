package preference.adapters;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import sound.MediaPlayerActions;
import sound.MediaPlayerState;

import audio.RingtoneSource;
import audio.SongInfo;

import calendar.util.ElapsedTime;

import com.drabedex.preference.R;
import com.drabedex.preference.v3.RingtonePreference;

import java.util.ArrayList;
import java.util.List;

import permissions.PermissionMessages;

import ui.ItemViewHolder;

/**
 * The {@link RecyclerView.Adapter} for displaying a list of ringtones.
 * This adapter is responsible for creating and binding views for each ringtone item,
 * handling user interactions, and managing the display of song information.
 */
public final class RingtoneAdapter extends RecyclerView.Adapter
{
    /**
     * Used for resources, dialogs, starting the playback service and permission requests.
     */
    public final FragmentActivity activity;

    public MediaPlayerActions playbackCache;
    public MediaPlayerState   playbackController;
    /**
     * An adapter position, so it counts the header row when one is present.
     */
    public int                selectedPosition;
    /**
     * When set, it occupies position 0 and shifts every song in songs down by one.
     */
    public SongInfo           headerSong;
    /**
     * Set once the storage warning has been shown, so rebinding rows does not open it again.
     */
    public boolean            warningShown;

    /**
     * Checked only once in the constructor, so a permission granted later is not seen by this
     * adapter.
     */
    public final boolean         hasStoragePermission;
    public final LayoutInflater  inflater;
    public final RingtonePreference preference;
    public       List<SongInfo>  songs;

    /**
     * Constructs a new RingtoneAdapter.
     *
     * @param ringtonePreference The preference object that this adapter is associated with.
     * @param compatActivity     The activity in which the adapter is used.
     */
    public RingtoneAdapter(RingtonePreference ringtonePreference, FragmentActivity compatActivity)
    {
        this.activity = compatActivity;
        this.songs = new ArrayList();
        this.preference = ringtonePreference;
        this.inflater = LayoutInflater.from(compatActivity);
        // Any result other than 0 leaves the permission treated as missing.
        this.hasStoragePermission = ContextCompat.checkSelfPermission(
            compatActivity, PermissionMessages.getStoragePermission()) == 0;
    }

    /**
     * A static helper method to set text on a {@link TextView} or hide it if the text is empty.
     *
     * @param textView      The TextView to be updated.
     * @param charSequence  The text to display, or null to hide the view.
     */
    public static void setTextOrHide(TextView textView, String charSequence)
    {
        if (charSequence == null || TextUtils.isEmpty(charSequence))
        {
            // 4 is INVISIBLE, which keeps the row layout stable, unlike GONE.
            textView.setVisibility(4);
        }
        else
        {
            textView.setVisibility(0);
            textView.setText(charSequence);
        }
    }

    /**
     * Returns the total number of ringtones in the list, including the header song if present.
     *
     * @return The total number of items.
     */
    @Override
    public final int getItemCount()
    {
        // The header adds one row. For example, 5 songs plus a header give 6, and no list but a
        // header gives 1.
        List<SongInfo> list = this.songs;
        if (list != null)
        {
            if (this.headerSong != null)
            {
                return list.size() + 1;
            }
            return list.size();
        }
        if (this.headerSong != null)
        {
            return 1;
        }
        return 0;
    }

    /**
     * Gets the identifier for the item at the specified position.
     *
     * @param i The position of the item.
     * @return The ID of the song at that position.
     */
    @Override
    public final long getItemId(int i)
    {
        List<SongInfo> list = this.songs;
        if (list != null)
        {
            SongInfo header = this.headerSong;
            if (header != null)
            {
                // Position 0 is the header, so song i is at index i - 1 in the list.
                if (i == 0)
                {
                    return header.id;
                }
                return list.get(i - 1).id;
            }
            return list.get(i).id;
        }
        SongInfo header = this.headerSong;
        if (header != null)
        {
            return header.id;
        }
        // With neither a list nor a header there are no rows, so 0 is only a fallback.
        return 0;
    }

    /**
     * Called by the RecyclerView to display the data at the specified position.
     * This method binds the song's information to the provided {@link ItemViewHolder}.
     *
     * @param holder The ViewHolder to update.
     * @param i      The position of the item in the data set.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i)
    {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        SongInfo song = getSong(i);
        setTextOrHide(itemViewHolder.nameView, song.getTitle());
        TextView artistView = itemViewHolder.dateView;
        String artist = song.artist;
        // An artist equal to unknownValue is hidden rather than shown.
        if (artist == null || song.unknownValue.equals(artist))
        {
            artist = "";
        }
        else
        {
            artist = song.artist;
        }
        setTextOrHide(artistView, artist);
        TextView albumView = itemViewHolder.timeView;
        String album = song.album;
        // An album equal to unknownValue or to storageRoot is also hidden.
        if (album == null
            || song.unknownValue.equals(album)
            || song.storageRoot.equals(song.album))
        {
            album = "";
        }
        else
        {
            album = song.album;
        }
        setTextOrHide(albumView, album);
        TextView durationView = itemViewHolder.sizeView;
        // This placeholder remains when the duration is empty, equals unknownValue or is not an
        // integer.
        String durationText = "-:--";
        parse:
        {
            if (!TextUtils.isEmpty(song.duration)
                && !song.duration.equalsIgnoreCase(song.unknownValue))
            {
                int durationValue;
                try
                {
                    durationValue = Integer.parseInt(song.duration);
                }
                catch (NumberFormatException e)
                {
                    e.printStackTrace();
                    break parse;
                }
                ElapsedTime elapsedTime = new ElapsedTime(durationValue);
                int seconds = elapsedTime.seconds;
                // Seconds under 10 get a "0" prefix. Minutes under 10 get one only after hours, so
                // 1 h 5 min 7 s shows minutes as 05.
                String secondsText = seconds < 10
                    ? "0" + seconds
                    : Integer.toString(seconds);
                int hours = elapsedTime.hours;
                int minutes = elapsedTime.minutes;
                if (hours != 0)
                {
                    durationText = hours + ":" + (minutes < 10 ? "0" + minutes : Integer.toString(minutes)) + ":" + secondsText;
                }
                else
                {
                    durationText = minutes + ":" + secondsText;
                }
            }
        }
        setTextOrHide(durationView, durationText);
        // Both branches set the background because holders are recycled between positions.
        if (i == this.selectedPosition)
        {
            itemViewHolder.itemView.setBackgroundColor(this.activity.getResources().getColor(
                R.color.cxRingtone_selectedBackground));
        }
        else
        {
            itemViewHolder.itemView.setBackgroundColor(0);
        }
        if (song.source == RingtoneSource.EXTERNAL)
        {
            // A non-external song hides the icon, and an external one shows it.
            itemViewHolder.iconView.setVisibility(0);
            // Warn once that files on external storage cannot be played without the permission
            if (!this.hasStoragePermission && !this.warningShown)
            {
                // The flag is set before the dialog is built, so a failure below still prevents
                // repeats.
                this.warningShown = true;
                FragmentActivity compatActivity = this.activity;
                int iconRes = R.drawable.outline_sd_card_24;
                Drawable icon = ContextCompat.getDrawable(compatActivity, iconRes);
                DrawableCompat.setTint(icon, -65536);
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                builder.setTitle(R.string.cx_Warning);
                builder.setIcon(icon);
                String message = this.activity.getString(R.string.cx_filesWontBePlayedNoPermission)
                    + "\n\n"
                    + this.activity.getString(R.string.cx_filesWontBePlayedNoPermission_ReloadView);
                builder.setMessage(message);
                PermissionRequestListener permissionRequestListener =
                    new PermissionRequestListener(this);
                builder.setPositiveButton(R.string.cx_button_grant, permissionRequestListener);
                DismissListener dismissListener = new DismissListener();
                builder.setNegativeButton(R.string.cx_button_close, dismissListener);
                builder.create().show();
            }
        }
        else
        {
            itemViewHolder.iconView.setVisibility(8);
        }
        // A new listener each bind captures the current position and song.
        itemViewHolder.itemView.setOnClickListener(new SongClickListener(this, i, song));
    }

    /**
     * Called when a new ViewHolder is needed.
     * This method inflates the layout for a ringtone item and returns a new {@link ItemViewHolder}.
     *
     * @param view The parent that the new view will be added to after it is bound.
     * @param i    The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int i)
    {
        View inflate = this.inflater.inflate(R.layout.preference_row_ringtone, view, false);
        ItemViewHolder viewHolder = new ItemViewHolder(inflate);
        viewHolder.nameView = (TextView) inflate.findViewById(R.id.ringtone_title);
        viewHolder.dateView = (TextView) inflate.findViewById(R.id.ringtone_artist);
        viewHolder.timeView = (TextView) inflate.findViewById(R.id.ringtone_album);
        viewHolder.sizeView = (TextView) inflate.findViewById(R.id.ringtone_duration);
        ImageView imageView = viewHolder.iconView = (ImageView) inflate.findViewById(R.id.ringtone_sdcard);
        // The icon is tinted only when the permission is missing. Otherwise the layout's own image
        // stays.
        if (!this.hasStoragePermission)
        {
            FragmentActivity compatActivity = this.activity;
            int iconRes = R.drawable.outline_sd_card_24;
            Drawable icon = ContextCompat.getDrawable(compatActivity, iconRes);
            DrawableCompat.setTint(icon, -65536);
            imageView.setImageDrawable(icon);
        }
        return viewHolder;
    }

    /**
     * Retrieves the {@link SongInfo} object for a given position in the list.
     *
     * @param i The position of the song in the adapter.
     * @return The SongInfo object at the specified position.
     */
    public final SongInfo getSong(int i)
    {
        SongInfo header = this.headerSong;
        if (header != null)
        {
            // With a header, position 3 maps to songs.get(2).
            if (i == 0)
            {
                return header;
            }
            return this.songs.get(i - 1);
        }
        return this.songs.get(i);
    }

    /**
     * Finds and selects a song in the adapter's list by its path.
     * A song without a path matches "CODE_default_alarm".
     *
     * @param songPath The file path of the song to be selected.
     */
    public final void selectSong(String songPath)
    {
        // Nothing changes when no row matches, and the first matching row wins.
        if (this.songs != null && getItemCount() != 0)
        {
            int itemCount = getItemCount();
            for (int i = 0; i < itemCount; i++)
            {
                String path = getSong(i).path;
                if (path == null)
                {
                    // A song without a path matches the "CODE_default_alarm" code, so the default
                    // entry can be selected by it.
                    path = "CODE_default_alarm";
                }
                if (path.equals(songPath))
                {
                    SongInfo song = getSong(i);
                    this.selectedPosition = i;
                    this.preference.setSelectedSongText(song.getTitle());
                    return;
                }
            }
        }
    }
}
