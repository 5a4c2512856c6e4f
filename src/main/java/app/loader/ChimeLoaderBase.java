package app.loader;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.content.AsyncTaskLoader;

/**
 * Base of the app's loaders (ChimeCategoryLoader, ChimeLoader): loadInBackground runs off the main
 * thread and its result reaches the LoaderManager's callbacks through deliverResult.
 */
public abstract class ChimeLoaderBase<D> extends AsyncTaskLoader<D> {

    public ChimeLoaderBase(FragmentActivity activity) {
        super(activity);
    }
}
