/*
 * Lists the chime alarms of one category and opens screen 5 for a tapped chime or for a new one.
 * onCreate reads the category id from the arguments, builds the adapter and starts loader 1.
 * onCreateView binds the progress, content and list views and the activity's floating button.
 * onActivityCreated attaches the adapter and shows the progress view. onLoadFinished fills the
 * adapter and swaps back to the content. Each resume reschedules the next chime, and every resume
 * after the first reloads the list, with contentShown tracking which of the two views is visible.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chime.list.ChimeAdapter;
import app.chime.list.ChimeLoader;
import app.chime.list.OnChimeClickListener;
import app.chime2.ChimeAlarm;
import app.res.IdRes;
import res.LayoutRes;
import resources.StringIds;
import util.ResourceStrings;
import chime.scheduler.ChimeScheduler;
import com.drabedex.preference.Separator;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ChimeListFragment2 extends BaseChimeFragment implements LoaderManager.LoaderCallbacks<List<ChimeAlarm>> {
    public ChimeAdapter adapter;
    public View contentView;
    /**
     * Set from "Extra_ChimeCategoryId" in onCreate. It is sent to the loader and passed on by
     * chimeListener.
     */
    public long chimeCategoryId;
    public boolean chimeCategoryCreateMode;
    public FloatingActionButton fab;
    /**
     * Cleared at the end of the first onResume, so only later resumes restart the loader.
     */
    public boolean firstLoad = true;
    public LinearLayoutManager layoutManager;
    public View progressView;
    public RecyclerView recyclerView;
    /**
     * Starts true, so the setContentShown(false, false) call in onActivityCreated really switches
     * to the progress view rather than returning early.
     */
    public boolean contentShown = true;
    /**
     * Opens screen 5 in edit mode for the tapped id. It passes this fragment's own category id and
     * create flag, not the static values that the floating button uses.
     */
    public final OnChimeClickListener chimeListener = new OnChimeClickListener() {
        @Override
        public final void onChimeClick(long chimeId) {
            Bundle args = new Bundle(4);
            args.putLong("Key_ChimeId", chimeId);
            args.putBoolean("Key_IsInCreateMode", false);
            args.putLong("Key_ChimeCategoryId", chimeCategoryId);
            args.putBoolean("Key_IsChimeCategoryInCreateMode", chimeCategoryCreateMode);
            getPresenter().fragmentChanger.showFragment(5, args);
        }
    };
    /**
     * Reads the static fields of ChimeCategoryEditFragment rather than this fragment's fields.
     */
    public final View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // While that category is still in create mode, only a toast appears and no screen
            // opens.
            if (ChimeCategoryEditFragment.isCreateMode) {
                Toast.makeText(getActivity(), ResourceStrings.getString(getActivity(), StringIds.toglf_rkndcdm_aikDyxtOeWfvm), Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle args = new Bundle(4);
            args.putBoolean("Key_IsInCreateMode", true);
            args.putLong("Key_ChimeCategoryId", ChimeCategoryEditFragment.chimeCategoryId);
            args.putBoolean("Key_IsChimeCategoryInCreateMode", ChimeCategoryEditFragment.isCreateMode);
            getPresenter().fragmentChanger.showFragment(5, args);
        }
    };

    @Override
    public final String getLogTag() {
        return getStringRes(StringIds.toglf_SssvgzNnui_CfhnbrLjjv);
    }

    /**
     * Swaps between the progress view and the content view, and requires that onCreateView has
     * bound progressView. A call that asks for the state already shown does nothing, so a repeated
     * call cannot restart an animation. For example, onActivityCreated calls (false, false) while
     * contentShown is true: the animations are cleared, progress becomes visible (0) and content
     * becomes gone (8).
     */
    public final void setContentShown(boolean shown, boolean animate) {
        if (this.progressView == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (this.contentShown == shown) {
            return;
        }
        this.contentShown = shown;
        if (shown) {
            if (animate) {
                // Each direction uses the same two animation resources, swapped between the view
                // that leaves and the view that arrives.
                this.progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), 17432577));
                this.contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), 17432576));
            } else {
                this.progressView.clearAnimation();
                this.contentView.clearAnimation();
            }
            this.progressView.setVisibility(8);
            this.contentView.setVisibility(0);
            return;
        }
        if (animate) {
            this.progressView.startAnimation(AnimationUtils.loadAnimation(getActivity(), 17432576));
            this.contentView.startAnimation(AnimationUtils.loadAnimation(getActivity(), 17432577));
        } else {
            this.progressView.clearAnimation();
            this.contentView.clearAnimation();
        }
        this.progressView.setVisibility(0);
        this.contentView.setVisibility(8);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the fragment is not alive, the adapter is never attached and the progress view is
        // not shown.
        if (!isAlive()) {
            return;
        }
        this.recyclerView.setAdapter(this.adapter);
        setContentShown(false, false);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Bundle arguments = getArguments();
        // Without a category id the activity is finished and no loader starts. super.onCreate still
        // runs in both cases.
        if (arguments == null || !arguments.containsKey("Extra_ChimeCategoryId")) {
            getActivity().finish();
        } else {
            this.chimeCategoryId = getArguments().getLong("Extra_ChimeCategoryId");
            this.chimeCategoryCreateMode = getArguments().getBoolean("Extra_IsChimeCategoryInCreateMode");
            OnChimeClickListener onChimeClickListener = this.chimeListener;
            getPresenter();
            FragmentActivity activity = getActivity();
            this.adapter = new ChimeAdapter(onChimeClickListener, activity);
            Bundle loaderArgs = new Bundle(1);
            // The key "Key_ChimeCategoryId" must match the one onCreateLoader reads.
            loaderArgs.putLong("Key_ChimeCategoryId", this.chimeCategoryId);
            // Loader id 1 must match the id restarted in onResume and the callbacks below.
            LoaderManager.getInstance(this).initLoader(1, loaderArgs, this);
        }
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(LayoutRes.toglf_ehbxoqbg_gypkdmfrj, container, false);
        // In this case the views, the floating button and the listeners stay unset.
        if (!isAlive()) {
            return rootView;
        }
        this.progressView = rootView.findViewById(IdRes.gymfsbriCfpfovvii);
        this.contentView = rootView.findViewById(IdRes.cpqsClmjbzpqf);
        this.recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);

        getActivity();
        this.layoutManager = new LinearLayoutManager(getActivity());
        // Orientation 1 is LinearLayoutManager's vertical layout.
        this.layoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(this.layoutManager);

        // The button is looked up in the activity's layout, not in rootView, so the activity's
        // layout must contain it.
        this.fab = (FloatingActionButton) getActivity().findViewById(IdRes.toglfCzjfxqdm_nesAbcCehcf);
        this.fab.setOnClickListener(this.fabClickListener);
        this.fab.setContentDescription(ResourceStrings.getString(getActivity(), StringIds.toglf_sqmbdmqx_eukCgjjd));
        // The listener hides the button while the list scrolls down and shows it again while it
        // scrolls up.
        this.recyclerView.addOnScrollListener(new ChimeListScrollListener(this));
        Separator chimeListLabel = (Separator) rootView.findViewById(IdRes.toglfLhiu_uqdnzekvpCifluLzuf);
        chimeListLabel.setTitle(ResourceStrings.getString(getActivity(), StringIds.toglfCzjfxqdm_klztcLjps));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, including the first, before any reload.
        ChimeScheduler.scheduleNextChime(getActivity().getApplicationContext());
        // The first resume is skipped because onCreate already started the load. Later resumes
        // restart it only once the fragment is resumed.
        if (isResumed() && !firstLoad) {
            long categoryId = this.chimeCategoryId;
            // The progress view is shown again while the restarted loader runs.
            setContentShown(false, false);
            Bundle args = new Bundle(1);
            args.putLong("Key_ChimeCategoryId", categoryId);
            LoaderManager.getInstance(this).restartLoader(1, args, this);
        }
        this.firstLoad = false;
    }

    @Override
    public void onLoaderReset(Loader<List<ChimeAlarm>> loader) {
        // Drops the adapter's reference to the loader's data before that data becomes invalid.
        this.adapter.chimes = null;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Loader<List<ChimeAlarm>> loader, List<ChimeAlarm> result) {
        ChimeAdapter adapter = this.adapter;
        adapter.chimes = result;
        adapter.notifyDataSetChanged();
        // Visibility is set directly first, so the content is visible even when contentShown is
        // already true and setContentShown returns early.
        this.contentView.setVisibility(0);
        this.progressView.setVisibility(8);
        // The swap is unanimated once the fragment is resumed and animated otherwise.
        if (isResumed()) {
            setContentShown(true, false);
        } else {
            setContentShown(true, true);
        }
    }

    @Override
    public Loader<List<ChimeAlarm>> onCreateLoader(int id, Bundle args) {
        ChimeLoader loader = new ChimeLoader(getActivity());
        // With null arguments, categoryId keeps whatever default ChimeLoader gives it.
        if (args != null) {
            loader.categoryId = args.getLong("Key_ChimeCategoryId");
        }
        return loader;
    }
}
