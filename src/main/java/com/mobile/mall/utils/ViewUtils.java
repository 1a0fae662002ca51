/*
 * Sizes views from a height-to-width ratio, estimates a list's vertical scroll offset, and wraps
 * findViewById with a generic cast.
 */
package com.mobile.mall.utils;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * 视图工具类
 */

public class ViewUtils {

    /**
     * 设置view高度
     *
     * @param view                view
     * @param isScreen            是否是屏幕宽度
     * @param heightToWidthValues 高与宽的比值
     */
    public static void setViewHeight(@NonNull View view, boolean isScreen, float
            heightToWidthValues) {
        // With isScreen false, the view's current width is used, which is 0 before its first
        // layout and then gives a height of 0.
        if (view != null) {
            int width = isScreen ? DisplayUtils.getScreenWidth(view.getContext()) : view
                    .getWidth();
            setViewHeight(view, width, heightToWidthValues);
        }
    }

    /**
     * 设置view高度
     *
     * @param view                view
     * @param width               宽度
     * @param heightToWidthValues 高与宽的比值
     */
    public static void setViewHeight(@NonNull View view, int width, float
            heightToWidthValues) {
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // Truncates toward zero: a width of 1080 and a ratio of 0.5625 give 607.
            lp.height = (int) (width * heightToWidthValues);
            view.setLayoutParams(lp);
        }
    }

    /**
     * 空实现，不做任何处理
     */
    public static void setAlpha(View view, float alpha) {
    }

    /**
     * 获取滚动的Y值
     *
     * @return The Y scroll (sum of all elements in numRows)
     */
    public static int getScrollY(AbsListView absListView) {
        if (absListView != null && absListView.getChildAt(0) != null) {
            View firstRow = absListView.getChildAt(0); //this is the first visible row
            int firstVisiblePosition = absListView.getFirstVisiblePosition();
            int top = firstRow.getTop();
            // Assumes every row above is as tall as the first visible one: position 5, rows of 200
            // px and a top of -30 give 30 + 1000 = 1030.
            return -top + firstVisiblePosition * firstRow.getHeight();
        }
        // A null list or a list with no visible children reports 0.
        return 0;
    }

    public static <T extends View> T findViewById(View view, @IdRes int id) {
        // The cast is unchecked, so a wrong T fails with a ClassCastException at the caller's
        // assignment, not here.
        return (T) view.findViewById(id);
    }

    public static <T extends View> T findViewById(Activity activity, @IdRes int id) {
        return (T) activity.findViewById(id);
    }

}
