// Stands in for: the backend's order endpoints - quote (accountOrder) from the cart or buy-now,
// submit (one sub-order per brand; cart rows of cart orders are emptied), pay now, prePay (account
// balance pays for real; WeChat/Alipay/UnionPay get their payment data string and the order
// stays unpaid), order lists by status, sub-order list, cancel, confirm receipt, evaluation and
// return (reship) applications; plus the back office's status steps for tests.
//
// Status codes (utils/OrderUtils): 1000000 awaiting payment, 1000001 awaiting shipment,
// 1000002 awaiting receipt, 1000003 awaiting review, 1000004 done, 2000001 cancelled by the user,
// 2000002 cancelled by the back office, 3000001 return applied, 3000002 return accepted,
// 3000003 return refused, 3000004 return done.
package com.mobile.mall.stub;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mobile.mall.stub.MallServer.Call;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mobile.mall.stub.MallServer.fail;
import static com.mobile.mall.stub.Store.moneyText;
import static com.mobile.mall.stub.Store.nz;

final class OrderApi {

	static final String AWAIT_PAY = "1000000", AWAIT_SHIP = "1000001";
	static final String AWAIT_RECEIVE = "1000002", AWAIT_REVIEW = "1000003", DONE = "1000004";
	static final String CANCELLED = "2000001", CANCELLED_BY_SHOP = "2000002";
	static final String RETURN_APPLIED = "3000001", RETURN_ACCEPTED = "3000002", RETURN_REFUSED = "3000003", RETURN_DONE = "3000004";
	static final List<String> STATUSES = Arrays.asList(AWAIT_PAY, AWAIT_SHIP, AWAIT_RECEIVE, AWAIT_REVIEW, DONE,
			CANCELLED, CANCELLED_BY_SHOP, RETURN_APPLIED, RETURN_ACCEPTED, RETURN_REFUSED, RETURN_DONE);

	private static final String DEPOT = "杭州中心仓";

	private final Store store;
	private final SecureRandom random = new SecureRandom();

	OrderApi(Store store) {
		this.store = store;
	}

	void register(MallServer s) {
		s.route("order/accountOrder.json", true, this::accountOrder);
		s.route("order/submitOrder.json", true, this::submitOrder);
		s.route("order/payNow.json", true, this::payNow);
		s.route("order/prePay.json", true, this::prePay);
		s.route("order/orderList.json", true, this::orderList);
		s.route("order/subOrderList.json", true, this::subOrderList);
		s.route("order/cancelOrder.json", true, this::cancelOrder);
		s.route("order/confirmReception.json", true, this::confirmReception);
		s.route("order/evaluation.json", true, this::evaluation);
		s.route("order/reshipOrder.json", true, this::reshipOrder);
	}

	// ---- goods list and lines ----------------------------------------------------------------

