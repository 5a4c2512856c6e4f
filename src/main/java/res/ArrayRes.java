/*
 * Static aliases for the generated R.array ids. Other code reads an array resource through these
 * names instead of R directly.
 */
package res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's array resources, one field per name the code reads.
 */
public final class ArrayRes {
    /**
     * Each field copies its R.array constant when the class is initialized. The fields are not
     * final, so assigning one changes the id every later reader gets.
     */
    public static int BaOtumtj = R.array.BaOtumtj;
    public static int BaOtumtjVrngsf = R.array.BaOtumtjVrngsf;
    public static int WppdeHdqejgfOhbtla = R.array.WppdeHdqejgfOhbtla;
    public static int WppdeHdqejgfOhbtlaVzmrdi = R.array.WppdeHdqejgfOhbtlaVzmrdi;
    public static int mvjtnbToqv = R.array.mvjtnbToqv;
    public static int mvjtnbToqvVmzhmw = R.array.mvjtnbToqvVmzhmw;
    public static int toglfMntf51000 = R.array.toglfMntf51000;
    public static int toglfMntfVcxira51000 = R.array.toglfMntfVcxira51000;
    public static int toglfTxff = R.array.toglfTxff;
    public static int toglfTxffVcxira = R.array.toglfTxffVcxira;
    public static int tts_engine_entries = R.array.tts_engine_entries;
    public static int tts_engine_values = R.array.tts_engine_values;
}
