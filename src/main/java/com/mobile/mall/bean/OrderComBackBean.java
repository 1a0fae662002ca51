/*
 * Models an order and its line items as a plain object graph that a JSON binder such as Gson fills
 * field by field, and that Java serialization can write out whole. The outer class holds
 * order-level amounts, buyer, delivery, invoice, payment, review and timestamp values, plus two
 * lists of line items of different nested types. The classes hold no logic: every method is a
 * one-line getter or setter, so all state lives in the fields and callers may read or overwrite
 * them in any order. Most values are typed Object, so their runtime class depends on what the
 * binder produced for each key.
 */
package com.mobile.mall.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson binds JSON keys to these fields by their exact declared names through reflection, not
 * through the getters or setters. Renaming a field therefore changes which key it reads, while
 * renaming an accessor has no effect on parsing. With no constructor declared, the implicit
 * no-argument one is what gets used, and every field starts at null, 0 or 0.0.
 */
public class OrderComBackBean implements Serializable {

    /**
     * Java serialization compares this value with the one stored in a serialized stream. Changing
     * it makes previously written instances fail to read back with InvalidClassException. Gson
     * skips static fields by default, so this never appears in JSON.
     */
    private static final long serialVersionUID = -7166879839790986595L;
    /**
     * Stays null when the key is absent or JSON null, and becomes an empty list for an empty JSON
     * array. Callers must therefore tell null apart from empty before iterating.
     */
    private List<UnderstockGoodsBean> understockGoods;
    /**
     * Its elements are OrderGoodsBean, a different type from the understock list even though the
     * two share most field names, so items cannot be moved between the lists without conversion.
     */
    private List<OrderGoodsBean> orderGoods;

    /**
     * When Gson fills an Object field, a JSON number becomes a Double, a string a String, a
     * boolean a Boolean, an object a map and an array a list. Any cast by a caller must match what
     * the server actually sends.
     */
    private Object areaRelativeRate;

    /**
     * As a primitive, this reads 0.0 both when the key is missing and when the JSON value is null,
     * because Gson leaves primitive fields untouched on null. A true zero amount cannot be told
     * apart from an absent one.
     */
    private double orderAmount;

    /**
     * These amount fields are untyped, so a numeric value arrives as a Double (for example 12
     * becomes 12.0) and must be cast or parsed by the caller. They are not summed or checked
     * against orderAmount anywhere in this class.
     */
    private Object backedAmount;
    private Object discountAmount;
    private Object creditAmount;
    private Object pointsAmount;
    private Object pointsNum;
    /**
     * Boxed Double, unlike orderAmount, so it stays null when the key is missing or null. Unboxing
     * it without a null check throws NullPointerException.
     */
    private Double tradeAmount;
    private Object payAmount;
    private Object buyerId;
    private Object buyerName;

    /**
     * Holds the raw time value, while deliveryTimeString further down holds a separately supplied
     * text form. Nothing here keeps the two in step.
     */
    private Object deliveryTime;

    private Object deliveryDepotId;
    private Object deliveryDepotName;
    /**
     * The name is matched as spelled, so the JSON key must be "adderssId" exactly for this to be
     * filled; any other spelling leaves it at 0.
     */
    private int adderssId;
    private Object shipName;
    private Object shipNamePhone;
    private Object goodsAddress;
    /**
     * Typed String, so these invoice contact fields can be read without casting, unlike the
     * Object-typed shipName and shipNamePhone above.
     */
    private String invoiceAddress;
    private String invoicePhone;
    /**
     * Primitive int: a missing or null key leaves 0, which callers cannot distinguish from a real
     * id of 0.
     */
    private int invoiceId;

    private Object deliveryInfo;

    /**
     * Raw timestamp values of whatever JSON type the server sends. The matching *String fields
     * further down are independent copies, not derived from these.
     */
    private Object gmtPaid;
    private Object gmtInvalid;
    private Object errorMsg;
    private Object status;
    private Object gmtUpdate;
    private Object gmtCreate;
    private Object memo;
    private Object extension;
    /**
     * The only backed-amount field typed String; backedAmount and availableBackedAmount are
     * Object. A numeric amount must be parsed from text here.
     */
    private String userBackedAmount;
    private Object availableBackedAmount;
    /**
     * Kept as untyped values, so a caller displaying them should call String.valueOf rather than
     * cast, because a null or non-string value would break a cast.
     */
    private Object deliveryTimeString;
    private Object gmtPaidString;
    private Object gmtInvalidString;
    private Object gmtUpdateString;
    private Object gmtCreateString;
    private String invoiceName;
    /**
     * Primitive like invoiceId, so 0 stands for both absent and zero.
     */
    private int invoiceAddressId;
    /**
     * Another primitive amount: it reads 0.0 on a missing or null key, just like orderAmount.
     */
    private double memberCreditAmount;
    private Object reviewedTimeString;
    private Object buyerAccountNo;
    private Object payMode;
    private Object payChannel;
    private Object payStatus;
    private Object offlinePayInfo;
    private Object reviewedStatus;
    private Object reviewedUserId;
    private Object reviewedUserName;
    private Object reviewedTime;
    private Object reviewedMemo;
    private Object orderNo;
    private Object orderNoExt;
    private Object outerOrderNo;
    private Object outerOrderUrl;
    private Object orderType;
    private Object splitOrderType;
    private Object comeFrom;
    private Object orderStatus;
    private Object distributionStatus;
    /**
     * The points count, as an int with a 0 default; contrast pointsNum above, which is an untyped
     * Object.
     */
    private int orderPoints;
    /**
     * The int code is stored as received; no mapping of its values exists in this class.
     */
    private int deliveryPriceType;
    private Object productWeight;
    /**
     * Primitive double with a 0.0 default, separate from orderAmount and orderAmountAll. This
     * class computes no relation among the three.
     */
    private double preOrderAmount;
    private Object deliveryAmount;
    private Object caseStatus;
    private Object invoiceDeliveryMethod;
    private Object invoiceDetail;
    private Object invoiceInfo;
    private Object isNotified;
    /**
     * Boxed Double, so null signals an absent value. Callers unboxing it must null-check first.
     */
    private Double orderAmountAll;

