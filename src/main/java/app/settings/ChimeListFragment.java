/*
 * Shows the list of chime categories and routes the user from it to other screens. A loader with
 * id 0, created in onCreateLoader, delivers categories to onLoadFinished. onLoadFinished fills the
 * adapter and chooses between the empty text and the list views through switchContent, which keeps
 * the current choice in listVisible. Button and add-button listeners are attached in onResume and
 * removed in onPause. Toolbar items, options items and category clicks call the presenter's
 * fragmentChanger with numeric screen ids. onResume restarts the loader on every resume except the
 * first, because onCreate has already started it.
 */
package app.settings;

import app.res.DrawableRes;

import res.LayoutRes;

import app.res.IdRes;

import resources.StringIds;

import android.app.Activity;
import android.app.AlarmManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.hourlychime.application.ChimeApplication;
import util.ResourceStrings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import app.base.ScreenId;
import app.model.ChimeCategory;
import app.chime.ChimeCategoryAdapter;
import app.chime.ChimeCategoryLoader;
import app.chime.list.OnChimeClickListener;
import app.chime.ui.NavigationDrawerActivity;
import app.chime2.LocaleResolver;
import app.dialogs.TitleMessageDialog;
import app.fragments.ChangerHost;
import app.messages.Toaster;
import chime.scheduler.ChimeScheduler;

@ScreenId(6)
public class ChimeListFragment extends BaseChimeFragment implements LoaderManager.LoaderCallbacks<List<ChimeCategory>>
{
    /**
     * Returns the same string resource that onCreate sends as the analytics screen_name, so log
     * output and the screen_view event use one label.
     */
    @NonNull
    @Override
    public final String getLogTag()
    {
        return getStringRes(StringIds.toglf_SssvgzNnui_CfhnbCquviafvmwLpqs);
    }

    /**
     * Created in onCreate and attached to recyclerView in onActivityCreated; onLoadFinished and
     * onLoaderReset replace its categories, and its selectionMode is switched by the options menu
     * and resetAndShowList.
     */
    public ChimeCategoryAdapter adapter;
    public Toolbar toolbar;
    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public FloatingActionButton floatingAddButton;
    public ViewGroup editLayout;
    public androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Must be set by onCreateView before switchContent runs, because switchContent throws
     * IllegalStateException while it is null.
     */
    public View contentView;
    public View emptyStateView;
    public TextView emptyTextView;
    /**
     * Built in onCreate with countryLocales set to the presenter; onOptionsItemSelected casts
     * countryLocales back to ChangerHost to navigate, so any other value there would fail that
     * cast.
     */
    public LocaleResolver menuController;

    /**
     * Opens screen 4 for an existing category: the bundle carries the clicked id and create mode
     * false, where createModeListener sends only create mode true.
     */
    public final OnChimeClickListener categoryClickListener = new OnChimeClickListener()
    {
        @Override
        public final void onChimeClick(long categoryId)
        {
            ChimeListFragment fragment = ChimeListFragment.this;
            String KEY_CHIME_CATEGORY_ID = "Key_ChimeCategoryId";
            String KEY_IS_IN_CREATE_MODE = "Key_IsInCreateMode";
            boolean isInCreateMode = false;

            Bundle bundle = new Bundle(2);
            bundle.putLong(KEY_CHIME_CATEGORY_ID, categoryId);
            bundle.putBoolean(KEY_IS_IN_CREATE_MODE, isInCreateMode);
            fragment.getPresenter().fragmentChanger.showFragment(4, bundle);
        }
    };

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String logMessage = getStringRes(StringIds.toglf_CquviaflLmja_noCqubkg);
        getHostActivity();
        Toaster.showMessage(logMessage);

