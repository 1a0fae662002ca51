// Stands in for: the backend's income endpoints - the member's income account (total and
// available), income (rebate split) records from the orders of the customers the member
// developed, withdrawal applications and their list, and the list of developed customers.
// Income is recorded frozen when a customer's order is paid and released when it is done.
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

final class AccountApi {

	private final Store store;

	AccountApi(Store store) {
		this.store = store;
	}

	void register(MallServer s) {
		s.route("account/getCurrentAccount.json", true, this::currentAccount);
		s.route("account/getSplitList.json", true, this::splitList);
		s.route("account/presentList.json", true, this::presentList);
		s.route("account/presentApply.json", true, this::presentApply);
		s.route("member/developList.json", true, this::developList);
	}

	// ---- income records ----------------------------------------------------------------------

	/** a paid order of a developed customer: income for the developer and the developer's developer */
	static void onPaid(Store store, Store.Order o) {
		Store.Member buyer = store.members.get(o.memberId);
		Store.Member first = buyer == null || buyer.developerId == null ? null : store.members.get(buyer.developerId);
		if (first == null) return;
		Store.Member second = first.developerId == null ? null : store.members.get(first.developerId);
		Store.Split x = new Store.Split();
		x.id = store.newId();
		x.orderNo = o.orderNo;
		x.buyerId = buyer.memberId;
		x.buyerName = nz(buyer.nickname);
		x.tradeAmount = o.tradeAmount();
		x.boundFirstId = first.memberId;
		x.boundFirstRebate = Store.money(x.tradeAmount.multiply(Store.REBATE_FIRST));
		if (second != null) {
			x.boundSecondId = second.memberId;
			x.boundSecondRebate = Store.money(x.tradeAmount.multiply(Store.REBATE_SECOND));
		}
		x.freeze = true;
		x.createTime = o.paidTime;
		store.splits.add(x);
	}

	static void onCompleted(Store store, Store.Order o) {
		for (Store.Split x : store.splits) if (x.orderNo.equals(o.orderNo)) x.freeze = false;
	}

	private static BigDecimal rebateOf(Store.Split x, String memberId) {
		if (memberId.equals(x.boundFirstId)) return x.boundFirstRebate;
		if (memberId.equals(x.boundSecondId)) return x.boundSecondRebate;
		return BigDecimal.ZERO;
	}

	private List<Store.Split> splits(String memberId) {
		List<Store.Split> list = new ArrayList<>();
		for (Store.Split x : store.splits) if (memberId.equals(x.boundFirstId) || memberId.equals(x.boundSecondId)) list.add(x);
		list.sort(Comparator.comparing((Store.Split x) -> x.createTime).reversed());
		return list;
	}

	/** released income minus withdrawals that are pending or approved */
	private BigDecimal available(String memberId) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Store.Split x : splits(memberId)) if (!x.freeze) sum = sum.add(rebateOf(x, memberId));
		for (Store.Withdrawal w : store.withdrawals) {
			if (w.memberId.equals(memberId) && ("1".equals(w.status) || "2".equals(w.status))) sum = sum.subtract(w.amount);
		}
		return sum;
	}

	private Object currentAccount(Call c) {
		BigDecimal total = BigDecimal.ZERO;
		for (Store.Split x : splits(c.member.memberId)) total = total.add(rebateOf(x, c.member.memberId));
		Map<String, Object> d = new LinkedHashMap<>();
		d.put("memberId", c.member.memberId);
		d.put("totalAcount", moneyText(total));
		d.put("availableAcount", moneyText(available(c.member.memberId)));
		return d;
	}

	private Object splitList(Call c) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Split x : splits(c.member.memberId)) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("id", String.valueOf(x.id));
			r.put("orderNo", x.orderNo);
			r.put("tradeAmount", moneyText(x.tradeAmount));
			r.put("buyerId", x.buyerId);
			r.put("buyerName", nz(x.buyerName));
			r.put("boundFirstId", nz(x.boundFirstId));
			r.put("boundFirstRebate", moneyText(x.boundFirstRebate));
			r.put("boundSecondId", nz(x.boundSecondId));
			r.put("boundSecondRebate", moneyText(x.boundSecondRebate));
			r.put("isFreeze", x.freeze ? "1" : "0");
			r.put("status", "1");
			r.put("createTime", String.valueOf(Store.millis(x.createTime)));
			r.put("createTimeString", x.createTime);
			rows.add(r);
		}
		return Store.page(rows, c.page(), c.pageSize(), "datalist");
	}

	// ---- withdrawals -------------------------------------------------------------------------

	private Object presentList(Call c) {
		List<Store.Withdrawal> mine = new ArrayList<>();
		for (Store.Withdrawal w : store.withdrawals) if (w.memberId.equals(c.member.memberId)) mine.add(w);
		mine.sort(Comparator.comparing((Store.Withdrawal w) -> w.createTime).reversed());
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Withdrawal w : mine) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("applyId", w.applyId);
			r.put("type", nz(w.type));
			r.put("applicationsAmount", moneyText(w.amount));
			r.put("applicationsStatus", w.status);
			r.put("bankAccount", nz(w.bankAccount));
			r.put("accountName", nz(w.accountName));
			r.put("bankName", nz(w.bankName));
			r.put("company", nz(w.company));
			r.put("memo", nz(w.memo));
			r.put("createTimeString", w.createTime);
			rows.add(r);
		}
		return Store.page(rows, c.page(), c.pageSize(), "datalist");
	}

	private Object presentApply(Call c) {
		String applyId = c.need("applyId", "申请编号不能为空");
		for (Store.Withdrawal w : store.withdrawals) if (w.applyId.equals(applyId)) throw fail("申请编号重复");
		BigDecimal amount;
		try {
			amount = new BigDecimal(c.need("applicationsAmount", "请输入提现金额").trim());
		} catch (NumberFormatException e) {
			throw fail("提现金额格式不正确");
		}
		if (amount.signum() <= 0) throw fail("提现金额必须大于0");
		if (amount.compareTo(available(c.member.memberId)) > 0) throw fail("提现金额不能超过可提现收益");
		Store.Withdrawal w = new Store.Withdrawal();
		w.applyId = applyId;
		w.memberId = c.member.memberId;
		w.type = c.has("type") ? c.str("type") : "3";
		w.amount = Store.money(amount);
		w.bankAccount = c.need("bankAccount", "请输入银行账号");
		w.accountName = c.need("accountName", "请输入户名");
		w.bankName = c.need("bankName", "请输入开户银行");
		w.company = nz(c.str("company"));
		w.memo = nz(c.str("memo"));
		w.status = "1";
		w.createTime = Store.now();
		store.withdrawals.add(w);
		return null;
	}

	// ---- developed customers -----------------------------------------------------------------

	private Object developList(Call c) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Store.Member x : store.members.values()) {
			if (!c.member.memberId.equals(x.developerId)) continue;
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("memberId", x.memberId);
			r.put("phone", x.phone);
			r.put("memberType", String.valueOf(x.memberType));
			r.put("memberStatus", String.valueOf(x.memberStatus));
			r.put("realName", nz(x.realName));
			r.put("nickname", nz(x.nickname));
			r.put("developPerson", c.member.memberId);
			r.put("registerTimeString", nz(x.registerTime));
			rows.add(r);
		}
		return Store.page(rows, c.page(), c.pageSize(), "datalist");
	}
}
