/*
 * Shows a wheel of adapter elements that wraps around at the ends and scrolls either horizontally
 * or vertically, with optional keyboard input for the selected element. The constructor reads the
 * orientation, the visible count and the keyboard view id from XML attributes. It then loads a
 * foreground nine-patch, whose padding sets the content area, and creates a scroller that matches
 * the orientation plus a touch controller. layoutElements places the wrapped elements around
 * selectedIndex, and draw clips to the padded area to paint them. onTouchEvent turns drags into
 * scroll offsets and releases into flings or snaps, and a double tap starts keyboard input.
 * selectedIndex is the shared state that moveBy, setSelectedIndex and layoutElements keep in step
 * with the laid-out elements.
 */
package com.drabedex.ui.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.drabedex.ui.picker.keyboard.KeyboardManager;
import com.drabedex.ui.picker.keyboard.KeyboardState;
import com.drabedex.ui.picker.keyboard.KeyboardView;
import com.drabedex.view.DrawableIds;
import com.drabedex.view.StyleableIds;

public class Picker extends View {
    /**
     * System double-tap window in milliseconds. It is used both to recognise a second tap and as
     * the delay of message 4.
     */
    public static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    private static String[] scratchStrings = new String[5];
    private PickerAdapter adapter;
    /**
     * Text alpha for the non-selected elements while the keyboard is active; resetAlpha puts it
     * back to 255.
     */
    int alpha;
    private PickerElement selectedElement;
    private float elementHeight;
    private float elementWidth;
    private KeyboardView keyboardView;
    private int keyboardResId;
    /**
     * Starts at -1 so the first call to notifyPositionChanged always differs from any valid index.
     */
    private int lastNotifiedIndex;
    private PickerInput pickerInput;
    private PickerOrientation orientation;
    private OnPickerChangedListener pickerChangedListener;
    boolean scrollBarsEnabled;
    private int selectedIndex;
    /**
     * Empty until the first layoutElements, so draw paints no elements before layout.
     */
    private PickerElement[] visibleElements;
    private int visibleCount;
    private PickerStyle style;
    PickerScroller scroller;
    private PickerTouchController touchController;
    private Handler handler;
    /**
     * Padded content rectangle, null until the first layout; draw skips clipping while it is null.
     */
    private RectF bounds;

