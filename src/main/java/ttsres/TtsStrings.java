package ttsres;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's string resources, one field per name the code reads.
 */
public final class TtsStrings {
    public static int cx_ttsSelection_checkingTtsEngine = R.string.cx_ttsSelection_checkingTtsEngine;
}
