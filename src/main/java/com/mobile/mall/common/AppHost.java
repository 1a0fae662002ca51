/*
 * Central table of constants for talking to the mall server: a base URL, two request-method codes,
 * relative endpoint paths ending in .json, and the string keys for request parameters and response
 * fields. It holds only static final values, with no methods and no state that changes after class
 * loading. A full address is formed by appending a path such as LOGIN to BASE_URL, and the key
 * constants name the values sent with or read from that call. Several constants share one string
 * value, so those names can be swapped without changing what is sent.
 */
package com.mobile.mall.common;

/**
 * 服务器地址接口
 */

public class AppHost {

	/**
	 * Request-method codes held as plain ints; only the fact that they differ matters here, and no
	 * other constant in this class refers to them.
	 */
	public static final int GET = -1;
	public static final int POST = 1;
	/**
	 * Read once when the class is initialised: the system property mall.base.url wins if set,
	 * otherwise the built-in default is used, and changing the property later has no effect on
	 * this value. The default ends in a slash and the paths below start without one, so BASE_URL +
	 * GET_AREA yields a URL ending in /emall/member/area.json; a value supplied through the
	 * property needs a trailing slash for the same joining to work.
	 */
	public static final String BASE_URL = System.getProperty("mall.base.url", "http://203.0.113.10:6080/emall/");


	/**
	 * 获取地区
	 */
	public static final String GET_AREA = "member/area.json";
	/**
	 * Endpoint path under the account prefix, like GET_CURRENT_ACCOUNTS and PRESENTLIST below,
	 * relative to BASE_URL.
	 */
	public static final String GET_SPLIT_LIST = "account/getSplitList.json";
	/**
	 * 获取地址集合
	 */
	public static final String GET_DELIVERY_ADDRESS = "member/addressList.json";

	/**
	 * 添加收货地址
	 */
	public static final String ADD_DELIVERY_ADDRESS = "member/insertAddress.json";
	
	/**
	 * 更新收货地址
	 */
	public static final String UPDATE_DELIVERY_ADDRESS = "member/updateAddress.json";

	/**
	 * 删除收货地址
	 */
	public static final String DELETE_DELIVERY_ADDRESS = "member/deleteAddress.json";

	/**
	 * 设置默认收货地址
	 */
	public static final String SET_DEFAULT_GET_GOOD = "member/setDefaultAddress.json";

	/**
	 * 查询当前会员帐户
	 */
	public static final String GET_CURRENT_ACCOUNTS = "account/getCurrentAccount.json";

	/**
	 * 获取提现申请列表
	 */
	public static final String PRESENTLIST = "account/presentList.json";

	/**
	 * 提交提现申请
	 */
	public static final String PRESENTAPPLY = "account/presentApply.json";

	/**
	 * 首页
	 */
	public static final String INDEX = "index.json";

	/**
	 * 获取发票列表
	 */
	public static final String GET_INVOICE_LIST = "member/invoiceList.json";

	/**
	 * 添加发票
	 */
	public static final String INSERT_INVOICE = "member/insertInvoice.json";

	/**
	 * 删除发票
	 */
	public static final String DELETE_INVOICE = "member/deleteInvoice.json";

	/**
	 * 更新发票
	 */
	public static final String UPDATE_INVOICE = "member/updateInvoice.json";

	/**
	 * 设置默认发票
	 */
	public static final String SET_DEFAULT_INVOICE = "member/setDefaultInvoiceAddress.json";

	/**
	 * 获取商品类表
	 */
	public static final String GET_GOODSCLASS = "goods/getGoodsClass.json";

	/**
	 * 查询购物车商品数量
	 */
	public static final String QUERY_CART_COUNT = "member/queryCartCount.json";
	
	
	/**
	 * 查询购物车列表
	 */
	public static final String QUERYCART = "member/queryCart.json";
	
	/**
	 * 添加商品至购物车
	 */
	public static final String INSERT_CART = "member/insertCart.json";

	/**
	 * 购物车 更新处理
	 */
	public static final String UPDATECART = "member/updateCart.json";

	/**
	 * 修改会员信息
	 */
	public static final String UPDATE_MEMBER_INFO = "member/memberModify.json";
	/**
	 * Same path string as UPDATE_MEMBER_INFO, so either constant addresses the same endpoint.
	 */
	public static final String MEMBER_MODIFY = "member/memberModify.json";

	/**
	 * 获取会员信息
	 */
	public static final String MEMBERINFO = "member/memberInfo.json";
	
	/**
	 * 根据过滤条件查询商品
	 */
	public static final String FIND_GOODS = "goods/findGoods.json";
	
	
	/**
	 * 购物车 批量删除商品
	 */
	public static final String BATCHDELETEGOODSCART = "member/batchDeleteGoodsCart.json";

