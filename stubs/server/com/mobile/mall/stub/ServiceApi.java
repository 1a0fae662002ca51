// Stands in for: the backend's service endpoints - service providers with map coordinates (all
// matches, and paged), supply/purchase posts with keyword, address, time-range and price-range
// filters and paging (supplyfind.json), and cooperation applications (cooperatesave.json).
package com.mobile.mall.stub;

import com.google.gson.JsonElement;
import com.mobile.mall.stub.MallServer.Call;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.mobile.mall.stub.MallServer.fail;
import static com.mobile.mall.stub.Store.moneyText;
import static com.mobile.mall.stub.Store.nz;

final class ServiceApi {

	private static final Pattern DATE = Pattern.compile("(\\d{4})[-/.](\\d{1,2})[-/.](\\d{1,2})");
	private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

	private final Store store;

	ServiceApi(Store store) {
		this.store = store;
	}

	void register(MallServer s) {
		s.route("service/queryServiceProviderInfo.json", false, this::providers);
		s.route("service/queryServiceProviderInfoByPage.json", false, this::providersByPage);
		s.route("supplyfind.json", false, this::supplyFind);
		s.route("cooperatesave.json", false, this::cooperate);
	}

	// ---- service providers -------------------------------------------------------------------

	private List<Map<String, Object>> providerRows(Call c) {
		String key = c.has("memberName") ? c.str("memberName").trim().toLowerCase() : "";
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Provider p : store.providers) {
			if (!key.isEmpty() && !(nz(p.memberName).toLowerCase().contains(key) || nz(p.address).toLowerCase().contains(key))) continue;
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("memberId", p.memberId);
			r.put("memberName", p.memberName);
			r.put("address", nz(p.address));
			r.put("addressExt", nz(p.addressExt));
			r.put("contactsPhone", nz(p.contactsPhone));
			r.put("lbsX", nz(p.lbsX));
			r.put("lbsY", nz(p.lbsY));
			rows.add(r);
		}
		return rows;
	}

	/** every provider whose name (or address) contains memberName; an array, [] if none */
	private Object providers(Call c) {
		return providerRows(c);
	}

	private Object providersByPage(Call c) {
		return Store.page(providerRows(c), c.page(), c.pageSize(), "datalist");
	}

	// ---- supply and purchase posts -----------------------------------------------------------

	static Map<String, Object> post(Store.SupplyPost p) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", String.valueOf(p.id));
		r.put("type", p.type);
		r.put("brand", nz(p.brand));
		r.put("tradeName", nz(p.tradeName));
		r.put("productSize", nz(p.productSize));
		r.put("unitPrice", moneyText(p.unitPrice));
		r.put("num", String.valueOf(p.num));
		r.put("unit", nz(p.unit));
		r.put("address", nz(p.address));
		r.put("productTechnical", nz(p.productTechnical));
		r.put("name", nz(p.name));
		r.put("phone", nz(p.phone));
		r.put("gmtCreate", String.valueOf(Store.millis(p.createTime)));
		r.put("gmtCreateString", p.createTime);
		return r;
	}

	private static boolean contains(String text, String key) {
		return text != null && text.toLowerCase().contains(key.toLowerCase());
	}

	/** the dates in a range text, e.g. "2025-05-01,2025-05-31" or "2025-05-01至2025-05-31", as yyyy-MM-dd */
	private static List<String> dates(String text) {
		List<String> out = new ArrayList<>();
		Matcher mt = DATE.matcher(text);
		while (mt.find()) {
			out.add(String.format("%s-%02d-%02d", mt.group(1), Integer.parseInt(mt.group(2)), Integer.parseInt(mt.group(3))));
		}
		return out;
	}

	/** the numbers in a range text, e.g. "100-500", "100,500", "100以上" */
	private static List<BigDecimal> numbers(String text) {
		List<BigDecimal> out = new ArrayList<>();
		Matcher mt = NUMBER.matcher(text);
		while (mt.find()) out.add(new BigDecimal(mt.group()));
		return out;
	}

	/**
	 * type "1" supply offers / "0" purchase requests (absent: both); keyword in trade name, brand,
	 * size or technical text; address contained in the address; startToEndTime: the first date
	 * is the start, a second one the end (whole days); priceRange: the first number is the lowest
	 * unit price, a second one the highest. Newest first; data.data[] plus the paging numbers.
	 */
	private Object supplyFind(Call c) {
		List<String> range = c.has("startToEndTime") ? dates(c.str("startToEndTime")) : new ArrayList<>();
		List<BigDecimal> prices = c.has("priceRange") ? numbers(c.str("priceRange")) : new ArrayList<>();
		List<Store.SupplyPost> posts = new ArrayList<>();
		for (Store.SupplyPost p : store.supply) {
			if (c.has("type") && !c.str("type").trim().equals(p.type)) continue;
			if (c.has("keyword")) {
				String k = c.str("keyword").trim();
				if (!(contains(p.tradeName, k) || contains(p.brand, k) || contains(p.productSize, k) || contains(p.productTechnical, k))) continue;
			}
			if (c.has("address") && !contains(p.address, c.str("address").trim())) continue;
			String day = p.createTime.substring(0, 10);
			if (range.size() > 0 && day.compareTo(range.get(0)) < 0) continue;
			if (range.size() > 1 && day.compareTo(range.get(1)) > 0) continue;
			if (prices.size() > 0 && p.unitPrice.compareTo(prices.get(0)) < 0) continue;
			if (prices.size() > 1 && p.unitPrice.compareTo(prices.get(1)) > 0) continue;
			posts.add(p);
		}
		posts.sort(Comparator.comparing((Store.SupplyPost p) -> p.createTime).reversed());
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.SupplyPost p : posts) rows.add(post(p));
		return Store.page(rows, c.page(), c.pageSize(), "data");
	}

	// ---- cooperation -------------------------------------------------------------------------

	/** keeps the application as sent (every non-empty param), with the member and time */
	private Object cooperate(Call c) {
		Map<String, String> app = new LinkedHashMap<>();
		for (Map.Entry<String, JsonElement> e : c.params.entrySet()) {
			if (e.getKey().isEmpty()) continue;
			String v = c.str(e.getKey());
			if (v != null && !v.trim().isEmpty()) app.put(e.getKey(), v.trim());
		}
		if (app.isEmpty()) throw fail("请填写合作信息");
		if (c.member != null) app.put("applicantMemberId", c.member.memberId);
		app.put("applyTime", Store.now());
		store.cooperations.add(app);
		System.out.println("[cooperation] " + app);
		return null;
	}
}
