package com.mobile.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, so it does not scroll by itself and can sit inside
 * a ScrollView.
 */
public class RecommendGridView extends GridView {

    public RecommendGridView(Context context) {
        super(context);
    }

    public RecommendGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec holds makes GridView measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
