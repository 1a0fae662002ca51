package com.mobile.mall.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface for a Loading Layout. A Loading Layout is the Layout that is shown
 * when you pull-to-refresh, it shows the 'Pull To Refresh' text, the 'Refreshing'
 * text and the busy indicator.
 * <p/>
 * <p/>
 * You can change the drawable used in the busy indicator with the functions
 * {@link # setLoadingDrawable(android.graphics.drawable.Drawable)}, as well
 * as the text labels using {@link # setPullLabel(CharSequence)},
 *
 */
public interface ILoadingLayout {

    /**
     * Set the Typeface that is used to display all of the text in this Loading Layout.
     *
     */
    public void setTextTypeface(Typeface tf);

    /**
     * Set the Drawable that will be used as the main indicator during the
     * 'Refreshing' state.
     *
     * @param imageDrawable - Drawable to display.
     */
    public void setLoadingDrawable(Drawable imageDrawable);

    /**
     * Set the text to be shown when the user has pulled and then released,
     * before the refresh task has been started.
     *
     * @param pullLabel - Label to set
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * Set the text to be shown when the Loading Layout is refreshing.
     *
     * @param refreshingLabel - Label to set
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * Set the text to be shown when the user has released and the View will begin it's refresh.
     *
     * @param releaseLabel - Label to set
     */
    public void setReleaseLabel(CharSequence releaseLabel);

    /**
     * Set the last updated label.
     *
     * @param label - Label to set
     */
    public void setLastUpdatedLabel(CharSequence label);

}
