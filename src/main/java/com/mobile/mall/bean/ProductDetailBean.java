/*
 * Holds one product's detail record as plain mutable fields, laid out for JSON binding with Gson.
 * Gson matches each field name to a JSON key, and nested static classes cover the nested objects
 * and list elements. No method here computes anything: every getter returns its field as stored
 * and every setter overwrites it, so whatever fills the bean decides what values it holds and
 * whether they agree. Fields missing from the input keep Java defaults, null for references and
 * zero for numeric primitives, so callers must check references before use. The nested classes
 * hang off the outer class through the fields of those types.
 */
package com.mobile.mall.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Has no constructor, so the implicit no-argument one creates an empty instance: reference fields
 * null, numeric fields zero. Gson builds instances reflectively and writes fields directly,
 * without calling these setters.
 */
public class ProductDetailBean {

    /**
     * goodsId and publishId are strings, so compare them with equals rather than ==; an id that
     * looks numeric is never parsed here.
     */
    private String goodsId;
    private String publishId;
    private String goodsName;
    private String goodsSpec;
    private String brandNo;
    private String brandName;
    private String classType;
    private String midClassType;
    private String minClassType;
    /**
     * salesNum is a String here but an int in SalesGoodsBean. They are separate fields with no
     * conversion between them, so changing one never shows in the other.
     */
    private String salesNum;
    private String seriesNo;
    private String stockUnit;
    /**
     * netWeight is an int while grossWeight is a double, so a fractional net weight cannot be held
     * here. The bean does not relate the two weights or check either against weightUnit.
     */
    private int netWeight;
    private String weightUnit;
    private String packageUnit;
    /**
     * stdPrice is the boxed Double, unlike marketPrice, so it stays null when the input omits it.
     * Assigning getStdPrice() to a double unboxes the value and throws NullPointerException in
     * that case.
     */
    private Double stdPrice;
    /**
     * memberPrice is typed Object, so it keeps whatever the binder produced. Under Gson's default
     * handling a JSON number arrives as a Double, a JSON object as a Map and a JSON null as null.
     * Check the type before casting.
     */
    private Object memberPrice;
    /**
     * marketPrice is a primitive double, so an absent value reads as 0.0 and cannot be told apart
     * from a real zero.
     */
    private double marketPrice;
    private double grossWeight;
    private String minMaxPackage;
    /**
     * goodsScore, redeemedScore and redeemedStatus are plain ints with no range check. Callers
     * decide what any status value means, and an absent value reads as 0.
     */
    private int goodsScore;
    private int redeemedScore;
    private int redeemedStatus;
    /**
     * Nothing in this class enforces minOrderNum; setMinOrderNum stores zero or negative values as
     * given.
     */
    private int minOrderNum;
    private int unitVolume;
    private int weightVolumeRate;
    private String goodsKey;
    private String goodsDescUrl;
    private String packageList;
    private String goodsImage;
    /**
     * isSalesSchema is an int, not a boolean, so any value is accepted; code that treats it as a
     * flag decides which values count.
     */
    private int isSalesSchema;
    private String deliverRegion;
    /**
     * goodsImageFirst, goodsImage, goodsImageToMap and goodsImageToArray are independent fields,
     * as are the goodsDescUrl variants. Nothing here derives one from another, so setting one
     * leaves the others unchanged and they can disagree.
     */
    private String goodsImageFirst;
    /**
     * Each ToMap field uses a small class that binds exactly two keys, "0" and "1", so it holds at
     * most those two entries of the JSON object. Gson skips any other key rather than rejecting
     * the input.
     */
    private GoodsImageToMapBean goodsImageToMap;
    private GoodsDescUrlToMapBean goodsDescUrlToMap;
    private DeliverRegionToMapBean deliverRegionToMap;
    private SalesGoodsBean salesGoods;
    /**
     * The list fields are null, not empty, when nothing was set, so callers must null-check before
     * iterating.
     */
    private List<GoodsTechnicalParamVOListBean> goodsTechnicalParamVOList;
    private List<CombineGoodsListBean> combineGoodsList;
    private List<String> goodsImageToArray;
    private List<String> goodsDescUrlToArray;

    /**
     * Returns null when the product has no sales-goods object, so callers must check before
     * reading its fields.
     */
    public SalesGoodsBean getSalesGoods() {
        return salesGoods;
    }

