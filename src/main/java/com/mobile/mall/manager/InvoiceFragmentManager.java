/*
 * Switches which fragment is visible inside one container view for the invoice screens. Each show
 * call hides every fragment whose tag belongs to the group picked by moduleFlag. It then reuses
 * the fragment already registered under the requested tag, or creates one and attaches it, all in
 * one committed transaction. currentFragment records the result for getCurrentFragment, while
 * hide, show and get each work on a single tag.
 */
package com.mobile.mall.manager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**  
 *   
 * 注释：管理发票抬头的fragment的显示与隐藏
 *  
 */
public class InvoiceFragmentManager {

	/**
	 * Tag group hidden when moduleFlag is "invoiceModule".
	 */
	private String[] invoiceFragmentTags = { "general_invoice", // 通用发票
			"special_invoice" // 特殊发票
	};
	
	/**
	 * Tag group hidden when moduleFlag is "invoiceAddModule"; any other flag hides nothing.
	 */
	private String[] invoiceAddfragmentTags = { "add_general_invoice", //通用增添发票抬头
			"add_special_invoice" //特殊增添发票抬头
	};

	private FragmentManager fragmentManager;
	private Fragment currentFragment;
	/**
	 * Id of the container view that new fragments are placed in.
	 */
	private int resource;
	private String moduleFlag; // 模块标识

	public InvoiceFragmentManager(FragmentManager fragmentManager, int resource, String moduleFlag) {
		super();
		this.resource = resource;
		this.fragmentManager = fragmentManager;
		this.moduleFlag = moduleFlag;
	}

	/**
	 * 显示fragment
	 * */
	public void add(Class<? extends Fragment> cls, String tag, Bundle bundle) {
		FragmentTransaction mTransaction = fragmentManager.beginTransaction();
		//隐藏所有的fragment
		if (moduleFlag.equals("invoiceModule")) {
			for (String other : invoiceFragmentTags) {
				Fragment fm = fragmentManager.findFragmentByTag(other);
				if (null != fm) {
					mTransaction.hide(fm);
				}
			}
		}else if (moduleFlag.equals("invoiceAddModule")) {
			for (String other : invoiceAddfragmentTags) {
				Fragment fm = fragmentManager.findFragmentByTag(other);
				if (null != fm) {
					mTransaction.hide(fm);
				}
			}
		}
		// An existing fragment is only shown again, so its state is kept and the bundle is not
		// applied to it.
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		// Cleared first so that a failed instantiation leaves getCurrentFragment returning null
		// rather than the previous fragment.
		currentFragment = null;
		if (fragment != null) {
			currentFragment = fragment;
			mTransaction.show(fragment);
		} else {
			try {
				// newInstance needs an accessible no-argument constructor. If it fails, the
				// exception is printed and the transaction still commits with just the hides.
				fragment = cls.newInstance();
				currentFragment = fragment;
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
	 * 显示fragment
	 * */
	public void replace(Class<? extends Fragment> cls, String tag, Bundle bundle) {
		FragmentTransaction mTransaction = fragmentManager.beginTransaction();
		//隐藏所有的fragment
		if (moduleFlag.equals("invoiceModule")) {
			for (String other : invoiceFragmentTags) {
				Fragment fm = fragmentManager.findFragmentByTag(other);
				if (null != fm) {
					mTransaction.hide(fm);
				}
			}
		}else if (moduleFlag.equals("invoiceAddModule")) {
			for (String other : invoiceAddfragmentTags) {
				Fragment fm = fragmentManager.findFragmentByTag(other);
				if (null != fm) {
					mTransaction.hide(fm);
				}
			}
		}
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		currentFragment = null;
		if (fragment != null) {
			currentFragment = fragment;
			mTransaction.show(fragment);
		} else {
			try {
				fragment = cls.newInstance();
				currentFragment = fragment;
				// Unlike add, replace removes the fragments currently in the container before
				// adding the new one, so fragments removed this way are created again the next
				// time their tag is requested.
				mTransaction.replace(resource, fragment, tag);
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

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * 隐藏Fragment
	 * */
	public void hideFragmentByTag(String tag) {
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction mTransaction = fragmentManager.beginTransaction();
		// The transaction is committed only when the tag is found; otherwise it is simply dropped.
		if (null != fragment) {
			mTransaction.hide(fragment);
			mTransaction.commit();
		}
	}

	/**
	 * 显示Fragment
	 * */
	public void showFragmentByTag(String tag) {
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		FragmentTransaction mTransaction = fragmentManager.beginTransaction();
		if (null != fragment) {
			mTransaction.show(fragment);
			mTransaction.commit();
		}
	}
	
	/**
	 * 获取Fragment
	 * */
	public Fragment getFragmentByTag(String tag){
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		return fragment == null ? null : fragment;
	}

}
