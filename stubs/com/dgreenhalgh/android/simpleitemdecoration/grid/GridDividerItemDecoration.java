// Stand-in for the SimpleItemDecoration library's GridDividerItemDecoration: draws a horizontal divider under
// each row but the last and a vertical divider right of each column but the last of a grid.
package com.dgreenhalgh.android.simpleitemdecoration.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable horizontalDivider;
    private final Drawable verticalDivider;
    private final int numColumns;

    public GridDividerItemDecoration(Drawable horizontalDivider, Drawable verticalDivider, int numColumns) {
        this.horizontalDivider = horizontalDivider;
        this.verticalDivider = verticalDivider;
        this.numColumns = numColumns;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        outRect.right = isLastColumn(position) ? 0 : width(verticalDivider);
        outRect.bottom = isLastRow(position, count) ? 0 : height(horizontalDivider);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (!isLastRow(position, count)) {
                int top = child.getBottom();
                horizontalDivider.setBounds(child.getLeft(), top, child.getRight(),
                        top + height(horizontalDivider));
                horizontalDivider.draw(canvas);
            }
            if (!isLastColumn(position)) {
                int left = child.getRight();
                verticalDivider.setBounds(left, child.getTop(), left + width(verticalDivider),
                        child.getBottom());
                verticalDivider.draw(canvas);
            }
        }
    }

    /** A drawable without a size of its own (a plain shape) is one pixel thick. */
    private static int width(Drawable d) {
        return Math.max(1, d.getIntrinsicWidth());
    }

    private static int height(Drawable d) {
        return Math.max(1, d.getIntrinsicHeight());
    }

    private boolean isLastColumn(int position) {
        return position % numColumns == numColumns - 1;
    }

    private boolean isLastRow(int position, int count) {
        return position / numColumns == (count - 1) / numColumns;
    }
}