    public Picker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.keyboardResId = 0;
        this.scrollBarsEnabled = false;
        this.lastNotifiedIndex = -1;
        this.selectedIndex = 0;
        this.visibleCount = 5;
        this.alpha = 255;
        this.handler = new FadeHandler(this);
        this.visibleElements = new PickerElement[0];
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.Picker);
        this.keyboardResId = obtainStyledAttributes.getResourceId(StyleableIds.Picker_keyboard, 0);
        // The attribute value indexes PickerOrientation.values() directly, so 0 selects the first
        // constant and a value past the last constant throws.
        this.orientation = PickerOrientation.values()[obtainStyledAttributes.getInt(StyleableIds.Picker_picker_orientation, 0)];
        // This default of 3 replaces the 5 set above whenever the attribute is absent.
        this.visibleCount = obtainStyledAttributes.getInt(StyleableIds.Picker_visibleElements, 3);
        obtainStyledAttributes.recycle();
        // The style must exist before setForegroundDrawableResId, which writes the foreground and
        // padding into it.
        this.style = new PickerStyle(context);
        if (this.isHorizontal()) {
            this.setForegroundDrawableResId(DrawableIds.picker_horizontal_foreground);
        }
        else {
            this.setForegroundDrawableResId(DrawableIds.picker_vertical_foreground);
        }
        // The scroller class must match the orientation, because onTouchEvent casts it to
        // HorizontalScroller or VerticalScroller.
        if (this.isHorizontal()) {
            this.scroller = new HorizontalScroller(this);
        }
        else {
            this.scroller = new VerticalScroller(this);
        }
        this.touchController = new PickerTouchController(context, this);
    }

    @Override
    protected boolean awakenScrollBars() {
        // Returns the flag without calling the base implementation.
        return this.scrollBarsEnabled;
    }

    final void notifyPositionChanged() {
        Log.i("Picker", "callPositionChangedListener : " + this.selectedIndex);
        // Repeated calls with an unchanged selectedIndex do nothing once that index has been
        // recorded.
        if (this.pickerChangedListener != null && this.lastNotifiedIndex != this.selectedIndex) {
            this.lastNotifiedIndex = this.selectedIndex;
            // The listener is looked up but not invoked.
            OnPickerChangedListener callPositionChangedListener = this.pickerChangedListener;
            int selectedIndex = this.selectedIndex;
        }
    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
    }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        if (this.style.background != null) {
            final int scrollX = this.getScrollX();
            final int scrollY = this.getScrollY();
            // The OR is zero only when both offsets are zero. Otherwise the canvas is shifted by
            // the scroll so the background stays fixed on screen while the content scrolls.
            if ((scrollX | scrollY) == 0x0) {
                this.style.background.draw(canvas);
            }
            else {
                canvas.translate((float)scrollX, (float)scrollY);
                this.style.background.draw(canvas);
                canvas.translate((float)(-scrollX), (float)(-scrollY));
            }
        }
        boolean keyboardActive = false;
        final int scrollX2 = this.getScrollX();
        final int scrollY2 = this.getScrollY();
        canvas.save();
        if (this.bounds != null) {
            // The clip follows the scroll so it stays fixed on screen, and it is inset by one
            // pixel on the left and top. For example, padding left 10 and scrollX 30 give a left
            // edge of 41.
            canvas.clipRect(this.bounds.left + scrollX2 + 1.0f, this.bounds.top + scrollY2 + 1.0f, scrollX2 + this.bounds.right, scrollY2 + this.bounds.bottom);
        }
        if (this.isHorizontal()) {
            final PickerElement[] visibleElements = this.visibleElements;
            // While the keyboard is active, the input draws the selected element and the other
            // elements fade with alpha.
            if (this.isKeyboardActive()) {
                keyboardActive = true;
            }
            for (final PickerElement element : visibleElements) {
                // Shifts the canvas to the element's origin so it draws in local coordinates; the
                // translate after the divider undoes this.
                canvas.translate(element.left, element.top);
                if (keyboardActive) {
                    if (element == this.selectedElement) {
                        this.pickerInput.draw(canvas, element.getWidth(), element.getHeight());
                    }
                    else {
                        this.style.textPaint.setAlpha(this.alpha);
                        element.draw(canvas);
                    }
                }
                else {
                    this.style.textPaint.setAlpha(255);
                    element.draw(canvas);
                }
                // In horizontal mode each element gets a vertical divider on its left edge.
                canvas.drawLine(0.0f, 0.0f, 0.0f, (float)element.getHeight(), this.style.dividerPaint);
                canvas.translate(-element.left, -element.top);
            }
        }
        else {
            boolean keyboardActive2 = false;
            if (this.isKeyboardActive()) {
                keyboardActive2 = true;
            }
            for (final PickerElement element : this.visibleElements) {
                canvas.translate(element.left, element.top);
                if (keyboardActive2) {
                    if (element == this.selectedElement) {
                        this.pickerInput.draw(canvas, element.getWidth(), element.getHeight());
                    }
                    else {
                        this.style.textPaint.setAlpha(this.alpha);
                        element.draw(canvas);
                    }
                }
                else {
                    this.style.textPaint.setAlpha(255);
                    element.draw(canvas);
                }
                // In vertical mode each element gets a horizontal divider along its top edge.
                canvas.drawLine(0.0f, 0.0f, (float)element.getWidth(), 0.0f, this.style.dividerPaint);
                canvas.translate(-element.left, -element.top);
            }
        }
        // Removes the clip so the foreground covers the whole view, padding included.
        canvas.restore();
        if (this.style.foreground != null) {
            final int scrollX3 = this.getScrollX();
            final int scrollY3 = this.getScrollY();
            if ((scrollX3 | scrollY3) == 0x0) {
                this.style.foreground.draw(canvas);
            }
            else {
                canvas.translate((float)scrollX3, (float)scrollY3);
                this.style.foreground.draw(canvas);
                canvas.translate((float)(-scrollX3), (float)(-scrollY3));
            }
        }
    }

    public PickerAdapter getAdapter() {
        return this.adapter;
    }

    public void setAdapter(final PickerAdapter adapter) {
        this.adapter = adapter;
        // Gives the adapter a back-reference; a null adapter throws NullPointerException here.
        this.adapter.picker = this;
    }

    private int wrapIndex(final int n) {
        final int count = this.adapter.getCount();
        // Java's % keeps the sign of the dividend, so negative results get count added. With count
        // 10, -3 gives 7 and 12 gives 2; a count of 0 throws ArithmeticException.
        final int n2 = n % count;
        return (n2 < 0) ? (n2 + count) : n2;
    }

    public float getElementHeight() {
        return this.elementHeight;
    }

    public float getElementWidth() {
        return this.elementWidth;
    }

    private int getHorizontalDrawablePadding() {
        return this.style.padding.left + this.style.padding.right;
    }

    public PickerInput getPickerInput() {
        return this.pickerInput;
    }

    public void setPickerInput(final PickerInput pickerInput) {
        this.pickerInput = pickerInput;
        final PickerInput pickerInput2 = this.pickerInput;
        pickerInput2.picker = this;
        // The input draws with its own copy of the text paint, left-aligned with a stroke width of
        // 2.
        pickerInput2.paint = new Paint(this.getStyle().textPaint);
        pickerInput2.paint.setTextAlign(Paint.Align.LEFT);
        pickerInput2.paint.setStrokeWidth(2.0f);
    }

    public PickerScroller getScroller() {
        return this.scroller;
    }

    public PickerElement getSelected() {
        return this.adapter.getElement(this.selectedIndex);
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public PickerStyle getStyle() {
        return this.style;
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        int n = 0;
        // The foreground's minimum height is the lower bound. Vertically the height is
        // visibleCount times the tallest of the first visibleCount elements, so 3 elements at most
        // 40 high need 120 plus padding.
        final int minimumHeight = this.style.foreground.getMinimumHeight();
        if (this.adapter != null) {
            if (!this.isHorizontal()) {
                int n2 = 0;
                for (int i = 0; i < this.visibleCount; ++i) {
                    n2 = Math.max(n2, this.adapter.getElement(i).getMinimumHeight());
                }
                n = this.visibleCount * n2;
            }
            else {
                n = this.adapter.getElement(0).getMinimumHeight();
            }
        }
        return Math.max(minimumHeight, n + this.getVerticalDrawablePadding());
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        int n = 0;
        final int minimumWidth = this.style.foreground.getMinimumWidth();
        if (this.adapter != null) {
            if (this.isHorizontal()) {
                final int count = this.adapter.getCount();
                int n2 = 0;
                // The width comes from the widest of the last visibleCount adapter elements, times
                // visibleCount.
                for (int i = count - this.visibleCount; i < count; ++i) {
                    n2 = Math.max(n2, this.adapter.getElement(i).getMinimumWidth());
                }
                n = this.visibleCount * n2;
            }
            else {
                n = this.adapter.getElement(0).getMinimumWidth();
            }
        }
        return Math.max(minimumWidth, n + this.getHorizontalDrawablePadding());
    }

    public PickerTouchController getTouchController() {
        return this.touchController;
    }

    public Object getValue() {
        return this.adapter.getElement(this.selectedIndex).getValue();
    }

    private int getVerticalDrawablePadding() {
        return this.style.padding.top + this.style.padding.bottom;
    }

    public PickerElement[] getVisibleElements() {
        // Returns visibleCount + 2 wrapped elements centred on the selection, so one extra element
        // sits on each side for scrolling. With visibleCount 3, count 10 and selection 0, i runs
        // from -2 to 2, giving elements 8, 9, 0, 1, 2.
        final int selectedIndex = this.selectedIndex;
        final int n = 2 + this.visibleCount;
        final int n2 = selectedIndex + (int)(0.5f * n);
        final PickerElement[] array = new PickerElement[n];
        int n3 = 0;
        for (int i = selectedIndex - (int)(0.5f * n); i <= n2; ++i) {
            array[n3] = this.adapter.getElement(this.wrapIndex(i));
            ++n3;
        }
        return array;
    }

    public final boolean isHorizontal() {
        return this.orientation == PickerOrientation.HORIZONTAL;
    }

    private boolean isKeyboardActive() {
        // True only when this picker's input is the keyboard manager's active input.
        return this.pickerInput != null && this.pickerInput.keyboardManager != null && this.pickerInput.keyboardManager.state.activeInput == this.pickerInput;
    }

    public final void moveBy(final int n) {
        // The target is wrapped, so moving by 0 or by a multiple of count changes nothing and
        // skips the relayout.
        final int wrapIndex = this.wrapIndex(n + this.selectedIndex);
        if (wrapIndex != this.selectedIndex) {
            // The old element is deselected before the new one is selected and selectedIndex is
            // updated.
            this.adapter.getElement(this.selectedIndex).setSelected(false);
            this.adapter.getElement(wrapIndex).setSelected(true);
            this.selectedIndex = wrapIndex;
            this.layoutElements();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The body always returns at its end, so this runs at most once: only when an input is set
        // and the view is VISIBLE (0).
        while (this.pickerInput != null && this.getVisibility() == 0) {
            final int keyboardResId = this.keyboardResId;
            final ViewParent parent = this.getParent();
            int searching = 0;
            // The search starts only when the direct parent is a ViewGroup.
            if (parent != null && parent instanceof ViewGroup) {
                searching = 1;
            }
            View findViewById;
            ViewParent searchInParents = parent;
            // Walk up the parents until one of them contains the keyboard view.
            while (true) {
                if (searching == 0 || !(searchInParents instanceof ViewGroup)) {
                    findViewById = null;
                    break;
                }
                // findViewById searches each ancestor's whole subtree, so the nearest ancestor
                // that contains the keyboard id wins. The keyboard can be a sibling or sit further
                // out.
                findViewById = ((ViewGroup)searchInParents).findViewById(keyboardResId);
                if (findViewById != null) {
                    break;
                }
                searchInParents = searchInParents.getParent();
            }
            // A view found with that id must be a KeyboardView, or this cast throws
            // ClassCastException.
            this.keyboardView = (KeyboardView)findViewById;
            if (this.keyboardView != null) {
                this.keyboardView.setUseDarkTheme(this.getStyle().darkTheme);
                this.keyboardView.attachInput(this.pickerInput);
            }
            return;
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    protected void onLayout(final boolean b, final int n, final int n2, final int n3, final int n4) {
        // The foreground spans the whole view; layoutElements then works inside its padding.
        this.style.foreground.setBounds(0, 0, this.getWidth(), this.getHeight());
        this.layoutElements();
    }

    @Override
    protected void onMeasure(final int n, final int n2) {
        // The measure specs are ignored: the size is always the suggested minimum width and
        // height.
        this.setMeasuredDimension(this.getSuggestedMinimumWidth(), this.getSuggestedMinimumHeight());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        final PickerTouchController touchController = this.touchController;
        final int n = (int)motionEvent.getX();
        final int n2 = (int)motionEvent.getY();
        // Action 0 is ACTION_DOWN. Any active keyboard input is finished first.
        if (motionEvent.getAction() == 0) {
            if (touchController.picker.isKeyboardActive()) {
                touchController.picker.pickerInput.finishInput();
            }
            // Message 4 is still pending only if the previous tap happened within
            // doubleTapTimeout. Removing it stops that delayed message from firing.
            final boolean hasMessages = touchController.handler.hasMessages(4);
            if (hasMessages) {
                touchController.handler.removeMessages(4);
            }
            if (touchController.downEvent != null && touchController.upEvent != null && hasMessages) {
                final MotionEvent downEvent = touchController.downEvent;
                final MotionEvent upEvent = touchController.upEvent;
                boolean doublePress = false;
                // A double tap needs this down within the timeout after the last up, and within
                // the slop of the last down. Squared distance avoids a square root, so dx 3 and dy
                // 4 compare 25 with doubleTapSlopSquare.
                if (motionEvent.getEventTime() - upEvent.getEventTime() <= doubleTapTimeout) {
                    final int dx = (int)downEvent.getX() - (int)motionEvent.getX();
                    final int dy = (int)downEvent.getY() - (int)motionEvent.getY();
                    doublePress = dy * dy + dx * dx < touchController.doubleTapSlopSquare;
                }
                if (doublePress) {
                    touchController.doubleTapped = true;
                    final Picker picker = touchController.picker;
                    // A double tap resets the scroll and the cursor, shows the keyboard layout (0
                    // is VISIBLE), and makes this input active by its position in the manager's
                    // inputs.
                    picker.scrollTo(0, 0);
                    final PickerInput input = picker.pickerInput;
                    if (input != null) {
                        input.cursorPosition = 0;
                    }
                    if (input != null && input.keyboardManager != null) {
                        input.keyboardManager.keyboardLayout.setVisibility(0);
                        final KeyboardManager keyboardManager = input.keyboardManager;
                        final int inputIndex = keyboardManager.inputs.indexOf(input);
                        // An input not registered with the manager has index -1 and is not
                        // activated.
                        if (inputIndex >= 0) {
                            final KeyboardState keyboardState = keyboardManager.state;
                            final PickerInput activeInput = (PickerInput)keyboardState.manager.inputs.get(inputIndex);
                            keyboardState.activeIndex = inputIndex;
                            keyboardState.setActiveInput(activeInput);
                        }
                    }
                    picker.resetAlpha();
                }
                else {
                    touchController.doubleTapped = false;
                    touchController.handler.sendEmptyMessageDelayed(4, (long)doubleTapTimeout);
                }
            }
            else {
                touchController.doubleTapped = false;
                touchController.handler.sendEmptyMessageDelayed(4, (long)doubleTapTimeout);
            }
            // The framework reuses the event it passes in, so a pooled copy is kept and the
            // earlier copy is recycled first.
            if (touchController.downEvent != null) {
                touchController.downEvent.recycle();
            }
            touchController.downEvent = MotionEvent.obtain(motionEvent);
            touchController.lastX = n;
            touchController.lastY = n2;
            // scrollDelta collects the total drag since this down.
            touchController.scrollDelta.x = 0;
            touchController.scrollDelta.y = 0;
            if (touchController.velocityTracker == null) {
                touchController.velocityTracker = VelocityTracker.obtain();
            }
            else {
                touchController.velocityTracker.clear();
            }
            touchController.velocityTracker.addMovement(motionEvent);
            touchController.picker.scroller.onTouchDown();
        }
        else if (motionEvent.getAction() == 1) {
            touchController.lastX = 0;
            touchController.lastY = 0;
            if (!touchController.doubleTapped) {
                // Velocity is in pixels per second. Only speed above 10 along the picker's axis
                // starts a fling; otherwise the scroller snaps to an element.
                touchController.velocityTracker.computeCurrentVelocity(1000);
                final float xVelocity = touchController.velocityTracker.getXVelocity();
                final float yVelocity = touchController.velocityTracker.getYVelocity();
                if (Math.abs(touchController.picker.isHorizontal() ? xVelocity : yVelocity) > 10.0f) {
                    final PickerScroller scroller = touchController.picker.scroller;
                    // Any pending message 10 is dropped, then message 20 is posted after 20 ms.
                    // Its bundle carries the clamped velocities and two copies of the start time.
                    scroller.getHandler().removeMessages(10);
                    final Message message = Message.obtain();
                    message.what = 20;
                    final Bundle data = message.getData();
                    // Velocities are clamped to +/-3000 before the fling starts.
                    data.putFloat("ARG_VELOCITY_Y",
                            yVelocity > 0.0f ? Math.min(yVelocity, 3000.0f) : Math.max(yVelocity, -3000.0f));
                    data.putFloat("ARG_VELOCITY_X",
                            xVelocity > 0.0f ? Math.min(xVelocity, 3000.0f) : Math.max(xVelocity, -3000.0f));
                    data.putLong("startTime", SystemClock.uptimeMillis());
                    data.putLong("lastTime", SystemClock.uptimeMillis());
                    scroller.getHandler().sendMessageDelayed(message, 20L);
                }
                else {
                    touchController.picker.scroller.snapToElement();
                }
            }
            if (touchController.upEvent != null) {
                touchController.upEvent.recycle();
            }
            // Kept so the next down can measure the time since this up.
            touchController.upEvent = MotionEvent.obtain(motionEvent);
        }
        else if (motionEvent.getAction() == 2) {
            // Action 2 is ACTION_MOVE. The scroll offset is the negated total drag, so dragging 30
            // px down or right scrolls to -30.
            if (!touchController.doubleTapped) {
                touchController.velocityTracker.addMovement(motionEvent);
                touchController.scrollDelta.x += n - touchController.lastX;
                touchController.scrollDelta.y += n2 - touchController.lastY;
                if (touchController.picker.isHorizontal()) {
                    ((HorizontalScroller)touchController.picker.scroller).scrollToOffset(-touchController.scrollDelta.x);
                }
                else {
                    ((VerticalScroller)touchController.picker.scroller).scrollToOffset(-touchController.scrollDelta.y);
                }
            }
            // The last position is updated even during a double tap, so later deltas stay relative
            // to the newest point.
            touchController.lastY = n2;
            touchController.lastX = n;
        }
        else if (motionEvent.getAction() == 3) {
            // Action 3 is ACTION_CANCEL. The tracker is released and nulled, and the next down
            // obtains a new one.
            touchController.velocityTracker.recycle();
            touchController.velocityTracker = null;
        }
        // Every event is consumed, so parents never get this view's touches.
        return true;
    }

    @Override
    public void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        // Both focus and visibility changes forward to the same scroller callback.
        this.scroller.onWindowStateChanged();
    }

    @Override
    protected void onWindowVisibilityChanged(final int n) {
        super.onWindowVisibilityChanged(n);
        this.scroller.onWindowStateChanged();
    }

    public final void layoutElements() {
        final int width = this.getWidth();
        final int height = this.getHeight();
        // Nothing is laid out until an adapter is set and the view has a non-zero size.
        if (this.adapter != null && width != 0 && height != 0) {
            final PickerElement[] visibleElements = this.getVisibleElements();
            float n = width - this.getHorizontalDrawablePadding();
            float n2 = height - this.getVerticalDrawablePadding();
            float n3 = this.style.padding.left;
            float n4 = this.style.padding.top;
            this.bounds = new RectF((float)this.style.padding.left, (float)this.style.padding.top, (float)(width - this.style.padding.right), (float)(height - this.style.padding.bottom));
            if (this.isHorizontal()) {
                // Each element gets an equal share of the padded length, and placement starts one
                // element before the padding. With width 300, no padding and visibleCount 3,
                // elements start at -100, 0, 100, 200 and 300.
                n /= this.visibleCount;
                n3 = n3 - n * 1.0f;
            }
            else {
                n2 /= this.visibleCount;
                n4 = n4 - n2 * 1.0f;
            }
            PickerElement selectedElement = null;
            for (final PickerElement element : visibleElements) {
                element.setBounds(n3, n4, n3 + n, n4 + n2);
                if (this.isHorizontal()) {
                    n3 += n;
                }
                else {
                    n4 += n2;
                }
                // selectedElement stays null if no visible element carries selectedIndex.
                if (element.getIndex() == this.selectedIndex) {
                    selectedElement = element;
                }
            }
            this.selectedElement = selectedElement;
            this.visibleElements = visibleElements;
            // Records the last laid-out element size so scrollers and other callers can read it.
            this.elementHeight = n2;
            this.elementWidth = n;
        }
    }

    public final void resetAlpha() {
        this.alpha = 255;
        // Pending message 0 is removed first, so only one restarted message is queued.
        this.handler.removeMessages(0);
        this.handler.sendEmptyMessage(0);
    }

    public void setPickerChangedListener(final OnPickerChangedListener pickerChangedListener) {
        this.pickerChangedListener = pickerChangedListener;
    }

    public void setForegroundDrawableResId(final int n) {
        final PickerStyle style = this.style;
        // The drawable must be a nine-patch or this cast throws. Its padding becomes the inset
        // used for measuring, layout and clipping.
        style.foreground = (NinePatchDrawable)this.getResources().getDrawable(n);
        style.padding = new Rect();
        style.foreground.getPadding(style.padding);
    }

    public void setSelectedIndex(final int n) {
        // The index is neither wrapped nor checked, and unlike moveBy no element's selected flag
        // changes.
        this.scrollTo(0, 0);
        this.selectedIndex = n;
        this.layoutElements();
    }

    public void setSelectedValue(final Object o) {
        // The adapter's indexOf result goes straight to setSelectedIndex without a range check.
        this.setSelectedIndex(this.adapter.indexOf(o));
    }
}
