// Stands in for: the backend's member endpoints - SMS codes (logged to stdout instead of sent),
// register, login/logout with the session, password change and reset, member info, delivery
// addresses with default shipping/invoice address, the 4-level region list, and invoices.
package com.mobile.mall.stub;

import com.mobile.mall.stub.MallServer.Call;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mobile.mall.stub.MallServer.fail;
import static com.mobile.mall.stub.Store.moneyText;
import static com.mobile.mall.stub.Store.nz;

final class MemberApi {

	static final String TEMPLATE_REGISTER = "SMS_11055646";
	static final String TEMPLATE_RESET = "SMS_11055644";
	/** an SMS code stays valid this long */
	private static final long CODE_MILLIS = 30 * 60 * 1000L;

	private final Store store;
	private final SecureRandom random = new SecureRandom();

	MemberApi(Store store) {
		this.store = store;
	}

	void register(MallServer s) {
		s.route("sendACK.json", false, this::sendAck);
		s.route("register.json", false, this::registerMember);
		s.route("login.json", false, this::login);
		s.route("logout.json", false, this::logout);
		s.route("findPwd.json", false, this::findPwd);
		s.route("member/modifyPwd.json", true, this::modifyPwd);
		s.route("member/memberInfo.json", true, c -> user(c.member));
		s.route("member/memberModify.json", true, this::memberModify);
		s.route("member/area.json", false, this::area);
		s.route("member/addressList.json", true, this::addressList);
		s.route("member/insertAddress.json", true, this::insertAddress);
		s.route("member/updateAddress.json", true, this::updateAddress);
		s.route("member/deleteAddress.json", true, this::deleteAddress);
		s.route("member/setDefaultAddress.json", true, c -> setDefault(c, false));
		s.route("member/setDefaultInvoiceAddress.json", true, c -> setDefault(c, true));
		s.route("member/invoiceList.json", true, this::invoiceList);
		s.route("member/insertInvoice.json", true, this::insertInvoice);
		s.route("member/updateInvoice.json", true, this::updateInvoice);
		s.route("member/deleteInvoice.json", true, this::deleteInvoice);
	}

	// ---- SMS code, register, login -----------------------------------------------------------

	private static String phone(Call c, String key) {
		String phone = c.need(key, "请输入手机号码");
		if (!phone.matches("^1[3-9]\\d{9}$")) throw fail("手机号码格式不正确");
		return phone;
	}

	private Object sendAck(Call c) {
		String phone = phone(c, "mobile");
		String template = c.has("templateNo") ? c.str("templateNo") : TEMPLATE_REGISTER;
		boolean known = store.memberByPhone(phone) != null;
		if (TEMPLATE_REGISTER.equals(template) && known) throw fail("该手机号码已注册");
		if (TEMPLATE_RESET.equals(template) && !known) throw fail("该手机号码未注册");
		String code = String.format("%06d", random.nextInt(1000000));
		store.smsCodes.put(phone, new String[] {code, template, String.valueOf(System.currentTimeMillis())});
		// The code is only printed and kept in store.smsCodes, where MallServer.lastSmsCode reads
		// it back; unlike the real backend, no message leaves the process, so a test must fetch
		// the code from there or from stdout.
		System.out.println("[sms] to " + phone + " (" + template + "): 验证码 " + code);
		return null;
	}

	/** checks and uses up the code sent to that phone with that template */
	private void checkCode(String phone, String ack, String template) {
		String[] sent = store.smsCodes.get(phone);
		if (sent == null || !sent[0].equals(ack) || !sent[1].equals(template)) throw fail("短信验证码错误");
		if (System.currentTimeMillis() - Long.parseLong(sent[2]) > CODE_MILLIS) throw fail("短信验证码已过期");
		store.smsCodes.remove(phone);
	}

	private static String password(Call c, String key, String again) {
		String pwd = c.need(key, "请输入密码");
		if (pwd.length() < 6 || pwd.length() > 20) throw fail("密码长度应为6-20位");
		if (again != null && !pwd.equals(c.str(again))) throw fail("两次输入的密码不一致");
		return pwd;
	}

