package com.mobile.mall.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.mobile.mall.pulltorefresh.internal.LoadingLayout;

/**
 * Holds a refreshable view (T) and lets the user pull it down from its top: past the header's
 * height the header shows "release", and letting go there starts a refresh, i.e. the header
 * stays open and OnRefreshListener.onRefresh is called. onRefreshComplete() closes it again.
 * Subclasses create the view and place the header (mHeaderLayout) in it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** A pull moves the header by half the finger's distance. */
    private static final float PULL_RATIO = 2f;

    protected final LoadingLayout mHeaderLayout;
    protected final T mRefreshableView;
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Creates the refreshable view and puts mHeaderLayout at its top. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very top, so that a pull down opens the header. */
    protected abstract boolean isReadyForPull();

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** Closes the header after a refresh; does nothing when no refresh is running. */
    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && ev.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mIsBeingDragged = true;
                }
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when the view below did not take the touch (e.g. it is empty).
                mInitialY = event.getY();
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && event.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mIsBeingDragged = true;
                }
                if (mIsBeingDragged) {
                    mHeaderLayout.onPull(pullHeight(event));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && pullHeight(event) >= mHeaderLayout.getContentHeight()) {
                        mRefreshing = true;
                        mHeaderLayout.refreshing();
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.onRefresh(this);
                        }
                    } else {
                        mHeaderLayout.reset();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private int pullHeight(MotionEvent event) {
        return Math.max(0, (int) ((event.getY() - mInitialY) / PULL_RATIO));
    }
}
