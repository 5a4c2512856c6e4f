/*
 * Forwards a row click to the adapter's listener together with the Translation captured when the
 * row was bound.
 */
package translation;

import android.view.View;

public final class TranslationClickListener implements View.OnClickListener {
  public final Translation translation;
  public final TranslationAdapter adapter;

  public TranslationClickListener(TranslationAdapter adapter, Translation translation) {
    this.adapter = adapter;
    this.translation = translation;
  }

  @Override
  public final void onClick(View v) {
    adapter.listener.onTranslationClicked(translation);
  }
}
