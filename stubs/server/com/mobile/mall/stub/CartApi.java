// Stands in for: the backend's shopping-cart endpoints (insert, query, count, update, delete,
// batch delete) and goods-favourite endpoints (insert, query, delete, batch delete).
package com.mobile.mall.stub;

import com.mobile.mall.stub.MallServer.Call;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.mobile.mall.stub.MallServer.fail;
import static com.mobile.mall.stub.Store.moneyText;
import static com.mobile.mall.stub.Store.nz;

final class CartApi {

	private final Store store;

	CartApi(Store store) {
		this.store = store;
	}

	void register(MallServer s) {
		s.route("member/insertCart.json", true, this::insertCart);
		s.route("member/queryCart.json", true, this::queryCart);
		s.route("member/queryCartCount.json", true, this::cartCount);
		s.route("member/updateCart.json", true, this::updateCart);
		s.route("member/deleteCart.json", true, this::deleteCart);
		s.route("member/batchDeleteGoodsCart.json", true, this::batchDeleteCart);
		s.route("member/insertGoodsFavorite.json", true, this::insertFavorite);
		s.route("member/queryGoodsFavorite.json", true, this::queryFavorite);
		s.route("member/deleteGoodsFavorite.json", true, this::deleteFavorite);
		s.route("member/batchDeleteGoodsFavorite.json", true, this::batchDeleteFavorite);
	}

	private Store.Goods goods(Call c) {
		Store.Goods g = store.goods.get(c.need("goodsId", "商品不存在"));
		if (g == null) throw fail("商品不存在");
		return g;
	}

	private static int quantity(Call c) {
		int n = c.intOr("goodsNumber", 0);
		if (n < 1) throw fail("商品数量不正确");
		return n;
	}

	/** "12,15" -> {12, 15} */
	private static Set<Long> ids(Call c) {
		Set<Long> ids = new HashSet<>();
		for (String part : c.need("ids", "请选择要删除的商品").split(",")) {
			try {
				if (!part.trim().isEmpty()) ids.add(Long.parseLong(part.trim()));
			} catch (NumberFormatException e) {
				throw fail("参数错误");
			}
		}
		return ids;
	}

	// ---- cart --------------------------------------------------------------------------------

	private List<Store.CartRow> rows(String memberId) {
		List<Store.CartRow> list = new ArrayList<>();
		for (Store.CartRow r : store.cart) if (r.memberId.equals(memberId)) list.add(r);
		return list;
	}

	private Store.CartRow row(Call c) {
		long id = c.id("id", "购物车商品不存在");
		for (Store.CartRow r : rows(c.member.memberId)) if (r.id == id) return r;
		throw fail("购物车商品不存在");
	}

	private Object insertCart(Call c) {
		Store.Goods g = goods(c);
		int n = quantity(c);
		for (Store.CartRow r : rows(c.member.memberId)) {
			if (r.goodsId.equals(g.goodsId)) {
				r.goodsNumber += n;
				return null;
			}
		}
		Store.CartRow r = new Store.CartRow();
		r.id = store.newId();
		r.memberId = c.member.memberId;
		r.goodsId = g.goodsId;
		r.goodsNumber = n;
		r.createTime = Store.now();
		store.cart.add(r);
		return null;
	}

	private Object queryCart(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Store.CartRow r : rows(c.member.memberId)) {
			Store.Goods g = store.goods.get(r.goodsId);
			Map<String, Object> vo = new LinkedHashMap<>();
			vo.put("goodsId", g.goodsId);
			vo.put("goodsName", g.goodsName);
			vo.put("goodsSpec", nz(g.spec));
			vo.put("brandNo", g.brandNo);
			vo.put("salesNum", String.valueOf(g.salesNum));
			vo.put("stockUnit", nz(g.stockUnit));
			vo.put("goodsImageFirst", GoodsApi.firstImage(g));
			vo.put("stdPrice", moneyText(g.stdPrice));
			vo.put("memberPrice", moneyText(GoodsApi.price(store, g)));
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("id", String.valueOf(r.id));
			x.put("memberId", r.memberId);
			x.put("goodsId", r.goodsId);
			x.put("goodsNumber", String.valueOf(r.goodsNumber));
			x.put("createTime", r.createTime);
			x.put("goodsWebVO", vo);
			out.add(x);
		}
		return out;
	}

	/** the number of cart rows, as a JSON number (the app parses data.toString()) */
	private Object cartCount(Call c) {
		return rows(c.member.memberId).size();
	}

	private Object updateCart(Call c) {
		Store.CartRow r = row(c);
		r.goodsNumber = quantity(c);
		return null;
	}

	private Object deleteCart(Call c) {
		store.cart.remove(row(c));
		return null;
	}

	private Object batchDeleteCart(Call c) {
		Set<Long> ids = ids(c);
		store.cart.removeIf(r -> r.memberId.equals(c.member.memberId) && ids.contains(r.id));
		return null;
	}

	// ---- favourites --------------------------------------------------------------------------

	private Object insertFavorite(Call c) {
		Store.Goods g = goods(c);
		for (Store.Favorite f : store.favorites) {
			if (f.memberId.equals(c.member.memberId) && f.goodsId.equals(g.goodsId)) throw fail("该商品已收藏");
		}
		Store.Favorite f = new Store.Favorite();
		f.id = store.newId();
		f.memberId = c.member.memberId;
		f.goodsId = g.goodsId;
		f.createTime = Store.now();
		store.favorites.add(f);
		return null;
	}

	/** goods.memberPrice and goods.stdPrice are JSON numbers: the app formats them with DecimalFormat */
	private Object queryFavorite(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Store.Favorite f : store.favorites) {
			if (!f.memberId.equals(c.member.memberId)) continue;
			Store.Goods g = store.goods.get(f.goodsId);
			Map<String, Object> goods = new LinkedHashMap<>();
			goods.put("goodsId", g.goodsId);
			goods.put("goodsName", g.goodsName);
			goods.put("goodsSpec", nz(g.spec));
			goods.put("brandNo", g.brandNo);
			goods.put("salesNum", String.valueOf(g.salesNum));
			goods.put("goodsImageFirst", GoodsApi.firstImage(g));
			goods.put("memberPrice", Store.money(GoodsApi.price(store, g)));
			goods.put("stdPrice", Store.money(g.stdPrice));
			Map<String, Object> x = new LinkedHashMap<>();
			x.put("id", String.valueOf(f.id));
			x.put("memberId", f.memberId);
			x.put("goodsId", f.goodsId);
			x.put("status", "1");
			x.put("createTime", String.valueOf(Store.millis(f.createTime)));
			x.put("goods", goods);
			out.add(x);
		}
		return out;
	}

	private Object deleteFavorite(Call c) {
		long id = c.id("id", "收藏不存在");
		if (!store.favorites.removeIf(f -> f.id == id && f.memberId.equals(c.member.memberId))) throw fail("收藏不存在");
		return null;
	}

	private Object batchDeleteFavorite(Call c) {
		Set<Long> ids = ids(c);
		store.favorites.removeIf(f -> f.memberId.equals(c.member.memberId) && ids.contains(f.id));
		return null;
	}
}
