/*
 * Draws a bar filled from the left edge across a fraction of its width, used as a row's progress
 * background.
 */
package translation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class PercentBarDrawable extends Drawable {
  public float fraction;
  public Paint paint;
  public Rect bounds;

  /**
   * Alpha and colour filters are ignored, so transparency comes only from the paint.
   */
  @Override
  public final void setAlpha(int alpha) {

  }

  @Override
  public final void setColorFilter(ColorFilter cf) {

  }

  @Override
  public final int getOpacity() {
    return PixelFormat.UNKNOWN;
  }

  @Override
  public final void onBoundsChange(Rect bounds) {
    this.bounds = bounds;
  }

  @Override
  public final void draw(Canvas canvas) {
    // bounds is set only in onBoundsChange, so that must run before draw. With fraction 0.4 and
    // width 200, the bar covers 0 to 80 pixels at full height.
    float width = bounds.width();
    canvas.drawRect(0, 0, fraction * width, bounds.height(), paint);
  }
}
