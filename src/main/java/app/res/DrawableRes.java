/*
 * Holds drawable resource ids as non-final static ints copied from R when the class is first
 * initialized; callers read these fields, so reassigning one redirects every later lookup.
 */
package app.res;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's drawable resources, one field per name the code reads.
 */
public final class DrawableRes {
    /**
     * abc_ic_ab_back_material is a drawable supplied by the AppCompat library and merged into the
     * app's R.
     */
    public static int abc_ic_ab_back_material = R.drawable.abc_ic_ab_back_material;
    public static int dbqhd_meuv_20cf = R.drawable.dbqhd_meuv_20cf;
    public static int hourly_chime_ic_notification = R.drawable.hourly_chime_ic_notification;
    public static int ilansa_lpzeq_bdii_20qu = R.drawable.ilansa_lpzeq_bdii_20qu;
    public static int nsu_jz_cbzp_arvy_ncs_mqe = R.drawable.nsu_jz_cbzp_arvy_ncs_mqe;
    public static int tha_xbzh_scoytzslub = R.drawable.tha_xbzh_scoytzslub;
    public static int thwmbu_bpxq = R.drawable.thwmbu_bpxq;
    public static int toglf_vyexgf_bnj = R.drawable.toglf_vyexgf_bnj;
    public static int toglf_vyexgf_bv = R.drawable.toglf_vyexgf_bv;
    public static int zj_cpkd_xykfs_24uw = R.drawable.zj_cpkd_xykfs_24uw;
    public static int zj_zea_sizoq = R.drawable.zj_zea_sizoq;
}