	/**
	 * goodsListString in either form: JSON {"10001":2} (cart) or Java map text {10001=2}
	 * (buy-now); goodsId -> quantity in the given order.
	 */
	static Map<String, Integer> goodsList(String text) {
		Map<String, Integer> r = new LinkedHashMap<>();
		String t = text == null ? "" : text.trim();
		JsonElement e = null;
		try {
			e = JsonParser.parseString(t);
		} catch (RuntimeException ignored) {
			// map text that even lenient JSON cannot read: split by hand below
		}
		try {
			if (e != null && e.isJsonObject()) {
				for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
					r.put(x.getKey().trim(), new BigDecimal(x.getValue().getAsString().trim()).intValueExact());
				}
			} else {
				String body = t.replaceAll("^\\{|\\}$", "");
				for (String pair : body.split(",")) {
					if (pair.trim().isEmpty()) continue;
					String[] kv = pair.split("=");
					r.put(kv[0].trim(), Integer.parseInt(kv[1].trim()));
				}
			}
		} catch (RuntimeException bad) {
			throw fail("商品参数格式错误");
		}
		for (int n : r.values()) if (n < 1) throw fail("商品数量不正确");
		return r;
	}

	static Store.Line line(Store store, Store.Goods g, int qty) {
		Store.Line l = new Store.Line();
		l.goodsId = g.goodsId;
		l.name = g.goodsName;
		l.spec = nz(g.spec);
		l.image = GoodsApi.firstImage(g);
		l.unit = nz(g.stockUnit);
		l.qty = qty;
		l.points = g.goodsScore;
		l.listPrice = g.memberPrice;
		l.price = GoodsApi.price(store, g);
		return l;
	}

	/** [0]: lines in stock, [1]: lines whose quantity exceeds the stock */
	private List<List<Store.Line>> lines(Map<String, Integer> list) {
		if (list.isEmpty()) throw fail("请选择要结算的商品");
		List<Store.Line> ok = new ArrayList<>();
		List<Store.Line> under = new ArrayList<>();
		for (Map.Entry<String, Integer> x : list.entrySet()) {
			Store.Goods g = store.goods.get(x.getKey());
			if (g == null) throw fail("商品不存在: " + x.getKey());
			(x.getValue() <= g.stock ? ok : under).add(line(store, g, x.getValue()));
		}
		return Arrays.asList(ok, under);
	}

	private static Map<String, Object> lineRow(Store.Line l, String orderNo, String orderNoExt, int index) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", String.valueOf(index));
		if (orderNo != null) r.put("orderNo", orderNo);
		if (orderNoExt != null) r.put("orderNoExt", orderNoExt);
		r.put("prodCode", l.goodsId);
		r.put("prodName", l.name);
		r.put("goodsSpec", l.spec);
		r.put("stockUnit", l.unit);
		r.put("prodNum", String.valueOf(l.qty));
		r.put("prodPrice", moneyText(l.price));
		r.put("totalPrice", moneyText(l.total()));
		r.put("getPoints", String.valueOf(l.points * l.qty));
		r.put("goodsImageFirst", l.image);
		r.put("prodIcon", l.image);
		return r;
	}

	// ---- addresses and invoice of an order ---------------------------------------------------

	private Store.Address shipAddress(String memberId, String addressId) {
		Store.Address a = byId(memberId, addressId);
		if (a != null) return a;
		Store.Address first = null;
		for (Store.Address x : store.addresses) {
			if (!x.memberId.equals(memberId)) continue;
			if (x.emsDefault) return x;
			if (first == null) first = x;
		}
		return first;
	}

	private Store.Address invoiceAddress(String memberId, Store.Address ship) {
		for (Store.Address x : store.addresses) if (x.memberId.equals(memberId) && x.invoiceDefault) return x;
		return ship;
	}

	private Store.Address byId(String memberId, String id) {
		try {
			return id == null ? null : store.address(memberId, new BigDecimal(id.trim()).longValue());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private Store.Invoice invoiceById(String memberId, String id) {
		try {
			return id == null ? null : store.invoice(memberId, new BigDecimal(id.trim()).longValue());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** the given invoice, else the member's first (general ones first); null if none */
	private Store.Invoice invoiceOrFirst(String memberId, String id) {
		Store.Invoice i = invoiceById(memberId, id);
		if (i != null) return i;
		Store.Invoice special = null;
		for (Store.Invoice x : store.invoices) {
			if (!x.memberId.equals(memberId)) continue;
			if ("1".equals(x.invoiceType)) return x;
			if (special == null) special = x;
		}
		return special;
	}

	static String invoiceDetail(Store.Invoice i) {
		return i == null ? "" : ("2".equals(i.invoiceType) ? "增值税专用发票 " : "普通发票 ") + nz(i.companyName);
	}

	// ---- quote -------------------------------------------------------------------------------

	private Object accountOrder(Call c) {
		String text = c.need("goodsListString", "请选择要结算的商品");
		List<List<Store.Line>> lines = lines(goodsList(text));
		Store.Member mb = c.member;
		Store.Address ship = shipAddress(mb.memberId, c.str("addressId"));
		Store.Address invAddr = invoiceAddress(mb.memberId, ship);
		Store.Invoice inv = invoiceOrFirst(mb.memberId, c.str("invoiceId"));
		String[] quote = store.quotes.get(mb.memberId);
		String orderNo = quote != null && quote[0].equals(text) ? quote[1] : store.newOrderNo(Store.now());
		store.quotes.put(mb.memberId, new String[] {text, orderNo});

		Store.SubOrder all = new Store.SubOrder();
		all.lines = lines.get(0);
		BigDecimal amountAll = all.amountAll();
		BigDecimal available = mb.backedAmount.min(amountAll);
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("orderNo", orderNo);
		d.put("orderStatus", AWAIT_PAY);
		d.put("adderssId", ship == null ? "0" : String.valueOf(ship.id));
		d.put("invoiceAddressId", invAddr == null ? "0" : String.valueOf(invAddr.id));
		d.put("invoiceId", inv == null ? "0" : String.valueOf(inv.id));
		d.put("shipName", ship == null ? "" : nz(ship.sendeename));
		d.put("shipNamePhone", ship == null ? "" : nz(ship.phone));
		d.put("goodsAddress", ship == null ? "" : Store.fullAddress(ship));
		d.put("invoiceName", invAddr == null ? "" : nz(invAddr.sendeename));
		d.put("invoicePhone", invAddr == null ? "" : nz(invAddr.phone));
		d.put("invoiceAddress", invAddr == null ? "" : Store.fullAddress(invAddr));
		d.put("invoiceInfo", inv == null ? "" : nz(inv.companyName));
		d.put("invoiceDetail", invoiceDetail(inv));
		d.put("deliveryPriceType", "2");
		d.put("invoiceDeliveryMethod", "0");
		List<Map<String, Object>> goods = new ArrayList<>();
		int i = 0;
		for (Store.Line l : lines.get(0)) goods.add(lineRow(l, null, null, ++i));
		d.put("orderGoods", goods);
		List<Map<String, Object>> under = new ArrayList<>();
		for (Store.Line l : lines.get(1)) under.add(lineRow(l, null, null, ++i));
		d.put("understockGoods", under);
		d.put("orderAmount", moneyText(all.orderAmount()));
		d.put("preOrderAmount", moneyText(all.orderAmount()));
		d.put("discountAmount", moneyText(all.discount()));
		d.put("orderAmountAll", moneyText(amountAll));
		d.put("orderPoints", String.valueOf(all.points()));
		d.put("backedAmount", moneyText(all.backedEarned()));
		d.put("userBackedAmount", moneyText(mb.backedAmount));
		d.put("availableBackedAmount", moneyText(available));
		d.put("memberCreditAmount", moneyText(mb.creditAmount));
		d.put("tradeAmount", moneyText(amountAll));
		d.put("payAmount", moneyText(amountAll.subtract(mb.creditAmount.min(amountAll))));
		return d;
	}

	// ---- create, submit, pay -----------------------------------------------------------------

	/** a new order of those lines, one sub-order per brand, awaiting payment */
	private static Store.Order create(Store store, Store.Member mb, String orderNo, String time, List<Store.Line> lines,
			Store.Address ship, Store.Address invAddr, Store.Invoice inv, int invoiceDeliveryMethod, String message) {
		Store.Order o = new Store.Order();
		o.orderNo = orderNo;
		o.memberId = mb.memberId;
		o.createTime = time;
		o.buyerMessage = message;
		o.addressId = ship == null ? 0 : ship.id;
		o.shipName = ship == null ? "" : nz(ship.sendeename);
		o.shipPhone = ship == null ? "" : nz(ship.phone);
		o.shipAddress = ship == null ? "" : Store.fullAddress(ship);
		o.invoiceAddressId = invAddr == null ? 0 : invAddr.id;
		o.invName = invAddr == null ? "" : nz(invAddr.sendeename);
		o.invPhone = invAddr == null ? "" : nz(invAddr.phone);
		o.invAddress = invAddr == null ? "" : Store.fullAddress(invAddr);
		o.invoiceId = inv == null ? 0 : inv.id;
		o.invoiceInfo = inv == null ? "" : nz(inv.companyName);
		o.invoiceDetail = invoiceDetail(inv);
		o.invoiceDeliveryMethod = invoiceDeliveryMethod;
		Map<String, Store.SubOrder> byBrand = new LinkedHashMap<>();
		for (Store.Line l : lines) {
			Store.Goods g = store.goods.get(l.goodsId);
			Store.SubOrder s = byBrand.get(g.brandNo);
			if (s == null) {
				s = new Store.SubOrder();
				s.orderNoExt = orderNo + "-" + (byBrand.size() + 1);
				s.status = AWAIT_PAY;
				s.brandNo = g.brandNo;
				Store.Brand b = store.brands.get(g.brandNo);
				s.brandName = b == null ? "" : b.name;
				byBrand.put(g.brandNo, s);
			}
			s.lines.add(l);
		}
		o.subs.addAll(byBrand.values());
		store.orders.add(o);
		return o;
	}

	/** spreads the rebate used over the sub-orders by their amounts */
	private static void useBacked(Store.Order o, BigDecimal used) {
		BigDecimal total = o.amountAll();
		BigDecimal left = used;
		for (int i = 0; i < o.subs.size(); i++) {
			Store.SubOrder s = o.subs.get(i);
			BigDecimal share = i == o.subs.size() - 1 || total.signum() == 0 ? left
					: used.multiply(s.amountAll()).divide(total, 2, RoundingMode.HALF_UP).min(left);
			s.usedBacked = share;
			left = left.subtract(share);
		}
	}

	private static Map<String, Object> payInfo(Store.Order o, Store.Member mb) {
		BigDecimal trade = o.tradeAmount();
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("orderNo", o.orderNo);
		d.put("tradeAmount", moneyText(trade));
		d.put("orderAmountAll", moneyText(o.amountAll()));
		d.put("memberCreditAmount", moneyText(mb.creditAmount));
		d.put("payAmount", moneyText(trade.subtract(mb.creditAmount.min(trade))));
		return d;
	}

	private Object submitOrder(Call c) {
		String text = c.need("goodsListString", "请选择要结算的商品");
		Map<String, Integer> list = goodsList(text);
		Store.Member mb = c.member;
		Store.Address ship = byId(mb.memberId, c.str("addressId"));
		if (ship == null) throw fail("请选择收货地址");
		Store.Address invAddr = byId(mb.memberId, c.str("invoiceAddressId"));
		if (invAddr == null) invAddr = ship;
		Store.Invoice inv = invoiceById(mb.memberId, c.str("invoiceId"));
		if (inv == null) throw fail("请选择发票信息");
		List<Store.Line> ok = lines(list).get(0);
		if (ok.isEmpty()) throw fail("商品库存不足");
		String[] quote = store.quotes.remove(mb.memberId);
		String orderNo = quote != null && quote[0].equals(text) ? quote[1] : store.newOrderNo(Store.now());
		Store.Order o = create(store, mb, orderNo, Store.now(), ok, ship, invAddr, inv, c.intOr("invoiceDeliveryMethod", 0),
				c.str("buyerMessage"));
		if ("1".equals(c.str("useBackedAmount"))) {
			BigDecimal used = mb.backedAmount.min(o.amountAll());
			useBacked(o, used);
			mb.backedAmount = mb.backedAmount.subtract(used);
		}
		for (Store.Line l : ok) store.goods.get(l.goodsId).stock -= l.qty;
		if (text.contains("\"")) {
			// ordered from the cart (JSON form): the cart rows of the goods ordered are used up
			List<String> ordered = new ArrayList<>();
			for (Store.Line l : ok) ordered.add(l.goodsId);
			store.cart.removeIf(r -> r.memberId.equals(mb.memberId) && ordered.contains(r.goodsId));
		}
		return payInfo(o, mb);
	}

	private Store.Order own(Call c, String key) {
		Store.Order o = store.order(c.need(key, "订单不存在"));
		if (o == null || !o.memberId.equals(c.member.memberId)) throw fail("订单不存在");
		return o;
	}

	private Object payNow(Call c) {
		Store.Order o = own(c, "orderNo");
		if (!AWAIT_PAY.equals(o.status())) throw fail("该订单不是待付款订单");
		return payInfo(o, c.member);
	}

	/** marks an order paid: sub-orders await shipment, sales counted, income recorded */
	static void markPaid(Store store, Store.Order o, String paymentType, String time) {
		for (Store.SubOrder s : o.subs) {
			s.status = AWAIT_SHIP;
			for (Store.Line l : s.lines) {
				Store.Goods g = store.goods.get(l.goodsId);
				if (g != null) g.salesNum += l.qty;
			}
		}
		o.payMode = "0";
		o.paymentType = paymentType;
		o.paidTime = time;
		AccountApi.onPaid(store, o);
	}

	private Object prePay(Call c) {
		Store.Order o = own(c, "orderNo");
		if (!AWAIT_PAY.equals(o.status())) throw fail("该订单不是待付款订单");
		Store.Member mb = c.member;
		BigDecimal trade = o.tradeAmount();
		String type = c.need("paymentType", "请选择支付方式");
		BigDecimal credit = "1".equals(c.str("useCerditAmount")) ? mb.creditAmount.min(trade) : BigDecimal.ZERO;
		String amount = moneyText(trade.subtract(credit));
		String stamp = String.valueOf(System.currentTimeMillis() / 1000);
		switch (type) {
			case "balance":
				if (mb.creditAmount.compareTo(trade) < 0) throw fail("账户余额不足");
				mb.creditAmount = mb.creditAmount.subtract(trade);
				markPaid(store, o, type, Store.now());
				return null;
			case "weixinApp": {
				Map<String, Object> w = new LinkedHashMap<>();
				// The app id and partner id are fixed here. The prepay id is built locally from
				// the order number and random hex, whereas WeChat Pay issues the prepay id from
				// its own order call. The WeChat SDK therefore cannot complete a real payment with
				// these values.
				w.put("appid", "wx0000000000000000");
				w.put("partnerid", "1900000000");
				w.put("prepayid", "wx" + o.orderNo + hex(6));
				w.put("package", "Sign=WXPay");
				w.put("noncestr", hex(16));
				w.put("timestamp", stamp);
				// The sign is an uppercase MD5 of this map's text plus the amount. WeChat Pay
				// instead signs the sorted parameters with the merchant key, so WeChat would
				// reject this sign.
				w.put("sign", md5(w.toString() + amount));
				o.paymentType = type;
				// a JSON string holding the JSON object: the app reads it with new JSONObject(data.toString())
				return new GsonBuilder().disableHtmlEscaping().create().toJson(w);
			}
			case "alipayApp":
				o.paymentType = type;
				// The string says sign_type RSA2 and carries a fixed app id, but its sign is an
				// MD5 of the order number, amount and timestamp rather than an RSA2 signature.
				// Unlike an order string from Alipay's server SDK, it will not pass Alipay's
				// signature check, and the order stays unpaid here.
				return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2"
						+ "&timestamp=" + Store.now() + "&version=1.0&biz_content={\"out_trade_no\":\"" + o.orderNo
						+ "\",\"total_amount\":\"" + amount + "\",\"subject\":\"示例商城订单" + o.orderNo
						+ "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}&sign=" + md5(o.orderNo + amount + stamp);
			case "unionpayApp":
				o.paymentType = type;
				// The UnionPay transaction number is made locally from the digits of the current
				// time plus seven random digits. UnionPay issues this number from its own server.
				return Store.now().replaceAll("\\D", "") + String.format("%07d", random.nextInt(10000000));
			default:
				throw fail("不支持的支付方式");
		}
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- lists -------------------------------------------------------------------------------

	/** an order (all sub-orders) or one sub-order as OrderReturnOrderBean.DatalistBean */
	private Map<String, Object> row(Store.Order o, List<Store.SubOrder> subs, String orderNoExt, String status) {
		Store.Order part = new Store.Order();
		part.subs = subs;
		Store.Member buyer = store.members.get(o.memberId);
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("orderNo", o.orderNo);
		r.put("orderNoExt", orderNoExt);
		r.put("orderStatus", status);
		r.put("buyerId", o.memberId);
		r.put("buyerName", buyer == null ? "" : nz(buyer.nickname));
		r.put("orderAmount", moneyText(part.orderAmount()));
		r.put("preOrderAmount", moneyText(part.orderAmount()));
		r.put("discountAmount", moneyText(part.discount()));
		r.put("orderAmountAll", moneyText(part.amountAll()));
		r.put("tradeAmount", moneyText(part.tradeAmount()));
		r.put("payAmount", moneyText(part.tradeAmount()));
		r.put("backedAmount", moneyText(part.backedEarned()));
		r.put("userBackedAmount", moneyText(part.usedBacked()));
		r.put("availableBackedAmount", moneyText(part.usedBacked()));
		r.put("orderPoints", String.valueOf(part.points()));
		r.put("addressId", String.valueOf(o.addressId));
		r.put("invoiceAddressId", String.valueOf(o.invoiceAddressId));
		r.put("invoiceId", String.valueOf(o.invoiceId));
		r.put("shipName", o.shipName);
		r.put("shipNamePhone", o.shipPhone);
		r.put("goodsAddress", o.shipAddress);
		r.put("invoiceName", o.invName);
		r.put("invoicePhone", o.invPhone);
		r.put("invoiceAddress", o.invAddress);
		r.put("invoiceInfo", o.invoiceInfo);
		r.put("invoiceDetail", o.invoiceDetail);
		r.put("invoiceDeliveryMethod", String.valueOf(o.invoiceDeliveryMethod));
		r.put("deliveryPriceType", "2");
		r.put("payMode", o.payMode);
		r.put("payStatus", o.paidTime == null ? "0" : "1");
		r.put("deliveryDepotName", DEPOT);
		r.put("memo", nz(o.buyerMessage));
		r.put("gmtCreate", String.valueOf(Store.millis(o.createTime)));
		r.put("gmtCreateString", o.createTime);
		r.put("gmtPaid", o.paidTime == null ? "0" : String.valueOf(Store.millis(o.paidTime)));
		r.put("gmtPaidString", nz(o.paidTime));
		List<Map<String, Object>> goods = new ArrayList<>();
		int i = 0;
		for (Store.SubOrder s : subs) for (Store.Line l : s.lines) goods.add(lineRow(l, o.orderNo, s.orderNoExt, ++i));
		r.put("orderGoods", goods);
		return r;
	}

	private Map<String, Object> subRow(Store.Order o, Store.SubOrder s) {
		return row(o, List.of(s), s.orderNoExt, s.status);
	}

	private List<Store.Order> mine(String memberId) {
		List<Store.Order> list = new ArrayList<>();
		for (Store.Order o : store.orders) if (o.memberId.equals(memberId)) list.add(o);
		list.sort(Comparator.comparing((Store.Order o) -> o.createTime).thenComparing(o -> o.orderNo).reversed());
		return list;
	}

	/**
	 * status "0" all orders and "1" awaiting payment list whole orders; "2" awaiting shipment,
	 * "3" awaiting receipt, "4" awaiting review and "6" returns (done orders that may be returned
	 * and every return status) list sub-orders; a 7-digit code lists sub-orders in that status.
	 */
	private Object orderList(Call c) {
		String status = c.has("status") ? c.str("status").trim() : "0";
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Order o : mine(c.member.memberId)) {
			if (status.equals("0") || status.equals("1")) {
				if (status.equals("1") && !AWAIT_PAY.equals(o.status())) continue;
				rows.add(row(o, o.subs, o.subs.get(0).orderNoExt, o.status()));
				continue;
			}
			for (Store.SubOrder s : o.subs) {
				boolean in;
				switch (status) {
					case "2": in = s.status.equals(AWAIT_SHIP); break;
					case "3": in = s.status.equals(AWAIT_RECEIVE); break;
					case "4": in = s.status.equals(AWAIT_REVIEW); break;
					case "6": in = s.status.equals(DONE) || s.status.startsWith("3"); break;
					default: in = s.status.equals(status); break;
				}
				if (in) rows.add(subRow(o, s));
			}
		}
		return Store.page(rows, c.page(), c.pageSize(), "datalist");
	}

	private Object subOrderList(Call c) {
		Store.Order o = own(c, "orderNo");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.SubOrder s : o.subs) rows.add(subRow(o, s));
		return Store.page(rows, 1, Math.max(1, rows.size()), "datalist");
	}

	// ---- status changes ----------------------------------------------------------------------

	private Object cancelOrder(Call c) {
		Store.Order o = own(c, "orderNo");
		if (!AWAIT_PAY.equals(o.status())) throw fail("只有待付款的订单可以取消");
		cancel(store, o, CANCELLED);
		return null;
	}

	/** cancels an unpaid order: stock and the rebate used go back */
	private static void cancel(Store store, Store.Order o, String status) {
		Store.Member mb = store.members.get(o.memberId);
		for (Store.SubOrder s : o.subs) {
			s.status = status;
			for (Store.Line l : s.lines) {
				Store.Goods g = store.goods.get(l.goodsId);
				if (g != null) g.stock += l.qty;
			}
			if (mb != null) mb.backedAmount = mb.backedAmount.add(s.usedBacked);
		}
	}

	/** the sub-orders named by an orderNoExt, or all sub-orders of an orderNo, of this member */
	private List<Object[]> subs(Call c, String key) {
		String no = c.need(key, "订单不存在");
		List<Object[]> out = new ArrayList<>();
		Object[] one = store.subOrder(no);
		if (one != null && ((Store.Order) one[0]).memberId.equals(c.member.memberId)) {
			out.add(one);
		} else {
			Store.Order o = store.order(no);
			if (o != null && o.memberId.equals(c.member.memberId)) for (Store.SubOrder s : o.subs) out.add(new Object[] {o, s});
		}
		if (out.isEmpty()) throw fail("订单不存在");
		return out;
	}

	private Object confirmReception(Call c) {
		int n = 0;
		for (Object[] x : subs(c, "orderNo")) {
			Store.SubOrder s = (Store.SubOrder) x[1];
			if (s.status.equals(AWAIT_RECEIVE)) {
				s.status = AWAIT_REVIEW;
				n++;
			}
		}
		if (n == 0) throw fail("该订单不是待收货订单");
		return null;
	}

	/** a sub-order is done: the buyer gets its rebate and points; income is released when all are */
	static void complete(Store store, Store.Order o, Store.SubOrder s) {
		s.status = DONE;
		Store.Member mb = store.members.get(o.memberId);
		if (mb != null) {
			mb.backedAmount = mb.backedAmount.add(s.backedEarned());
			mb.usablePoints += s.points();
		}
		boolean all = true;
		for (Store.SubOrder x : o.subs) all &= x.status.equals(DONE);
		if (all) AccountApi.onCompleted(store, o);
	}

	/**
	 * Body built by org.json from the params map: scalars may be JSON numbers and
	 * goodEvaluationList is a JSON array of {goodsId, orderNoExt, describeScore, content, imageUrl}.
	 */
	private Object evaluation(Call c) {
		Store.Order o = own(c, "orderNo");
		JsonElement listEl = c.params.get("goodEvaluationList");
		if (listEl != null && listEl.isJsonPrimitive()) listEl = JsonParser.parseString(listEl.getAsString());
		if (listEl == null || !listEl.isJsonArray() || listEl.getAsJsonArray().size() == 0) throw fail("请评价商品");
		JsonArray list = listEl.getAsJsonArray();
		List<Store.SubOrder> touched = new ArrayList<>();
		List<Map<String, String>> items = new ArrayList<>();
		for (JsonElement e : list) {
			JsonObject it = e.getAsJsonObject();
			String goodsId = text(it, "goodsId");
			String ext = text(it, "orderNoExt");
			Store.SubOrder sub = null;
			for (Store.SubOrder s : o.subs) {
				boolean hasGoods = false;
				for (Store.Line l : s.lines) hasGoods |= l.goodsId.equals(goodsId);
				if (hasGoods && (ext.isEmpty() || s.orderNoExt.equals(ext))) sub = s;
			}
			if (sub == null) throw fail("订单中没有该商品");
			if (!sub.status.equals(AWAIT_REVIEW)) throw fail("该订单不是待评价订单");
			Map<String, String> ev = new LinkedHashMap<>();
			ev.put("goodsId", goodsId);
			ev.put("describeScore", text(it, "describeScore"));
			ev.put("content", text(it, "content"));
			ev.put("imageUrl", text(it, "imageUrl"));
			ev.put("deliveryScore", nz(c.str("deliveryScore")));
			ev.put("serviceScore", nz(c.str("serviceScore")));
			ev.put("anonymity", nz(c.str("anonymity")));
			ev.put("time", Store.now());
			ev.put("subOrder", sub.orderNoExt);
			items.add(ev);
			if (!touched.contains(sub)) touched.add(sub);
		}
		for (Map<String, String> ev : items) {
			for (Store.SubOrder s : touched) if (s.orderNoExt.equals(ev.get("subOrder"))) s.evaluations.add(ev);
		}
		for (Store.SubOrder s : touched) complete(store, o, s);
		return null;
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private Object reshipOrder(Call c) {
		Object[] x = store.subOrder(c.need("orderNoExt", "请输入订单编号"));
		if (x == null || !((Store.Order) x[0]).memberId.equals(c.member.memberId)) throw fail("订单不存在");
		Store.SubOrder s = (Store.SubOrder) x[1];
		if (s.status.startsWith("3")) throw fail("该订单已申请退货");
		if (!s.status.equals(AWAIT_REVIEW) && !s.status.equals(DONE)) throw fail("该订单不能申请退货");
		String area = c.need("reshipAddress", "请选择退货地址");
		if (!store.areas.containsKey(area)) throw fail("地区编码不存在");
		Map<String, String> r = new LinkedHashMap<>();
		r.put("type", nz(c.str("type")));
		r.put("reshipAddress", area);
		r.put("reshipAddressName", store.areaPath(area));
		r.put("contact", c.need("contact", "请输入联系人"));
		r.put("contactPhone", c.need("contactPhone", "请输入联系电话"));
		r.put("reshipReason", c.need("reshipReason", "请输入退货原因"));
		r.put("time", Store.now());
		s.reship = r;
		s.status = RETURN_APPLIED;
		return null;
	}

	// ---- back office (tests) and seed --------------------------------------------------------

	static void backOffice(Store store, String no, String status) {
		if (!STATUSES.contains(status)) throw new IllegalArgumentException("unknown order status " + status);
		List<Object[]> targets = new ArrayList<>();
		Object[] one = store.subOrder(no);
		if (one != null) {
			targets.add(one);
		} else {
			Store.Order o = store.order(no);
			if (o == null) throw new IllegalArgumentException("no order " + no);
			for (Store.SubOrder s : o.subs) targets.add(new Object[] {o, s});
		}
		for (Object[] x : targets) {
			Store.Order o = (Store.Order) x[0];
			Store.SubOrder s = (Store.SubOrder) x[1];
			if (status.equals(DONE) && !s.status.equals(DONE)) {
				complete(store, o, s);
			} else if (status.equals(RETURN_DONE) && !s.status.equals(RETURN_DONE) && o.paidTime != null) {
				Store.Member mb = store.members.get(o.memberId);
				if (mb != null) mb.creditAmount = mb.creditAmount.add(s.tradeAmount());
				s.status = status;
			} else {
				s.status = status;
			}
		}
	}

	/** builds a seeded order as if submitted and then moved on to its status; balances untouched */
	static void seed(Store store, Store.SeedOrder so) {
		Store.Member mb = store.members.get(so.memberId);
		List<Store.Line> lines = new ArrayList<>();
		for (Map<String, Object> l : so.lines) {
			Store.Goods g = store.goods.get(String.valueOf(l.get("goodsId")));
			lines.add(line(store, g, ((Number) l.get("qty")).intValue()));
		}
		Store.Address ship = store.address(mb.memberId, so.addressId);
		Store.Address invAddr = ship;
		for (Store.Address x : store.addresses) if (x.memberId.equals(mb.memberId) && x.invoiceDefault) invAddr = x;
		Store.Order o = create(store, mb, store.newOrderNo(so.createTime), so.createTime, lines, ship, invAddr,
				store.invoice(mb.memberId, so.invoiceId), 0, so.buyerMessage);
		String status = so.status;
		if (status.equals(CANCELLED) || status.equals(CANCELLED_BY_SHOP) || status.equals(AWAIT_PAY)) {
			for (Store.SubOrder s : o.subs) s.status = status;
			return;
		}
		String paid = Store.time(Store.millis(so.createTime) + 10 * 60 * 1000L);
		o.payMode = "0";
		o.paymentType = "balance";
		o.paidTime = paid;
		AccountApi.onPaid(store, o);
		for (Store.SubOrder s : o.subs) {
			s.status = status;
			if (status.startsWith("3")) {
				Map<String, String> r = new LinkedHashMap<>();
				r.put("type", "2");
				r.put("reshipAddress", ship == null ? "" : nz(ship.town));
				r.put("reshipAddressName", ship == null ? "" : Store.fullAddress(ship));
				r.put("contact", nz(ship == null ? mb.realName : ship.sendeename));
				r.put("contactPhone", mb.phone);
				r.put("reshipReason", "商品有质量问题");
				r.put("time", paid);
				s.reship = r;
			}
		}
		if (status.equals(DONE)) AccountApi.onCompleted(store, o);
	}
}
