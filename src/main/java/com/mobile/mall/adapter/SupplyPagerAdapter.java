/*
 * Supplies a two-page pager whose titles come from TITLES and whose pages are a SupplyFragment at
 * position 0 and a BuyFragment at position 1. It keeps a reference to each page for the host to
 * reach through the getters, and updates those references both when getItem creates a page and
 * when instantiateItem receives one the fragment manager already holds.
 */
package com.mobile.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.mobile.mall.base.BaseFragment;
import com.mobile.mall.fragment.BuyFragment;
import com.mobile.mall.fragment.SupplyFragment;

public class SupplyPagerAdapter extends FragmentPagerAdapter {

  private final String[] TITLES = { "供应信息", "求购信息"};

  public SupplyPagerAdapter(FragmentManager fm) {
    super(fm);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return TITLES[position];
  }

  @Override
  public int getCount() {
    return TITLES.length;
  }

  private SupplyFragment supplyFragment;
  private BuyFragment buyFragment;

  public SupplyFragment getSupplyFragment() {
    // Null until the pager has instantiated position 0.
    return supplyFragment;
  }

  public BuyFragment getBuyFragment() {
    return buyFragment;
  }

  @Override
  public Fragment getItem(int position) {
    // Positions other than 0 and 1 return null; getCount keeps the pager to those two.
    BaseFragment fragment = null;
    switch (position){

      case 0:
        fragment = supplyFragment = new SupplyFragment();
        break;
      case 1:
        fragment = buyFragment = new BuyFragment();
        break;
    }
    return fragment;

  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    // A restored pager hands back the fragments the fragment manager kept, without getItem.
    Object fragment = super.instantiateItem(container, position);
    // Any position other than 0 is cast to the BuyFragment page.
    if (position == 0) {
      supplyFragment = (SupplyFragment) fragment;
    } else {
      buyFragment = (BuyFragment) fragment;
    }
    return fragment;
  }

}
