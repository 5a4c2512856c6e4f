/*
 * Deprecated callback that LegacyDialog calls with its content view right after creating it.
 */
package app.dialog;

import android.view.View;

@Deprecated
public interface ViewCreatedListener
{
    void onViewCreated(View view);
}