	/**
	 * 购物车 删除商品
	 */
	public static final String DELETECART = "member/deleteCart.json";
	/**
	 * Identical to DELETECART; both names resolve to member/deleteCart.json.
	 */
	public static final String DELETE_CART = "member/deleteCart.json";
	
	
	/**
	 * 修改登录密码
	 */
	public static final String UPDATE_LOGIN_PASSWORD = "member/modifyPwd.json";
	
	/**
	 * 查询商品收藏
	 */
	public static final String QUERY_COLLECT_GOOD = "member/queryGoodsFavorite.json";
	
	/**
	 * 添加商品收藏
	 */
	public static final String INSERT_GOODSFAVORITE = "member/insertGoodsFavorite.json";
	
	
	/**
	 * 批量删除商品收藏
	 */
	public static final String BATCH_DELETE_COLLECT_GOOD = "member/batchDeleteGoodsFavorite.json";
	/**
	 * 删除商品收藏
	 */
	public static final String DELETE_COLLECT_GOOD = "member/deleteGoodsFavorite.json";
	

	/**
	 * From here on most constants are key names rather than paths, so they are not meant to be
	 * appended to BASE_URL; the few ending in .json mixed in below are still endpoint paths.
	 */
	public static final String PRODUCT_TECHNICAL = "productTechnical";
	public static final String PRODUCTSIZE = "productSize";
	public static final String CERTIFICATEINFO = "certificateInfo";
	public static final String MEMO = "memo";
	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String NEW_PWD = "newPwd";
	public static final String PAGE_SIZE = "pageSize";
	/**
	 * Page-size value kept as a string to pair with the PAGE_SIZE key, in the same form as every
	 * other constant in this group.
	 */
	public static final String PAGE_SIZE_20 = "20";
	public static final String CURRENT_PAGE = "currentPage";
	public static final String DATALIST = "datalist";
	public static final String CONTACT = "contact";
	/**
	 * Holds the same text as NAME, so both constants refer to one key.
	 */
	public static final String CONTACT_NAME = "name";
	public static final String CONTACT_PHONE = "contactPhone";
	public static final String PHONE = "phone";
	public static final String COMPANYNAME = "companyName";
	public static final String MIDCLASSTYPE = "midClassType";
	public static final String MINCLASSTYPE = "minClassType";
	public static final String TRADENAME = "tradeName";
	public static final String CITYNAME = "cityName";
	public static final String DISTRICTNAME = "districtName";
	public static final String PROVINCENAME = "provinceName";
	public static final String PWD = "pwd";

	public static final String ANONYMITY = "anonymity";
	public static final String GOODSNUMBER = "goodsNumber";
	public static final String ISPAY = "isPay";

	public static final String TOWNNAME = "townName";
	public static final String AREAPARENTCODE = "areaParentCode";
	public static final String AREAGRADE = "areaGrade";
	/**
	 * An endpoint path sitting among the keys; it is relative to BASE_URL like the other .json
	 * paths and shares its service prefix with QUERY_SERVICE_PROVIDER_INFO below.
	 */
	public static final String QUERYSERVICEPROVIDERINFOBYPAGE = "service/queryServiceProviderInfoByPage.json";

	public static final String SENDEENAME = "sendeename";
	/**
	 * 地址
	 */
	public static final String ADDRESS = "address";

	/**
	 * 邮编
	 */
	public static final String POSTCODE = "postcode";

	/**
	 * 商品所在城市：市
	 */
	public static final String CITY = "city";
	/**
	 * 手机号码
	 */
	public static final String MOBILE = "mobile";

	/**
	 * 商品所在城市：区
	 */
	public static final String DISTRICT = "district";
	/**
	 * 商品所在城市：镇
	 */
	public static final String TOWN = "town";
	
	/**
	 * 商品所在城市：省
	 */
	public static final String PROVINCE= "province";
	
	
	public static final String NUM = "num";
	
	/**
	 * 发票选择
	 */
	public static final String INVOICE_ID = "invoiceId";
	
	/**
	 * 发票类型
	 */
	public static final String INVOICETYPE = "invoiceType";
	
	/**
	 * 发票地址id
	 */
	public static final String INVOICE_ADDRESSID = "invoiceAddressId";
	
	/**
	 * 发票交付方式
	 */
	public static final String INVOICE_DELIVERY_METHOD = "invoiceDeliveryMethod";
	
		
	/**
	 * 开户单位名称
	 */
	public static final String OPEN_COMPANY = "company";
	/**
	 * 开户银行
	 */
	public static final String BANK_NAMES = "bankName";
	
	/**
	 * 开户账号
	 */
	public static final String BANK_ACCOUNTS = "bankAccount";
	
	/**
	 * 三证合一
	 */
	public static final String INVOICE_TAXESNO = "invoiceTaxesNo";
	
