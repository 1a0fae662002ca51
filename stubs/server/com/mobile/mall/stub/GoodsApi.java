// Stands in for: the backend's goods endpoints - the home page (index.json: banners, brands,
// recommended and hot goods, rush-buys, latest supply posts), the paged floor goods, the
// 3-level category tree, goods search/filter/sort/paging and goods detail with models.
package com.mobile.mall.stub;

import com.mobile.mall.stub.MallServer.Call;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mobile.mall.stub.MallServer.fail;
import static com.mobile.mall.stub.Store.moneyText;
import static com.mobile.mall.stub.Store.nz;

final class GoodsApi {

	private final Store store;
	/** when the stand-in started: the sales' countdowns run from here */
	private final long started = System.currentTimeMillis();

	GoodsApi(Store store) {
		this.store = store;
	}

	void register(MallServer s) {
		s.route("index.json", false, this::index);
		s.route("getFloorGoods.json", false, this::floorGoods);
		s.route("goods/getGoodsClass.json", false, c -> classTree());
		s.route("goods/findGoods.json", false, this::findGoods);
		s.route("goods/getGoods.json", false, this::getGoods);
	}

	static String firstImage(Store.Goods g) {
		return g.images == null || g.images.isEmpty() ? "" : g.images.get(0);
	}

	/** the price charged: the sale price while the goods is in a running rush-buy */
	static BigDecimal price(Store store, Store.Goods g) {
		Store.Sale s = store.sales.get(g.goodsId);
		return s != null && s.salesStatus == 1 && s.salesPrice != null ? s.salesPrice : g.memberPrice;
	}

	private String brandName(Store.Goods g) {
		Store.Brand b = store.brands.get(g.brandNo);
		return b == null ? "" : b.name;
	}

	// ---- home page ---------------------------------------------------------------------------

