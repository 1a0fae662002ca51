/*
 * Holds one cart entry with its nested goods details as plain fields with getters and setters, and
 * does no checking or conversion of any value.
 */
package com.mobile.mall.bean;

/**
 * 购物车商品信息
 *
 */
public class CartBean {
	private int id;
	private String memberId;
	private String sessionId;
	private String goodsId;
	/**
	 * Quantity as an int; it is 0 until set, and the setter accepts any value, negatives included.
	 */
	private int goodsNumber;
	/**
	 * Times are stored as strings here, unlike the long times in CoolectGoodBean, so parse them
	 * before ordering or comparing.
	 */
	private String createTime;
	private String updateTitme;
	/**
	 * Typed as Object, so callers must check the runtime type before casting.
	 */
	private Object memo;
	/**
	 * Null until setGoodsWebVO is called, so callers need a null check before reading the goods
	 * details.
	 */
	private GoodsWebVOBean goodsWebVO;
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsNumber() {
		return goodsNumber;
	}

	public void setGoodsNumber(int goodsNumber) {
		this.goodsNumber = goodsNumber;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTitme() {
		return updateTitme;
	}

	public void setUpdateTitme(String updateTitme) {
		this.updateTitme = updateTitme;
	}

	public Object getMemo() {
		return memo;
	}

	public void setMemo(Object memo) {
		this.memo = memo;
	}

	public GoodsWebVOBean getGoodsWebVO() {
		return goodsWebVO;
	}

	public void setGoodsWebVO(GoodsWebVOBean goodsWebVO) {
		this.goodsWebVO = goodsWebVO;
	}

	/**
	 * A static nested class, so it can be created without a CartBean instance.
	 */
	public static class GoodsWebVOBean {
		private String goodsId;
		private String publishId;
		private String goodsName;
		private String goodsSpec;
		private String brandNo;
		private String classType;
		/**
		 * midClassType is an Object while minClassType is a String, so the two class levels are
		 * read differently.
		 */
		private Object midClassType;
		private String minClassType;
		private String salesNum;
		private String seriesNo;
		private String stockUnit;
		private String goodsImage;
		/**
		 * Stored independently of goodsImage; nothing here derives one from the other.
		 */
		private String goodsImageFirst;

		/**
		 * stdPrice is text and memberPrice is an Object. Parse stdPrice before arithmetic, for
		 * example new BigDecimal("12.50") rather than a float, and check memberPrice's type before
		 * casting.
		 */
		private String stdPrice;
		private Object memberPrice;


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

		public Object getMidClassType() {
			return midClassType;
		}

		public void setMidClassType(Object midClassType) {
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

		public String getStdPrice() {
			return stdPrice;
		}

		public void setStdPrice(String stdPrice) {
			this.stdPrice = stdPrice;
		}

		public Object getMemberPrice() {
			return memberPrice;
		}

		public void setMemberPrice(Object memberPrice) {
			// The setter stores whatever object it is given, with no type check.
			this.memberPrice = memberPrice;
		}
	}
}
