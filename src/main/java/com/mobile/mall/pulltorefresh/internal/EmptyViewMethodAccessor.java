package com.mobile.mall.pulltorefresh.internal;

import android.view.View;

/**
 * Manually adds and removes the empty view of an AdapterView using
 * private methods provided by the AdapterView. Before issuing a call to
 * adapterView.setEmptyView(emptyView), one should issue a call to 
 * {@link #setEmptyViewInternal setEmptyViewInternal(emptyView=null)} 
 * and then {@link #setEmptyView setEmptyViewInternal(emptyView)}. 
 * Otherwise, the empty view will remain the same as it was previously.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls the adapterView.setEmptyView(emptyView) method 
     * as if it were defined in the parent AdapterView class.
     */
    public void setEmptyView(View emptyView);

    /**
     * Calls the AdapterView.setEmptyViewInternal(emptyView) method 
     * as if it were defined in the parent AdapterView class.
     */
    public void setEmptyViewInternal(View emptyView);
}
