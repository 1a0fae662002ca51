package com.mobile.mall.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The tab strip whose tab texts the screen may change: getTabsContainer() holds one TextView per
 * page, in page order. The strip itself sets the texts only in setViewPager.
 */
public class PagerChangeTabStrip extends PagerSlidingTabStrip {

    public PagerChangeTabStrip(Context context) {
        super(context);
    }

    public PagerChangeTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        setViewPager(pager, null, null);
    }

    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }
}
