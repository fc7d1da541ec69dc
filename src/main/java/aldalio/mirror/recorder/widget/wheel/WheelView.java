package aldalio.mirror.recorder.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import adapter.BaseWheelTextAdapter;

import listener.WheelChangeListener;
import listener.WheelScrollListener;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel. It shows visibleItems items of its adapter with the current item in the
 * middle. A drag moves the items; a fling keeps them moving; when they stop, the wheel snaps to
 * the item in the middle. Every change of the current item, by a drag or by setCurrentItem, is
 * told to changingListeners; the start and end of a drag are told to scrollingListeners.
 */
public class WheelView extends LinearLayout {
    public final List<WheelChangeListener> changingListeners = new LinkedList<>();
    public final List<WheelScrollListener> scrollingListeners = new LinkedList<>();

    private BaseWheelTextAdapter viewAdapter;
    private int visibleItems = 5;
    private int currentItem;
    private int itemHeight;
    /**
     * How far the items are moved from their rest position, in pixels; positive is downwards.
     */
    private int scrollOffset;
    private boolean scrolling;
    private float lastTouchY;
    private int lastScrollerY;
    private VelocityTracker velocityTracker;
    private final Scroller scroller;

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                doScroll(y - lastScrollerY);
                lastScrollerY = y;
                if (!scroller.isFinished()) {
                    postOnAnimation(this);
                    return;
                }
            }
            finishScrolling();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        buildItems();
    }

    public void setViewAdapter(BaseWheelTextAdapter adapter) {
        viewAdapter = adapter;
        removeAllViews();
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to item index (kept inside the items) without animation.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        scrollOffset = 0;
        changeItem(Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1)));
        updateScroll();
    }

    private void changeItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        buildItems();
        for (WheelChangeListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    /**
     * Fills visibleItems + 2 rows (one spare above and below for dragging) around the current
     * item, reusing the rows already there.
     */
    private void buildItems() {
        if (viewAdapter == null) {
            return;
        }
        int rows = visibleItems + 2;
        int first = currentItem - visibleItems / 2 - 1;
        for (int i = 0; i < rows; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View item = viewAdapter.getItem(first + i, old, this);
            if (old == null) {
                addView(item);
            }
        }
        while (getChildCount() > rows) {
            removeViewAt(rows);
        }
    }

    /**
     * Scrolls the rows so the current item sits in the middle, moved by scrollOffset.
     */
    private void updateScroll() {
        scrollTo(0, (visibleItems / 2 + 1) * itemHeight - (getHeight() - itemHeight) / 2 - scrollOffset);
    }

    private void doScroll(int dy) {
        scrollOffset += dy;
        if (itemHeight > 0) {
            // Each half item dragged past the middle moves the current item by one.
            int half = itemHeight / 2;
            int steps = (scrollOffset + (scrollOffset > 0 ? half : -half)) / itemHeight;
            int target = Math.max(0, Math.min(currentItem - steps, viewAdapter.getItemsCount() - 1));
            scrollOffset -= (currentItem - target) * itemHeight;
            // The first item cannot move below the middle, nor the last above it.
            if ((target == 0 && scrollOffset > 0) || (target == viewAdapter.getItemsCount() - 1 && scrollOffset < 0)) {
                scrollOffset = 0;
                scroller.forceFinished(true);
            }
            changeItem(target);
        }
        updateScroll();
    }

    private void finishScrolling() {
        scrollOffset = 0;
        updateScroll();
        scrolling = false;
        for (WheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows take their own height; the wheel is as tall as visibleItems rows unless its size
        // is fixed.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
        setMeasuredDimension(getMeasuredWidth(), resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateScroll();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(flingStep);
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (WheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                doScroll((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (scrolling) {
                    lastScrollerY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    postOnAnimation(flingStep);
                }
                break;
        }
        return true;
    }
}