	/**
	 * 注册地址
	 */
	public static final String REGISTERED_ADDRESS = "registeredAddress";
	
	/**
	 * 注册电话
	 */
	public static final String REGISTERED_PHONE= "registeredPhone";
	
	
	/**
	 * A fixed tag text, neither a path nor a key, kept here with the other shared strings.
	 */
	public static final String DEFAULT_TAG = "VolleyRequest";
	
	public static final String CODE = "code";
	
	/**
	 * Smaller page size, also held as a string for use with PAGE_SIZE, like PAGE_SIZE_20.
	 */
	public static final String PAGE_SIZE_10 = "10";
	public static final String TEMPLATE_NO= "templateNo";
	/**
	 * 登录
	 */
	public static final String LOGIN = "login.json";

	/**
	 * 注册
	 */
	public static final String REGISTER = "register.json";
	/**
	 * 会员名称
	 */
	public static final String MEMBERNAME = "memberName";
	public static final String MEMBERTYPE = "membeyType";
	

	/**
	 * 注册--手机号码
	 */
	public static final String REGISTER_PHONE = "phone";
	/**
	 * 注册--密码
	 */
	public static final String REGISTER_PWD1 = "pwd";
	
	
	/**
	 * 注册--确认密码
	 */
	public static final String REGISTER_PWD2 = "pwd1";
	
	/**
	 * 注册--返回
	 */
	public static final String REGISTER_ACK = "ack";

	/**
	 * 接收短信验证码
	 */
	public static final String SENDACK = "sendACK.json";
	
	/**
	 * 找回密码
	 */
	public static final String FIND_PWD = "findPwd.json";
	
	/**
	 * Same value as REGISTER_ACK; the two names are interchangeable.
	 */
	public static final String ACK = "ack";
	
	/**
	 * 旧密码
	 */
	public static final String OLDPWD = "oldPwd";
	/**
	 * 新密码
	 */
	public static final String NEWPWD1 = "newPwd";
	
	/**
	 * 确认密码
	 */
	public static final String NEWPWD2 = "newPwd2";
	
	/**
	 * Generic payload key, distinct from DATALIST (datalist) and LIST (list), which name other
	 * keys.
	 */
	public static final String DATA = "data";
	
	/**
	 * 地址集合
	 */
	public static final String DATALISTBEAN = "dataListBean";
	/**
	 * 客户id
	 */
	public static final String MEMBERID = "memberId";
	
	/**
	 * 地址id
	 */
	public static final String ADDRESSID = "addressId";
	
	/**
	 * 地址扩展id
	 */
	public static final String ADDRESSEXT = "addressExt";
	
	/**
	 * 地址数组id
	 */
	public static final String IDS = "ids";


	/**
	 * 查询条件登录名
	 */
	public static final String LOGIN_NAME = "loginName";
	
	/**
	 * 真实姓名
	 */
	public static final String REALNAME = "realName";
	
	/**
	 * 账号
	 */
	public static final String ACCOUNT_NAME = "accountName";

	/**
	 * 昵称
	 */
	public static final String NICKNAME = "nickname";
	
	/**
	 * 性别
	 */
	public static final String USERSEX = "sex";
	/**
	 * 生日
	 */
	public static final String USER_BORN = "born";
	/**
	 * 邮箱
	 */
	public static final String USEREMAIL = "email";
	
	/**
	 * 银行账号
	 */
	public static final String BANK_ACCOUNT = "bankAccount";

	/**
	 * 开户银行
	 */
	public static final String BANK_NAME = "bankName";
	
	public static final String LIST = "list";
	/**
	 * 开发票记录
	 */
	public static final String DEVELOPLIST = "member/developList.json";
	
	/**
	 * 账户授信
	 */
	public static final String MEMBER_CREDIT_AMOUNT = "memberCreditAmount";
	/**
	 * 订单总金额
	 */
	public static final String ORDER_AMOUNT_ALL = "orderAmountAll";
	/**
	 * 使用授信金额
	 */
	public static final String USECERDIT_AMOUNT = "useCerditAmount";
	/**
	 * 返现金额
	 */
	public static final String USEBACKED_AMOUNT = "useBackedAmount";
	

	/**
	 * The key text is goodsListString, not goodsList, so the value under it is matched by that
	 * exact spelling.
	 */
	public static final String GOODSLIST = "goodsListString";
	
	public static final String ORDERTYPE = "orderType";
	
	public static final String STATUS = "status";
	
	
	public static final String BRANDNO = "brandNo";
	
	public static final String BRAND = "brand";
	public static final String CHILD = "child";
	
