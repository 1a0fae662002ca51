/*
 * Holds one page of whole-order return records as plain mutable data. The outer object carries
 * paging counters and a list of DatalistBean; each DatalistBean carries one order's amounts,
 * buyer, payment, review, delivery, invoice and time fields plus a list of OrderGoodsBean, one per
 * goods line. Values go in through setters and come back out through getters. No method computes,
 * validates or links one field to another, so there is no call order to keep, and an unset field
 * keeps its Java default (0, 0.0, 0L or null). All three classes implement Serializable with fixed
 * serialVersionUID values, so anything stored in their list and Object fields must also be
 * serializable when an instance is written.
 */
package com.mobile.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 退货整单返回
 */
public class OrderReturnOrderBean implements Serializable{

    /**
     * Java serialization compares this value with the one recorded in the stream. Changing it
     * makes earlier serialized data of this class fail to load with InvalidClassException. Keeping
     * it lets newly added fields load as their defaults, while a changed field type still fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The paging counters are stored as double, so page 2 is held as 2.0, and casting back with
     * (int) truncates: 2.9 becomes 2. Nothing here checks that items, page and itemsPerPage agree
     * with the size of datalist.
     */
    private double page;
    private double items;
    private double itemsPerPage;
    /**
     * Null until setDatalist is called. The getter returns the same list reference the setter
     * stored, so adding or removing elements through it changes this bean. For serialization, the
     * actual List implementation and every element must be serializable, or writeObject throws
     * NotSerializableException.
     */
    private List<DatalistBean> datalist;

    public double getPage() {
        return page;
    }

    public void setPage(double page) {
        this.page = page;
    }

    public double getItems() {
        return items;
    }

    public void setItems(double items) {
        this.items = items;
    }

    public double getItemsPerPage() {
        return itemsPerPage;
    }

