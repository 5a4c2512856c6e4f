/*
 * Application base that, in onCreate, gets its helper from the subclass and stores it in the
 * static field d_2.d. It then sets an error-reporting custom key from a string resource.
 */
package com.drabedex.android.app;

import android.app.Application;

import app.chime.res.StringRes;
import app.helper.AppHelper;
import reporting.ErrorReporter;

import com.google.android.play.core.appupdate.d_2;

public abstract class BaseApplication<Helper extends AppHelper> extends Application {

  @Override
  public final void onCreate() {
    super.onCreate();
    final Helper createHelper = createHelper();
    d_2.d = createHelper;
    ErrorReporter.getInstance().setCustomKey("Dimension", getString(StringRes.cx_dimension));
  }

  /**
   * Called once per onCreate, after super.onCreate and before the helper is published, so
   * subclasses must not depend on d_2.d here.
   */
  public abstract Helper createHelper();
}
