/*
 * ExpandableListView that measures, lays out and draws one extra header view itself, on top of its
 * rows. Every scroll event and every layout pass call configureHeaderView with the first visible
 * position: it asks the HeaderAdapter for the header state, lets it fill the header, measures it
 * again and places it, shifted up when the next group pushes it. dispatchDraw then draws it after
 * the rows, and onTouchEvent keeps every touch over the visible header from reaching the rows
 * beneath. Expanding and collapsing a group are reported to the adapter as click status 1 and 0.
 */
package com.ixvidex.security.view.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.ixvidex.security.R;

/**
 * An expandable list whose top group stays pinned as a header view (filled by the adapter through
 * HeaderAdapter) while its children scroll under it. Tapping the header's check box ticks the
 * group, tapping the rest of it collapses the group. No header is shown while scanning or
 * cleaning.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    public interface HeaderAdapter {
        /** 0: no header, 1: header pinned at the top, 2: header pushed up by the next group. */
        int getHeaderState(int groupPosition, int childPosition);

        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);

        void checkViewClick(int groupPosition);
    }

    /**
     * Not a child of the list; this class measures, lays out and draws it.
     */
    private View mHeaderView;
    private boolean mHeaderVisible;
    private HeaderAdapter mAdapter;
    /**
     * volatile because setScanning may write it from a scan thread while the UI thread reads it
     * during layout and drawing.
     */
    private volatile boolean mScanning;
    /**
     * Has no path back to false, and configureHeaderView checks it, so later scrolls cannot show
     * the header again.
     */
    private boolean mCleaning;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
        // Expand reports status 1 and collapse status 0 for the group, so the adapter keeps each
        // group's open state.
        setOnGroupExpandListener(new OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (mAdapter != null) {
                    mAdapter.setGroupClickStatus(groupPosition, 1);
                }
            }
        });
        setOnGroupCollapseListener(new OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                if (mAdapter != null) {
                    mAdapter.setGroupClickStatus(groupPosition, 0);
                }
            }
        });
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        // A header without layout params gets match-parent width and wrap-content height, which
        // measureChild needs to read.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // The adapter must also implement HeaderAdapter; otherwise this cast throws
        // ClassCastException.
        mAdapter = (HeaderAdapter) adapter;
    }

    /** May be called from a scan thread. */
    public void setScanning(boolean scanning) {
        mScanning = scanning;
        // postInvalidate, not invalidate, because this may be called off the UI thread.
        postInvalidate();
    }

    /** Cleaning has started: the header goes away for good. */
    public void startClean() {
        mCleaning = true;
        mHeaderVisible = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs so the header has a size for its first placement
            // in onLayout.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
            // Run after each layout as well as on scroll, so the header follows data changes that
            // move rows without a scroll.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int position) {
        // Any missing piece, a scan or clean in progress, or an empty list hides the header.
        if (mHeaderView == null || mAdapter == null || mScanning || mCleaning || getChildCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        long packed = getExpandableListPosition(position);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        // A negative group means the first visible row belongs to no group, so nothing is pinned.
        if (group < 0) {
            mHeaderVisible = false;
            return;
        }
        int state = mAdapter.getHeaderState(group, child);
        mHeaderVisible = state == 1 || state == 2;
        if (mHeaderVisible) {
            // Always filled at full opacity, 255.
            mAdapter.configureHeader(mHeaderView, group, child, 255);
            // measured again with its new texts, at the list's width, as the group row is
            measureChild(mHeaderView, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
            int height = mHeaderView.getMeasuredHeight();
            int bottom = getChildAt(0).getBottom();
            // Pushed up only in state 2 while the first row is shorter than the header. E.g.
            // header height 60 and first row bottom 40 give y = -20, so the header spans -20 to 40
            // and meets the next group's top; a bottom of 60 or more, or state 1, gives y = 0.
            int y = state == 2 && bottom < height ? bottom - height : 0;
            mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), height + y);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The flags are checked again here, as a scan or clean may have started since the last
        // layout.
        if (mHeaderVisible && !mScanning && !mCleaning) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch with its y at or above the header's bottom is consumed, whatever its action,
        // so rows under the header get nothing; only ACTION_UP acts.
        if (mHeaderVisible && ev.getY() <= mHeaderView.getBottom()) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                // Recomputed from the first visible row, which is the group the header shows.
                int group = getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
                View check = mHeaderView.findViewById(R.id.img_check);
                Rect rect = new Rect();
                check.getHitRect(rect);
                // The hit rect is in header coordinates and the header may be shifted up, so the
                // header's top is subtracted from the touch y; e.g. top -20 and touch y 10 test y
                // 30.
                if (rect.contains((int) ev.getX(), (int) ev.getY() - mHeaderView.getTop())) {
                    mAdapter.checkViewClick(group);
                } else {
                    collapseGroup(group);
                    // After collapsing, the group's own row is selected, bringing it back into
                    // view rather than leaving the list where the children were.
                    setSelectedGroup(group);
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll places the header again for the new first visible row.
        configureHeaderView(firstVisibleItem);
    }
}