    public void setItemsPerPage(double itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    /**
     * Stores the caller's list as given, including null, so callers must tell a null list apart
     * from an empty one themselves.
     */
    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * Static nested, so a DatalistBean can be created and serialized without an outer
     * OrderReturnOrderBean instance. It is the element type of datalist and itself owns the
     * orderGoods list of goods lines.
     */
    public static class DatalistBean implements Serializable{

        /**
         * Checked against this class's own descriptor in the stream. Changing it breaks loading of
         * any stream that contains DatalistBean objects, including those nested inside an outer
         * bean.
         */
        private static final long serialVersionUID = -6919461967497580385L;

        /**
         * The money amounts are binary doubles, so sums carry rounding error: 0.1 + 0.2 yields
         * 0.30000000000000004. Values shown to users or compared for equality need rounding after
         * they are read, for example through BigDecimal.valueOf. No field is derived from another
         * here; orderAmountAll, for one, is never computed from orderAmount and deliveryAmount.
         */
        private double backedAmount;
        private double deliveryAmount;
        private double orderAmountAll;
        private double areaRelativeRate;
        private double orderAmount;
        private double discountAmount;
        private double creditAmount;
        /**
         * pointsAmount and pointsNum are separate fields from orderPodoubles and
         * orderPoints. Setting one never updates the others.
         */
        private double pointsAmount;
        /**
         * The count is held as a double, so a count of 150 reads back as 150.0, and callers
         * needing a whole number must convert it.
         */
        private double pointsNum;
        private double tradeAmount;
        private double payAmount;
        private String buyerId;
        private String buyerName;
        private String buyerAccountNo;
        private String payMode;
        /**
         * payChannel is numeric while payMode and payStatus are Strings. Code branching on them
         * must compare the double by value and the Strings with equals, and a null payMode fails
         * on payMode.equals(...) with NullPointerException.
         */
        private double payChannel;
        private String payStatus;
        private String offlinePayInfo;
        private String reviewedStatus;
        private String reviewedUserId;
        private String reviewedUserName;
        /**
         * Times such as reviewedTime are primitive long, so an unset time reads as 0 and cannot be
         * told apart from an explicit 0. They are not kept in step with the matching ...String
         * fields further down.
         */
        private long reviewedTime;
        private String reviewedMemo;
        private long deliveryTime;
        /**
         * caseStatus is a double here but an Object of the same name in OrderGoodsBean. The two
         * are separate, and nothing copies one into the other.
         */
        private double caseStatus;
        private String deliveryDepotId;
        private String deliveryDepotName;
        private String shipName;
        private String shipNamePhone;
        private String goodsAddress;
        private String invoiceName;
        private String invoicePhone;
        private String invoiceAddress;
        private String invoiceInfo;
        private String invoiceDetail;
        private String deliveryInfo;
        private String isNotified;
        private long gmtPaid;
        private long gmtInvalid;
        private String errorMsg;
        /**
         * status is numeric and orderStatus is a separate String field. Setting one leaves the
         * other unchanged, so a reader must know which of the two a given caller fills.
         */
        private double status;
        private long gmtUpdate;
        private long gmtCreate;
        private String memo;
        private String extension;
        /**
         * Each ...String time field is independent text; setGmtCreate, for example, never updates
         * gmtCreateString. There is no long field named updateTime, and gmtUpdate is not linked to
         * updateTimeString.
         */
        private String gmtCreateString;
        private String reviewedTimeString;
        private String updateTimeString;
        private String gmtInvalidString;
        private String deliveryTimeString;
        private String gmtPaidString;
        /**
         * Null until setOrderGoods is called. Like datalist, the stored reference is returned
         * directly by getOrderGoods, so list changes made through either side are seen by both.
         */
        private List<OrderGoodsBean> orderGoods;
        private double preOrderAmount;
        /**
         * orderPodoubles is a double while orderPoints is a String. They have separate accessors,
         * getOrderPodoubles and getOrderPoints, so bean tools see two distinct properties.
         */
        private double orderPodoubles;

        /**
         * The address and invoice id Strings are only stored. No code here checks that they match
         * goodsAddress, invoiceAddress or the invoice text fields.
         */
        private String addressId;
        private String invoiceAddressId;
        private String invoiceId;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getInvoiceAddressId() {
            return invoiceAddressId;
        }

        public void setInvoiceAddressId(String invoiceAddressId) {
            this.invoiceAddressId = invoiceAddressId;
        }

        public String getInvoiceId() {
            return invoiceId;
        }

        public void setInvoiceId(String invoiceId) {
            this.invoiceId = invoiceId;
        }


        /**
         * Held as text, so arithmetic needs parsing: Double.parseDouble("30") gives 30.0, null
         * throws NullPointerException, and text like "abc" throws NumberFormatException.
         */
        private String orderPoints;

        public String getOrderPoints() {
            return orderPoints;
        }

        public void setOrderPoints(String orderPoints) {
            this.orderPoints = orderPoints;
        }

        /**
         * These three amounts are Strings while backedAmount is a double. OrderGoodsBean also has
         * a double field named actualPaymentAmount, so the same name carries different types at
         * order and goods level, and nothing converts or links them.
         */
        private String actualPaymentAmount;
        private String userBackedAmount;
        private String availableBackedAmount;
        /**
         * A primitive int, so an unset value reads as 0, the same as an explicit 0.
         */
        private int invoiceDeliveryMethod;

        public String getActualPaymentAmount() {
            return actualPaymentAmount;
        }

        public void setActualPaymentAmount(String actualPaymentAmount) {
            this.actualPaymentAmount = actualPaymentAmount;
        }

        public String getUserBackedAmount() {
            return userBackedAmount;
        }

        public void setUserBackedAmount(String userBackedAmount) {
            this.userBackedAmount = userBackedAmount;
        }

        public String getAvailableBackedAmount() {
            return availableBackedAmount;
        }

        public void setAvailableBackedAmount(String availableBackedAmount) {
            this.availableBackedAmount = availableBackedAmount;
        }

        public int getInvoiceDeliveryMethod() {
            return invoiceDeliveryMethod;
        }

        public void setInvoiceDeliveryMethod(int invoiceDeliveryMethod) {
            this.invoiceDeliveryMethod = invoiceDeliveryMethod;
        }

        /**
         * orderNoExt and orderNo are also fields of OrderGoodsBean. No code here keeps the goods
         * lines' values equal to the order's.
         */
        private String orderNoExt;

        public String getOrderNoExt() {
            return orderNoExt;
        }

        public void setOrderNoExt(String orderNoExt) {
            this.orderNoExt = orderNoExt;
        }

        public double getPreOrderAmount() {
            return preOrderAmount;
        }

        public void setPreOrderAmount(double preOrderAmount) {
            this.preOrderAmount = preOrderAmount;
        }

        public double getOrderPodoubles() {
            return orderPodoubles;
        }

        public void setOrderPodoubles(double orderPodoubles) {
            this.orderPodoubles = orderPodoubles;
        }

        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        private String outerOrderNo;
        private String outerOrderUrl;
        private String orderType;
        /**
         * splitOrderType is numeric while orderType is a String. A caller comparing splitOrderType
         * with 1 is comparing against 1.0, and the two fields never update each other.
         */
        private double splitOrderType;
        private String comeFrom;
        private String orderStatus;
        /**
         * Declared as Object, so any type can be stored. Readers must check with instanceof before
         * casting, or a wrong cast throws ClassCastException, and the stored value must be
         * Serializable for this bean to be written.
         */
        private Object distributionStatus;

        public String getOuterOrderNo() {
            return outerOrderNo;
        }

        public void setOuterOrderNo(String outerOrderNo) {
            this.outerOrderNo = outerOrderNo;
        }

        public String getOuterOrderUrl() {
            return outerOrderUrl;
        }

        public void setOuterOrderUrl(String outerOrderUrl) {
            this.outerOrderUrl = outerOrderUrl;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public double getSplitOrderType() {
            return splitOrderType;
        }

        public void setSplitOrderType(double splitOrderType) {
            this.splitOrderType = splitOrderType;
        }

        public String getComeFrom() {
            return comeFrom;
        }

        public void setComeFrom(String comeFrom) {
            this.comeFrom = comeFrom;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public Object getDistributionStatus() {
            return distributionStatus;
        }

        public void setDistributionStatus(Object distributionStatus) {
            this.distributionStatus = distributionStatus;
        }

        /**
         * deliveryPriceType is an int that defaults to 0. productWeight is an untyped Object with
         * the same casting and serialization needs as distributionStatus.
         */
        private int deliveryPriceType;
        private Object productWeight;

        public double getBackedAmount() {
            return backedAmount;
        }

        /**
         * Stores the amount without any range check, so a negative value or NaN is kept exactly as
         * given, and the same holds for every numeric setter here.
         */
        public void setBackedAmount(double backedAmount) {
            this.backedAmount = backedAmount;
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

        public double getDeliveryAmount() {
            return deliveryAmount;
        }

        public void setDeliveryAmount(double deliveryAmount) {
            this.deliveryAmount = deliveryAmount;
        }

        public double getOrderAmountAll() {
            return orderAmountAll;
        }

        public void setOrderAmountAll(double orderAmountAll) {
            this.orderAmountAll = orderAmountAll;
        }

        public double getAreaRelativeRate() {
            return areaRelativeRate;
        }

        public void setAreaRelativeRate(double areaRelativeRate) {
            this.areaRelativeRate = areaRelativeRate;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public double getDiscountAmount() {
            return discountAmount;
        }

        public void setDiscountAmount(double discountAmount) {
            this.discountAmount = discountAmount;
        }

        public double getCreditAmount() {
            return creditAmount;
        }

        public void setCreditAmount(double creditAmount) {
            this.creditAmount = creditAmount;
        }

        public double getPointsAmount() {
            return pointsAmount;
        }

        public void setPointsAmount(double pointsAmount) {
            this.pointsAmount = pointsAmount;
        }

        public double getPointsNum() {
            return pointsNum;
        }

        public void setPointsNum(double pointsNum) {
            this.pointsNum = pointsNum;
        }

        public double getTradeAmount() {
            return tradeAmount;
        }

        public void setTradeAmount(double tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public String getBuyerId() {
            return buyerId;
        }

        public void setBuyerId(String buyerId) {
            this.buyerId = buyerId;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public String getBuyerAccountNo() {
            return buyerAccountNo;
        }

        public void setBuyerAccountNo(String buyerAccountNo) {
            this.buyerAccountNo = buyerAccountNo;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        public double getPayChannel() {
            return payChannel;
        }

        public void setPayChannel(double payChannel) {
            this.payChannel = payChannel;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public String getOfflinePayInfo() {
            return offlinePayInfo;
        }

        public void setOfflinePayInfo(String offlinePayInfo) {
            this.offlinePayInfo = offlinePayInfo;
        }

        public String getReviewedStatus() {
            return reviewedStatus;
        }

        public void setReviewedStatus(String reviewedStatus) {
            this.reviewedStatus = reviewedStatus;
        }

        public String getReviewedUserId() {
            return reviewedUserId;
        }

        public void setReviewedUserId(String reviewedUserId) {
            this.reviewedUserId = reviewedUserId;
        }

        public String getReviewedUserName() {
            return reviewedUserName;
        }

        public void setReviewedUserName(String reviewedUserName) {
            this.reviewedUserName = reviewedUserName;
        }

        public long getReviewedTime() {
            return reviewedTime;
        }

        /**
         * Takes the time as given. reviewedTimeString stays unchanged and must be set separately
         * if it is shown.
         */
        public void setReviewedTime(long reviewedTime) {
            this.reviewedTime = reviewedTime;
        }

        public String getReviewedMemo() {
            return reviewedMemo;
        }

        public void setReviewedMemo(String reviewedMemo) {
            this.reviewedMemo = reviewedMemo;
        }

        public long getDeliveryTime() {
            return deliveryTime;
        }

        public void setDeliveryTime(long deliveryTime) {
            this.deliveryTime = deliveryTime;
        }

        public double getCaseStatus() {
            return caseStatus;
        }

        public void setCaseStatus(double caseStatus) {
            this.caseStatus = caseStatus;
        }

        public String getDeliveryDepotId() {
            return deliveryDepotId;
        }

        public void setDeliveryDepotId(String deliveryDepotId) {
            this.deliveryDepotId = deliveryDepotId;
        }

        public String getDeliveryDepotName() {
            return deliveryDepotName;
        }

        public void setDeliveryDepotName(String deliveryDepotName) {
            this.deliveryDepotName = deliveryDepotName;
        }

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public String getShipNamePhone() {
            return shipNamePhone;
        }

        public void setShipNamePhone(String shipNamePhone) {
            this.shipNamePhone = shipNamePhone;
        }

        public String getGoodsAddress() {
            return goodsAddress;
        }

        public void setGoodsAddress(String goodsAddress) {
            this.goodsAddress = goodsAddress;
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

        public String getInvoiceInfo() {
            return invoiceInfo;
        }

        public void setInvoiceInfo(String invoiceInfo) {
            this.invoiceInfo = invoiceInfo;
        }

        public String getInvoiceDetail() {
            return invoiceDetail;
        }

        public void setInvoiceDetail(String invoiceDetail) {
            this.invoiceDetail = invoiceDetail;
        }

        public String getDeliveryInfo() {
            return deliveryInfo;
        }

        public void setDeliveryInfo(String deliveryInfo) {
            this.deliveryInfo = deliveryInfo;
        }

        public String getIsNotified() {
            return isNotified;
        }

        public void setIsNotified(String isNotified) {
            this.isNotified = isNotified;
        }

        public long getGmtPaid() {
            return gmtPaid;
        }

        public void setGmtPaid(long gmtPaid) {
            this.gmtPaid = gmtPaid;
        }

        public long getGmtInvalid() {
            return gmtInvalid;
        }

        public void setGmtInvalid(long gmtInvalid) {
            this.gmtInvalid = gmtInvalid;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public double getStatus() {
            return status;
        }

        public void setStatus(double status) {
            this.status = status;
        }

        public long getGmtUpdate() {
            return gmtUpdate;
        }

        public void setGmtUpdate(long gmtUpdate) {
            this.gmtUpdate = gmtUpdate;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public String getGmtCreateString() {
            return gmtCreateString;
        }

        /**
         * Stores the text as given. Nothing parses it or checks that it matches gmtCreate.
         */
        public void setGmtCreateString(String gmtCreateString) {
            this.gmtCreateString = gmtCreateString;
        }

        public String getReviewedTimeString() {
            return reviewedTimeString;
        }

        public void setReviewedTimeString(String reviewedTimeString) {
            this.reviewedTimeString = reviewedTimeString;
        }

        public String getUpdateTimeString() {
            return updateTimeString;
        }

        public void setUpdateTimeString(String updateTimeString) {
            this.updateTimeString = updateTimeString;
        }

        public String getGmtInvalidString() {
            return gmtInvalidString;
        }

        public void setGmtInvalidString(String gmtInvalidString) {
            this.gmtInvalidString = gmtInvalidString;
        }

        public String getDeliveryTimeString() {
            return deliveryTimeString;
        }

        public void setDeliveryTimeString(String deliveryTimeString) {
            this.deliveryTimeString = deliveryTimeString;
        }

        public String getGmtPaidString() {
            return gmtPaidString;
        }

        public void setGmtPaidString(String gmtPaidString) {
            this.gmtPaidString = gmtPaidString;
        }

        public List<OrderGoodsBean> getOrderGoods() {
            return orderGoods;
        }

        public void setOrderGoods(List<OrderGoodsBean> orderGoods) {
            this.orderGoods = orderGoods;
        }

        /**
         * Static nested inside DatalistBean, so a goods line can be built on its own. Each
         * instance is one element of a DatalistBean's orderGoods list and holds no reference back
         * to its order.
         */
        public static class OrderGoodsBean implements Serializable{

            /**
             * Checked on its own during serialization, like DatalistBean's value. Changing it
             * breaks loading of stored streams that contain goods lines.
             */
            private static final long serialVersionUID = -6919461967497580384L;

            /**
             * The id is a double, which holds whole numbers exactly only up to 2^53 =
             * 9007199254740992. An id of 9007199254740993 would be stored as 9007199254740992, so
             * ids beyond that range no longer identify lines uniquely.
             */
            private double id;
            private String orderNo;
            private String orderNoExt;
            private String depotId;
            private String deliveryDepotId;
            private String prodCode;
            private String prodName;
            private Object goodsSpec;
            private String stockUnit;
            /**
             * prodNum and prodPrice are boxed, so they stay null until set. Unboxing a null, as in
             * int n = bean.getProdNum();, throws NullPointerException, so readers must check for
             * null first.
             */
            private Integer prodNum;
            private Double prodPrice;
            /**
             * taxRate and the ratio, points and memo fields below are untyped Objects. Each needs
             * an instanceof check before use and a Serializable value before the bean is written.
             */
            private Object taxRate;
            private double discountShift;
            private Object rebateRatio;
            private Object levelRatio;
            private Object settlementRatio;
            private Object usedPoints;
            private Object pointsPrice;
            private Object getPoints;
            private Object buyerMemo;
            private Object sellerMemo;
            /**
             * totalPrice is stored, not computed: setting prodNum to 3 and prodPrice to 2.5 leaves
             * totalPrice at 0.0 until setTotalPrice is called, and nothing checks that it equals
             * 7.5.
             */
            private double totalPrice;
            private Object deliverdNum;
            private Object checkedGetNum;
            private Object checkedBackNum;
            /**
             * An Object here, unlike the double caseStatus on DatalistBean, so code that reads
             * both must handle the two types separately.
             */
            private Object caseStatus;
            private Object schemaNo;
            private Object deliverdTime;
            /**
             * prodIcon and goodsImageFirst are independent Strings, and neither is filled from the
             * other.
             */
            private String prodIcon;
            private String goodsImageFirst;
            private Object prodDesc;
            private Object memo;
            /**
             * These per-line prices and amounts are doubles with the same rounding behaviour as
             * the order amounts. None of them is derived from prodPrice or totalPrice here.
             */
            private double actualTransactionPrice;
            private double actualPaymentAmount;
            private double bid;
            private double retailPrice;
            private double gearDifferentia;
            private String minMaxPackage;
            /**
             * isNoReship is text rather than a boolean, so tests must use equals on the String,
             * with a null check, instead of a boolean condition.
             */
            private String isNoReship;
            /**
             * deliverdTimeString is an Object, like deliverdTime, and the two are not linked. The
             * names are used as spelled, so the bean property names are deliverdTime and
             * deliverdTimeString.
             */
            private Object deliverdTimeString;

            public String getGoodsImageFirst() {
                return goodsImageFirst;
            }

            public void setGoodsImageFirst(String goodsImageFirst) {
                this.goodsImageFirst = goodsImageFirst;
            }

            public double getId() {
                return id;
            }

            public void setId(double id) {
                this.id = id;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getOrderNoExt() {
                return orderNoExt;
            }

            public void setOrderNoExt(String orderNoExt) {
                this.orderNoExt = orderNoExt;
            }

            public String getDepotId() {
                return depotId;
            }

            public void setDepotId(String depotId) {
                this.depotId = depotId;
            }

            public String getDeliveryDepotId() {
                return deliveryDepotId;
            }

            public void setDeliveryDepotId(String deliveryDepotId) {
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

            public Object getGoodsSpec() {
                return goodsSpec;
            }

            public void setGoodsSpec(Object goodsSpec) {
                this.goodsSpec = goodsSpec;
            }

            public String getStockUnit() {
                return stockUnit;
            }

            public void setStockUnit(String stockUnit) {
                this.stockUnit = stockUnit;
            }

            public Integer getProdNum() {
                return prodNum;
            }

            public void setProdNum(Integer prodNum) {
                this.prodNum = prodNum;
            }

            public Double getProdPrice() {
                return prodPrice;
            }

            /**
             * Accepts null, which returns the price to its unset state, and getProdPrice then
             * returns null.
             */
            public void setProdPrice(Double prodPrice) {
                this.prodPrice = prodPrice;
            }

            public Object getTaxRate() {
                return taxRate;
            }

            public void setTaxRate(Object taxRate) {
                this.taxRate = taxRate;
            }

            public double getDiscountShift() {
                return discountShift;
            }

            public void setDiscountShift(double discountShift) {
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
             * The accessor name is built from the field name getPoints by adding get. Bean
             * tools therefore see the property as getPoints.
             */
            public Object getGetPoints() {
                return getPoints;
            }

            /**
             * Takes any Object, including null, and stores it without a type check.
             */
            public void setGetPoints(Object getPoints) {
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

            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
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

            public double getActualTransactionPrice() {
                return actualTransactionPrice;
            }

            public void setActualTransactionPrice(double actualTransactionPrice) {
                this.actualTransactionPrice = actualTransactionPrice;
            }

            public double getActualPaymentAmount() {
                return actualPaymentAmount;
            }

            /**
             * Takes a double here, whereas DatalistBean's setActualPaymentAmount takes a String,
             * so moving a value between order level and goods level needs a conversion first.
             */
            public void setActualPaymentAmount(double actualPaymentAmount) {
                this.actualPaymentAmount = actualPaymentAmount;
            }

            public double getBid() {
                return bid;
            }

            public void setBid(double bid) {
                this.bid = bid;
            }

            public double getRetailPrice() {
                return retailPrice;
            }

            public void setRetailPrice(double retailPrice) {
                this.retailPrice = retailPrice;
            }

            public double getGearDifferentia() {
                return gearDifferentia;
            }

            public void setGearDifferentia(double gearDifferentia) {
                this.gearDifferentia = gearDifferentia;
            }

            public String getMinMaxPackage() {
                return minMaxPackage;
            }

            public void setMinMaxPackage(String minMaxPackage) {
                this.minMaxPackage = minMaxPackage;
            }

            public String getIsNoReship() {
                return isNoReship;
            }

            public void setIsNoReship(String isNoReship) {
                this.isNoReship = isNoReship;
            }

            public Object getDeliverdTimeString() {
                return deliverdTimeString;
            }

            /**
             * Stores any Object, so a String, a number or null can arrive here. Readers should not
             * assume a String despite the name.
             */
            public void setDeliverdTimeString(Object deliverdTimeString) {
                this.deliverdTimeString = deliverdTimeString;
            }
        }
    }
}
