package com.mobile.mall.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A pull-to-refresh list of some kind. Adapter and item clicks go to the inner list, so the
 * positions and the AdapterView a click listener sees are the inner list's (header included).
 * OnLastItemVisibleListener is told when a scroll brings the last row into view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private boolean mLastItemVisible;

    public PullToRefreshAdapterViewBase(Context context) {
        this(context, null);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a list scrolled away from its top counts: a list whose rows all fit shows
                // its last row without any scrolling, and that does not ask for more.
                boolean lastVisible = visibleItemCount > 0 && !isReadyForPull()
                        && firstVisibleItem + visibleItemCount >= totalItemCount;
                boolean wasVisible = mLastItemVisible;
                mLastItemVisible = lastVisible;
                if (lastVisible && !wasVisible && mOnLastItemVisibleListener != null) {
                    mOnLastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        mOnLastItemVisibleListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    /**
     * The closed header (position 0) has no height, so the list may leave it out after a layout
     * and show row 1 first: that is the top too.
     */
    @Override
    protected boolean isReadyForPull() {
        if (mRefreshableView.getChildCount() == 0) {
            return true;
        }
        return mRefreshableView.getFirstVisiblePosition() <= 1
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
    }
}