    /**
     * Returns 0.0, never null, when the server omitted the value.
     */
    public double getMemberCreditAmount() {
        return memberCreditAmount;
    }

    public void setMemberCreditAmount(double memberCreditAmount) {
        this.memberCreditAmount = memberCreditAmount;
    }

    /**
     * If the server sends the order number as a JSON number, this returns a Double. Its toString
     * then prints 123 as "123.0", and any integer above 9007199254740992 loses digits:
     * 9007199254740993 reads back as 9007199254740992. Sending the number as a JSON string keeps
     * it exact.
     */
    public Object getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Object orderNo) {
        this.orderNo = orderNo;
    }

    public Object getOrderNoExt() {
        return orderNoExt;
    }

    public void setOrderNoExt(Object orderNoExt) {
        this.orderNoExt = orderNoExt;
    }

    public Object getOuterOrderNo() {
        return outerOrderNo;
    }

    public void setOuterOrderNo(Object outerOrderNo) {
        this.outerOrderNo = outerOrderNo;
    }

    public Object getOuterOrderUrl() {
        return outerOrderUrl;
    }

    public void setOuterOrderUrl(Object outerOrderUrl) {
        this.outerOrderUrl = outerOrderUrl;
    }

    public Object getOrderType() {
        return orderType;
    }

    public void setOrderType(Object orderType) {
        this.orderType = orderType;
    }

    public Object getSplitOrderType() {
        return splitOrderType;
    }

    public void setSplitOrderType(Object splitOrderType) {
        this.splitOrderType = splitOrderType;
    }

    public Object getComeFrom() {
        return comeFrom;
    }

    public void setComeFrom(Object comeFrom) {
        this.comeFrom = comeFrom;
    }

    public Object getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(Object orderStatus) {
        this.orderStatus = orderStatus;
    }

    public Object getDistributionStatus() {
        return distributionStatus;
    }

    public void setDistributionStatus(Object distributionStatus) {
        this.distributionStatus = distributionStatus;
    }

    /**
     * Returns the primitive count; 0 when the key was absent.
     */
    public int getOrderPoints() {
        return orderPoints;
    }

    public void setOrderPoints(int orderPoints) {
        this.orderPoints = orderPoints;
    }

    public int getDeliveryPriceType() {
        return deliveryPriceType;
    }

    public void setDeliveryPriceType(int deliveryPriceType) {
        this.deliveryPriceType = deliveryPriceType;
    }

    public Object getProductWeight() {
        return productWeight;
    }

    public void setProductWeight(Object productWeight) {
        this.productWeight = productWeight;
    }

    public double getPreOrderAmount() {
        return preOrderAmount;
    }

    public void setPreOrderAmount(double preOrderAmount) {
        this.preOrderAmount = preOrderAmount;
    }

    public Object getDeliveryAmount() {
        return deliveryAmount;
    }

    public void setDeliveryAmount(Object deliveryAmount) {
        this.deliveryAmount = deliveryAmount;
    }

    /**
     * May return null; for example, a JSON body without "orderAmountAll" yields null here, while
     * getOrderAmount would yield 0.0 for a missing amount.
     */
    public Double getOrderAmountAll() {
        return orderAmountAll;
    }

    public void setOrderAmountAll(Double orderAmountAll) {
        this.orderAmountAll = orderAmountAll;
    }

    public Object getAreaRelativeRate() {
        return areaRelativeRate;
    }

    public void setAreaRelativeRate(Object areaRelativeRate) {
        this.areaRelativeRate = areaRelativeRate;
    }

    /**
     * Never null, because the field is a primitive double.
     */
    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public Object getBackedAmount() {
        return backedAmount;
    }

    public void setBackedAmount(Object backedAmount) {
        this.backedAmount = backedAmount;
    }

    public Object getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Object discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Object getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(Object creditAmount) {
        this.creditAmount = creditAmount;
    }

    public Object getPointsAmount() {
        return pointsAmount;
    }

    public void setPointsAmount(Object pointsAmount) {
        this.pointsAmount = pointsAmount;
    }

    public Object getPointsNum() {
        return pointsNum;
    }

    public void setPointsNum(Object pointsNum) {
        this.pointsNum = pointsNum;
    }

    /**
     * May return null, so assigning the result to a double variable unboxes it and throws
     * NullPointerException when the key was absent.
     */
    public Double getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(Double tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public Object getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Object payAmount) {
        this.payAmount = payAmount;
    }

    public Object getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(Object buyerId) {
        this.buyerId = buyerId;
    }

    public Object getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(Object buyerName) {
        this.buyerName = buyerName;
    }

    public Object getBuyerAccountNo() {
        return buyerAccountNo;
    }

    public void setBuyerAccountNo(Object buyerAccountNo) {
        this.buyerAccountNo = buyerAccountNo;
    }

    public Object getPayMode() {
        return payMode;
    }

    public void setPayMode(Object payMode) {
        this.payMode = payMode;
    }

    public Object getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(Object payChannel) {
        this.payChannel = payChannel;
    }

    public Object getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Object payStatus) {
        this.payStatus = payStatus;
    }

    public Object getOfflinePayInfo() {
        return offlinePayInfo;
    }

    public void setOfflinePayInfo(Object offlinePayInfo) {
        this.offlinePayInfo = offlinePayInfo;
    }

    public Object getReviewedStatus() {
        return reviewedStatus;
    }

    public void setReviewedStatus(Object reviewedStatus) {
        this.reviewedStatus = reviewedStatus;
    }

    public Object getReviewedUserId() {
        return reviewedUserId;
    }

    public void setReviewedUserId(Object reviewedUserId) {
        this.reviewedUserId = reviewedUserId;
    }

    public Object getReviewedUserName() {
        return reviewedUserName;
    }

    public void setReviewedUserName(Object reviewedUserName) {
        this.reviewedUserName = reviewedUserName;
    }

    public Object getReviewedTime() {
        return reviewedTime;
    }

    public void setReviewedTime(Object reviewedTime) {
        this.reviewedTime = reviewedTime;
    }

    public Object getReviewedMemo() {
        return reviewedMemo;
    }

    public void setReviewedMemo(Object reviewedMemo) {
        this.reviewedMemo = reviewedMemo;
    }

    public Object getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(Object deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public Object getCaseStatus() {
        return caseStatus;
    }

    public void setCaseStatus(Object caseStatus) {
        this.caseStatus = caseStatus;
    }

    public Object getDeliveryDepotId() {
        return deliveryDepotId;
    }

    public void setDeliveryDepotId(Object deliveryDepotId) {
        this.deliveryDepotId = deliveryDepotId;
    }

    public Object getDeliveryDepotName() {
        return deliveryDepotName;
    }

    public void setDeliveryDepotName(Object deliveryDepotName) {
        this.deliveryDepotName = deliveryDepotName;
    }

    /**
     * Returns 0 when the "adderssId" key was absent or null.
     */
    public int getAdderssId() {
        return adderssId;
    }

    public void setAdderssId(int adderssId) {
        this.adderssId = adderssId;
    }

    public Object getShipName() {
        return shipName;
    }

    public void setShipName(Object shipName) {
        this.shipName = shipName;
    }

    public Object getShipNamePhone() {
        return shipNamePhone;
    }

    public void setShipNamePhone(Object shipNamePhone) {
        this.shipNamePhone = shipNamePhone;
    }

    public Object getGoodsAddress() {
        return goodsAddress;
    }

    public void setGoodsAddress(Object goodsAddress) {
        this.goodsAddress = goodsAddress;
    }

    /**
     * Returns 0 for an absent or null value, the same as for a real zero.
     */
    public int getInvoiceAddressId() {
        return invoiceAddressId;
    }

    public void setInvoiceAddressId(int invoiceAddressId) {
        this.invoiceAddressId = invoiceAddressId;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public void setInvoiceName(String invoiceName) {
        this.invoiceName = invoiceName;
    }

    public String getInvoicePhone() {
        return invoicePhone;
    }

    public void setInvoicePhone(String invoicePhone) {
        this.invoicePhone = invoicePhone;
    }

    public String getInvoiceAddress() {
        return invoiceAddress;
    }

    public void setInvoiceAddress(String invoiceAddress) {
        this.invoiceAddress = invoiceAddress;
    }

    /**
     * Primitive getter; 0 is returned both for an absent id and for an id of 0.
     */
    public int getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        this.invoiceId = invoiceId;
    }

    public Object getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(Object invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public Object getInvoiceDetail() {
        return invoiceDetail;
    }

    public void setInvoiceDetail(Object invoiceDetail) {
        this.invoiceDetail = invoiceDetail;
    }

    public Object getInvoiceDeliveryMethod() {
        return invoiceDeliveryMethod;
    }

    public void setInvoiceDeliveryMethod(Object invoiceDeliveryMethod) {
        this.invoiceDeliveryMethod = invoiceDeliveryMethod;
    }

    public Object getDeliveryInfo() {
        return deliveryInfo;
    }

    public void setDeliveryInfo(Object deliveryInfo) {
        this.deliveryInfo = deliveryInfo;
    }

    public Object getIsNotified() {
        return isNotified;
    }

    public void setIsNotified(Object isNotified) {
        this.isNotified = isNotified;
    }

    public Object getGmtPaid() {
        return gmtPaid;
    }

    public void setGmtPaid(Object gmtPaid) {
        this.gmtPaid = gmtPaid;
    }

    public Object getGmtInvalid() {
        return gmtInvalid;
    }

    public void setGmtInvalid(Object gmtInvalid) {
        this.gmtInvalid = gmtInvalid;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getGmtUpdate() {
        return gmtUpdate;
    }

    public void setGmtUpdate(Object gmtUpdate) {
        this.gmtUpdate = gmtUpdate;
    }

    public Object getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Object gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public Object getMemo() {
        return memo;
    }

    public void setMemo(Object memo) {
        this.memo = memo;
    }

    public Object getExtension() {
        return extension;
    }

    public void setExtension(Object extension) {
        this.extension = extension;
    }

    /**
     * Returns the raw text; callers needing a number must parse it and handle a null or
     * non-numeric value themselves.
     */
    public String getUserBackedAmount() {
        return userBackedAmount;
    }

    public void setUserBackedAmount(String userBackedAmount) {
        this.userBackedAmount = userBackedAmount;
    }

    public Object getAvailableBackedAmount() {
        return availableBackedAmount;
    }

    public void setAvailableBackedAmount(Object availableBackedAmount) {
        this.availableBackedAmount = availableBackedAmount;
    }

    /**
     * Returns the separately supplied form as an Object, which may be a String, a Double or null
     * depending on the JSON.
     */
    public Object getDeliveryTimeString() {
        return deliveryTimeString;
    }

    public void setDeliveryTimeString(Object deliveryTimeString) {
        this.deliveryTimeString = deliveryTimeString;
    }

    public Object getGmtPaidString() {
        return gmtPaidString;
    }

    public void setGmtPaidString(Object gmtPaidString) {
        this.gmtPaidString = gmtPaidString;
    }

    public Object getGmtInvalidString() {
        return gmtInvalidString;
    }

    public void setGmtInvalidString(Object gmtInvalidString) {
        this.gmtInvalidString = gmtInvalidString;
    }

    public Object getGmtUpdateString() {
        return gmtUpdateString;
    }

    public void setGmtUpdateString(Object gmtUpdateString) {
        this.gmtUpdateString = gmtUpdateString;
    }

    public Object getGmtCreateString() {
        return gmtCreateString;
    }

    public void setGmtCreateString(Object gmtCreateString) {
        this.gmtCreateString = gmtCreateString;
    }

    public Object getReviewedTimeString() {
        return reviewedTimeString;
    }

    public void setReviewedTimeString(Object reviewedTimeString) {
        this.reviewedTimeString = reviewedTimeString;
    }
    /**
     * Returns the stored list itself, not a copy, so changes through the returned reference are
     * visible to every holder of this bean. Returns null when the key was absent.
     */
    public List<OrderGoodsBean> getOrderGoods() {
        return orderGoods;
    }

    /**
     * Stores the given reference as is; later changes to the caller's list show up through
     * getOrderGoods.
     */
    public void setOrderGoods(List<OrderGoodsBean> orderGoods) {
        this.orderGoods = orderGoods;
    }

    /**
     * Same contract as getOrderGoods: returns the stored list reference, or null when absent.
     */
    public List<UnderstockGoodsBean> getUnderstockGoods() {
        return understockGoods;
    }

    /**
     * Keeps the caller's list reference; passing null clears the list.
     */
    public void setUnderstockGoods(List<UnderstockGoodsBean> understockGoods) {
        this.understockGoods = understockGoods;
    }

    /**
     * Line item used for understockGoods. Compared with OrderGoodsBean, it types prodNum as
     * Integer, prodPrice as Double and goodsImageFirst as String, and it adds create and update
     * time fields. Its own nested GoodsImageToMapBean binds image keys, while the one in
     * OrderGoodsBean has no fields.
     */
    public static class UnderstockGoodsBean implements Serializable {

        /**
         * Distinct from the outer and sibling serialVersionUID values. Changing it breaks reading
         * of previously serialized items of this type.
         */
        private static final long serialVersionUID = -325477525660665769L;
        private Object id;
        private Object orderNo;
        private Object orderNoExt;
        private Object depotId;
        private Object deliveryDepotId;
        private String prodCode;
        private String prodName;
        private String goodsSpec;
        private Object stockUnit;
        /**
         * Boxed Integer, so a missing quantity stays null instead of 0. Callers doing arithmetic
         * must null-check first.
         */
        private Integer prodNum;
        /**
         * Boxed Double, so it can be null. Multiplying it with prodNum, for example 2 × 9.5 =
         * 19.0, unboxes both and throws NullPointerException if either is null.
         */
        private Double prodPrice;
        private Object taxRate;
        private Object discountShift;
        private Object rebateRatio;
        private Object levelRatio;
        private Object settlementRatio;
        private Object usedPoints;
        private Object pointsPrice;
        /**
         * Primitive int named getPoints, so its accessor is getGetPoints. The JSON key is
         * "getPoints".
         */
        private int getPoints;
        private Object buyerMemo;
        private Object sellerMemo;
        private Object totalPrice;
        private Object deliverdNum;//已发货数
        private Object checkedGetNum;//缺货数
        private Object checkedBackNum;//退货数
        private Object caseStatus;
        private Object schemaNo;
        private Object deliverdTime;
        private String prodIcon; //商品图片
        private Object prodDesc;
        private Object memo;
        private Object actualTransactionPrice;
        private Object actualPaymentAmount;
        private Object bid;
        private Object retailPrice;
        private Object gearDifferentia;//档位差异
        private Object minMaxPackage;
        private Object isNoReship;
        private Object deliverdTimeString;
        /**
         * Typed String in this class but Object in OrderGoodsBean, so code shared between the two
         * item types cannot treat this value uniformly.
         */
        private String goodsImageFirst;
        /**
         * Refers to UnderstockGoodsBean.GoodsImageToMapBean, declared below, which binds up to
         * five image entries. It stays null when the JSON has no such object.
         */
        private GoodsImageToMapBean goodsImageToMap;
        /**
         * These four time fields exist only on this item type; OrderGoodsBean has no counterparts.
         */
        private Object createTime;
        private Object updateTime;
        private Object createTimeString;
        private Object updateTimeString;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
        }

        public Object getOrderNoExt() {
            return orderNoExt;
        }

        public void setOrderNoExt(Object orderNoExt) {
            this.orderNoExt = orderNoExt;
        }

        public Object getDepotId() {
            return depotId;
        }

        public void setDepotId(Object depotId) {
            this.depotId = depotId;
        }

        public Object getDeliveryDepotId() {
            return deliveryDepotId;
        }

        public void setDeliveryDepotId(Object deliveryDepotId) {
            this.deliveryDepotId = deliveryDepotId;
        }

        public String getProdCode() {
            return prodCode;
        }

        public void setProdCode(String prodCode) {
            this.prodCode = prodCode;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public void setGoodsSpec(String goodsSpec) {
            this.goodsSpec = goodsSpec;
        }

        public Object getStockUnit() {
            return stockUnit;
        }

        public void setStockUnit(Object stockUnit) {
            this.stockUnit = stockUnit;
        }

        /**
         * May return null; unboxing into an int without a check throws NullPointerException.
         */
        public Integer getProdNum() {
            return prodNum;
        }

        /**
         * Accepts null, which leaves the quantity unknown rather than zero.
         */
        public void setProdNum(Integer prodNum) {
            this.prodNum = prodNum;
        }

        /**
         * May return null when the price was absent or null in the JSON.
         */
        public Double getProdPrice() {
            return prodPrice;
        }

        public void setProdPrice(Double prodPrice) {
            this.prodPrice = prodPrice;
        }

        public Object getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(Object taxRate) {
            this.taxRate = taxRate;
        }

        public Object getDiscountShift() {
            return discountShift;
        }

        public void setDiscountShift(Object discountShift) {
            this.discountShift = discountShift;
        }

        public Object getRebateRatio() {
            return rebateRatio;
        }

        public void setRebateRatio(Object rebateRatio) {
            this.rebateRatio = rebateRatio;
        }

        public Object getLevelRatio() {
            return levelRatio;
        }

        public void setLevelRatio(Object levelRatio) {
            this.levelRatio = levelRatio;
        }

        public Object getSettlementRatio() {
            return settlementRatio;
        }

        public void setSettlementRatio(Object settlementRatio) {
            this.settlementRatio = settlementRatio;
        }

        public Object getUsedPoints() {
            return usedPoints;
        }

        public void setUsedPoints(Object usedPoints) {
            this.usedPoints = usedPoints;
        }

        public Object getPointsPrice() {
            return pointsPrice;
        }

        public void setPointsPrice(Object pointsPrice) {
            this.pointsPrice = pointsPrice;
        }

        /**
         * Returns 0 when the key was absent, since the field is primitive.
         */
        public int getGetPoints() {
            return getPoints;
        }

        public void setGetPoints(int getPoints) {
            this.getPoints = getPoints;
        }

        public Object getBuyerMemo() {
            return buyerMemo;
        }

        public void setBuyerMemo(Object buyerMemo) {
            this.buyerMemo = buyerMemo;
        }

        public Object getSellerMemo() {
            return sellerMemo;
        }

        public void setSellerMemo(Object sellerMemo) {
            this.sellerMemo = sellerMemo;
        }

        public Object getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Object totalPrice) {
            this.totalPrice = totalPrice;
        }

        public Object getDeliverdNum() {
            return deliverdNum;
        }

        public void setDeliverdNum(Object deliverdNum) {
            this.deliverdNum = deliverdNum;
        }

        public Object getCheckedGetNum() {
            return checkedGetNum;
        }

        public void setCheckedGetNum(Object checkedGetNum) {
            this.checkedGetNum = checkedGetNum;
        }

        public Object getCheckedBackNum() {
            return checkedBackNum;
        }

        public void setCheckedBackNum(Object checkedBackNum) {
            this.checkedBackNum = checkedBackNum;
        }

        public Object getCaseStatus() {
            return caseStatus;
        }

        public void setCaseStatus(Object caseStatus) {
            this.caseStatus = caseStatus;
        }

        public Object getSchemaNo() {
            return schemaNo;
        }

        public void setSchemaNo(Object schemaNo) {
            this.schemaNo = schemaNo;
        }

        public Object getDeliverdTime() {
            return deliverdTime;
        }

        public void setDeliverdTime(Object deliverdTime) {
            this.deliverdTime = deliverdTime;
        }

        public String getProdIcon() {
            return prodIcon;
        }

        public void setProdIcon(String prodIcon) {
            this.prodIcon = prodIcon;
        }

        public Object getProdDesc() {
            return prodDesc;
        }

        public void setProdDesc(Object prodDesc) {
            this.prodDesc = prodDesc;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public Object getActualTransactionPrice() {
            return actualTransactionPrice;
        }

        public void setActualTransactionPrice(Object actualTransactionPrice) {
            this.actualTransactionPrice = actualTransactionPrice;
        }

        public Object getActualPaymentAmount() {
            return actualPaymentAmount;
        }

        public void setActualPaymentAmount(Object actualPaymentAmount) {
            this.actualPaymentAmount = actualPaymentAmount;
        }

        public Object getBid() {
            return bid;
        }

        public void setBid(Object bid) {
            this.bid = bid;
        }

        public Object getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(Object retailPrice) {
            this.retailPrice = retailPrice;
        }

        public Object getGearDifferentia() {
            return gearDifferentia;
        }

        public void setGearDifferentia(Object gearDifferentia) {
            this.gearDifferentia = gearDifferentia;
        }

        public Object getMinMaxPackage() {
            return minMaxPackage;
        }

        public void setMinMaxPackage(Object minMaxPackage) {
            this.minMaxPackage = minMaxPackage;
        }

        public Object getIsNoReship() {
            return isNoReship;
        }

        public void setIsNoReship(Object isNoReship) {
            this.isNoReship = isNoReship;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(Object createTimeString) {
            this.createTimeString = createTimeString;
        }

        public Object getUpdateTimeString() {
            return updateTimeString;
        }

        public void setUpdateTimeString(Object updateTimeString) {
            this.updateTimeString = updateTimeString;
        }

        /**
         * Returns null when the item JSON had no image map object. Callers must check before
         * reading value0 through value4.
         */
        public GoodsImageToMapBean getGoodsImageToMap() {
            return goodsImageToMap;
        }

        public void setGoodsImageToMap(GoodsImageToMapBean goodsImageToMap) {
            this.goodsImageToMap = goodsImageToMap;
        }

        /**
         * Returns a String directly, so no cast is needed here, unlike
         * OrderGoodsBean.getGoodsImageFirst.
         */
        public String getGoodsImageFirst() {
            return goodsImageFirst;
        }

        public void setGoodsImageFirst(String goodsImageFirst) {
            this.goodsImageFirst = goodsImageFirst;
        }

        public Object getDeliverdTimeString() {
            return deliverdTimeString;
        }

        public void setDeliverdTimeString(Object deliverdTimeString) {
            this.deliverdTimeString = deliverdTimeString;
        }

        /**
         * Binds a JSON object whose keys are the digits "0" to "4" to five String fields. For
         * {"0":"a.png","2":"c.png"}, value0 is "a.png", value2 is "c.png" and the rest stay null.
         * A key such as "5" has no field and is ignored by Gson.
         */
        public static class GoodsImageToMapBean implements Serializable {

            /**
             * Only affects Java serialization of this nested class; Gson ignores it as a static
             * field.
             */
            private static final long serialVersionUID = -6394667993931815601L;
            /**
             * Because a Java field cannot be named "0", this annotation maps the key "0" to
             * value0. The same pattern binds "1" to "4" below, and removing an annotation would
             * make Gson look for a key named after the field instead.
             */
            @SerializedName("0")
            private String value0;
            @SerializedName("1")
            private String value1;
            @SerializedName("2")
            private String value2;
            @SerializedName("3")
            private String value3;
            @SerializedName("4")
            private String value4;

            /**
             * Returns the entry stored under key "0", or null when that key was missing.
             */
            public String getValue0() {
                return value0;
            }

            /**
             * Sets only the in-memory value; when Gson serializes, it writes this back out under
             * the key "0".
             */
            public void setValue0(String value0) {
                this.value0 = value0;
            }

            public String getValue1() {
                return value1;
            }

            public void setValue1(String value1) {
                this.value1 = value1;
            }

            public String getValue2() {
                return value2;
            }

            public void setValue2(String value2) {
                this.value2 = value2;
            }

            public String getValue3() {
                return value3;
            }

            public void setValue3(String value3) {
                this.value3 = value3;
            }

            /**
             * Returns the entry under key "4", the highest key this class can hold.
             */
            public String getValue4() {
                return value4;
            }

            public void setValue4(String value4) {
                this.value4 = value4;
            }
        }
    }

    /**
     * Line item used for orderGoods. It mirrors UnderstockGoodsBean's field names but differs in
     * types: prodNum is a primitive int, and prodPrice and goodsImageFirst are Object. It also has
     * no create or update time fields. Its image map class binds no keys.
     */
    public static class OrderGoodsBean implements Serializable{

        /**
         * Separate from the sibling class's value, so serialized streams of the two item types are
         * not interchangeable.
         */
        private static final long serialVersionUID = 4778940008866693439L;
        private Object id;
        private Object orderNo;
        private Object orderNoExt;
        private Object depotId;
        private Object deliveryDepotId;
        private String prodCode;
        private String prodName;
        private String goodsSpec;
        private Object stockUnit;
        /**
         * Primitive int, so a missing or null quantity reads as 0, unlike UnderstockGoodsBean,
         * where it stays null.
         */
        private int prodNum;
        /**
         * Untyped, so a numeric price arrives as a Double and a quoted price as a String; callers
         * must check the runtime type before using it.
         */
        private Object prodPrice;
        private Object taxRate;
        private Object discountShift;
        private Object rebateRatio;
        private Object levelRatio;
        private Object settlementRatio;
        private Object usedPoints;
        private Object pointsPrice;
        private int getPoints;
        private Object buyerMemo;
        private Object sellerMemo;
        private Object totalPrice;
        private Object deliverdNum;
        private Object checkedGetNum;
        private Object checkedBackNum;
        private Object caseStatus;
        private Object schemaNo;
        private Object deliverdTime;
        private String prodIcon;
        private Object prodDesc;
        private Object memo;
        private Object actualTransactionPrice;
        private Object actualPaymentAmount;
        private Object bid;
        private Object retailPrice;
        private Object gearDifferentia;
        private Object minMaxPackage;
        private Object isNoReship;
        private Object deliverdTimeString;
        /**
         * Object here, so the value may be a String, another JSON type or null, and must be
         * converted before use as an image path.
         */
        private Object goodsImageFirst;
        /**
         * Refers to OrderGoodsBean.GoodsImageToMapBean, the empty class at the end of this class,
         * not the one inside UnderstockGoodsBean. Whatever keys the JSON object has are dropped;
         * only a non-null instance records that the object was present.
         */
        private GoodsImageToMapBean goodsImageToMap;

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
        }

        public Object getOrderNoExt() {
            return orderNoExt;
        }

        public void setOrderNoExt(Object orderNoExt) {
            this.orderNoExt = orderNoExt;
        }

        public Object getDepotId() {
            return depotId;
        }

        public void setDepotId(Object depotId) {
            this.depotId = depotId;
        }

        public Object getDeliveryDepotId() {
            return deliveryDepotId;
        }

        public void setDeliveryDepotId(Object deliveryDepotId) {
            this.deliveryDepotId = deliveryDepotId;
        }

        public String getProdCode() {
            return prodCode;
        }

        public void setProdCode(String prodCode) {
            this.prodCode = prodCode;
        }

        public String getProdName() {
            return prodName;
        }

        public void setProdName(String prodName) {
            this.prodName = prodName;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public void setGoodsSpec(String goodsSpec) {
            this.goodsSpec = goodsSpec;
        }

        public Object getStockUnit() {
            return stockUnit;
        }

        public void setStockUnit(Object stockUnit) {
            this.stockUnit = stockUnit;
        }

        /**
         * Never null; returns 0 when the quantity was absent.
         */
        public int getProdNum() {
            return prodNum;
        }

        /**
         * Chosen for int arguments, such as setProdNum(3), since an exact primitive match wins
         * overload resolution.
         */
        public void setProdNum(int prodNum) {
            this.prodNum = prodNum;
        }
        /**
         * Chosen for Integer arguments, including a literal null. It auto-unboxes, so
         * setProdNum((Integer) null) throws NullPointerException before any assignment, leaving
         * the previous value in place.
         */
        public void setProdNum(Integer prodNum) {
            this.prodNum = prodNum;
        }

        /**
         * Returns whatever runtime type the binder produced, or null when the price was absent.
         */
        public Object getProdPrice() {
            return prodPrice;
        }

        /**
         * Accepts any Object, so setting a String here and reading it later as a Double would fail
         * at the caller's cast.
         */
        public void setProdPrice(Object prodPrice) {
            this.prodPrice = prodPrice;
        }

        public Object getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(Object taxRate) {
            this.taxRate = taxRate;
        }

        public Object getDiscountShift() {
            return discountShift;
        }

        public void setDiscountShift(Object discountShift) {
            this.discountShift = discountShift;
        }

        public Object getRebateRatio() {
            return rebateRatio;
        }

        public void setRebateRatio(Object rebateRatio) {
            this.rebateRatio = rebateRatio;
        }

        public Object getLevelRatio() {
            return levelRatio;
        }

        public void setLevelRatio(Object levelRatio) {
            this.levelRatio = levelRatio;
        }

        public Object getSettlementRatio() {
            return settlementRatio;
        }

        public void setSettlementRatio(Object settlementRatio) {
            this.settlementRatio = settlementRatio;
        }

        public Object getUsedPoints() {
            return usedPoints;
        }

        public void setUsedPoints(Object usedPoints) {
            this.usedPoints = usedPoints;
        }

        public Object getPointsPrice() {
            return pointsPrice;
        }

        public void setPointsPrice(Object pointsPrice) {
            this.pointsPrice = pointsPrice;
        }

        /**
         * Primitive getter for the "getPoints" key, returning 0 when it was absent.
         */
        public int getGetPoints() {
            return getPoints;
        }

        public void setGetPoints(int getPoints) {
            this.getPoints = getPoints;
        }

        public Object getBuyerMemo() {
            return buyerMemo;
        }

        public void setBuyerMemo(Object buyerMemo) {
            this.buyerMemo = buyerMemo;
        }

        public Object getSellerMemo() {
            return sellerMemo;
        }

        public void setSellerMemo(Object sellerMemo) {
            this.sellerMemo = sellerMemo;
        }

        public Object getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(Object totalPrice) {
            this.totalPrice = totalPrice;
        }

        public Object getDeliverdNum() {
            return deliverdNum;
        }

        public void setDeliverdNum(Object deliverdNum) {
            this.deliverdNum = deliverdNum;
        }

        public Object getCheckedGetNum() {
            return checkedGetNum;
        }

        public void setCheckedGetNum(Object checkedGetNum) {
            this.checkedGetNum = checkedGetNum;
        }

        public Object getCheckedBackNum() {
            return checkedBackNum;
        }

        public void setCheckedBackNum(Object checkedBackNum) {
            this.checkedBackNum = checkedBackNum;
        }

        public Object getCaseStatus() {
            return caseStatus;
        }

        public void setCaseStatus(Object caseStatus) {
            this.caseStatus = caseStatus;
        }

        public Object getSchemaNo() {
            return schemaNo;
        }

        public void setSchemaNo(Object schemaNo) {
            this.schemaNo = schemaNo;
        }

        public Object getDeliverdTime() {
            return deliverdTime;
        }

        public void setDeliverdTime(Object deliverdTime) {
            this.deliverdTime = deliverdTime;
        }

        public String getProdIcon() {
            return prodIcon;
        }

        public void setProdIcon(String prodIcon) {
            this.prodIcon = prodIcon;
        }

        public Object getProdDesc() {
            return prodDesc;
        }

        public void setProdDesc(Object prodDesc) {
            this.prodDesc = prodDesc;
        }

        public Object getMemo() {
            return memo;
        }

        public void setMemo(Object memo) {
            this.memo = memo;
        }

        public Object getActualTransactionPrice() {
            return actualTransactionPrice;
        }

        public void setActualTransactionPrice(Object actualTransactionPrice) {
            this.actualTransactionPrice = actualTransactionPrice;
        }

        public Object getActualPaymentAmount() {
            return actualPaymentAmount;
        }

        public void setActualPaymentAmount(Object actualPaymentAmount) {
            this.actualPaymentAmount = actualPaymentAmount;
        }

        public Object getBid() {
            return bid;
        }

        public void setBid(Object bid) {
            this.bid = bid;
        }

        public Object getRetailPrice() {
            return retailPrice;
        }

        public void setRetailPrice(Object retailPrice) {
            this.retailPrice = retailPrice;
        }

        public Object getGearDifferentia() {
            return gearDifferentia;
        }

        public void setGearDifferentia(Object gearDifferentia) {
            this.gearDifferentia = gearDifferentia;
        }

        public Object getMinMaxPackage() {
            return minMaxPackage;
        }

        public void setMinMaxPackage(Object minMaxPackage) {
            this.minMaxPackage = minMaxPackage;
        }

        public Object getIsNoReship() {
            return isNoReship;
        }

        public void setIsNoReship(Object isNoReship) {
            this.isNoReship = isNoReship;
        }

        public Object getDeliverdTimeString() {
            return deliverdTimeString;
        }

        public void setDeliverdTimeString(Object deliverdTimeString) {
            this.deliverdTimeString = deliverdTimeString;
        }

        /**
         * Returns an Object, unlike the String returned by UnderstockGoodsBean.getGoodsImageFirst.
         */
        public Object getGoodsImageFirst() {
            return goodsImageFirst;
        }

        public void setGoodsImageFirst(Object goodsImageFirst) {
            this.goodsImageFirst = goodsImageFirst;
        }

        /**
         * Non-null only when the item JSON contained an object under "goodsImageToMap", and even
         * then it holds no image values.
         */
        public GoodsImageToMapBean getGoodsImageToMap() {
            return goodsImageToMap;
        }

        /**
         * Stores the reference as is; the type carries no fields, so it holds no data beyond being
         * present.
         */
        public void setGoodsImageToMap(GoodsImageToMapBean goodsImageToMap) {
            this.goodsImageToMap = goodsImageToMap;
        }

        /**
         * Has no instance fields, so an instance carries no data, and Gson writes it back as an
         * empty object.
         */
        public static class GoodsImageToMapBean implements Serializable {
            /**
             * Serialization of this empty class still checks this value, so changing it breaks
             * reading of previously serialized OrderGoodsBean graphs that contain an instance.
             */
            private static final long serialVersionUID = 4922145711087915113L;
        }
    }
}
