/*
 * Holds view id resources as non-final static ints copied from R.id when the class is first
 * initialized. An R.id value is shared across the whole app, not tied to one layout, so
 * findViewById finds a view with one of these only in a hierarchy whose layout declares it, and
 * returns null otherwise. Reassigning a field at run time changes the id every later lookup uses.
 */
package app.res2;

import com.drabedex.hourlychime.pro.R;

/**
 * Ids of the app's id resources, one field per name the code reads.
 */
public final class ViewIds {
    /**
     * apps_container has no prefix, so every layout that declares it resolves to this same value.
     */
    public static int apps_container = R.id.apps_container;
    /**
     * The battery_waring_ ids must match the layouts' android:id values letter for letter. The
     * saver and not_optimized groups each have an icon, a message and a settings id; only saver
     * has a divider.
     */
    public static int battery_waring_not_optimized = R.id.battery_waring_not_optimized;
    public static int battery_waring_not_optimized_icon = R.id.battery_waring_not_optimized_icon;
    public static int battery_waring_not_optimized_message = R.id.battery_waring_not_optimized_message;
    public static int battery_waring_not_optimized_settings = R.id.battery_waring_not_optimized_settings;
    public static int battery_waring_saver = R.id.battery_waring_saver;
    public static int battery_waring_saver_divider = R.id.battery_waring_saver_divider;
    public static int battery_waring_saver_icon = R.id.battery_waring_saver_icon;
    public static int battery_waring_saver_message = R.id.battery_waring_saver_message;
    public static int battery_waring_saver_settings = R.id.battery_waring_saver_settings;
    /**
     * The cxBatteryWarning_ ids mix the additional_ sub-view ids with btn, chk and txt ids.
     */
    public static int cxBatteryWarning_additionalSettings = R.id.cxBatteryWarning_additionalSettings;
    public static int cxBatteryWarning_additional_actionIcon = R.id.cxBatteryWarning_additional_actionIcon;
    public static int cxBatteryWarning_additional_description = R.id.cxBatteryWarning_additional_description;
    public static int cxBatteryWarning_additional_lay = R.id.cxBatteryWarning_additional_lay;
    public static int cxBatteryWarning_additional_stateIcon = R.id.cxBatteryWarning_additional_stateIcon;
    public static int cxBatteryWarning_additional_title = R.id.cxBatteryWarning_additional_title;
    public static int cxBatteryWarning_btnClose = R.id.cxBatteryWarning_btnClose;
    public static int cxBatteryWarning_btnQuit = R.id.cxBatteryWarning_btnQuit;
    public static int cxBatteryWarning_chkDontShowaAgain = R.id.cxBatteryWarning_chkDontShowaAgain;
    public static int cxBatteryWarning_txtMessage = R.id.cxBatteryWarning_txtMessage;
    public static int cxBatteryWarning_viewBatterySettings = R.id.cxBatteryWarning_viewBatterySettings;
    public static int cxMainCoordinatorLayout = R.id.cxMainCoordinatorLayout;
    public static int cx_changelog_item_changes = R.id.cx_changelog_item_changes;
    public static int cx_changelog_item_version = R.id.cx_changelog_item_version;
    /**
     * The ids from here through the _message entry share one prefix. btnNeutral and
     * btnNeutralImage are distinct ids, so a lookup by one never finds the view that carries the
     * other.
     */
    public static int drabedexDialog_additionalMessageViewContainer = R.id.drabedexDialog_additionalMessageViewContainer;
    public static int drabedexDialog_alertSubtitle = R.id.drabedexDialog_alertSubtitle;
    public static int drabedexDialog_alertTitle = R.id.drabedexDialog_alertTitle;
    public static int drabedexDialog_btnNegative = R.id.drabedexDialog_btnNegative;
    public static int drabedexDialog_btnNeutral = R.id.drabedexDialog_btnNeutral;
    public static int drabedexDialog_btnNeutralImage = R.id.drabedexDialog_btnNeutralImage;
    public static int drabedexDialog_btnPositive = R.id.drabedexDialog_btnPositive;
    public static int drabedexDialog_buttonPanel = R.id.drabedexDialog_buttonPanel;
    public static int drabedexDialog_buttonPanelContainer = R.id.drabedexDialog_buttonPanelContainer;
    public static int drabedexDialog_drabedexDialog_layTitleButtons = R.id.drabedexDialog_drabedexDialog_layTitleButtons;
    public static int drabedexDialog_layCustomListViewContainer = R.id.drabedexDialog_layCustomListViewContainer;
    public static int drabedexDialog_layMessageContainer = R.id.drabedexDialog_layMessageContainer;
    public static int drabedexDialog_layTitleContainer = R.id.drabedexDialog_layTitleContainer;
    public static int drabedexDialog_message = R.id.drabedexDialog_message;
    /**
     * image and progress have no prefix, so several layouts may declare them. A lookup must start
     * from the view whose subtree holds the intended one, since findViewById returns the first
     * match it finds.
     */
    public static int image = R.id.image;
    public static int progress = R.id.progress;
    public static int promoApps_lstApps = R.id.promoApps_lstApps;
    public static int promo_control_layout = R.id.promo_control_layout;
    public static int promo_image_layout = R.id.promo_image_layout;
    public static int promo_txtSeparator = R.id.promo_txtSeparator;
    public static int rowPromo_imgIcon = R.id.rowPromo_imgIcon;
    /**
     * The five numbered rating image ids are separate fields, one per position, so code that
     * reaches them by index must map each index to its field itself.
     */
    public static int rowPromo_imgRating1 = R.id.rowPromo_imgRating1;
    public static int rowPromo_imgRating2 = R.id.rowPromo_imgRating2;
    public static int rowPromo_imgRating3 = R.id.rowPromo_imgRating3;
    public static int rowPromo_imgRating4 = R.id.rowPromo_imgRating4;
    public static int rowPromo_imgRating5 = R.id.rowPromo_imgRating5;
    public static int rowPromo_layMain = R.id.rowPromo_layMain;
    public static int rowPromo_txtAppDescription = R.id.rowPromo_txtAppDescription;
    public static int rowPromo_txtAppName = R.id.rowPromo_txtAppName;
    public static int rowPromo_txtDownloads = R.id.rowPromo_txtDownloads;
    public static int rowPromo_txtRating = R.id.rowPromo_txtRating;
    public static int soundSelector_btnPlay = R.id.soundSelector_btnPlay;
    public static int ttsSelection_divider1 = R.id.ttsSelection_divider1;
    public static int ttsSelection_divider2 = R.id.ttsSelection_divider2;
    public static int ttsSelection_divider3 = R.id.ttsSelection_divider3;
    public static int ttsSelection_dividerVoices = R.id.ttsSelection_dividerVoices;
    public static int ttsSelection_lstInstalledLanguages = R.id.ttsSelection_lstInstalledLanguages;
    public static int ttsSelection_lstTtsEngine = R.id.ttsSelection_lstTtsEngine;
    public static int ttsSelection_lstVoices = R.id.ttsSelection_lstVoices;
    public static int ttsSelection_prfOpenDeviceTtsSettings = R.id.ttsSelection_prfOpenDeviceTtsSettings;
    public static int ttsSelection_prfTtsLanguageData = R.id.ttsSelection_prfTtsLanguageData;
    public static int ttsSelection_sepTtsEngine = R.id.ttsSelection_sepTtsEngine;
    /**
     * The two ttsSoundSelector_ ids end the list; their names differ from the ttsSelection_ and
     * soundSelector_ ids, so no two of these groups share an id.
     */
    public static int ttsSoundSelector_divider = R.id.ttsSoundSelector_divider;
    public static int ttsSoundSelector_edtTtsText = R.id.ttsSoundSelector_edtTtsText;
}
