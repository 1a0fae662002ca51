package com.mobile.mall.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.pulltorefresh.ILoadingLayout;

/**
 * The pull-down header: a label (pull / release / refreshing) and a progress circle while
 * refreshing. Its height is set from outside (setPullHeight); the content is bottom-aligned, so
 * pulling uncovers it from the bottom up.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final View mInner;
    private final ProgressBar mProgress;
    private final TextView mText;
    private final TextView mSubText;
    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;
    private int mPullHeight;

    public LoadingLayout(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this);
        mInner = findViewById(R.id.fl_inner);
        mProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);
        mText = (TextView) findViewById(R.id.pull_to_refresh_text);
        mSubText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
        mPullLabel = context.getString(R.string.pull_to_refresh_pull_label);
        mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
        mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);
        reset();
    }

    /** Height of the content, i.e. how far the header must be pulled to refresh. */
    public int getContentHeight() {
        return mInner.getLayoutParams().height;
    }

    public void setPullHeight(int height) {
        mPullHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pull height wins over whatever the list offers (a list measures headers unbounded).
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mPullHeight, MeasureSpec.EXACTLY));
    }

    /** Shows the label for the pulled distance: release once the content is fully uncovered. */
    public void onPull(int height) {
        setPullHeight(height);
        mText.setText(height >= getContentHeight() ? mReleaseLabel : mPullLabel);
    }

    public void refreshing() {
        setPullHeight(getContentHeight());
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(mRefreshingLabel);
    }

    public void reset() {
        setPullHeight(0);
        mProgress.setVisibility(View.GONE);
        mText.setText(mPullLabel);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mText.setTypeface(tf);
        mSubText.setTypeface(tf);
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        mProgress.setIndeterminateDrawable(imageDrawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubText.setText(label);
        mSubText.setVisibility(label == null || label.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
