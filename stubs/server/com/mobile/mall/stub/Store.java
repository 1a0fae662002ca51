// Stands in for: the mall backend's database. Holds all state in memory (members, goods, brands,
// categories, regions, carts, favourites, addresses, invoices, orders, income, withdrawals,
// service providers, supply posts, cooperation applications) and loads the start state from
// the plain data file seed.json beside this code.
package com.mobile.mall.stub;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {

	// ---- model -------------------------------------------------------------------------------

	public static final class Member {
		public String memberId, phone, pwd, realName, nickname, sex, born, email, role, memo, faceMarkUrl;
		/** memberId of the member who developed (bound) this one; null if none. */
		public String developerId;
		public int memberType = 1, memberStatus = 1, usablePoints;
		public BigDecimal creditAmount = BigDecimal.ZERO, backedAmount = BigDecimal.ZERO;
		public String registerTime;
	}

	public static final class Area {
		public String code, name;
		public List<Area> children;
		transient int grade;
		transient String parentCode;
	}

	public static final class Category {
		public String code, name;
		public List<Category> children;
	}

	public static final class Brand {
		public String code, name, logo;
	}

	public static final class Goods {
		public String goodsId, seriesNo, goodsName, spec, brandNo, classType, midClassType, minClassType;
		public String stockUnit, goodsKey;
		public BigDecimal stdPrice, memberPrice, marketPrice;
		public int goodsScore, salesNum, stock;
		public List<String> images, descImages;
		public List<List<String>> params;
	}

	/** A rush-buy / promotion on one goods. */
	public static final class Sale {
		public String goodsId, memo;
		public int salesType, salesStatus, percent;
		/** minutes after the stand-in's start at which a running sale ends (or a coming one starts); 0: no countdown */
		public int countdownMinutes;
		public BigDecimal salesPrice;
	}

	public static final class Address {
		public long id;
		public String memberId, sendeename, phone, postcode, emall;
		public String province, provinceName, city, cityName, district, districtName, town, townName;
		public String address, addressExt;
		public boolean emsDefault, invoiceDefault;
	}

	public static final class Invoice {
		public long id;
		public String memberId, invoiceType, companyName, invoiceTaxesNo, registeredAddress, registeredPhone;
		public String bankName, bankAccount, certificateInfo;
	}

	public static final class CartRow {
		public long id;
		public String memberId, goodsId, createTime;
		public int goodsNumber;
	}

	public static final class Favorite {
		public long id;
		public String memberId, goodsId, createTime;
	}

	public static final class Line {
		public String goodsId, name, spec, image, unit;
		public int qty, points;
		/** list price (member price) and the price actually charged (sale price if on sale) */
		public BigDecimal listPrice, price;

		BigDecimal listTotal() { return listPrice.multiply(BigDecimal.valueOf(qty)); }
		BigDecimal total() { return price.multiply(BigDecimal.valueOf(qty)); }
	}

	public static final class SubOrder {
		public String orderNoExt, status, brandNo, brandName;
		public List<Line> lines = new ArrayList<>();
		/** rebate used on this sub-order (share of the order's) */
		public BigDecimal usedBacked = BigDecimal.ZERO;
		public Map<String, String> reship;
		public List<Map<String, String>> evaluations = new ArrayList<>();

		public BigDecimal orderAmount() { BigDecimal s = BigDecimal.ZERO; for (Line l : lines) s = s.add(l.listTotal()); return money(s); }
		public BigDecimal amountAll() { BigDecimal s = BigDecimal.ZERO; for (Line l : lines) s = s.add(l.total()); return money(s); }
		public BigDecimal discount() { return orderAmount().subtract(amountAll()); }
		public BigDecimal tradeAmount() { return amountAll().subtract(usedBacked); }
		public BigDecimal backedEarned() { return money(amountAll().multiply(REBATE_OWN)); }
		public int points() { int p = 0; for (Line l : lines) p += l.points * l.qty; return p; }
	}

	public static final class Order {
		public String orderNo, memberId, createTime, paidTime, buyerMessage;
		/** "" until paid; then "0" (online) */
		public String payMode = "", paymentType;
		public long addressId, invoiceAddressId, invoiceId;
		public int invoiceDeliveryMethod;
		public String shipName, shipPhone, shipAddress, invName, invPhone, invAddress, invoiceInfo, invoiceDetail;
		public List<SubOrder> subs = new ArrayList<>();

		public BigDecimal orderAmount() { BigDecimal s = BigDecimal.ZERO; for (SubOrder o : subs) s = s.add(o.orderAmount()); return s; }
		public BigDecimal amountAll() { BigDecimal s = BigDecimal.ZERO; for (SubOrder o : subs) s = s.add(o.amountAll()); return s; }
		public BigDecimal discount() { return orderAmount().subtract(amountAll()); }
		public BigDecimal usedBacked() { BigDecimal s = BigDecimal.ZERO; for (SubOrder o : subs) s = s.add(o.usedBacked); return s; }
		public BigDecimal tradeAmount() { return amountAll().subtract(usedBacked()); }
		public BigDecimal backedEarned() { BigDecimal s = BigDecimal.ZERO; for (SubOrder o : subs) s = s.add(o.backedEarned()); return s; }
		public int points() { int p = 0; for (SubOrder o : subs) p += o.points(); return p; }
		/** the least advanced status of the sub-orders (all equal in most cases) */
		public String status() {
			String min = null;
			for (SubOrder o : subs) if (min == null || o.status.compareTo(min) < 0) min = o.status;
			return min;
		}
	}

	/** One income (rebate split) record of a bound customer's order. */
	public static final class Split {
		public long id;
		public String orderNo, buyerId, buyerName, boundFirstId, boundSecondId, createTime;
		public BigDecimal tradeAmount, boundFirstRebate = BigDecimal.ZERO, boundSecondRebate = BigDecimal.ZERO;
		public boolean freeze;
	}

	public static final class Withdrawal {
		public String applyId, memberId, type, status, bankAccount, accountName, bankName, company, memo, createTime;
		public BigDecimal amount;
	}

	public static final class Provider {
		public String memberId, memberName, address, addressExt, lbsX, lbsY, contactsPhone;
	}

	public static final class SupplyPost {
		public long id;
		/** "0" purchase request (求购), "1" supply offer (供应) */
		public String type;
		public String brand, tradeName, productSize, unit, address, productTechnical, name, phone, createTime;
		public BigDecimal unitPrice;
		public int num;
	}

	/** A seeded order: built like a submitted one, then put in the given status. */
	static final class SeedOrder {
		String memberId, status, createTime, buyerMessage;
		long addressId, invoiceId;
		List<Map<String, Object>> lines;
	}

	static final class Seed {
		List<Member> members;
		List<Area> regions;
		List<Category> categories;
		List<Brand> brands;
		List<Goods> goods;
		List<Sale> sales;
		List<String> banners, floorAds, recommend;
		List<Address> addresses;
		List<Invoice> invoices;
		List<CartRow> cart;
		List<Favorite> favorites;
		List<SeedOrder> orders;
		List<Split> splits;
		List<Withdrawal> withdrawals;
		List<Provider> providers;
		List<SupplyPost> supply;
	}

	// ---- rates -------------------------------------------------------------------------------

	/** rebate the buyer earns on a completed order */
	static final BigDecimal REBATE_OWN = new BigDecimal("0.02");
	/** income of the member who developed the buyer, and of that member's developer */
	static final BigDecimal REBATE_FIRST = new BigDecimal("0.03");
	static final BigDecimal REBATE_SECOND = new BigDecimal("0.01");

	// ---- state -------------------------------------------------------------------------------

	final Map<String, Member> members = new LinkedHashMap<>();
	final Map<String, Area> areas = new LinkedHashMap<>();
	final List<Area> provinces = new ArrayList<>();
	List<Category> categories = new ArrayList<>();
	final Map<String, Brand> brands = new LinkedHashMap<>();
	final Map<String, Goods> goods = new LinkedHashMap<>();
	final Map<String, Sale> sales = new LinkedHashMap<>();
	List<String> banners = new ArrayList<>(), floorAds = new ArrayList<>(), recommend = new ArrayList<>();
	final List<Address> addresses = new ArrayList<>();
	final List<Invoice> invoices = new ArrayList<>();
	final List<CartRow> cart = new ArrayList<>();
	final List<Favorite> favorites = new ArrayList<>();
	final List<Order> orders = new ArrayList<>();
	final List<Split> splits = new ArrayList<>();
	final List<Withdrawal> withdrawals = new ArrayList<>();
	final List<Provider> providers = new ArrayList<>();
	final List<SupplyPost> supply = new ArrayList<>();
	final List<Map<String, String>> cooperations = new ArrayList<>();
	/** phone -> {code, templateNo, time} of the last SMS code "sent" */
	final Map<String, String[]> smsCodes = new HashMap<>();
	/** memberId -> {goodsListString, orderNo} of the member's last quote (accountOrder) */
	final Map<String, String[]> quotes = new HashMap<>();

	private long nextId = 1000;
	private long nextOrderSeq = 100001;
	private int nextMemberId = 2001;

	long newId() { return ++nextId; }

	String newMemberId() {
		while (members.containsKey(String.valueOf(nextMemberId))) nextMemberId++;
		return String.valueOf(nextMemberId++);
	}

	/** yyyyMMdd + a 6-digit sequence: all digits, no leading zero, fits a long. */
	String newOrderNo(String createTime) {
		return createTime.substring(0, 10).replace("-", "") + (nextOrderSeq++);
	}

	// ---- lookups -----------------------------------------------------------------------------

	Member memberByPhone(String phone) {
		for (Member m : members.values()) if (m.phone.equals(phone)) return m;
		return null;
	}

	Order order(String orderNo) {
		for (Order o : orders) if (o.orderNo.equals(orderNo)) return o;
		return null;
	}

	/** the sub-order with that orderNoExt, as {order, sub}; null if none */
	Object[] subOrder(String orderNoExt) {
		for (Order o : orders) for (SubOrder s : o.subs) if (s.orderNoExt.equals(orderNoExt)) return new Object[] {o, s};
		return null;
	}

	Address address(String memberId, long id) {
		for (Address a : addresses) if (a.id == id && a.memberId.equals(memberId)) return a;
		return null;
	}

	Invoice invoice(String memberId, long id) {
		for (Invoice i : invoices) if (i.id == id && i.memberId.equals(memberId)) return i;
		return null;
	}

	/** full region name of an area code, e.g. 浙江省杭州市西湖区西溪街道 */
	String areaPath(String code) {
		StringBuilder sb = new StringBuilder();
		for (Area a = areas.get(code); a != null; a = a.parentCode == null ? null : areas.get(a.parentCode)) sb.insert(0, a.name);
		return sb.toString();
	}

	static String fullAddress(Address a) {
		return nz(a.provinceName) + nz(a.cityName) + nz(a.districtName) + nz(a.townName) + nz(a.address) + nz(a.addressExt);
	}

	// ---- helpers -----------------------------------------------------------------------------

	static BigDecimal money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP); }

	/** amount as a JSON string with 2 decimals, e.g. "12.50" */
	static String moneyText(BigDecimal v) { return v == null ? "0.00" : money(v).toPlainString(); }

	static String nz(String s) { return s == null ? "" : s; }

	static String now() { return time(System.currentTimeMillis()); }

	static String time(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }

	static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/** {page, items, itemsPerPage, <listKey>: the page's rows} */
	static Map<String, Object> page(List<?> all, int page, int size, String listKey) {
		int from = Math.max(0, (page - 1) * size);
		List<?> rows = from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("page", page);
		r.put("items", all.size());
		r.put("itemsPerPage", size);
		r.put(listKey, new ArrayList<>(rows));
		return r;
	}

	// ---- seed --------------------------------------------------------------------------------

	/**
	 * Loads the seed: the file named by the system property mall.seed, else seed.json on the
	 * class path, else stubs/server/seed.json below the working directory.
	 */
	static Store load(Path seedFile) throws IOException {
		if (seedFile == null && System.getProperty("mall.seed") != null) seedFile = Paths.get(System.getProperty("mall.seed"));
		Reader reader;
		if (seedFile != null) {
			reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8);
		} else {
			InputStream in = Store.class.getResourceAsStream("/seed.json");
			reader = in != null ? new InputStreamReader(in, StandardCharsets.UTF_8)
					: Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8);
		}
		Seed seed;
		try (Reader r = reader) {
			seed = new Gson().fromJson(r, Seed.class);
		}
		Store s = new Store();
		s.fill(seed);
		return s;
	}

	private void fill(Seed seed) {
		for (Member m : seed.members) members.put(m.memberId, m);
		for (Area p : seed.regions) {
			provinces.add(p);
			index(p, 1, null);
		}
		categories = seed.categories;
		for (Brand b : seed.brands) brands.put(b.code, b);
		for (Goods g : seed.goods) goods.put(g.goodsId, g);
		for (Sale x : seed.sales) sales.put(x.goodsId, x);
		banners = seed.banners;
		floorAds = seed.floorAds;
		recommend = seed.recommend;
		addresses.addAll(seed.addresses);
		invoices.addAll(seed.invoices);
		cart.addAll(seed.cart);
		favorites.addAll(seed.favorites);
		splits.addAll(seed.splits);
		withdrawals.addAll(seed.withdrawals);
		providers.addAll(seed.providers);
		supply.addAll(seed.supply);
		for (Address a : addresses) nextId = Math.max(nextId, a.id);
		for (Invoice i : invoices) nextId = Math.max(nextId, i.id);
		for (CartRow c : cart) nextId = Math.max(nextId, c.id);
		for (Favorite f : favorites) nextId = Math.max(nextId, f.id);
		for (Split x : splits) nextId = Math.max(nextId, x.id);
		for (SupplyPost p : supply) nextId = Math.max(nextId, p.id);
		for (SeedOrder so : seed.orders) OrderApi.seed(this, so);
	}

	private void index(Area a, int grade, String parent) {
		a.grade = grade;
		a.parentCode = parent;
		areas.put(a.code, a);
		if (a.children != null) for (Area c : a.children) index(c, grade + 1, a.code);
	}
}
