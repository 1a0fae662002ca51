/*
 * Holds a parsed product-listing payload as plain getter/setter objects: a list of BrandBean
 * entries and one GoodsListBean, which carries paging numbers and a list of DatalistBean goods,
 * each of which may nest a GoodsImageToMapBean. The classes do no work of their own; reflection or
 * callers fill the fields, and absent values stay at Java defaults (null for references, 0 for
 * ints). Apart from the two annotated image fields, under Gson's default naming each field name is
 * the JSON key it maps to.
 */
package com.mobile.mall.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Neither field is initialised, so getBrand() and getGoodsList() return null until set, and
 * iterating the result unchecked throws NullPointerException.
 */
public class ProductListBean {

    /**
     * setBrand keeps the caller's list by reference, so later changes to that list show through
     * getBrand.
     */
    private List<BrandBean> brand;

    private GoodsListBean goodsList;

    public GoodsListBean getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(GoodsListBean goodsList) {
        this.goodsList = goodsList;
    }

    public List<BrandBean> getBrand() {
        return brand;
    }

    public void setBrand(List<BrandBean> brand) {
        this.brand = brand;
    }

    /**
     * One brand record; int fields default to 0 when a key is missing, which cannot be told apart
     * from an explicit 0, while String and Object fields default to null.
     */
    public static class BrandBean {
        private int id;
        private String companyAlias;
        /**
         * classType is an int here but a String in DatalistBean, so the two cannot be compared
         * without converting one side.
         */
        private int classType;
        private String code;
        private String name;
        private int parentId;
        /**
         * descrition is spelled this way in the field, getter and setter, and under default naming
         * that spelling is also the JSON key, so renaming the field alone would stop it matching.
         */
        private String descrition;
        private int level;
        private int isDisplay;
        private int orderIndex;
        /**
         * isCustom and the time and time-string fields are typed Object, so Gson stores whatever
         * JSON form arrives: a number becomes Double, a string String, an object a map; callers
         * must cast or check with instanceof.
         */
        private Object isCustom;
        private int homeSortNo;
        private int status;
        private Object createtTime;
        private Object updateTime;
        private String memo;
        private Object updateTimeString;
        private Object createtTimeString;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCompanyAlias() {
            return companyAlias;
        }

        public void setCompanyAlias(String companyAlias) {
            this.companyAlias = companyAlias;
        }

        public int getClassType() {
            return classType;
        }

        public void setClassType(int classType) {
            this.classType = classType;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getDescrition() {
            return descrition;
        }

        public void setDescrition(String descrition) {
            this.descrition = descrition;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getIsDisplay() {
            return isDisplay;
        }

        public void setIsDisplay(int isDisplay) {
            this.isDisplay = isDisplay;
        }

        public int getOrderIndex() {
            return orderIndex;
        }

        public void setOrderIndex(int orderIndex) {
            this.orderIndex = orderIndex;
        }

        public Object getIsCustom() {
            return isCustom;
        }

        public void setIsCustom(Object isCustom) {
            this.isCustom = isCustom;
        }

        public int getHomeSortNo() {
            return homeSortNo;
        }

        public void setHomeSortNo(int homeSortNo) {
            this.homeSortNo = homeSortNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getCreatetTime() {
            return createtTime;
        }

        public void setCreatetTime(Object createtTime) {
            this.createtTime = createtTime;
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

        public Object getUpdateTimeString() {
            return updateTimeString;
        }

        public void setUpdateTimeString(Object updateTimeString) {
            this.updateTimeString = updateTimeString;
        }

        public Object getCreatetTimeString() {
            return createtTimeString;
        }

        public void setCreatetTimeString(Object createtTimeString) {
            this.createtTimeString = createtTimeString;
        }
    }

    /**
     * One page of goods with its paging numbers page, items and itemsPerPage; nothing here
     * computes them or checks them against datalist.size(), so they hold only what was set.
     */
    public static class GoodsListBean {
        private int page;
        private int items;
        private int itemsPerPage;

        /**
         * null, not an empty list, when no list was set; check before iterating.
         */
        private List<DatalistBean> datalist;

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getItems() {
            return items;
        }

        public void setItems(int items) {
            this.items = items;
        }

        public int getItemsPerPage() {
            return itemsPerPage;
        }

        public void setItemsPerPage(int itemsPerPage) {
            this.itemsPerPage = itemsPerPage;
        }

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<DatalistBean> datalist) {
            this.datalist = datalist;
        }

        /**
         * One goods entry. Numeric-looking values such as salesNum and stdPrice are held as
         * Strings, so arithmetic or sorting needs a parse first, and a non-numeric value fails at
         * that parse, not when the bean is filled.
         */
        public static class DatalistBean {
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
            private String stdPrice;
            /**
             * memberPrice alone is Object rather than String, so a JSON string arrives as String,
             * a number as Double and a missing key as null; ProductListDataListBean types the same
             * value as String.
             */
            private Object memberPrice;
            /**
             * A nested class rather than a Map, so only its keys "0" and "1" are captured and any
             * further keys in that JSON object are dropped by Gson.
             */
            private GoodsImageToMapBean goodsImageToMap;
            /**
             * Set independently of goodsImage and goodsImageToMap; nothing here derives one from
             * the others.
             */
            private String goodsImageFirst;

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
                this.memberPrice = memberPrice;
            }

            public GoodsImageToMapBean getGoodsImageToMap() {
                return goodsImageToMap;
            }

            public void setGoodsImageToMap(GoodsImageToMapBean goodsImageToMap) {
                this.goodsImageToMap = goodsImageToMap;
            }

            public String getGoodsImageFirst() {
                return goodsImageFirst;
            }

            public void setGoodsImageFirst(String goodsImageFirst) {
                this.goodsImageFirst = goodsImageFirst;
            }

            /**
             * Maps a JSON object whose keys are the strings "0" and "1"; the annotations are
             * needed because those keys are not valid Java identifiers. For example
             * {"0":"a.jpg","1":"b.jpg"} gives value0 = "a.jpg" and value1 = "b.jpg", while a
             * missing key leaves its field null.
             */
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
        }
    }
}
