/*
 * Receives CustomDialog's content view once after building and again before each show.
 */
package app.dialog;

import android.view.View;

public interface DialogViewListener
{
    void onViewCreated(View view);
    void onViewShown(View view);
}