	private Map<String, Object> goodsItem(Store.Goods g) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("goodsId", g.goodsId);
		r.put("goodsName", g.goodsName);
		r.put("goodsImageFirst", firstImage(g));
		r.put("price", moneyText(price(store, g)));
		r.put("saleNum", String.valueOf(g.salesNum));
		return r;
	}

	private Object index(Call c) {
		Map<String, Object> d = new LinkedHashMap<>();
		List<Map<String, Object>> banners = new ArrayList<>();
		for (String b : store.banners) banners.add(one("bannerImage", b));
		d.put("topBanner", banners);
		List<Map<String, Object>> ads = new ArrayList<>();
		for (String a : store.floorAds) ads.add(one("adImage", a));
		d.put("floorAdInfo", ads);
		List<Map<String, Object>> brands = new ArrayList<>();
		for (Store.Brand b : store.brands.values()) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("brandId", b.code);
			r.put("brandName", b.name);
			r.put("brandLogo", b.logo);
			brands.add(r);
		}
		d.put("brandList", brands);
		// list 0: the recommended (gift) selection; list 1: the best sellers right now
		List<Map<String, Object>> gifts = new ArrayList<>();
		for (String id : store.recommend) if (store.goods.containsKey(id)) gifts.add(goodsItem(store.goods.get(id)));
		List<Store.Goods> hot = new ArrayList<>(store.goods.values());
		hot.sort(Comparator.comparingInt((Store.Goods g) -> -g.salesNum).thenComparing(g -> g.goodsId));
		List<Map<String, Object>> hotItems = new ArrayList<>();
		for (Store.Goods g : hot.subList(0, Math.min(6, hot.size()))) hotItems.add(goodsItem(g));
		d.put("goodsRecommendList", List.of(one("goodsItem", gifts), one("goodsItem", hotItems)));
		List<Map<String, Object>> sales = new ArrayList<>();
		for (Store.Sale s : store.sales.values()) {
			Store.Goods g = store.goods.get(s.goodsId);
			if (g == null || sales.size() == 3) continue;
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("salesGoodsId", g.goodsId);
			r.put("salesStatus", String.valueOf(s.salesStatus));
			r.put("percent", String.valueOf(s.percent));
			r.put("salesPrice", moneyText(s.salesPrice));
			r.put("stdPrice", moneyText(g.stdPrice));
			r.put("goodsImageFirst", firstImage(g));
			r.put("goodsName", g.goodsName);
			// milliseconds left until the sale ends (running) or starts (coming); 0: no countdown
			long left = s.countdownMinutes == 0 ? 0 : started + s.countdownMinutes * 60000L - System.currentTimeMillis();
			r.put("milSecond", String.valueOf(Math.max(0, left)));
			sales.add(r);
		}
		d.put("salesList", sales);
		List<Store.SupplyPost> posts = new ArrayList<>(store.supply);
		posts.sort(Comparator.comparing((Store.SupplyPost p) -> p.createTime).reversed());
		List<Map<String, Object>> ticker = new ArrayList<>();
		for (Store.SupplyPost p : posts.subList(0, Math.min(5, posts.size()))) ticker.add(ServiceApi.post(p));
		d.put("supplyList", one("datalist", ticker));
		return d;
	}

	private static Map<String, Object> one(String key, Object value) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put(key, value);
		return r;
	}

	private Object floorGoods(Call c) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Store.Goods g : store.goods.values()) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("goodsId", g.goodsId);
			r.put("goodsImageFirst", firstImage(g));
			r.put("brandName", brandName(g));
			r.put("goodsName", g.goodsName);
			r.put("price", moneyText(price(store, g)));
			all.add(r);
		}
		return Store.page(all, c.page(), c.pageSize(), "datalist");
	}

	// ---- categories --------------------------------------------------------------------------

	private Object classTree() {
		Map<String, Object> root = new LinkedHashMap<>();
		root.put("childrenList", nodes(store.categories, 1));
		return root;
	}

	private List<Map<String, Object>> nodes(List<Store.Category> list, int level) {
		List<Map<String, Object>> out = new ArrayList<>();
		if (list == null) return out;
		for (Store.Category cat : list) {
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("code", cat.code);
			data.put("name", cat.name);
			data.put("level", String.valueOf(level));
			Map<String, Object> node = new LinkedHashMap<>();
			node.put("data", data);
			node.put("childrenList", nodes(cat.children, level + 1));
			out.add(node);
		}
		return out;
	}

	// ---- search ------------------------------------------------------------------------------

	private Map<String, Object> listItem(Store.Goods g) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("goodsId", g.goodsId);
		r.put("publishId", g.goodsId);
		r.put("goodsName", g.goodsName);
		r.put("goodsSpec", nz(g.spec));
		r.put("brandNo", g.brandNo);
		r.put("classType", g.classType);
		r.put("midClassType", g.midClassType);
		r.put("minClassType", g.minClassType);
		r.put("salesNum", String.valueOf(g.salesNum));
		r.put("seriesNo", g.seriesNo);
		r.put("stockUnit", nz(g.stockUnit));
		r.put("goodsImage", g.images == null ? "" : String.join(",", g.images));
		r.put("goodsImageFirst", firstImage(g));
		r.put("stdPrice", moneyText(g.stdPrice));
		r.put("memberPrice", moneyText(price(store, g)));
		return r;
	}

	private static boolean contains(String text, String key) {
		return text != null && text.toLowerCase().contains(key.toLowerCase());
	}

	/**
	 * goodsKey (in name, keywords, model or brand), brandNo, midClassType, minClassType; orderBy
	 * names the column (goods_id | sales_num | "sales_num and goods_id" | std_price), orderType the
	 * direction (asc | desc); currentPage/pageSize. brand[] lists the brands of the matches before
	 * the brand filter.
	 */
	private Object findGoods(Call c) {
		String key = c.has("goodsKey") ? c.str("goodsKey").trim() : null;
		List<Store.Goods> matches = new ArrayList<>();
		for (Store.Goods g : store.goods.values()) {
			if (key != null && !(contains(g.goodsName, key) || contains(g.goodsKey, key) || contains(g.spec, key)
					|| contains(brandName(g), key))) continue;
			if (c.has("midClassType") && !c.str("midClassType").equals(g.midClassType)) continue;
			if (c.has("minClassType") && !c.str("minClassType").equals(g.minClassType)) continue;
			matches.add(g);
		}
		List<Map<String, Object>> brands = new ArrayList<>();
		for (Store.Brand b : store.brands.values()) {
			boolean used = false;
			for (Store.Goods g : matches) used |= g.brandNo.equals(b.code);
			if (!used) continue;
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("id", b.code);
			r.put("code", b.code);
			r.put("name", b.name);
			r.put("level", "1");
			r.put("status", "1");
			brands.add(r);
		}
		if (c.has("brandNo")) matches.removeIf(g -> !g.brandNo.equals(c.str("brandNo")));
		String column = c.has("orderBy") ? c.str("orderBy") : "goods_id";
		Comparator<Store.Goods> order;
		if (column.contains("sales_num")) {
			order = Comparator.comparingInt(g -> g.salesNum);
		} else if (column.contains("price")) {
			order = Comparator.comparing(g -> g.stdPrice);
		} else {
			order = Comparator.comparing(g -> g.goodsId);
		}
		if ("desc".equalsIgnoreCase(c.str("orderType"))) order = order.reversed();
		matches.sort(order.thenComparing(g -> g.goodsId));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Goods g : matches) rows.add(listItem(g));
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("brand", brands);
		d.put("goodsList", Store.page(rows, c.page(), c.pageSize(), "datalist"));
		return d;
	}

	// ---- detail ------------------------------------------------------------------------------

	private Object getGoods(Call c) {
		Store.Goods g = store.goods.get(c.need("goodsId", "商品不存在"));
		if (g == null) throw fail("商品不存在");
		Map<String, Object> d = listItem(g);
		d.put("brandName", brandName(g));
		d.put("memberPrice", moneyText(price(store, g)));
		d.put("marketPrice", moneyText(g.marketPrice));
		d.put("goodsScore", String.valueOf(g.goodsScore));
		d.put("goodsKey", nz(g.goodsKey));
		d.put("minOrderNum", "1");
		d.put("goodsImageToArray", g.images == null ? new ArrayList<>() : g.images);
		d.put("goodsDescUrlToArray", g.descImages == null ? new ArrayList<>() : g.descImages);
		d.put("goodsDescUrl", g.descImages == null ? "" : String.join(",", g.descImages));
		List<Map<String, Object>> params = new ArrayList<>();
		int i = 0;
		if (g.params != null) {
			for (List<String> p : g.params) {
				Map<String, Object> r = new LinkedHashMap<>();
				r.put("id", String.valueOf(++i));
				r.put("goodsId", g.goodsId);
				r.put("pKey", p.get(0));
				r.put("pValue", p.get(1));
				r.put("orderIndex", String.valueOf(i));
				r.put("status", "1");
				params.add(r);
			}
		}
		d.put("goodsTechnicalParamVOList", params);
		// the models: every goods of the same series, this one included
		List<Map<String, Object>> models = new ArrayList<>();
		for (Store.Goods x : store.goods.values()) {
			if (!x.seriesNo.equals(g.seriesNo)) continue;
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("goodsId", x.goodsId);
			r.put("combineInfo", nz(x.spec));
			models.add(r);
		}
		d.put("combineGoodsList", models);
		Store.Sale s = store.sales.get(g.goodsId);
		if (s != null) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("salesGoodsId", g.goodsId);
			r.put("salesGoodsName", g.goodsName);
			r.put("salesType", String.valueOf(s.salesType));
			r.put("salesStatus", String.valueOf(s.salesStatus));
			r.put("salesPrice", moneyText(s.salesPrice));
			r.put("stdPrice", moneyText(g.stdPrice));
			r.put("percent", String.valueOf(s.percent));
			r.put("memo", nz(s.memo));
			d.put("salesGoods", r);
		}
		return d;
	}
}
