/*
 * Builds a two-pane category screen: a column of first-level category tabs on the left and a
 * ViewPager on the right whose pages are CategoryTypeFragment instances. A request is posted on
 * creation, and on success the cached JSON string stored under AppConfig.CART_INDEX is read, with
 * its data.childrenList becoming firstArray. Both the tabs and the pager adapter are built from
 * firstArray, with tab i matching page i. Tapping a tab moves the pager, and a page change
 * recolours the tabs and scrolls the chosen tab toward the middle of the ScrollView.
 */
package com.mobile.mall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobile.mall.R;
import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.bean.ResponseBean;
import com.mobile.mall.common.AppConfig;
import com.mobile.mall.common.AppHost;
import com.mobile.mall.http.MallRequest;
import com.mobile.mall.manager.LoginManager;
import com.mobile.mall.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页-分类
 *
 */
public class CategoryFragment extends BaseFragment implements View.OnClickListener {

    private Context mContext;
    private View mView;
    // 滚动的边
    private int scrollViewHeight = 0, scrollViewMiddle = 0;
    // 筛选栏栏目
    private TextView[] leftTextViews;
    // 筛选栏索引
    private View[] views;
    /**
     * Index of the last selected page, so a re-selection of the same page does not restyle the
     * tabs; starts at 0 to match changeTextColor(0) in showToolsView.
     */
    private int currentItem = 0;
    // 适配器
    private ShopAdapter shopAdapter;
    private LayoutInflater inflater;
    private ScrollView scrollView;
    private ViewPager shop_pager;
    /**
     * Shared first-level data: each entry holds data.name for its tab and childrenList for its
     * pager page.
     */
    private JSONArray firstArray = new JSONArray();

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mView = view;
        mContext = getActivity();

        // Tag 0 is the only request this fragment sends; the screen is built from
        // onRequestResponse.
        onRequest(0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initAction() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 一级分类
     */
    @SuppressLint("InflateParams")
    private void showToolsView() {
        LinearLayout toolsLayout = (LinearLayout) mView.findViewById(R.id.ll_category_left);
        // Both arrays are sized to firstArray so tab index, view id and page index all line up.
        leftTextViews = new TextView[firstArray.length()];
        views = new View[firstArray.length()];
        for (int i = 0; i < firstArray.length(); i++) {
            View top_view = inflater.inflate(R.layout.item_category_top_nav_item, null);
            // The view id is set to the loop index so toolsItemListener can read the page number
            // straight from the clicked view.
            top_view.setId(i);
            top_view.setOnClickListener(toolsItemListener);
            TextView textView = (TextView) top_view.findViewById(R.id.text);
            try {
                textView.setText(firstArray.optJSONObject(i).getJSONObject("data").optString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            toolsLayout.addView(top_view);
            leftTextViews[i] = textView;
            views[i] = top_view;
        }
        // Tab 0 starts selected, matching the pager's first page and the initial currentItem.
        changeTextColor(0);
    }

    /**
     * 改变控件选中颜色
     *
     * @param id
     */
    private void changeTextColor(int id) {
        // Every tab except id is reset to grey background and black text; id must be within
        // 0..length-1 or the last two lines throw.
        for (int i = 0; i < leftTextViews.length; i++) {
            if (i != id) {
                leftTextViews[i].setBackgroundResource(R.color.common_gray_light);
                leftTextViews[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
        leftTextViews[id].setBackgroundResource(R.color.white);
        leftTextViews[id].setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * 控件位置变换
     *
     * @param clickPosition
     */
    private void changeTextLocation(int clickPosition) {
        // Scrolls so the tab's centre lands at the viewport's centre. Example: tab top 1000, tab
        // height 100, ScrollView height 800 (middle 400) gives x = 1000 - 400 + 50 = 650, and the
        // tab centre 1050 then sits at 650 + 400.
        int x = views[clickPosition].getTop() - getScrollViewMiddle()
                + getViewheight(views[clickPosition]) / 2;
        scrollView.smoothScrollTo(0, x);
    }

    /**
     * 获取一级分类滚动区域的中点
     *
     * @return
     */
    private int getScrollViewMiddle() {
        // A measured height of 0 also leaves this at 0, so the measurement is simply retried on
        // the next call.
        if (scrollViewMiddle == 0)
            scrollViewMiddle = getScrollViewheight() / 2;
        return scrollViewMiddle;
    }

    /**
     * 获取一级分类滚动区域的高度
     *
     * @return
     */
    private int getScrollViewheight() {
        // Zero means not measured yet, as for scrollViewMiddle.
        if (scrollViewHeight == 0)
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        return scrollViewHeight;
    }

    /**
     * 获取指定view的高度
     *
     * @param view
     * @return
     */
    private int getViewheight(View view) {
        return view.getBottom() - view.getTop();
    }

    /**
     * 初始化筛选&内容ViewPager
     */
    public void initItem() {
        // The inflater must exist before showToolsView, which inflates each tab with it.
        inflater = LayoutInflater.from(mContext);

        showToolsView();

        // Found after the tabs are added; it is only read later, on a page change.
        scrollView = (ScrollView) mView.findViewById(R.id.scroview_category_left);

        shopAdapter = new ShopAdapter(getChildFragmentManager());
        shop_pager = (ViewPager) mView.findViewById(R.id.vpager_category_right);
        shop_pager.setAdapter(shopAdapter);

        shop_pager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * 筛选栏布局里textview的点击事件
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id set in showToolsView is the page index; the pager's listener then does the
            // recolouring and scrolling.
            shop_pager.setCurrentItem(v.getId());

        }
    };

    /**
     * 商家viewpager切换监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Keeps the pager on the reported page before the tab styling is changed.
            if (shop_pager.getCurrentItem() != position)
                shop_pager.setCurrentItem(position);
            // Restyling and scrolling only happen when the page differs from the last one seen.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private class ShopAdapter extends FragmentPagerAdapter {

        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new CategoryTypeFragment carrying its entry's childrenList as a
            // JSON string under "list"; if that key is missing the exception is printed and the
            // bundle goes without "list".
            Fragment fragment = new CategoryTypeFragment();
            Bundle bundle = new Bundle();
            try {
                bundle.putString("list", firstArray.getJSONObject(position).getJSONArray("childrenList").toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows firstArray, so it matches the number of tabs built in
            // showToolsView.
            return firstArray.length();
        }
    }

    @Override
    public void onRequest(int tag) {
        super.onRequest(tag);
        // Posts to the goods-class endpoint with the given tag; addRequest queues it through the
        // base class.
        MallRequest mallRequest = postJsonRequest(tag, AppHost.GET_GOODSCLASS);
        addRequest(mallRequest);

    }

    @Override
    public void onRequestResponse(boolean isSuccess, String msg, ResponseBean responseBean) {
        super.onRequestResponse(isSuccess, msg, responseBean);
        if (isSuccess) {
            try {
                // The screen is built from the locally stored string, not from responseBean; an
                // empty string leaves the screen unbuilt.
                String result = LoginManager.getLocalInfo(AppConfig.CART_INDEX);
                if (!StringUtils.isEmpty(result)) {
                    firstArray = new JSONObject(result).optJSONObject("data").optJSONArray("childrenList");
                    // Tabs and pager are built only for a non-null, non-empty list, so
                    // changeTextColor(0) always has a tab 0.
                    if (firstArray != null && firstArray.length() != 0) {

                        initItem();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            showToast(msg);
        }
    }
}