        // The adapter needs categoryClickListener, which is a field initializer, so it is already
        // set when onCreate runs.
        ChimeListFragment fragment = this;
        OnChimeClickListener categoryClickListener = fragment.categoryClickListener;
        fragment.getPresenter();
        FragmentActivity activity = fragment.getHostActivity();
        fragment.adapter = new ChimeCategoryAdapter(categoryClickListener, activity);
        ChangerHost presenter = fragment.getPresenter();
        // The menu resolver is wired to the presenter and the app's menu config before the loader
        // starts, so onOptionsItemSelected can use it.
        LocaleResolver menuController = new LocaleResolver(0);
        menuController.countryLocales = presenter;
        menuController.languageLocales = ChimeApplication.instance.config.menuConfig;
        fragment.menuController = menuController;
        // Starts, or reconnects to, loader 0; the framework calls onCreateLoader the first time
        // and later delivers the result to onLoadFinished.
        LoaderManager.getInstance(fragment).initLoader(0, null, fragment);

        // Records this screen as 6, the same value as the class's ScreenId, and then logs a
        // standard screen_view event whose screen_name is the string from getLogTag's resource.
        ResourceStrings.analyticsId = 6;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getHostActivity());
        String str = getStringRes(StringIds.toglf_SssvgzNnui_CfhnbCquviafvmwLpqs);
        Bundle bundle = new Bundle(1);
        bundle.putString("screen_name", str);
        analytics.logEvent("screen_view", bundle);

        getHostActivity().setTitle(ResourceStrings.getString(getHostActivity(),StringIds.toglf_zfq_pmar));
        setHasOptionsMenu(true);

        // From API 31 the app can be barred from scheduling exact alarms. In that case the user is
        // shown a dialog tagged "aj" whose positive button uses the grant text. Older versions
        // skip the check.
        if (Build.VERSION.SDK_INT >= 31) {
            if (!ContextCompat.getSystemService(getHostActivity(), AlarmManager.class).canScheduleExactAlarms()) {
                TitleMessageDialog dialog = TitleMessageDialog.newInstance("",
                        ResourceStrings.getString(getHostActivity(), StringIds.te_rfqsyoxu_frumekcq_bmqccgRszqrulp_jkee_Aru31));
                dialog.positiveText = ResourceStrings.getString(getHostActivity(), StringIds.cx_button_grant);
                dialog.show(getHostActivity().getSupportFragmentManager(), "aj");
            }
        }
    }

    /**
     * The menu inflated into paramMenu is not the one edited below: the titles are set on
     * toolbar.getMenu(), which onCreateView inflated, so toolbar must already be set when this
     * runs.
     */
    @Override
    public final void onCreateOptionsMenu(@NonNull Menu paramMenu, @NonNull MenuInflater paramMenuInflater)
    {
        paramMenu.clear();
        paramMenuInflater.inflate(app.resources.MenuRes.toglf_luol_yovv, paramMenu);

        MenuItem menuItem = toolbar.getMenu().findItem(IdRes.MlltMxhd_sqfhbu_dpeqbqheoNqfwpm);
        menuItem.setTitle(getStringRes(StringIds.toglf_MyhicfwbvNfagbf));
        // The item is hidden whenever the host package name contains "alarm".
        menuItem.setVisible(!getHostActivity().getPackageName().contains("alarm"));
        toolbar.getMenu()
                .findItem(IdRes.MlltMxhd_sqfhbu_jlrsjkfi)
                .setTitle(getStringRes(StringIds.te_mbshwbkkab_aikagmhp));
        toolbar.getMenu()
                .findItem(IdRes.MlltMxhd_sqfhbu_rimtuAof)
                .setTitle(getStringRes(StringIds.te_zcltjAgr));
        MenuItem menuItem2 = toolbar.getMenu()
                .findItem(IdRes.MlltMxhd_sqfhbu_xlrPsl);
        menuItem2.setTitle(getStringRes(StringIds.te_mbshwbkkab_GikPpn));
        Drawable drawable = ContextCompat
                .getDrawable(getHostActivity(), DrawableRes.nsu_jz_cbzp_arvy_ncs_mqe);
        // A tint of -1 is the ARGB value 0xFFFFFFFF, which is opaque white; the item gets this
        // icon but then stays hidden.
        DrawableCompat.setTint(drawable, -1);
        menuItem2.setIcon(drawable);
        menuItem2.setVisible(false);
    }

    @Override
    public final android.view.View onCreateView(
            @NonNull android.view.LayoutInflater layoutInflater,
            @Nullable android.view.ViewGroup viewGroup,
            @Nullable Bundle paramBundle)
    {
        // The layout is inflated with attachToRoot false; the fragment framework adds the returned
        // view to the container.
        View view = (ViewGroup) layoutInflater.inflate(LayoutRes.toglf_ehbxoqbg_gypkddxsuhftkzvax, viewGroup,false);

        this.contentView = view.findViewById(IdRes.gymfsbriCfpfovvii);
        this.emptyStateView = view.findViewById(IdRes.cpqsClmjbzpqf);
        this.recyclerView = (RecyclerView)view.findViewById(android.R.id.list);
        this.recyclerView = view.findViewById(android.R.id.list);

        Activity activity = getHostActivity();
        // The list scrolls vertically through a LinearLayoutManager built on the host activity.
        int orientation = LinearLayoutManager.VERTICAL;
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);

        layoutManager.setOrientation(orientation);
        this.recyclerView.setLayoutManager(layoutManager);
        this.emptyTextView = view.findViewById(android.R.id.empty);

        // The three buttons get their labels here, but their click listeners are attached only in
        // onResume and removed in onPause.
        this.firstButton = view.findViewById(IdRes.toglfCzjfxqdmLqwk_zsoDdbfkgAzy);
        this.firstButton.setText( ResourceStrings.getString(getHostActivity(),StringIds.te_avqseo_fqzrbiAsj));
        this.secondButton = view.findViewById(IdRes.toglfCzjfxqdmLqwk_zsoDdbfkgNcam);
        this.secondButton.setText(ResourceStrings.getString(getHostActivity(),StringIds.te_avqseo_embpmp));
        this.thirdButton = view.findViewById(IdRes.toglfCzjfxqdmLqwk_zsoDdbfkgSsymgklb);
        this.thirdButton.setText( ResourceStrings.getString(getHostActivity(),StringIds.te_avqseo_fqzrbiSljddqdt));
        this.editLayout = (ViewGroup)view.findViewById(IdRes.toglfCzjfxqdmLqwk_jzzDdbfkgPoamp);

        this.floatingAddButton =  view.findViewById(IdRes.toglfCzjfxqdmLqwk_dzcActCykysGzslw);
        FloatingActionButton addButton = this.floatingAddButton;
        String description = ResourceStrings.getString(getHostActivity(),StringIds.toglf_sqmbdmqx_eukCgjjdGsfwb);
        addButton.setContentDescription((CharSequence)description);

        this.toolbar = (Toolbar)view.findViewById(IdRes.toglfCzjfxqdmLqwk_zzsBnjufo);
        this.toolbar.inflateMenu(app.resources.MenuRes.toglf_luol_ncgbsd);
        // Toolbar item clicks go to menuItemListener, which maps each toolbar id to a screen
        // number.
        this.toolbar.setOnMenuItemClickListener(menuItemListener);

        TextView adTextView = (TextView)view.findViewById(IdRes.toglfCzjfxqdmLqwk_rwuAofNfvSicxsiacc);
        // Visibility 8 is View.GONE and 0 is View.VISIBLE. The text view is hidden only when the
        // app context's package name starts with the given alarm-clock prefix.
        if (this.getAppContext().getPackageName().startsWith("com.drabedex.hourlychime.alarmclock")) {
            adTextView.setVisibility(8);
        } else {
            adTextView.setVisibility(0);
        }

        return (View)view;
    }

    @Override
    public final void onDestroy()
    {
        String logMessage = getStringRes(StringIds.toglf_CquviaflLmja_noDdiuiqk);
        getHostActivity();
        Toaster.showMessage(logMessage);
        super.onDestroy();
    }

    /**
     * Drops the adapter's reference to the loader's list and refreshes, so the views no longer
     * show data the loader is releasing.
     */
    @Override
    public final void onLoaderReset(Loader<List<ChimeCategory>> loader)
    {
        ChimeCategoryAdapter adapter = this.adapter;
        adapter.categories = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts as true, so the first switchContent(false, false) from onActivityCreated does not hit
     * the early return and does change the views.
     */
    public boolean listVisible = true;

    /**
     * Attached to secondButton in onResume; it leaves selection mode and redraws the list.
     */
    public final View.OnClickListener cancelClickListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(View view)
        {
            ChimeListFragment.this.resetAndShowList(true);
        }
    };

    /**
     * Returns true only for the four known ids, each sending one screen number (2, 3, 12 or 16) to
     * fragmentChanger; any other id returns false, so the click is left for others to handle.
     */
    public final Toolbar.OnMenuItemClickListener menuItemListener = new Toolbar.OnMenuItemClickListener()
    {
        @Override
        public final boolean onMenuItemClick(MenuItem item)
        {
            if (item.getItemId() == IdRes.MlltMxhd_sqfhbu_jlrsjkfi) {
                getPresenter().fragmentChanger.navigateTo(2);
                return true;
            } else if (item.getItemId() == IdRes.MlltMxhd_sqfhbu_rimtuAof) {
                getPresenter().fragmentChanger.navigateTo(3);
                return true;
            } else if (item.getItemId() == IdRes.MlltMxhd_sqfhbu_xlrPsl) {
                getPresenter().fragmentChanger.navigateTo(12);
                return true;
            } else if (item.getItemId() == IdRes.MlltMxhd_sqfhbu_dpeqbqheoNqfwpm) {
                getPresenter().fragmentChanger.navigateTo(16);
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Assumes categories is not null. An empty list shows only emptyTextView. A non-empty list
     * hides contentView and shows emptyStateView directly, then calls switchContent(true, …) so
     * that listVisible matches. The fade animation runs only while the fragment is not resumed.
     */
    @Override
    public final void onLoadFinished(Loader<List<ChimeCategory>> loader, List<ChimeCategory> categories)
    {
        this.adapter.categories = categories;
        this.adapter.notifyDataSetChanged();

        if(categories.isEmpty()) {
            this.emptyTextView.setVisibility(View.VISIBLE);
            this.emptyStateView.setVisibility(View.GONE);
            this.contentView.setVisibility(View.GONE);
        } else {
            this.emptyTextView.setVisibility(View.GONE);
            this.emptyStateView.setVisibility(View.VISIBLE);
            this.contentView.setVisibility(View.GONE);
            if(isResumed()) {
                this.switchContent(true, false);
            } else {
                this.switchContent(true, true);
            }
        }
    }

    /**
     * Shows a dialog tagged "c" that holds the first button's own label text.
     */
    public final View.OnClickListener firstButtonListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            TitleMessageDialog dialog = TitleMessageDialog.newInstance("",
             ResourceStrings.getString(getHostActivity(),StringIds.te_avqseo_fqzrbiAsj));

            dialog.positiveText = getStringRes(StringIds.te_avqseo_fqzrbi);
            dialog.show(getFragmentManager(), "c");
        }
    };

    /**
     * Attached to thirdButton in onResume; it shows a dialog tagged "d" with the third button's
     * label text.
     */
    public final View.OnClickListener secondButtonListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            TitleMessageDialog dialog = TitleMessageDialog.newInstance("",
             ResourceStrings.getString(getHostActivity(),StringIds.te_avqseo_fqzrbiSljddqdt));

            dialog.positiveText = getStringRes(StringIds.te_avqseo_fqzrbi);
            dialog.show(getFragmentManager(), "d");
        }
    };

    /**
     * Opens screen 4 with only create mode set; no category id is put in the bundle.
     */
    public final View.OnClickListener createModeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            Bundle bundle = new Bundle(1);
            bundle.putBoolean("Key_IsInCreateMode",true);
            getPresenter().fragmentChanger.showFragment(4, bundle);
        }
    };

    @Override
    public final void onPrepareOptionsMenu(Menu menu)
    {
        // Titles are set only when the first item is present; the second item is then looked up
        // and titled without its own null check, so the menu is expected to contain both.
        LocaleResolver menuResolver = this.menuController;
        FragmentActivity activity = getHostActivity();

        MenuItem menuItem = menu.findItem(IdRes.MlltMxhd_ugxsgm);

        if (menuItem != null) {
            menuItem.setTitle(ResourceStrings.getString(activity,StringIds.te_avqseo_fqzrbi));
            MenuItem menuItem2 = menu.findItem(IdRes.MlltMxhd_kwdbOvOwmCgjjdi);
            String str2 = ResourceStrings.getString(activity,StringIds.dllt_TthoOpOtsClztcr);
            menuItem2.setTitle(str2);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;

        LocaleResolver menuResolver = this.menuController;
        FragmentActivity context = this.getHostActivity();

        // Enters selection mode on whichever ChimeListFragment is in the container, not always on
        // this one. It hides the add button, shows the edit layout and redraws the list;
        // resetAndShowList reverses these steps.
        if (item.getItemId() == IdRes.MlltMxhd_ugxsgm) {
            handled = true;
            Fragment foundFragment = context.getSupportFragmentManager().findFragmentById(IdRes.dhgm_izoDvvmwya);
            if (foundFragment instanceof ChimeListFragment) {
                ChimeListFragment listFragment = (ChimeListFragment)foundFragment;
                listFragment.floatingAddButton.setVisibility(View.GONE);
                listFragment.editLayout.setVisibility(View.VISIBLE);
                listFragment.adapter.selectionMode = true;
                listFragment.adapter.notifyDataSetChanged();
            }
        } else if (item.getItemId() == IdRes.MlltMxhd_kwdbOvOwmCgjjdi) {
            handled = true;
            ((ChangerHost) menuResolver.countryLocales).fragmentChanger.navigateTo(17);
        }

        // This id is checked again after the if/else. Besides navigating to screen 17, it shows
        // contentView and restarts loader 0, so the list reloads when this fragment resumes.
        if (item.getItemId() == IdRes.MlltMxhd_kwdbOvOwmCgjjdi) {
            this.switchContent(false, false);
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        }

        return handled;
    }

    /**
     * notify false changes the buttons and the adapter flag without redrawing the rows, for
     * callers that refresh the adapter themselves.
     */
    public final void resetAndShowList(boolean notify)
    {
        this.floatingAddButton.setVisibility(View.VISIBLE);
        this.editLayout.setVisibility(View.GONE);
        this.adapter.selectionMode = false;
        if (notify) {
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Ignores id and args; every loader this fragment asks for is a ChimeCategoryLoader bound to
     * the host activity.
     */
    @Override
    public final Loader<List<ChimeCategory>> onCreateLoader(int id, Bundle args)
    {
        return new ChimeCategoryLoader(getHostActivity());
    }

    /**
     * isListVisible true shows emptyStateView and hides contentView; false does the reverse. A
     * call that asks for the current state returns at once, so repeated calls are cheap. With
     * isAnimate the shown view fades in and the hidden one fades out; without it, any running
     * animation is cleared first so a stale fade cannot override the new visibility.
     */
    public final void switchContent(boolean isListVisible, boolean isAnimate)
    {
        View contentView = this.contentView;
        if(contentView == null)
        {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        View emptyStateView;
        if(listVisible == isListVisible)
            return;
        this.listVisible = isListVisible;
        if(isListVisible)
        {
            if(isAnimate)
            {
                contentView.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), android.R.anim.fade_out));
                emptyStateView = this.emptyStateView;
                emptyStateView.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), android.R.anim.fade_in));
            } else
            {
                contentView.clearAnimation();
                emptyStateView = this.emptyStateView;
                emptyStateView.clearAnimation();
            }
            contentView.setVisibility(View.GONE);
            emptyStateView.setVisibility(View.VISIBLE);
            return;
        } else
        {
            if(isAnimate)
            {
                contentView.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), android.R.anim.fade_in));
                this.emptyStateView.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), android.R.anim.fade_out));
            } else
            {
                contentView.clearAnimation();
                this.emptyStateView.clearAnimation();
            }
            contentView.setVisibility(View.VISIBLE);
            this.emptyStateView.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public final void onPause()
    {
        String logMessage = getStringRes(StringIds.toglf_CquviaflLmja_noPzktv);
        getHostActivity();
        Toaster.showMessage(logMessage);
        // When isAlive() is false, the listeners are left as they are and only the superclass
        // runs.
        if (!isAlive())
        {
            super.onPause();
            return;
        }

        // Clearing the listeners while paused keeps clicks from reaching handlers that use the
        // presenter or fragment manager; onResume attaches them again.
        this.firstButton.setOnClickListener(null);
        this.secondButton.setOnClickListener(null);
        this.thirdButton.setOnClickListener(null);
        this.floatingAddButton.setOnClickListener(null);

        super.onPause();
    }

    @Override
    public final void onResume()
    {
        String logMessage = getStringRes(StringIds.toglf_CquviaflLmja_noRdivdg);
        getHostActivity();
        Toaster.showMessage(logMessage);
        if(!isAlive())
        {
            super.onResume();
        } else
        {
            // onDismiss runs before the listeners are attached again.
            onDismiss();

            this.firstButton.setOnClickListener(this.firstButtonListener);
            // The mapping is crosswise: secondButton leaves selection mode and thirdButton shows
            // the second dialog.
            this.secondButton.setOnClickListener(this.cancelClickListener);
            this.thirdButton.setOnClickListener(this.secondButtonListener);
            this.floatingAddButton.setOnClickListener(this.createModeListener);

            super.onResume();
            // All chime times are rescheduled on every live resume, so changes made on other
            // screens are applied.
            ChimeScheduler.resetAllChimeTimes(getHostActivity().getApplicationContext());
            // firstStart skips the reload on the first resume, when the loader started in onCreate
            // is already delivering. Later resumes reset the views with switchContent(false,
            // false) and reload categories that other screens may have changed.
            if(isResumed()
                    && !this.firstStart)
            {
                switchContent(false, false);
                LoaderManager.getInstance(this).restartLoader(0, null, this);
            }
            if(getAppContext() instanceof NavigationDrawerActivity)
            {
                ((NavigationDrawerActivity)getAppContext()).updateTimeText();
            }
            // Cleared only on the live path, so resumes while isAlive() is false do not count as
            // the first one.
            firstStart = false;
            return;
        }
    }
    /**
     * Read and cleared only in onResume.
     */
    public boolean firstStart = true;

    @Override
    public final void onActivityCreated(Bundle state)
    {
        String logMessage = getStringRes(StringIds.toglf_CquviaflLmja_noAbjjmkfmCziracc);
        getHostActivity();
        Toaster.showMessage(logMessage);

        super.onActivityCreated(state);
        // The adapter is attached here, after the view exists. switchContent(false, false) then
        // flips listVisible from its initial true, showing contentView until onLoadFinished
        // decides what to show.
        this.recyclerView.setAdapter(this.adapter);
        this.switchContent(false, false);
    }
}
