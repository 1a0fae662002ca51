package com.mobile.mall.interfaces;

/**  
 *   
 * 注释：修改发票抬头,移除发票抬头
 *  
 */
public interface InvoiceCallBack {

	/**
	 * 修改发票抬头
	 * */
	void onUpdateInvCallBack(long invoiceId, int position);

	/**
	 * 移除发票抬头
	 * */
	void onDeleteInvCallBack(long invoiceId, int position);

}
