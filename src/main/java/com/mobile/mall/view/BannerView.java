/*
 * Pages and dots are rebuilt together in setViewUrls, so page i and dot i always share an index.
 * The page-change listener added in the constructor and the final call in setViewUrls both go
 * through updateIndicators, which recolours every dot from that index. The click listener lives in
 * a field read at click time, so it can be set before or after setViewUrls.
 */
package com.mobile.mall.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.mall.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A swipeable row of images (an inner ViewPager) with a dot per image at the bottom. The images
 * are server image paths, loaded through GlideUtils; a click on an image tells the listener its
 * position in the list given to setViewUrls.
 */
public class BannerView extends RelativeLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Colours are ARGB: the selected dot is opaque white, and other dots are grey at half opacity
     * (alpha 0x80).
     */
    private static final int DOT_SELECTED = 0xffffffff;
    private static final int DOT_NORMAL = 0x80888888;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicators;
    private OnBannerItemClickListener mListener;

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicators = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        // dp converts with the display density, so this margin is 8 dp at any screen density.
        lp.bottomMargin = dp(8);
        addView(mIndicators, lp);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    /**
     * Shows one page per image path, starting at the first; replaces what was shown before.
     */
    public void setViewUrls(List<String> urls) {
        final List<ImageView> pages = new ArrayList<>();
        mIndicators.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            // Each page's click handler captures its own copy of the loop index, so it reports the
            // right list position.
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            GlideUtils.loadMainImageByRule(getContext(), urls.get(i), image);
            pages.add(image);

            View dot = new View(getContext());
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dotLp.leftMargin = dotLp.rightMargin = dp(3);
            // The dot has no background yet; updateIndicators gives each dot its coloured oval.
            mIndicators.addView(dot, dotLp);
        }
        // A single image needs no dots.
        mIndicators.setVisibility(pages.size() > 1 ? VISIBLE : GONE);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each ImageView is built once and reused. destroyItem detaches it, so adding it
                // again does not fail because it already has a parent.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Dot 0 is painted here because onPageSelected is not called for the first page. With an
        // empty list there are no dots to paint.
        updateIndicators(0);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        mListener = listener;
    }

    private void updateIndicators(int selected) {
        for (int i = 0; i < mIndicators.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Only the dot whose index equals selected is white; an index with no dot leaves every
            // dot grey.
            dot.setColor(i == selected ? DOT_SELECTED : DOT_NORMAL);
            mIndicators.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    private int dp(float value) {
        // The result is truncated to whole pixels: at density 1.5, dp(6) gives 9 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
