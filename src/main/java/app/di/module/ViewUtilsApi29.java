/*
 * Used only on API 29 and above, where every method here exists, so each override calls the
 * platform directly without the availability flags or try/catch of its superclasses. A missing
 * method would therefore throw here rather than being skipped, and the final overrides cannot be
 * replaced further.
 */
package app.di.module;

import android.graphics.Matrix;
import android.view.View;

import viewapi.ViewMatrixApi;
import viewapi.ViewTransitionApi;

public final class ViewUtilsApi29 extends ViewUtilsApi28 {

    @Override
    public final void setTransitionVisibility(View view, int visibility) {
        ViewMatrixApi.setTransitionVisibility(view, visibility);
    }

    @Override
    public final float getTransitionAlpha(View v) {
        return ViewTransitionApi.getTransitionAlpha(v);
    }

    @Override
    public final void setTransitionAlpha(View v, float alpha) {
        v.setTransitionAlpha(alpha);
    }

    @Override
    public final void setTransformMatrixToGlobal(View v, Matrix matrix) {
        ViewMatrixApi.transformMatrixToGlobal(v, matrix);
    }

    @Override
    public final void setTransformMatrixToLocal(View v, Matrix matrix) {
        ViewTransitionApi.transformMatrixToLocal(v, matrix);
    }

    @Override
    public final void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        v.setLeftTopRightBottom(left, top, right, bottom);
    }
}