	private Object registerMember(Call c) {
		String phone = phone(c, "phone");
		String pwd = password(c, "pwd", "pwd1");
		String ack = c.need("ack", "请输入短信验证码");
		if (store.memberByPhone(phone) != null) throw fail("该手机号码已注册");
		checkCode(phone, ack, TEMPLATE_REGISTER);
		Store.Member mb = new Store.Member();
		mb.memberId = store.newMemberId();
		mb.phone = phone;
		mb.pwd = pwd;
		mb.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
		mb.realName = "";
		mb.sex = "1";
		mb.role = "会员";
		mb.registerTime = Store.now();
		store.members.put(mb.memberId, mb);
		return null;
	}

	private Object login(Call c) {
		String name = c.need("loginName", "请输入手机号码");
		String pwd = c.need("pwd", "请输入密码");
		Store.Member mb = store.memberByPhone(name);
		if (mb == null || !mb.pwd.equals(pwd)) throw fail("用户名或密码错误");
		if (mb.memberStatus == 2) throw fail("账号已被冻结");
		if (mb.memberStatus == 3) throw fail("账号已注销");
		c.session.memberId = mb.memberId;
		return user(mb);
	}

	private Object logout(Call c) {
		c.session.memberId = null;
		return null;
	}

	private Object findPwd(Call c) {
		String phone = phone(c, "phone");
		String ack = c.need("ack", "请输入短信验证码");
		String pwd = password(c, "newPwd", null);
		Store.Member mb = store.memberByPhone(phone);
		if (mb == null) throw fail("该手机号码未注册");
		checkCode(phone, ack, TEMPLATE_RESET);
		mb.pwd = pwd;
		return null;
	}

	private Object modifyPwd(Call c) {
		String old = c.need("oldPwd", "请输入原密码");
		String pwd = password(c, "newPwd", "newPwd2");
		if (!c.member.pwd.equals(old)) throw fail("原密码错误");
		c.member.pwd = pwd;
		return null;
	}

	/** UserBean: ids, codes, amounts as strings; memberType as a number (the app compares it with 1) */
	static Map<String, Object> user(Store.Member mb) {
		Map<String, Object> u = new LinkedHashMap<>();
		u.put("memberId", mb.memberId);
		u.put("realName", nz(mb.realName));
		u.put("nickname", nz(mb.nickname));
		u.put("phone", mb.phone);
		u.put("sex", nz(mb.sex));
		u.put("role", nz(mb.role));
		u.put("born", nz(mb.born));
		u.put("faceMarkUrl", nz(mb.faceMarkUrl));
		u.put("email", nz(mb.email));
		u.put("memberStatus", String.valueOf(mb.memberStatus));
		u.put("memo", nz(mb.memo));
		u.put("usablePoints", String.valueOf(mb.usablePoints));
		u.put("backedAmount", moneyText(mb.backedAmount));
		u.put("creditAmount", moneyText(mb.creditAmount));
		u.put("memberType", mb.memberType);
		return u;
	}

	private Object memberModify(Call c) {
		Store.Member mb = c.member;
		if (c.str("faceMarkUrl") != null) mb.faceMarkUrl = c.str("faceMarkUrl");
		if (c.str("nickname") != null) mb.nickname = c.str("nickname");
		if (c.str("realName") != null) mb.realName = c.str("realName");
		if (c.str("sex") != null) mb.sex = c.str("sex");
		if (c.str("email") != null) mb.email = c.str("email");
		if (c.str("born") != null) mb.born = c.str("born");
		return null;
	}

	// ---- regions -----------------------------------------------------------------------------

	private Object area(Call c) {
		int grade = c.intOr("areaGrade", 1);
		String parent = c.has("areaParentCode") ? c.str("areaParentCode").trim() : "";
		List<Store.Area> list;
		if (parent.isEmpty()) {
			list = grade == 1 ? store.provinces : new ArrayList<>();
		} else {
			Store.Area p = store.areas.get(parent);
			list = p == null || p.grade != grade - 1 || p.children == null ? new ArrayList<>() : p.children;
		}
		List<Map<String, Object>> out = new ArrayList<>();
		for (Store.Area a : list) {
			Map<String, Object> r = new LinkedHashMap<>();
			r.put("areaCode", a.code);
			r.put("areaName", a.name);
			r.put("areaGrade", String.valueOf(a.grade));
			r.put("areaParentCode", a.parentCode == null ? "" : a.parentCode);
			out.add(r);
		}
		return out;
	}

