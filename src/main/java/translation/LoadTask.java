/*
 * Concrete loader that records which AppTranslations receives the result and which callback,
 * possibly null, is notified.
 */
package translation;

import android.content.Context;

public final class LoadTask extends AppTranslations.TranslationLoader {
  public final AppTranslations owner;
  public final AppTranslations.TranslationLoadCallback callback;

  public LoadTask(AppTranslations owner, Context context, AppTranslations.TranslationLoadCallback callback) {
    // The qualified super call binds the inner TranslationLoader to owner as its enclosing
    // instance.
    owner.super(context);
    this.owner = owner;
    this.callback = callback;
  }
}
