/*
 * Supplies the six pages of the order-list pager, one per order status. TITLES fixes both the page
 * count and each tab label, and getItem maps the same index to the fragment for that status. Each
 * fragment is created on its first request and kept in its own field, so later getItem calls for
 * that position return the same instance. FragmentPagerAdapter asks getItem only when the
 * FragmentManager holds no fragment for a position.
 */
package com.mobile.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.fragment.OrderStatusAllFragment;
import com.mobile.mall.fragment.OrderStatusByEvFragment;
import com.mobile.mall.fragment.OrderStatusByGetFragment;
import com.mobile.mall.fragment.OrderStatusByPayFragment;
import com.mobile.mall.fragment.OrderStatusBySendFragment;
import com.mobile.mall.fragment.OrderStatusReFragment;

/**
 * 查询订单列表的适配器
 */

public class OrderListConfAdapter extends FragmentPagerAdapter {
    /**
     * Title order must match the cases in getItem: index 1 is 待付款 and yields the pay fragment,
     * index 5 is 退货 and yields the return fragment.
     */
    private final String[] TITLES = {"所有","待付款","待发货","待收货","待评价","退货"};

    private OrderStatusAllFragment allFragment;
    private OrderStatusByEvFragment byEvFragment;
    private OrderStatusByGetFragment byGetFragment;
    private OrderStatusByPayFragment byPayFragment;
    private OrderStatusBySendFragment bySendFragment;
    private OrderStatusReFragment reFragment;


    public OrderListConfAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions come from the pager in the range 0 to getCount() - 1, which indexes TITLES
        // directly.
        return TITLES[position];
    }

    @Override
    public int getCount() {
        // Six titles mean six pages; adding a title needs a matching case in getItem.
        return TITLES.length;
    }

    /**
     * A position outside 0 to 5 matches no case, leaving bf_fragment null as the return value.
     */
    @Override
    public Fragment getItem(int position) {
        BaseFragment bf_fragment = null;

        switch (position) {
            case 0:
                // Each case builds its fragment once and caches it, so switching tabs back and
                // forth reuses one instance per status.
                if (allFragment == null) {
                    allFragment = new OrderStatusAllFragment();
                }
                bf_fragment = allFragment;
                break;
            case 1:
                if (byPayFragment == null) {
                    byPayFragment = new OrderStatusByPayFragment();
                }
                bf_fragment = byPayFragment;
                break;
            case 2:
                if (bySendFragment == null) {
                    bySendFragment = new OrderStatusBySendFragment();
                }
                bf_fragment = bySendFragment;
                break;
            case 3:
                if (byGetFragment == null) {
                    byGetFragment = new OrderStatusByGetFragment();
                }
                bf_fragment = byGetFragment;
                break;
            case 4:
                if (byEvFragment == null) {
                    byEvFragment = new OrderStatusByEvFragment();
                }
                bf_fragment = byEvFragment;
                break;
            case 5:
                if (reFragment == null) {
                    reFragment = new OrderStatusReFragment();
                }
                bf_fragment = reFragment;
                break;
        }
        return bf_fragment;
    }

}
