/*
 * Abstract serializable base for response beans, carrying the requestTag of its request; the tag
 * stays -1 until setResponseTag is called.
 */
package com.mobile.mall.base;

import java.io.Serializable;

/**
 * 自定义返回Bean父类
 *
 */
public abstract class BaseResponseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private int responseTag = -1; // 发请求的requestTag

	public int getResponseTag() {
		return responseTag;
	}

	public void setResponseTag(int responseTag) {
		this.responseTag = responseTag;
	}
}
