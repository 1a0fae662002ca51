package com.mobile.mall.interfaces;

/**  
 *   
 * 注释：修改默认收获地址,修改收获地址,移除收获地址
 *  
 */
public interface AddressCallBack {
	
	/**
	 * 修改默认收获地址
	 * */
	void onSetDefaultAddressCallBack(long addressId, int tag);

	/**
	 * 修改收获地址
	 * */
	void onUpdateAddressCallBack(long addressId, int position);

	/**
	 * 移除收获地址
	 * */
	void onDeleteAddressCallBack(long addressId, int position);

}
