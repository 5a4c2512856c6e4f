package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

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

/**
 * Lists the chimes of one category. Loader id 1 feeds the adapter, and a floating button adds a
 * chime.
 */
public class ChimeListFragment2 extends BaseChimeFragment implements g1.a_2.a_3<List<ChimeAlarm>> {
    public ChimeAdapter adapter;
    public View contentView;
    public long chimeCategoryId;
    public boolean chimeCategoryCreateMode;
    public FloatingActionButton fab;
    public boolean firstLoad = true;
    public LinearLayoutManager layoutManager;
    public View progressView;
    public RecyclerView recyclerView;
    public boolean contentShown = true;
    /**
     * Opens screen 5 for an existing chime, passing the category id and mode this list was started
     * with.
     */
    public final OnChimeClickListener chimeListener = new OnChimeClickListener() {
        @Override
        public final void onChimeClick(long chimeId) {
            Bundle args = new Bundle(4);
            args.putLong("Key_ChimeId", chimeId);
            args.putBoolean("Key_IsInCreateMode", false);
            args.putLong("Key_ChimeCategoryId", chimeCategoryId);
            args.putBoolean("Key_IsChimeCategoryInCreateMode", chimeCategoryCreateMode);
            getPresenter().navigator.showScreen(5, args);
        }
    };
    public final View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // A chime can't be added while its category is still being created. Only a message is
            // shown then.
            if (ChimeCategoryEditFragment.isCreateMode) {
                com.google.android.play.core.appupdate.d_2.y(H(), StringIds.toglf_rkndcdm_aikDyxtOeWfvm);
                return;
            }
            Bundle args = new Bundle(4);
            args.putBoolean("Key_IsInCreateMode", true);
            // Takes the category from ChimeCategoryEditFragment's static fields, not from this
            // fragment's own arguments.
            args.putLong("Key_ChimeCategoryId", ChimeCategoryEditFragment.chimeCategoryId);
            args.putBoolean("Key_IsChimeCategoryInCreateMode", ChimeCategoryEditFragment.isCreateMode);
            getPresenter().navigator.showScreen(5, args);
        }
    };

    @Override
    public final String getLogTag() {
        return getStringRes(StringIds.toglf_SssvgzNnui_CfhnbrLjjv);
    }

    /**
     * Swaps the progress and content views. Throws when no progress view was found. Returns early
     * when already in the requested state, so repeated calls don't restart the animations.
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
                this.progressView.startAnimation(AnimationUtils.loadAnimation(H(), 17432577));
                this.contentView.startAnimation(AnimationUtils.loadAnimation(H(), 17432576));
            } else {
                this.progressView.clearAnimation();
                this.contentView.clearAnimation();
            }
            this.progressView.setVisibility(8);
            this.contentView.setVisibility(0);
            return;
        }
        if (animate) {
            // Same two animations as above, in swapped roles.
            this.progressView.startAnimation(AnimationUtils.loadAnimation(H(), 17432576));
            this.contentView.startAnimation(AnimationUtils.loadAnimation(H(), 17432577));
        } else {
            this.progressView.clearAnimation();
            this.contentView.clearAnimation();
        }
        this.progressView.setVisibility(0);
        this.contentView.setVisibility(8);
    }

    @Override
    public final void R(Bundle savedInstanceState) {
        D = true;
        if (!isAlive()) {
            return;
        }
        this.recyclerView.setAdapter(this.adapter);
        setContentShown(false, false);
    }

    @Override
    public final void V(Bundle bundle) {
        Bundle arguments = this.f;
        // Without a category id the activity is finished and no loader starts. super.V still runs
        // in both cases.
        if (arguments == null || !arguments.containsKey("Extra_ChimeCategoryId")) {
            H().finish();
        } else {
            this.chimeCategoryId = this.f.getLong("Extra_ChimeCategoryId");
            this.chimeCategoryCreateMode = this.f.getBoolean("Extra_IsChimeCategoryInCreateMode");
            OnChimeClickListener onChimeClickListener = this.chimeListener;
            getPresenter();
            androidx.fragment.app.r_2 activity = H();
            this.adapter = new ChimeAdapter(onChimeClickListener, activity);
            Bundle loaderArgs = new Bundle(1);
            loaderArgs.putLong("Key_ChimeCategoryId", this.chimeCategoryId);
            // Loader id 1 must match the id restarted in g0 and the callbacks below.
            g1.a_2.a(this).d(1, loaderArgs, this);
        }
        super.V(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(LayoutRes.toglf_ehbxoqbg_gypkdmfrj, container, false);
        if (!isAlive()) {
            return rootView;
        }
        this.progressView = rootView.findViewById(IdRes.gymfsbriCfpfovvii);
        this.contentView = rootView.findViewById(IdRes.cpqsClmjbzpqf);
        this.recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);

        H();
        this.layoutManager = new LinearLayoutManager(1);
        this.layoutManager.b1(1);
        this.recyclerView.setLayoutManager(this.layoutManager);

        this.fab = (FloatingActionButton) H().findViewById(IdRes.toglfCzjfxqdm_nesAbcCehcf);
        this.fab.setOnClickListener(this.fabClickListener);
        this.fab.setContentDescription(ResourceStrings.getString(H(), StringIds.toglf_sqmbdmqx_eukCgjjd));
        this.recyclerView.j(new ChimeListScrollListener(this));
        Separator chimeListLabel = (Separator) rootView.findViewById(IdRes.toglfLhiu_uqdnzekvpCifluLzuf);
        chimeListLabel.setTitle(ResourceStrings.getString(H(), StringIds.toglfCzjfxqdm_klztcLjps));
        return rootView;
    }

    @Override
    public final void g0() {
        super.g0();
        // The next chime is rescheduled on every resume, including the first.
        ChimeScheduler.scheduleNextChime(H().getApplicationContext());
        // The first resume is skipped because V already started the load. Later resumes restart it
        // only when a is at least 7.
        if (a >= 7 && !firstLoad) {
            long categoryId = this.chimeCategoryId;
            setContentShown(false, false);
            Bundle args = new Bundle(1);
            args.putLong("Key_ChimeCategoryId", categoryId);
            g1.a_2.a(this).e(1, args, this);
        }
        this.firstLoad = false;
    }

    @Override
    public void l() {
        // On loader reset the list is dropped so the adapter keeps no stale chimes.
        this.adapter.chimes = null;
        this.adapter.d();
    }

    @Override
    public void p(List<ChimeAlarm> result) {
        ChimeAdapter adapter = this.adapter;
        adapter.chimes = result;
        adapter.d();
        this.contentView.setVisibility(0);
        this.progressView.setVisibility(8);
        // The swap is unanimated when a is at least 7 and animated otherwise.
        if (a >= 7) {
            setContentShown(true, false);
        } else {
            setContentShown(true, true);
        }
    }

    @Override
    public h1.b_2 w(Bundle args) {
        ChimeLoader loader = new ChimeLoader(H());
        // Without arguments the loader keeps its own default category id.
        if (args != null) {
            loader.categoryId = args.getLong("Key_ChimeCategoryId");
        }
        return loader;
    }
}
