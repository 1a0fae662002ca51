package com.mobile.mall.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**  
 *   
 * 注释：管理首页底部菜单的fragment的显示与隐藏
 *  
 */
public class MallFragmentManager {

	private String[] mainFragmentTags = { "home", // 首页
			"category", // 分类
			"findus", // 找到我们
			"cart", // 购物车
			"me" // 我的
	};

	private FragmentManager fragmentManager;
	private int resource;

	public MallFragmentManager(FragmentManager fragmentManager, int resource) {
		super();
		this.resource = resource;
		this.fragmentManager = fragmentManager;
	}

	/**
	 * 显示fragment: hides the other menu fragments, shows the one with this tag, or adds a new
	 * instance of cls under this tag when there is none yet.
	 * */
	public void add(Class<? extends Fragment> cls, String tag, Bundle bundle) {
		FragmentTransaction mTransaction = fragmentManager.beginTransaction();
		//隐藏所有的fragment
		for (String other : mainFragmentTags) {
			Fragment fm = fragmentManager.findFragmentByTag(other);
			if (null != fm) {
				mTransaction.hide(fm);
			}
		}
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			mTransaction.show(fragment);
		} else {
			try {
				fragment = cls.newInstance();
				mTransaction.add(resource, fragment, tag);
				if (null != bundle) {
					fragment.setArguments(bundle);
				}
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		mTransaction.commit();
	}

	/**
	 * 获取Fragment
	 * */
	public Fragment getFragmentByTag(String tag){
		return fragmentManager.findFragmentByTag(tag);
	}

}
