/*
 * A ViewDragHelper receives this layout's touches through onInterceptTouchEvent and onTouchEvent,
 * and DragCallback decides what may move. Only an edge drag captures the first child, which is
 * kept in contentView. On release the helper settles that child, with computeScroll driving each
 * frame. When the helper goes idle, an offset at the full drag range finishes the hosting
 * activity.
 */
package in.valvotra.touchnget.other;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content. A drag that starts at the drag edge moves the content with the
 * finger; let go past a third of the way and the content slides out and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        LEFT, TOP
    }

    private static final float FINISH_THRESHOLD = 0.3f;

    private DragEdge dragEdge = DragEdge.LEFT;
    private final ViewDragHelper dragHelper;
    private View contentView;

    public SwipeBackLayout(Context context) {
        super(context);
        // The edge tracked here matches the default dragEdge of LEFT, so swipes work before
        // setDragEdge is ever called.
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
        // The tracked edge must change together with dragEdge; the callbacks below give range and
        // movement only along the dragEdge axis.
        dragHelper.setEdgeTrackingEnabled(dragEdge == DragEdge.TOP ? ViewDragHelper.EDGE_TOP : ViewDragHelper.EDGE_LEFT);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture after the down event,
        // which the helper needs to follow the drag.
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Each frame advances the settle animation one step; posting another invalidation
            // keeps frames coming until continueSettling returns false.
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private int dragRange() {
        return dragEdge == DragEdge.TOP ? getHeight() : getWidth();
    }

    private class DragCallback extends ViewDragHelper.Callback {

        // Nothing is captured by touching it: only a drag from the edge starts a swipe.
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return false;
        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId) {
            if (getChildCount() > 0) {
                contentView = getChildAt(0);
                dragHelper.captureChildView(contentView, pointerId);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragEdge == DragEdge.LEFT ? getWidth() : 0;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return dragEdge == DragEdge.TOP ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The child stays between 0 and the width, for example with width 1080: 1200 gives
            // 1080 and -50 gives 0. With TOP, x stays at 0.
            return dragEdge == DragEdge.LEFT ? Math.max(0, Math.min(left, getWidth())) : 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return dragEdge == DragEdge.TOP ? Math.max(0, Math.min(top, getHeight())) : 0;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int offset = dragEdge == DragEdge.TOP ? releasedChild.getTop() : releasedChild.getLeft();
            // For a width of 1080 the cut-off is 324: a release at 400 settles at 1080, while one
            // at 300 returns to 0. Fling velocity is ignored.
            int target = offset > dragRange() * FINISH_THRESHOLD ? dragRange() : 0;
            if (dragEdge == DragEdge.TOP) {
                dragHelper.settleCapturedViewAt(0, target);
            } else {
                dragHelper.settleCapturedViewAt(target, 0);
            }
            invalidate();
        }

        // Once the content has come to rest fully out of view, the activity is finished.
        @Override
        public void onViewDragStateChanged(int state) {
            // contentView is null until the first edge drag. The size check stops a zero-sized
            // layout from finishing, since an offset of 0 would otherwise reach a range of 0.
            if (state == ViewDragHelper.STATE_IDLE && contentView != null && dragRange() > 0) {
                int offset = dragEdge == DragEdge.TOP ? contentView.getTop() : contentView.getLeft();
                if (offset >= dragRange() && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        }
    }
}
