package com.mobile.mall.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The pull header is the list's first row (position 0, not
 * clickable), so data row i is at list position i + 1. The attributes of the layout tag (divider,
 * selector, ...) also apply to the inner list.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // The tag's id and visibility belong to this view, not to the inner list.
        listView.setId(android.R.id.list);
        listView.setVisibility(View.VISIBLE);
        mHeaderLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        listView.addHeaderView(mHeaderLayout, null, false);
        listView.setHeaderDividersEnabled(false);
        return listView;
    }
}
