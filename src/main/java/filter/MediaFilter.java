package filter;

/**
 * One MediaStore audio query of the sound chooser: where the rows come from, the selection with its
 * arguments, the sort column and the longest duration kept (-1 for no limit).
 */
public final class MediaFilter {

    public enum MediaSource {
        INTERNAL, EXTERNAL, BOTH
    }

    /** The arguments for "title != ? AND album != ?": rows without a title or an album are left out. */
    public static final String[] defaultArgs = new String[]{"", ""};

    public MediaSource mediaSource;
    public String selection;
    public String[] selectionArgs;
    /** A MediaStore column ("title", "artist", "duration"), or "" or null for the provider's order. */
    public String sortOrder;
    public long maxDuration = -1L;

    public MediaFilter() {
    }

    public MediaFilter(String selection, String[] selectionArgs, long maxDuration) {
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.maxDuration = maxDuration;
    }
}
