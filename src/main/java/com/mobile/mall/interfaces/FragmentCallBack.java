package com.mobile.mall.interfaces;

/**  
 *   
 * 注释：fragment 通用回调接口
 *  
 */
public interface FragmentCallBack {
	
	/**
	 * 修改标题
	 * */
	public void awakePageTitle(int resId);

	/**
	 * @param pageTitle
	 * @param rightText
	 * @param params
	 */
	public void onFragmentInfoCallBack(String pageTitle, String rightText,
			String params);

	/**
	 * @param status
	 */
	public void onFragmentStatus(String status);

	/**
	 * @param resId
	 */
	public void onRightBtnText(int resId);
	
	public void queryListSum(int sum);
	
}
