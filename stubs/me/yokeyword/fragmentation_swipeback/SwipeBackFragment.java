/*
 * Plain stand-in for the Fragmentation library's swipe-back part
 * (me.yokeyword.fragmentation_swipeback), which no package registry serves. Written from this
 * project's callers: only the members they use.
 */
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * SupportFragment whose view can be dragged to the right from the left edge; let go past a third
 * of the width, the fragment is popped, else the view slides back.
 */
public class SwipeBackFragment extends SupportFragment {

    /**
     * Width of the left edge strip where a swipe may start, in dp.
     */
    private static final int EDGE_DP = 20;

    private boolean mSwipeBackEnable = true;

    /**
     * Wraps the view in a layout that follows a swipe from the left edge; the fragment returns
     * the wrapper from onCreateView. A view still held by an earlier wrapper is moved over.
     */
    public View attachToSwipeBack(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext());
        layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layout;
    }

    /**
     * May be called before attachToSwipeBack; the wrapper reads it on every touch.
     */
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    private class SwipeBackLayout extends FrameLayout {

        private final int edgeSize;
        private final int touchSlop;
        /**
         * Tracking: the touch went down on the edge strip. Dragging: it has moved right past the
         * touch slop, so the layout follows it.
         */
        private boolean tracking;
        private boolean dragging;
        private float downRawX;

        SwipeBackLayout(Context context) {
            super(context);
            edgeSize = (int) (EDGE_DP * context.getResources().getDisplayMetrics().density);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            track(ev);
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            track(ev);
            return tracking || dragging;
        }

        /**
         * Raw x is used, because the layout itself moves under the finger.
         */
        private void track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = mSwipeBackEnable && ev.getX() <= edgeSize;
                    dragging = false;
                    downRawX = ev.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getRawX() - downRawX;
                    if (tracking && !dragging && dx > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        setTranslationX(Math.max(0, dx));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        boolean far = ev.getActionMasked() == MotionEvent.ACTION_UP
                                && getTranslationX() > getWidth() / 3f;
                        if (far && getParentFragmentManager().getBackStackEntryCount() > 0) {
                            pop();
                        } else {
                            setTranslationX(0);
                        }
                    }
                    tracking = false;
                    dragging = false;
                    break;
                default:
                    break;
            }
        }
    }
}