    public void setSalesGoods(SalesGoodsBean salesGoods) {
        this.salesGoods = salesGoods;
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

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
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

    public int getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(int netWeight) {
        this.netWeight = netWeight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getPackageUnit() {
        return packageUnit;
    }

    public void setPackageUnit(String packageUnit) {
        this.packageUnit = packageUnit;
    }

    /**
     * Returning Double keeps the missing case visible as null, whereas getMarketPrice can only
     * report 0.0 for a missing value.
     */
    public Double getStdPrice() {
        return stdPrice;
    }

    public void setStdPrice(Double stdPrice) {
        this.stdPrice = stdPrice;
    }

    public Object getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(Object memberPrice) {
        this.memberPrice = memberPrice;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public double getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(double grossWeight) {
        this.grossWeight = grossWeight;
    }

    public String getMinMaxPackage() {
        return minMaxPackage;
    }

    public void setMinMaxPackage(String minMaxPackage) {
        this.minMaxPackage = minMaxPackage;
    }

    public int getGoodsScore() {
        return goodsScore;
    }

    public void setGoodsScore(int goodsScore) {
        this.goodsScore = goodsScore;
    }

    public int getRedeemedScore() {
        return redeemedScore;
    }

    public void setRedeemedScore(int redeemedScore) {
        this.redeemedScore = redeemedScore;
    }

    public int getRedeemedStatus() {
        return redeemedStatus;
    }

    public void setRedeemedStatus(int redeemedStatus) {
        this.redeemedStatus = redeemedStatus;
    }

    public int getMinOrderNum() {
        return minOrderNum;
    }

    public void setMinOrderNum(int minOrderNum) {
        this.minOrderNum = minOrderNum;
    }

    public int getUnitVolume() {
        return unitVolume;
    }

    public void setUnitVolume(int unitVolume) {
        this.unitVolume = unitVolume;
    }

    public int getWeightVolumeRate() {
        return weightVolumeRate;
    }

    public void setWeightVolumeRate(int weightVolumeRate) {
        this.weightVolumeRate = weightVolumeRate;
    }

    public String getGoodsKey() {
        return goodsKey;
    }

    public void setGoodsKey(String goodsKey) {
        this.goodsKey = goodsKey;
    }

    public String getGoodsDescUrl() {
        return goodsDescUrl;
    }

    public void setGoodsDescUrl(String goodsDescUrl) {
        this.goodsDescUrl = goodsDescUrl;
    }

    public String getPackageList() {
        return packageList;
    }

    public void setPackageList(String packageList) {
        this.packageList = packageList;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public int getIsSalesSchema() {
        return isSalesSchema;
    }

    public void setIsSalesSchema(int isSalesSchema) {
        this.isSalesSchema = isSalesSchema;
    }

    public String getDeliverRegion() {
        return deliverRegion;
    }

    public void setDeliverRegion(String deliverRegion) {
        this.deliverRegion = deliverRegion;
    }

    public String getGoodsImageFirst() {
        return goodsImageFirst;
    }

    public void setGoodsImageFirst(String goodsImageFirst) {
        this.goodsImageFirst = goodsImageFirst;
    }

    public GoodsImageToMapBean getGoodsImageToMap() {
        return goodsImageToMap;
    }

    public void setGoodsImageToMap(GoodsImageToMapBean goodsImageToMap) {
        this.goodsImageToMap = goodsImageToMap;
    }

    public GoodsDescUrlToMapBean getGoodsDescUrlToMap() {
        return goodsDescUrlToMap;
    }

    public void setGoodsDescUrlToMap(GoodsDescUrlToMapBean goodsDescUrlToMap) {
        this.goodsDescUrlToMap = goodsDescUrlToMap;
    }

    public DeliverRegionToMapBean getDeliverRegionToMap() {
        return deliverRegionToMap;
    }

    public void setDeliverRegionToMap(DeliverRegionToMapBean deliverRegionToMap) {
        this.deliverRegionToMap = deliverRegionToMap;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the returned list changes this
     * bean.
     */
    public List<GoodsTechnicalParamVOListBean> getGoodsTechnicalParamVOList() {
        return goodsTechnicalParamVOList;
    }

    public void setGoodsTechnicalParamVOList(List<GoodsTechnicalParamVOListBean> goodsTechnicalParamVOList) {
        this.goodsTechnicalParamVOList = goodsTechnicalParamVOList;
    }

    public List<CombineGoodsListBean> getCombineGoodsList() {
        return combineGoodsList;
    }

    public void setCombineGoodsList(List<CombineGoodsListBean> combineGoodsList) {
        this.combineGoodsList = combineGoodsList;
    }

    public List<String> getGoodsImageToArray() {
        return goodsImageToArray;
    }

    /**
     * Stores the caller's list reference without copying. Later changes the caller makes to that
     * list show through this bean, and passing null clears the field.
     */
    public void setGoodsImageToArray(List<String> goodsImageToArray) {
        this.goodsImageToArray = goodsImageToArray;
    }

    public List<String> getGoodsDescUrlToArray() {
        return goodsDescUrlToArray;
    }

    public void setGoodsDescUrlToArray(List<String> goodsDescUrlToArray) {
        this.goodsDescUrlToArray = goodsDescUrlToArray;
    }

    public static class GoodsImageToMapBean {

        @SerializedName("0")
        private String value0;
        @SerializedName("1")
        private String value1;

        public String getValue0() {
            return value0;
        }

        public void setValue0(String value0) {
            this.value0 = value0;
        }

        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }
    }

    /**
     * Same two-key layout as GoodsImageToMapBean but a separate class, so an instance of one
     * cannot be assigned to a field of the other despite the matching shape.
     */
    public static class GoodsDescUrlToMapBean {

        @SerializedName("0")
        private String value0;
        @SerializedName("1")
        private String value1;

        public String getValue0() {
            return value0;
        }

        public void setValue0(String value0) {
            this.value0 = value0;
        }

        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }
    }

    /**
     * Third copy of the two-key layout, used by deliverRegionToMap. With input
     * {"0":"x","1":"y","2":"z"}, Gson sets value0 to "x" and value1 to "y", and drops "z".
     */
    public static class DeliverRegionToMapBean {

        @SerializedName("0")
        private String value0;
        @SerializedName("1")
        private String value1;

        public String getValue0() {
            return value0;
        }

        public void setValue0(String value0) {
            this.value0 = value0;
        }

        public String getValue1() {
            return value1;
        }

        public void setValue1(String value1) {
            this.value1 = value1;
        }
    }

    /**
     * Nested sales record attached through salesGoods. It repeats several names from the outer
     * class, including stdPrice, salesNum, brandName, goodsSpec, goodsImage and goodsImageFirst,
     * with different types. These are its own copies, with no link to the outer fields.
     */
    public static class SalesGoodsBean {

        private int id;
        private int salesId;
        private String salesGoodsName;
        private String salesGoodsId;
        /**
         * salesPrice and stdPrice are primitive doubles here, so unlike the outer stdPrice they
         * read 0.0 when absent. difPrice is a String and is not computed from either price in this
         * class.
         */
        private double salesPrice;
        /**
         * giftList, buyCount, buyAmount, sendCount, areaList, restTime and discount are Object.
         * Each holds whatever the binder produced for its key, or null. Casting one without an
         * instanceof check can throw ClassCastException.
         */
        private Object giftList;
        private int isDisplay;
        private int salesNum;
        private int joinNum;
        private Object buyCount;
        private Object buyAmount;
        private Object sendCount;
        /**
         * No check ties lowerLimit to upperLimit or to the outer minOrderNum. Both setters accept
         * any int, including a lower bound above the upper one.
         */
        private int lowerLimit;
        private int upperLimit;
        private int status;
        /**
         * createTime, updateTime, startTime and endTime are longs, so they default to 0 when
         * absent and hold whole numbers only. Nothing here compares startTime with endTime.
         */
        private long createTime;
        private long updateTime;
        private String memo;
        private int salesType;
        private long startTime;
        private long endTime;
        private int salesStatus;
        private String memberList;
        private Object areaList;
        private Object restTime;
        private double stdPrice;
        private Object discount;
        private int soldCount;
        private String difPrice;
        /**
         * brandName, goodsSpec, goodsImage and goodsImageFirst are Object here but String in the
         * outer class. Convert or type-check them before treating them as text.
         */
        private Object brandName;
        private Object goodsSpec;
        private Object goodsImage;
        private Object goodsImageFirst;
        /**
         * times is a String and percent an int with no range check. Neither is derived here from
         * soldCount, salesNum or the time fields.
         */
        private String times;
        private int percent;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSalesId() {
            return salesId;
        }

        public void setSalesId(int salesId) {
            this.salesId = salesId;
        }

        public String getSalesGoodsName() {
            return salesGoodsName;
        }

        public void setSalesGoodsName(String salesGoodsName) {
            this.salesGoodsName = salesGoodsName;
        }

        public String getSalesGoodsId() {
            return salesGoodsId;
        }

        public void setSalesGoodsId(String salesGoodsId) {
            this.salesGoodsId = salesGoodsId;
        }

        public double getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(double salesPrice) {
            this.salesPrice = salesPrice;
        }

        public Object getGiftList() {
            return giftList;
        }

        public void setGiftList(Object giftList) {
            this.giftList = giftList;
        }

        public int getIsDisplay() {
            return isDisplay;
        }

        public void setIsDisplay(int isDisplay) {
            this.isDisplay = isDisplay;
        }

        public int getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(int salesNum) {
            this.salesNum = salesNum;
        }

        public int getJoinNum() {
            return joinNum;
        }

        public void setJoinNum(int joinNum) {
            this.joinNum = joinNum;
        }

        public Object getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(Object buyCount) {
            this.buyCount = buyCount;
        }

        public Object getBuyAmount() {
            return buyAmount;
        }

        public void setBuyAmount(Object buyAmount) {
            this.buyAmount = buyAmount;
        }

        public Object getSendCount() {
            return sendCount;
        }

        public void setSendCount(Object sendCount) {
            this.sendCount = sendCount;
        }

        public int getLowerLimit() {
            return lowerLimit;
        }

        public void setLowerLimit(int lowerLimit) {
            this.lowerLimit = lowerLimit;
        }

        public int getUpperLimit() {
            return upperLimit;
        }

        public void setUpperLimit(int upperLimit) {
            this.upperLimit = upperLimit;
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

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public int getSalesType() {
            return salesType;
        }

        public void setSalesType(int salesType) {
            this.salesType = salesType;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getSalesStatus() {
            return salesStatus;
        }

        public void setSalesStatus(int salesStatus) {
            this.salesStatus = salesStatus;
        }

        public String getMemberList() {
            return memberList;
        }

        public void setMemberList(String memberList) {
            this.memberList = memberList;
        }

        public Object getAreaList() {
            return areaList;
        }

        public void setAreaList(Object areaList) {
            this.areaList = areaList;
        }

        public Object getRestTime() {
            return restTime;
        }

        public void setRestTime(Object restTime) {
            this.restTime = restTime;
        }

        public double getStdPrice() {
            return stdPrice;
        }

        public void setStdPrice(double stdPrice) {
            this.stdPrice = stdPrice;
        }

        public Object getDiscount() {
            return discount;
        }

        public void setDiscount(Object discount) {
            this.discount = discount;
        }

        public int getSoldCount() {
            return soldCount;
        }

        public void setSoldCount(int soldCount) {
            this.soldCount = soldCount;
        }

        public String getDifPrice() {
            return difPrice;
        }

        public void setDifPrice(String difPrice) {
            this.difPrice = difPrice;
        }

        public Object getBrandName() {
            return brandName;
        }

        public void setBrandName(Object brandName) {
            this.brandName = brandName;
        }

        public Object getGoodsSpec() {
            return goodsSpec;
        }

        public void setGoodsSpec(Object goodsSpec) {
            this.goodsSpec = goodsSpec;
        }

        public Object getGoodsImage() {
            return goodsImage;
        }

        public void setGoodsImage(Object goodsImage) {
            this.goodsImage = goodsImage;
        }

        public Object getGoodsImageFirst() {
            return goodsImageFirst;
        }

        public void setGoodsImageFirst(Object goodsImageFirst) {
            this.goodsImageFirst = goodsImageFirst;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }
    }

    /**
     * One row of goodsTechnicalParamVOList: a key/value pair in pKey and pValue, plus ints for tag
     * flag, ordering and status. Nothing here sorts rows by orderIndex, so the list keeps the
     * order it was given.
     */
    public static class GoodsTechnicalParamVOListBean {

        private int id;
        private String goodsId;
        /**
         * Gson binds by the field names pKey and pValue, not by the accessor names getpKey and
         * getpValue, so renaming the accessors does not change which JSON keys are read.
         */
        private String pKey;
        private String pValue;
        /**
         * isTag, orderIndex and status are plain ints that read 0 when absent, so a missing
         * orderIndex sorts the same as an explicit zero.
         */
        private int isTag;
        private int orderIndex;
        private int status;
        /**
         * Unlike SalesGoodsBean, the time fields here are Object, so a numeric value arrives as
         * whatever the binder made of it, a Double under Gson's default. The TimeString fields are
         * separate Objects with no conversion from these.
         */
        private Object createTime;
        private Object updateTime;
        private String memo;
        private Object createTimeString;
        private Object updateTimeString;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        /**
         * Returns pKey as stored, possibly null; rows with a null key are not filtered out here.
         */
        public String getpKey() {
            return pKey;
        }

        public void setpKey(String pKey) {
            this.pKey = pKey;
        }

        public String getpValue() {
            return pValue;
        }

        public void setpValue(String pValue) {
            this.pValue = pValue;
        }

        public int getIsTag() {
            return isTag;
        }

        public void setIsTag(int isTag) {
            this.isTag = isTag;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public String getMemo() {
            return memo;
        }

        public void setMemo(String memo) {
            this.memo = memo;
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
    }

    /**
     * One entry of combineGoodsList: a goods id and a combineInfo string kept as raw text. Nothing
     * here parses combineInfo or checks that goodsId differs from or matches the outer goodsId.
     */
    public static class CombineGoodsListBean {

        private String goodsId;
        private String combineInfo;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        /**
         * Returns combineInfo unchanged, so any structure inside the string must be parsed by the
         * caller.
         */
        public String getCombineInfo() {
            return combineInfo;
        }

        public void setCombineInfo(String combineInfo) {
            this.combineInfo = combineInfo;
        }
    }
}
