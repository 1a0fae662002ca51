package com.mobile.mall.interfaces;

/**  
 *   
 * 注释：收藏商品
 *  
 */
public interface CollectGoodCallBack {

}
