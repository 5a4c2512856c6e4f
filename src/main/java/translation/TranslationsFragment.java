/*
 * Displays the translation list with a loading indicator and opens a translation's page when a row
 * is tapped. onCreateView inflates the layout and gathers the progress layout, list and empty view
 * into TranslationViews. onActivityCreated registers the fragment as a progress owner, then either
 * hands translations that are already loaded straight to the callback or queues a LoadTask on the
 * shared executor. The callback clears the progress, shows the list or the empty view, and scrolls
 * to the entry that matches the app's locale.
 */
package translation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabedex.view.progressable.ProgressableLayout;

import java.util.HashSet;

import resources.Ids;
import resources.Layouts;

public class TranslationsFragment extends Fragment {
  public TranslationViews views;
  public final TranslationAdapter.TranslationAdapterListener listener = new TranslationAdapter.TranslationAdapterListener() {
    @Override
    public void onTranslationClicked(Translation translation) {
      // Open the translation's page in a browser
      try {
        // The translation's path is appended to a fixed host. A missing browser
        // (ActivityNotFoundException) or a null context is logged and ignored.
        String url = "https://translator.example" + translation.getUrl();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        getContext().startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup loaderLayout = (ViewGroup) inflater.inflate(Layouts.cx_app_translate, container, false);
    {
      TranslationViews views = new TranslationViews();

      views.progressLayout = loaderLayout.findViewById(Ids.listProgressLayout);
      TextView infoText = loaderLayout.findViewById(Ids.app_translate_info);
      views.recyclerView = loaderLayout.findViewById(Ids.app_translate_list);
      views.emptyView = loaderLayout.findViewById(Ids.app_translate_empty_list);

      this.views = views;
    }

    {
      views.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    return loaderLayout;
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    ProgressableLayout progressLayout = views.progressLayout;
    {
      // progressOwners is shared by everyone using this layout, and the progress view stays up
      // until each owner has removed itself in the callback below.
      progressLayout.progressOwners.add(this);

      View progressView = progressLayout.progressView;
      if (progressView.getVisibility() != View.VISIBLE) {
        progressView.setVisibility(View.VISIBLE);

        // Content is hidden only when the layout is set to hide it during progress and it is
        // currently visible.
        if (progressLayout.hideContentOnProgress && progressLayout.contentView.getVisibility() == View.VISIBLE) {
          progressLayout.setContentVisible(false);
        }
      }

      String caption = null;
      if (!TextUtils.isEmpty(caption))
        progressLayout.progressText.setText(caption);
    }

    final Context context = getContext();
    AppTranslations.TranslationLoadCallback callback = new AppTranslations.TranslationLoadCallback() {
      @Override
      public final void onLoaded(TranslationSet translations) {
        TranslationsFragment fragment = TranslationsFragment.this;
        // The callback can arrive after the user has left, so it does nothing once the activity is
        // gone or the fragment is being removed.
        if (fragment.getActivity() == null ||
            fragment.getActivity().isFinishing() ||
            fragment.getActivity().isDestroyed())
          return;

        if (fragment.isRemoving())
          return;

        {
          // Hide the progress once no one else is waiting on it
          ProgressableLayout layout = fragment.views.progressLayout;
          HashSet<Object> progressOwners = layout.progressOwners;
          progressOwners.remove(fragment);
          // Other owners may still be loading, so the indicator is hidden only when this fragment
          // was the last owner.
          if (progressOwners.isEmpty()) {
            layout.progressView.setVisibility(View.GONE);
            progressOwners.clear();
            layout.progressText.setText(null);
            // Content is restored only if it still has the visibility that was used to hide it.
            if (layout.contentView.getVisibility() == layout.hiddenContentVisibility) {
              layout.setContentVisible(true);
            }
          }
        }

        // A failed load arrives as null and is shown the same way as an empty list.
        if (translations == null || translations.isEmpty()) {
          // Show empty
          fragment.views.emptyView.setVisibility(View.VISIBLE);
          fragment.views.recyclerView.setVisibility(View.GONE);
        } else {
          // Show the list
          fragment.views.emptyView.setVisibility(View.GONE);
          fragment.views.recyclerView.setVisibility(View.VISIBLE);

          // Populate the adapter
          TranslationAdapter adapter = new TranslationAdapter(fragment.getContext(), translations, fragment.listener);
          fragment.views.recyclerView.setAdapter(adapter);

          // Scroll to our translation if found
          Translation result = translations.findForLocale(AppTranslations.instance.locale);
          if (result != null) {

            int index = -1;
            {
              // The entry is found with equals, so any entry with the same locale code counts as a
              // match.
              for (int i = 0; i < adapter.translations.size(); ++i) {
                Translation translation = adapter.translations.get(i);
                if (translation.equals(result)) {
                  index = i;
                  break;
                }
              }
            }
            // Index 0 needs no scroll because a new list already starts at the top.
            if (index > 0)
              fragment.views.recyclerView.scrollToPosition(index);
          }
        }
      }
    };

    AppTranslations appTranslations = AppTranslations.instance;
    if (appTranslations == null) {
      // AppTranslations.instance must be set before this fragment's activity is created.
      throw new RuntimeException("Call AppTranslations.init");
    }
    // Reuse translations loaded earlier, otherwise load them in the background
    TranslationSet loaded = appTranslations.translations;
    // With cached translations the callback runs at once on this thread. Otherwise a LoadTask runs
    // on the executor and posts the callback through the handler.
    if (loaded != null) {
      callback.onLoaded(loaded);
    } else {
      appTranslations.executor.execute(new LoadTask(appTranslations, context, callback));
    }
  }

  /**
   * Holds the views found in onCreateView for use in onActivityCreated and the load callback,
   * which therefore rely on onCreateView having run first.
   */
  public final class TranslationViews {
    public ProgressableLayout progressLayout;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
  }
}
