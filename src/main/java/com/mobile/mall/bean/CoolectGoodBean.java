/*
 * Holds one saved-goods record (ids, an int status, long times and a memo) plus a nested GoodsBean
 * with the goods' details. All members are plain accessors.
 */
package com.mobile.mall.bean;

/**
 * 我的收藏商品信息
 *
 */
public class CoolectGoodBean {
	/**
	 * The id is a long here, while CartBean uses an int for its id.
	 */
	private long id;
	private String memberId;
	private String goodsId;
	/**
	 * A numeric status with no values defined in this class; it is 0 until set.
	 */
	private int status;
	/**
	 * Times are long numbers here, unlike the String times in CartBean; both are 0 until set.
	 */
	private long createTime;
	private long updateTitme;
	private String memo;
	/**
	 * Null until setGoods is called, so callers must check it before reading any goods field.
	 */
	private GoodsBean goods;
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTitme() {
		return updateTitme;
	}

	public void setUpdateTitme(long updateTitme) {
		this.updateTitme = updateTitme;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public GoodsBean getGoods() {
		return goods;
	}

	public void setGoods(GoodsBean goods) {
		this.goods = goods;
	}

	/**
	 * Nearly the same fields as CartBean.GoodsWebVOBean, but a separate type. stdPrice is an
	 * Object here and a String there, and midClassType is a String here and an Object there, so
	 * values cannot move between the two without conversion.
	 */
	public static class GoodsBean {
		private String goodsId;
		private String publishId;
		private String goodsName;
		private String goodsSpec;
		private String brandNo;
		private String classType;
		private String midClassType;
		private String minClassType;
		private String salesNum;
		private String seriesNo;
		private String stockUnit;
		private String goodsImage;

		/**
		 * Both prices are Object, so a caller must check the runtime type before casting or
		 * formatting them.
		 */
		private Object stdPrice;
		private Object memberPrice;
		/**
		 * Kept apart from goodsImage; neither field is filled from the other.
		 */
		private String goodsImageFirst;
		public String getGoodsImageFirst() {
			return goodsImageFirst;
		}

		public void setGoodsImageFirst(String goodsImageFirst) {
			this.goodsImageFirst = goodsImageFirst;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getPublishId() {
			return publishId;
		}

		public void setPublishId(String publishId) {
			this.publishId = publishId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getGoodsSpec() {
			return goodsSpec;
		}

		public void setGoodsSpec(String goodsSpec) {
			this.goodsSpec = goodsSpec;
		}

		public String getBrandNo() {
			return brandNo;
		}

		public void setBrandNo(String brandNo) {
			this.brandNo = brandNo;
		}

		public String getClassType() {
			return classType;
		}

		public void setClassType(String classType) {
			this.classType = classType;
		}

		public String getMidClassType() {
			return midClassType;
		}

		public void setMidClassType(String midClassType) {
			this.midClassType = midClassType;
		}

		public String getMinClassType() {
			return minClassType;
		}

		public void setMinClassType(String minClassType) {
			this.minClassType = minClassType;
		}

		public String getSalesNum() {
			return salesNum;
		}

		public void setSalesNum(String salesNum) {
			this.salesNum = salesNum;
		}

		public String getSeriesNo() {
			return seriesNo;
		}

		public void setSeriesNo(String seriesNo) {
			this.seriesNo = seriesNo;
		}

		public String getStockUnit() {
			return stockUnit;
		}

		public void setStockUnit(String stockUnit) {
			this.stockUnit = stockUnit;
		}

		public String getGoodsImage() {
			return goodsImage;
		}

		public void setGoodsImage(String goodsImage) {
			this.goodsImage = goodsImage;
		}

		public Object getStdPrice() {
			return stdPrice;
		}

		public void setStdPrice(Object stdPrice) {
			this.stdPrice = stdPrice;
		}

		public Object getMemberPrice() {
			return memberPrice;
		}

		public void setMemberPrice(Object memberPrice) {
			// Stores the given value as-is, whatever its runtime type.
			this.memberPrice = memberPrice;
		}
	}
}
