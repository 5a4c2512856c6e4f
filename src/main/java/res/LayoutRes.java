/*
 * Static aliases for the generated R.layout ids. Other code picks the layout to inflate through
 * these fields. Each value is copied from R when the class is first used. Because the fields are
 * not final, a write here redirects every later caller.
 */
package res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's layout resources, one field per name the code reads.
 */
public final class LayoutRes {
    /**
     * Each field reads the R.layout constant of the same name. So a layout file that is renamed or
     * removed stops this class from compiling until its field changes too.
     */
    public static int categoryItem = R.layout.categoryItem;
    public static int chime_w = R.layout.chime_w;
    public static int fragment_tts_settings = R.layout.fragment_tts_settings;
    public static int toglf_ehbxoqbg_esvssbmo = R.layout.toglf_ehbxoqbg_esvssbmo;
    public static int toglf_ehbxoqbg_gypkd = R.layout.toglf_ehbxoqbg_gypkd;
    public static int toglf_ehbxoqbg_gypkddxsuhftk = R.layout.toglf_ehbxoqbg_gypkddxsuhftk;
    public static int toglf_ehbxoqbg_gypkddxsuhftkzvax = R.layout.toglf_ehbxoqbg_gypkddxsuhftkzvax;
    public static int toglf_ehbxoqbg_gypkdmfrj = R.layout.toglf_ehbxoqbg_gypkdmfrj;
    public static int toglf_ehbxoqbg_qznpzufndofvuqr = R.layout.toglf_ehbxoqbg_qznpzufndofvuqr;
    public static int toglf_ehbxoqbg_wvarhodr_buxmbpmh = R.layout.toglf_ehbxoqbg_wvarhodr_buxmbpmh;
    public static int toglf_ehbxoqbg_wvarhodr_crewic = R.layout.toglf_ehbxoqbg_wvarhodr_crewic;
    public static int toglf_ehbxoqbg_xlylngcbxjdge = R.layout.toglf_ehbxoqbg_xlylngcbxjdge;
    public static int toglf_fkjug_qemeklagjjd = R.layout.toglf_fkjug_qemeklagjjd;
    public static int toglf_qex_etwzm = R.layout.toglf_qex_etwzm;
    public static int toglf_zsuzxuhl_prblbibq = R.layout.toglf_zsuzxuhl_prblbibq;
    public static int toglf_zsuzxuhl_qrpl = R.layout.toglf_zsuzxuhl_qrpl;
    public static int toglf_zsuzxuhl_vvtgmebq = R.layout.toglf_zsuzxuhl_vvtgmebq;
}