	public static final String CHILDRENLIST = "childrenList";
	
	
	public static final String ORDERNO = "orderNo";
	
	
	/**
	 * Timeout number with no unit attached here; the code that passes it on decides how it is
	 * read.
	 */
	public static final int HTTP_TIMEOUT = 500000;
	/**
	 * Matches the last path segment of the default BASE_URL.
	 */
	public static final String EMALL = "emall";
	/**
	 * Endpoint at the root of BASE_URL with no module prefix, like LOGIN, INDEX and SUPPLY_FIND.
	 */
	public static final String GETFLOORGOODS = "getFloorGoods.json";
	public static final String PAYMENTTYPE = "paymentType";
	public static final String UNIT  = "unit";
	/**
	 * Constant name and key text differ: the key sent is goodsKey.
	 */
	public static final String KEYWORD  = "goodsKey";
	
	public static final String ORDERBY = "orderBy";
	public static final String GOODSMAP = "goodsMap";
	public static final String  DESCRIBESCORE = "describeScore";
	public static final String  DELIVERYSCORE = "deliveryScore";
	public static final String  SERVICESCORE = "serviceScore";
	public static final String  GOODEVALUATIONLIST = "goodEvaluationList";
	public static final String  DELIVERYDEPOTNAME = "deliveryDepotName";
	/**
	 * 获取商品信息
	 */
	public static final String GETGOODS = "goods/getGoods.json";
	
	/**
	 * 图片地址
	 */
	public static final String IMAGEURL = "imageUrl";
	public static final String  CONTENT = "content";
	/**
	 * The SUP_ constants reuse existing key strings: SUP_TYPE equals APPLY_TYPE, SUP_ADDRESS
	 * equals ADDRESS, and SUP_PHONE equals PHONE and REGISTER_PHONE, so any of these names yields
	 * the same key.
	 */
	public static final String  SUP_TYPE = "type";
	public static final String  SUP_ADDRESS = "address";
	public static final String  SUP_PHONE = "phone";
	
	//商品id
	public static final String  GOODSID = "goodsId";
	
	//买家留言
	public static final String  BUYER_MESSAGE = "buyerMessage";
	
	/**
	 * USER_FACEMARKURL and FACE_MARKURL below hold the same key, faceMarkUrl.
	 */
	public static final String  USER_FACEMARKURL = "faceMarkUrl";
	
	public static final String  FACE_MARKURL = "faceMarkUrl";
	
	public static final String  UNITPRICE = "unitPrice";
	
	//订单列表
	public static final String  ORDERLIST = "order/orderList.json";
	//子订单列表
	public static final String  SUB_ORDERLIST = "order/subOrderList.json";
	
	//查询供应商信息
	public static final String  QUERY_SERVICE_PROVIDER_INFO = "service/queryServiceProviderInfo.json";
	
	//查询类型
	public static final String  QUERY_TYPE = "queryType";
	/*进入 供应商页面  查找信息接口*/
	public static final String  SUPPLY_FIND  = "supplyfind.json";
	
	/**
	 * Root-level endpoints like SUPPLY_FIND, relative to BASE_URL with no module prefix.
	 */
	public static final String  SUPPLYSAVE = "supplysave.json";
	public static final String  COOPERATESAVE = "cooperatesave.json";
	/*确认收货*/
	public static final String  CONFIRMRECEPTION  = "order/confirmReception.json";

	/**
	 * The order endpoints around here share the order prefix; ORDER_NO_EXT, RESHIP_REASON and
	 * RESHIP_ADDRESS among them are keys, not paths.
	 */
	public static final String SUBMIT_ORDER  = "order/submitOrder.json";
	/*付款*/
	public static final String  PAYNOW = "order/payNow.json";
	public static final String  ORDER_NO_EXT = "orderNoExt";
	public static final String  ACCOUNT_ORDER = "order/accountOrder.json";
	/*预付*/
	public static final String  PREPAY = "order/prePay.json";
	public static final String  RESHIP_ORDER = "order/reshipOrder.json";
	public static final String  RESHIP_REASON = "reshipReason";
	public static final String RESHIP_ADDRESS = "reshipAddress";
	
	/*取消订单*/
	public static final String CANCEL_ORDER = "order/cancelOrder.json";
	
	
	/**
	 * Root-level like LOGIN and REGISTER.
	 */
	public static final String LOGINOUT = "logout.json";
	
	/*评价*/
	public static final String EVALUATION = "order/evaluation.json";
	
	/**
	 * Key texts differ from the constant names here, for example APPLY_AMOUNT sends
	 * applicationsAmount.
	 */
	public static final String APPLY_AMOUNT = "applicationsAmount";
	public static final String PAY_AMOUNT = "payAmount";
	public static final String APPLY_ID = "applyId";
	public static final String APPLY_TYPE = "type";
	
	/**
	 * Duplicate value of ORDER_NO_EXT; either name gives the key orderNoExt.
	 */
	public static final String ORDERNOEXT = "orderNoExt";
	
}