	// ---- addresses ---------------------------------------------------------------------------

	private List<Store.Address> addresses(String memberId) {
		List<Store.Address> list = new ArrayList<>();
		for (Store.Address a : store.addresses) if (a.memberId.equals(memberId)) list.add(a);
		return list;
	}

	private Object addressList(Call c) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Store.Address a : addresses(c.member.memberId)) out.add(address(a));
		return out;
	}

	static Map<String, Object> address(Store.Address a) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", String.valueOf(a.id));
		r.put("memberId", a.memberId);
		r.put("sendeename", nz(a.sendeename));
		r.put("phone", nz(a.phone));
		r.put("province", nz(a.province));
		r.put("provinceName", nz(a.provinceName));
		r.put("city", nz(a.city));
		r.put("cityName", nz(a.cityName));
		r.put("district", nz(a.district));
		r.put("districtName", nz(a.districtName));
		r.put("town", nz(a.town));
		r.put("townName", nz(a.townName));
		r.put("address", nz(a.address));
		r.put("addressExt", nz(a.addressExt));
		r.put("postcode", nz(a.postcode));
		r.put("emall", nz(a.emall));
		r.put("isEmsDefault", a.emsDefault ? "1" : "0");
		r.put("isInvoiceDefault", a.invoiceDefault ? "1" : "0");
		return r;
	}

	/** copies the fields present in the request; region names default to the codes' names */
	private void fillAddress(Store.Address a, Call c) {
		if (c.str("sendeename") != null) a.sendeename = c.str("sendeename");
		if (c.str("phone") != null) a.phone = c.str("phone");
		if (c.str("postcode") != null) a.postcode = c.str("postcode");
		if (c.str("address") != null) a.address = c.str("address");
		if (c.str("addressExt") != null) a.addressExt = c.str("addressExt");
		if (c.str("emall") != null) a.emall = c.str("emall");
		String[][] levels = {{"province", "provinceName"}, {"city", "cityName"}, {"district", "districtName"}, {"town", "townName"}};
		for (int i = 0; i < levels.length; i++) {
			String code = c.str(levels[i][0]);
			if (code == null) continue;
			Store.Area area = store.areas.get(code);
			if (area == null || area.grade != i + 1) throw fail("地区编码不存在");
			String name = c.has(levels[i][1]) ? c.str(levels[i][1]) : area.name;
			switch (i) {
				case 0: a.province = code; a.provinceName = name; break;
				case 1: a.city = code; a.cityName = name; break;
				case 2: a.district = code; a.districtName = name; break;
				default: a.town = code; a.townName = name; break;
			}
		}
		if (nz(a.sendeename).trim().isEmpty()) throw fail("请输入收货人");
		if (nz(a.phone).trim().isEmpty()) throw fail("请输入联系电话");
		if (nz(a.province).isEmpty()) throw fail("请选择所在地区");
		if (nz(a.address).trim().isEmpty()) throw fail("请输入详细地址");
	}

	private Object insertAddress(Call c) {
		Store.Address a = new Store.Address();
		a.memberId = c.member.memberId;
		fillAddress(a, c);
		a.id = store.newId();
		boolean first = addresses(a.memberId).isEmpty();
		a.emsDefault = first;
		a.invoiceDefault = first;
		store.addresses.add(a);
		return null;
	}

	private Store.Address own(Call c) {
		Store.Address a = store.address(c.member.memberId, c.id("id", "地址不存在"));
		if (a == null) throw fail("地址不存在");
		return a;
	}

	private Object updateAddress(Call c) {
		Store.Address a = own(c);
		Store.Address copy = new Store.Address();
		copy.memberId = a.memberId;
		copy.sendeename = a.sendeename; copy.phone = a.phone; copy.postcode = a.postcode; copy.emall = a.emall;
		copy.province = a.province; copy.provinceName = a.provinceName; copy.city = a.city; copy.cityName = a.cityName;
		copy.district = a.district; copy.districtName = a.districtName; copy.town = a.town; copy.townName = a.townName;
		copy.address = a.address; copy.addressExt = a.addressExt;
		fillAddress(copy, c);
		copy.id = a.id;
		copy.emsDefault = a.emsDefault;
		copy.invoiceDefault = a.invoiceDefault;
		store.addresses.set(store.addresses.indexOf(a), copy);
		return null;
	}

	private Object deleteAddress(Call c) {
		Store.Address a = own(c);
		store.addresses.remove(a);
		List<Store.Address> rest = addresses(a.memberId);
		if (!rest.isEmpty()) {
			if (a.emsDefault) rest.get(0).emsDefault = true;
			if (a.invoiceDefault) rest.get(0).invoiceDefault = true;
		}
		return null;
	}

	private Object setDefault(Call c, boolean invoice) {
		Store.Address a = own(c);
		for (Store.Address x : addresses(a.memberId)) {
			if (invoice) x.invoiceDefault = x == a;
			else x.emsDefault = x == a;
		}
		return null;
	}

	// ---- invoices ----------------------------------------------------------------------------

	private Object invoiceList(Call c) {
		List<Map<String, Object>> plain = new ArrayList<>();
		List<Map<String, Object>> special = new ArrayList<>();
		for (Store.Invoice i : store.invoices) {
			if (!i.memberId.equals(c.member.memberId)) continue;
			("2".equals(i.invoiceType) ? special : plain).add(invoice(i));
		}
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("plainInvoiceList", plain);
		r.put("appreciationInvoiceList", special);
		return r;
	}

	private static Map<String, Object> invoice(Store.Invoice i) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("id", String.valueOf(i.id));
		r.put("memberId", i.memberId);
		r.put("invoiceType", i.invoiceType);
		r.put("companyName", nz(i.companyName));
		r.put("invoiceTaxesNo", nz(i.invoiceTaxesNo));
		r.put("registeredAddress", nz(i.registeredAddress));
		r.put("registeredPhone", nz(i.registeredPhone));
		r.put("bankName", nz(i.bankName));
		r.put("bankAccount", nz(i.bankAccount));
		r.put("certificateInfo", nz(i.certificateInfo));
		return r;
	}

	private static void fillInvoice(Store.Invoice i, Call c) {
		i.invoiceType = c.has("invoiceType") ? c.str("invoiceType") : "1";
		if (!i.invoiceType.equals("1") && !i.invoiceType.equals("2")) throw fail("发票类型不正确");
		i.companyName = c.need("companyName", "请输入发票抬头");
		i.invoiceTaxesNo = nz(c.str("invoiceTaxesNo"));
		i.registeredAddress = nz(c.str("registeredAddress"));
		i.registeredPhone = nz(c.str("registeredPhone"));
		i.bankName = nz(c.str("bankName"));
		i.bankAccount = nz(c.str("bankAccount"));
		i.certificateInfo = nz(c.str("certificateInfo"));
		if (i.invoiceType.equals("2")) {
			c.need("invoiceTaxesNo", "请输入纳税人识别号");
			c.need("registeredAddress", "请输入注册地址");
			c.need("registeredPhone", "请输入注册电话");
			c.need("bankName", "请输入开户银行");
			c.need("bankAccount", "请输入银行账号");
			c.need("certificateInfo", "请上传证件照片");
		}
	}

	private Object insertInvoice(Call c) {
		Store.Invoice i = new Store.Invoice();
		i.memberId = c.member.memberId;
		fillInvoice(i, c);
		i.id = store.newId();
		store.invoices.add(i);
		return null;
	}

	private Store.Invoice ownInvoice(Call c) {
		Store.Invoice i = store.invoice(c.member.memberId, c.id("id", "发票不存在"));
		if (i == null) throw fail("发票不存在");
		return i;
	}

	private Object updateInvoice(Call c) {
		Store.Invoice i = ownInvoice(c);
		Store.Invoice copy = new Store.Invoice();
		copy.memberId = i.memberId;
		fillInvoice(copy, c);
		copy.id = i.id;
		store.invoices.set(store.invoices.indexOf(i), copy);
		return null;
	}

	private Object deleteInvoice(Call c) {
		store.invoices.remove(ownInvoice(c));
		return null;
	}
}
