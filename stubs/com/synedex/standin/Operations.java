// Stand-in for the app's SOAP server: the 32 operations ClientWebService sends, working on the Store.
package com.synedex.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synedex.standin.SoapServer.El;
import com.synedex.standin.SoapServer.Fault;
import com.synedex.standin.Store.Bulletin;
import com.synedex.standin.Store.Entry;
import com.synedex.standin.Store.Invoice;
import com.synedex.standin.Store.Item;
import com.synedex.standin.Store.Member;
import com.synedex.standin.Store.Opt;
import com.synedex.standin.Store.Period;
import com.synedex.standin.Store.Rank;
import com.synedex.standin.Store.Withdrawal;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Dispatches each request by operation name to a handler that reads and changes the shared Store
 * and answers with an El tree, or throws a Fault carrying a message; an unknown name gives a
 * soap:Client fault. call is synchronized, so requests on one instance run one after another.
 * Orders and registrations price items from the catalogue, check the pin and wallet balances, then
 * add an invoice and post ledger entries, so their checks come before any change. List operations
 * filter by date bounds and cut a page by start and count, and shopPage renders the catalogue as
 * an HTML page.
 */
final class Operations {
	private final Store store;
	private KeyPair signingKey;

	Operations(Store store) {
		this.store = store;
	}

	synchronized El call(String op, Map<String, String> a) {
		switch (op) {
		case "GetAppVersion":
			return new El().put("version", store.appVersion);
		case "GetLoginValidate":
			return login(a);
		case "GetHomePageInfo":
			return homePage(a);
		case "GetMemberInfo":
			return memberInfo(need(a.get("memberId")));
		case "UpdateMemberInfo":
			return updateMember(a);
		case "ChangePassword":
			return changePassword(a, false);
		case "ChangePin":
			return changePassword(a, true);
		case "GetEwalletBalance":
			return new El().put("EwalletBalance", store.balance(need(a.get("memberId")).id, Store.E));
		case "GetRepurchaseWalletBalance":
			return new El().put("EwalletBalance", store.balance(need(a.get("memberId")).id, Store.R));
		case "GetEwalletInfo":
			return ledger(a, Store.E, "EwalletInfo");
		case "GetProductWalletInfo":
			return ledger(a, Store.P, "ProductWalletInfo");
		case "GetRepurchaseWalletInfo":
			return ledger(a, Store.R, "ProductWalletInfo");
		case "EwalletTransfer":
			return transfer(a);
		case "EwalletWithdrawal":
			return withdraw(a);
		case "GetEwalletWithdrawalList":
			return withdrawals(a);
		case "GetGenerateSignature":
			return signOrder(a);
		case "GetPurchaseFormInfo":
			return form(need(a.get("memberId")), null);
		case "GetRedemptionFormInfo":
			return form(need(a.get("memberId")), Store.P);
		case "GetRepurchaseRedemptionFormInfo":
			return form(need(a.get("memberId")), Store.R);
		case "GetUpgradeFormInfo":
			return upgradeForm(a);
		case "GetRegistrationFormInfo":
			return registrationForm(a);
		case "GetSalesItemWithPricing":
			return salesItems(a);
		case "SavePurchase":
			return order(a, "MPH");
		case "SaveUpgradePurchase":
			return order(a, "MUP");
		case "SaveRedemption":
			return order(a, "MRD");
		case "SaveRepurchaseRedemption":
			return order(a, "MRP");
		case "SaveMemberRegistration":
			return register(a);
		case "GetPurchaseList":
			return invoices(a, i -> i.trxType.equals("MPH") || i.trxType.equals("MRG") || i.trxType.equals("MUP"));
		case "GetRedemptionList":
			return invoices(a, i -> i.trxType.equals("MRD"));
		case "GetRepurchaseRedemptionList":
			return invoices(a, i -> i.trxType.equals("MRP"));
		case "GetSponsorTree":
			return sponsorTree(need(a.get("memberId")));
		case "GetPlacementTree":
			return placementTree(need(a.get("memberId")), a.get("unit"));
		default:
			throw new Fault("soap:Client", "未知的操作: " + op);
		}
	}

	// ---- members ----

	private El login(Map<String, String> a) {
		Member m = null;
		for (Member x : store.members) {
			if (x.id.equalsIgnoreCase(str(a.get("memberId"))) || str(a.get("memberId")).equals(x.username)) {
				m = x;
			}
		}
		if (m == null) {
			throw new Fault("会员不存在");
		}
		if (!m.password.equals(a.get("password"))) {
			throw new Fault("密码错误");
		}
		m.lastLogin = Store.now();
		return new El().put("MemberId", m.id).put("Username", m.username).put("Name", m.name).put("EmailAddress", m.email)
				.put("PreferredLanguage", "zh-CN").put("Country", m.country).put("MemberType", joinInName(m.joinInType))
				.put("SponsorId", m.sponsorId).put("Avatar", "");
	}

	private El homePage(Map<String, String> a) {
		Member m = need(a.get("memberId"));
		double pg = store.pgbv(m);
		Rank next = null;
		for (Rank r : store.ranks) {
			if (r.pgbv > pg && (next == null || r.pgbv < next.pgbv)) {
				next = r;
			}
		}
		String month = Store.now().substring(0, 7);
		int newSponsor = 0, newPlacement = 0;
		for (Member d : store.members) {
			if (d.joinDate.startsWith(month)) {
				newSponsor += m.id.equals(d.sponsorId) ? 1 : 0;
				newPlacement += m.id.equals(d.placementId) ? 1 : 0;
			}
		}
		El r = new El().put("EwalletBalance", store.balance(m.id, Store.E)).put("ProductBalance", store.balance(m.id, Store.P))
				.put("MemberRank", rankOf(m).name).put("JoinInType", joinInName(m.joinInType)).put("TotalNewSponsor", newSponsor)
				.put("TotalNewPlacement", newPlacement).put("NextRankAccPGBV", next == null ? 0.0 : next.pgbv - pg);
		for (Bulletin b : store.bulletins) {
			r.put("BulletinInfo", new El().put("StmtDate", b.date).put("Title", b.title).put("Content", b.content));
		}
		return r;
	}

	private El memberInfo(Member m) {
		return new El().put("MemberId", m.id).put("Name", m.name).put("Username", m.username).put("JoinInType", m.joinInType)
				.put("Ranking", rankOf(m).rank).put("Address", m.address).put("Postcode", m.postcode).put("Country", m.country)
				.put("CountryCode", m.countryCode).put("StateId", m.stateId).put("State", m.state).put("City", m.city)
				.put("CityId", m.cityId).put("District", m.district).put("DistrictId", m.districtId)
				.put("BankAccountNo", m.bankAccountNo).put("BankName", m.bankName).put("PayeeName", m.payeeName)
				.put("BankAddress", m.bankAddress).put("AutoRepeatSales", m.autoRepeat).put("LastLoginDate", m.lastLogin)
				.put("AutoRepeatAmount", m.autoRepeatAmount);
	}

	private El updateMember(Map<String, String> a) {
		Member m = need(a.get("memberId"));
		String username = str(a.get("username")), address = str(a.get("address")), postcode = str(a.get("postcode"));
		String country = str(a.get("countryCode")), repeat = str(a.get("autoRepeatSales"));
		if (username.isEmpty() || address.isEmpty() || postcode.isEmpty() || country.isEmpty()) {
			throw new Fault("请填写完整信息");
		}
		if (!repeat.equals("Y") && !repeat.equals("N")) {
			throw new Fault("自动重复消费设置无效");
		}
		m.username = username;
		m.address = address;
		m.postcode = postcode;
		m.countryCode = country;
		m.country = store.name("C", country, country);
		m.stateId = integer(a.get("stateId"));
		m.state = store.name("S", String.valueOf(m.stateId), String.valueOf(m.stateId));
		m.cityId = str(a.get("cityId"));
		m.city = store.name("T", m.cityId, m.cityId);
		m.districtId = str(a.get("districtId"));
		m.district = store.name("D", m.districtId, m.districtId);
		m.autoRepeat = repeat;
		m.autoRepeatAmount = integer(a.get("amount"));
		return memberInfo(m);
	}

	/** ChangePassword(memberId, password, retypePassword, oldPassword) and ChangePin(memberId, pin, retypePin, oldPin) */
	private El changePassword(Map<String, String> a, boolean pin) {
		Member m = need(a.get("memberId"));
		String next = str(a.get(pin ? "pin" : "password")), again = str(a.get(pin ? "retypePin" : "retypePassword"));
		String old = a.get(pin ? "oldPin" : "oldPassword");
		if (!(pin ? m.pin : m.password).equals(old)) {
			throw new Fault(pin ? "现有二级密码错误" : "现有密码错误");
		}
		if (next.isEmpty() || !next.equals(again)) {
			throw new Fault(pin ? "两次二级密码输入不一致" : "两次密码输入不一致");
		}
		if (pin) {
			m.pin = next;
		} else {
			m.password = next;
		}
		return new El().put("MemberId", m.id).put("Status", "TRUE");
	}

	// ---- wallets ----

	private El ledger(Map<String, String> a, String wallet, String tag) {
		Member m = need(a.get("memberId"));
		String from = day(a.get("dateFrom")), to = day(a.get("dateTo"));
		List<Entry> rows = new ArrayList<>();
		for (Entry e : store.ledger) {
			if (e.owner.equals(m.id) && e.wallet.equals(wallet) && within(e.date, from, to)) {
				rows.add(e);
			}
		}
		rows.sort(Comparator.comparing((Entry e) -> e.date).thenComparingLong(e -> e.id).reversed());
		El r = new El().put("Balance", store.balance(m.id, wallet));
		for (Entry e : page(rows, a)) {
			r.put(tag, new El().put("Id", e.id).put("OwnerId", e.owner).put("OwnerName", m.name).put("TrxType", e.type)
					.put("Remark", e.remark).put("AmountIn", e.in).put("AmountOut", e.out).put("TrxDate", e.date)
					.put("DoneBy", e.doneBy));
		}
		return r;
	}

	private El transfer(Map<String, String> a) {
		Member m = need(a.get("memberId"));
		Member to = store.member(str(a.get("transferMemberId")));
		if (to == null) {
			throw new Fault("转入会员不存在");
		}
		if (to == m) {
			throw new Fault("不能转账给自己");
		}
		checkPin(m, a.get("pin"));
		double amount = money(a.get("amount"), false);
		if (store.balance(m.id, Store.E) < amount) {
			throw new Fault("电子币余额不足");
		}
		String remark = str(a.get("remark"));
		store.post(m.id, Store.E, "转出", ("转至 " + to.id + " " + remark).trim(), 0, amount, m.id);
		store.post(to.id, Store.E, "转入", ("来自 " + m.id + " " + remark).trim(), amount, 0, m.id);
		return new El().put("EwalletBalance", store.balance(m.id, Store.E)).put("Status", "TRUE");
	}

	/** The screen sends the amount in hundreds. */
	private El withdraw(Map<String, String> a) {
		Member m = need(a.get("memberId"));
		checkPin(m, a.get("pin"));
		double amount = money(a.get("amount"), false) * 100;
		if (str(m.bankAccountNo).isEmpty() || str(m.bankName).isEmpty() || str(m.payeeName).isEmpty()) {
			throw new Fault("请向公司更新提款资料");
		}
		if (store.balance(m.id, Store.E) < amount) {
			throw new Fault("电子币余额不足");
		}
		store.post(m.id, Store.E, "提现", "提现至 " + m.bankName, 0, amount, m.id);
		Withdrawal w = new Withdrawal();
		w.id = store.nextId();
		w.owner = m.id;
		w.amount = amount;
		w.date = Store.now();
		w.status = "待处理";
		w.bankAccount = m.bankAccountNo;
		w.bankName = m.bankName;
		w.payeeName = m.payeeName;
		w.doneBy = m.id;
		store.withdrawals.add(w);
		return new El().put("MemberId", m.id).put("MemberName", m.name).put("Amount", amount).put("TrxDate", w.date)
				.put("Balance", store.balance(m.id, Store.E)).put("AccountNo", m.bankAccountNo).put("AccountName", m.payeeName)
				.put("BankName", m.bankName).put("BankAddress", m.bankAddress).put("Status", 0).put("Createby", m.id)
				.put("ProcessBy", "").put("ProcessDate", "").put("Remark", w.status);
	}

	private El withdrawals(Map<String, String> a) {
		Member m = need(a.get("memberId"));
		String from = day(a.get("dateFrom")), to = day(a.get("dateTo"));
		List<Withdrawal> rows = new ArrayList<>();
		for (Withdrawal w : store.withdrawals) {
			if (w.owner.equals(m.id) && within(w.date, from, to)) {
				rows.add(0, w);
			}
		}
		El r = new El();
		for (Withdrawal w : page(rows, a)) {
			r.put("WithdrawalInfo", new El().put("Id", w.id).put("OwnerId", w.owner).put("OwnerName", m.name)
					.put("Amount", w.amount).put("TrxDate", w.date).put("Status", w.status).put("BankAccount", w.bankAccount)
					.put("BankName", w.bankName).put("PayeeName", w.payeeName).put("DoneBy", w.doneBy));
		}
		return r;
	}

	/** An Alipay app-pay order string built from the request, signed with a key pair made on first use. */
	private El signOrder(Map<String, String> a) {
		Member m = need(a.get("memberId"));
		checkPin(m, a.get("securityPin"));
		double amount = money(a.get("totalAmount"), false);
		JsonObject biz = new JsonObject();
		biz.addProperty("timeout_express", str(a.get("timeoutExpress")));
		biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
		biz.addProperty("total_amount", String.format(java.util.Locale.ROOT, "%.2f", amount));
		biz.addProperty("subject", str(a.get("subject")));
		biz.addProperty("body", str(a.get("body")));
		biz.addProperty("out_trade_no", "TOPUP" + m.id + store.nextId());
		TreeMap<String, String> p = new TreeMap<>();
		p.put("app_id", "standin");
		p.put("biz_content", biz.toString());
		p.put("charset", str(a.get("charset")));
		p.put("method", str(a.get("method")));
		p.put("sign_type", str(a.get("signType")));
		p.put("timestamp", Store.now());
		p.put("version", str(a.get("version")));
		StringBuilder plain = new StringBuilder(), encoded = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet()) {
			String sep = plain.length() == 0 ? "" : "&";
			plain.append(sep).append(e.getKey()).append('=').append(e.getValue());
			encoded.append(sep).append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		try {
			if (signingKey == null) {
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(2048);
				signingKey = g.generateKeyPair();
			}
			Signature s = Signature.getInstance("RSA".equals(p.get("sign_type")) ? "SHA1withRSA" : "SHA256withRSA");
			s.initSign(signingKey.getPrivate());
			s.update(plain.toString().getBytes(StandardCharsets.UTF_8));
			String sign = Base64.getEncoder().encodeToString(s.sign());
			return new El().put("orderInfo", encoded.toString()).put("signature", URLEncoder.encode(sign, StandardCharsets.UTF_8));
		} catch (GeneralSecurityException e) {
			throw new Fault("签名失败");
		}
	}

	// ---- shop forms and catalogue ----

	/** Branches, bonus periods, categories and balances; second: the other wallet the form shows (P or R), or null. */
	private El form(Member m, String second) {
		El r = new El().put("EwalletBalance", store.balance(m.id, Store.E));
		if (second != null) {
			r.put("ProductWalletBalance", store.balance(m.id, second));
		}
		return formLists(r);
	}

	private El formLists(El r) {
		for (Opt b : store.branches) {
			r.put("BranchInfo", new El().put("LocationId", b.id).put("BranchName", b.name));
		}
		for (Period p : store.bonusPeriods) {
			r.put("BonusPeriodInfo", new El().put("StmtDate", p.stmtDate).put("Name", p.name));
		}
		for (Opt c : store.categories) {
			r.put("ItemCategoryInfo", new El().put("Id", c.id).put("Name", c.name).put("Description", c.description));
		}
		return r;
	}

	/** The join-in types above the member's own, offered as RankInfo (Rank is the join-in type id). */
	private El upgradeForm(Map<String, String> a) {
		Member m = need(a.get("memberId"));
		El r = new El().put("EwalletBalance", store.balance(m.id, Store.E));
		for (Opt j : store.joinInTypes) {
			if (Integer.parseInt(j.id) > m.joinInType) {
				r.put("RankInfo", new El().put("RankName", j.name).put("Rank", j.id));
			}
		}
		return formLists(r);
	}

	/** Everything nested one level deeper, in RegistrationFormInfo, as the client reads it. */
	private El registrationForm(Map<String, String> a) {
		Member m = need(a.get("memberId"));
		El f = new El().put("EwalletBalance", store.balance(m.id, Store.E));
		for (String p : store.prefixes) {
			f.put("RegistrationPrefix", new El().put("RegistrationCode", p));
		}
		for (Opt g : store.genders) {
			f.put("GenderInfo", new El().put("Id", g.id).put("Name", g.name));
		}
		for (Opt r : store.races) {
			f.put("RaceInfo", new El().put("RaceId", r.id).put("RaceName", r.name));
		}
		for (Opt j : store.joinInTypes) {
			f.put("JoinInType", new El().put("Id", j.id).put("Name", j.name));
		}
		return new El().put("RegistrationFormInfo", formLists(f));
	}

	private El salesItems(Map<String, String> a) {
		need(a.get("memberId"));
		String category = str(a.get("CategoryId")), type = str(a.get("TrxType"));
		El r = new El();
		for (Item i : store.items) {
			Double price = i.prices.get(type);
			if (i.categoryId.equals(category) && price != null) {
				r.put("SalesItemInfo", new El().put("Id", i.id).put("SmCode", i.code).put("SmName", i.name)
						.put("Description", i.description).put("Price", price).put("Discount", i.discount).put("Bv", i.bv));
			}
		}
		return r;
	}

	// ---- orders ----

	/**
	 * MPH purchase, MUP upgrade, MRD product redemption, MRP repurchase redemption: priced from the catalogue with the
	 * delivery fee the confirm screens add, paid from the e-wallet or, for redemptions, split with the second wallet.
	 */
	private El order(Map<String, String> a, String type) {
		Member m = need(a.get("memberId"));
		checkPin(m, a.get("epin"));
		Opt branch = store.find(store.branches, str(a.get("BranchLocationId")));
		if (branch == null) {
			throw new Fault("请选择分公司");
		}
		String bonusDate = bonusDate(a.get("bonusDate"));
		boolean post = "Y".equals(a.get("deliveryOption"));
		if (post && str(a.get("ShipAddress")).isEmpty()) {
			throw new Fault("请填写邮寄地址");
		}
		Opt upgrade = null;
		if (type.equals("MUP")) {
			upgrade = store.find(store.joinInTypes, str(a.get("upgradeJoinInType")));
			if (upgrade == null || Integer.parseInt(upgrade.id) <= m.joinInType) {
				throw new Fault("请选择要晋升的级别");
			}
		}
		double[] sums = price(a.get("PurchaseItemInfo"), type);
		double fee = type.equals("MRP") ? (post ? 10 : 0) : post && sums[0] < 1000 ? 20 : 0;
		double total = round(sums[0] + fee);
		double fromE = total, fromOther = 0;
		String other = type.equals("MRD") ? Store.P : type.equals("MRP") ? Store.R : null;
		if (other != null) {
			fromE = money(a.get("paymentEwalletAmount"), true);
			fromOther = money(a.get("paymentProductWalletAmount"), true);
			if (Math.abs(fromE + fromOther - total) > 0.01) {
				throw new Fault("付款金额与订单金额不符");
			}
			if (store.balance(m.id, other) < fromOther) {
				throw new Fault(other.equals(Store.P) ? "产品包余额不足" : "重消积分不足");
			}
		}
		if (store.balance(m.id, Store.E) < fromE) {
			throw new Fault("电子币余额不足");
		}
		Invoice inv = invoice(type, m.id, m.id, bonusDate, branch.id, sums, total);
		String label = type.equals("MPH") ? "购物" : type.equals("MUP") ? "晋升" : type.equals("MRD") ? "产品兑换" : "重消兑换";
		if (fromE > 0) {
			store.post(m.id, Store.E, label, inv.invoiceNo, 0, fromE, m.id);
		}
		if (fromOther > 0) {
			store.post(m.id, other, label, inv.invoiceNo, 0, fromOther, m.id);
		}
		if (other == null) {
			m.pbv += sums[1];
		}
		if (upgrade != null) {
			m.joinInType = Integer.parseInt(upgrade.id);
		}
		String address = post ? str(a.get("ShipAddress")) : m.address;
		return orderResult(m, branch, inv, address);
	}

	private El register(Map<String, String> a) {
		Member payer = need(a.get("doneBy"));
		checkPin(payer, a.get("epin"));
		String name = str(a.get("name")), icno = str(a.get("icno"));
		if (name.isEmpty() || icno.isEmpty() || str(a.get("mobile")).isEmpty() || str(a.get("address")).isEmpty()) {
			throw new Fault("请填写完整信息");
		}
		for (String phone : new String[] { "mobile", "telno", "officeTelno", "homeTelno" }) {
			if (!str(a.get(phone)).matches("[0-9+\\- ]*")) {
				throw new Fault("电话号码格式错误");
			}
		}
		Member sponsor = store.member(str(a.get("sponsorId")));
		if (sponsor == null) {
			throw new Fault("推荐人不存在");
		}
		Member placement = str(a.get("placementId")).isEmpty() ? sponsor : store.member(str(a.get("placementId")));
		if (placement == null) {
			throw new Fault("安置人不存在");
		}
		Opt join = store.find(store.joinInTypes, str(a.get("joinInType")));
		if (join == null) {
			throw new Fault("请选择加入配套");
		}
		Opt branch = store.find(store.branches, str(a.get("branchId")));
		if (branch == null) {
			throw new Fault("请选择分公司");
		}
		String bonusDate = bonusDate(a.get("bonusDate"));
		double[] sums = price(a.get("PurchaseItemInfo"), "MRG");
		double total = round(sums[0] + (sums[0] < 1000 ? 20 : 0));
		if (store.balance(payer.id, Store.E) < total) {
			throw new Fault("电子币余额不足");
		}
		// first free leg under the placement, breadth first, the asked side first
		String position = str(a.get("placementPosition")).equals("R") ? "R" : "L";
		List<Member> queue = new ArrayList<>(List.of(placement));
		while (store.placed(queue.get(0).id, position) != null && store.placed(queue.get(0).id, position.equals("L") ? "R" : "L") != null) {
			Member q = queue.remove(0);
			queue.add(store.placed(q.id, "L"));
			queue.add(store.placed(q.id, "R"));
		}
		placement = queue.get(0);
		if (store.placed(placement.id, position) != null) {
			position = position.equals("L") ? "R" : "L";
		}
		String prefix = store.prefixes.contains(str(a.get("prefix"))) ? str(a.get("prefix")) : store.prefixes.get(0);
		int last = 0;
		for (Member x : store.members) {
			if (x.id.startsWith(prefix) && x.id.substring(prefix.length()).matches("\\d+")) {
				last = Math.max(last, Integer.parseInt(x.id.substring(prefix.length())));
			}
		}
		Member n = new Member();
		n.id = prefix + String.format("%06d", last + 1);
		n.username = name;
		n.name = name;
		n.password = Store.NEW_MEMBER_PASSWORD;
		n.pin = Store.NEW_MEMBER_PIN;
		n.email = str(a.get("email"));
		n.icno = icno;
		n.mobile = str(a.get("mobile"));
		n.gender = str(a.get("gender"));
		n.address = str(a.get("address"));
		n.postcode = str(a.get("postcode"));
		n.countryCode = str(a.get("countryCode"));
		n.country = store.name("C", n.countryCode, n.countryCode);
		n.stateId = integer(a.get("stateId"));
		n.state = store.name("S", String.valueOf(n.stateId), String.valueOf(n.stateId));
		n.cityId = str(a.get("cityId"));
		n.city = store.name("T", n.cityId, n.cityId);
		n.districtId = str(a.get("districtId"));
		n.district = store.name("D", n.districtId, n.districtId);
		n.bankId = str(a.get("bankId"));
		n.bankName = str(a.get("bankName")).isEmpty() ? store.name("B", n.bankId, n.bankId) : str(a.get("bankName"));
		n.bankAccountNo = str(a.get("bankAccountNo"));
		n.payeeName = str(a.get("bankPayeeName"));
		n.bankAddress = str(a.get("bankAddress"));
		n.autoRepeat = "Y".equals(a.get("autoRepeatId")) ? "Y" : "N";
		n.autoRepeatAmount = str(a.get("amount")).matches("\\d+(\\.\\d+)?") ? Double.parseDouble(str(a.get("amount"))) : 0;
		n.sponsorId = sponsor.id;
		n.placementId = placement.id;
		n.position = position;
		n.joinDate = Store.now();
		n.lastLogin = "";
		n.joinInType = Integer.parseInt(join.id);
		n.pbv = sums[1];
		store.members.add(n);
		Invoice inv = invoice("MRG", n.id, payer.id, bonusDate, branch.id, sums, total);
		store.post(payer.id, Store.E, "注册", "注册新会员 " + n.id + " " + inv.invoiceNo, 0, total, payer.id);
		return new El().put("EwalletBalance", store.balance(payer.id, Store.E)).put("newMemberId", n.id).put("Status", "TRUE");
	}

	/** [items amount, BV] of the PurchaseItemInfo JSON: [{"ItemId":"12","Quantity":2}, ...] */
	private double[] price(String json, String type) {
		double[] sums = new double[2];
		int lines = 0;
		try {
			for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
				String id = e.getAsJsonObject().get("ItemId").getAsString();
				int qty = e.getAsJsonObject().get("Quantity").getAsInt();
				Item item = null;
				for (Item i : store.items) {
					item = i.id.equals(id) ? i : item;
				}
				if (item == null || item.prices.get(type) == null || qty <= 0) {
					throw new Fault("产品资料错误");
				}
				sums[0] += qty * item.prices.get(type) * item.discount;
				sums[1] += qty * item.bv;
				lines++;
			}
		} catch (Fault f) {
			throw f;
		} catch (RuntimeException e) {
			throw new Fault("产品资料错误");
		}
		if (lines == 0) {
			throw new Fault("请至少选择一个产品");
		}
		sums[0] = round(sums[0]);
		return sums;
	}

	private Invoice invoice(String type, String memberId, String doneBy, String bonusDate, String branch, double[] sums, double total) {
		Invoice i = new Invoice();
		i.id = store.nextId();
		i.invoiceNo = type + String.format("%08d", i.id);
		i.trxType = type;
		i.memberId = memberId;
		i.doneBy = doneBy;
		i.trxDate = Store.now();
		i.bonusDate = bonusDate;
		i.status = "已付款";
		i.branchId = branch;
		i.sales = sums[0];
		i.bv = sums[1];
		i.total = total;
		store.invoices.add(i);
		return i;
	}

	private El orderResult(Member m, Opt branch, Invoice inv, String address) {
		return new El().put("EwalletBalance", store.balance(m.id, Store.E)).put("Status", "TRUE")
				.put("From", store.company + " " + branch.name).put("SoldTo", m.name).put("Nric", m.icno)
				.put("MailingAddress", address).put("TelephoneNo", m.mobile).put("Invoice", inv.invoiceNo)
				.put("TrxDate", inv.trxDate).put("BonusDate", inv.bonusDate).put("GrandTotal", inv.total).put("TotalPV", inv.bv);
	}

	/** The member's invoices (bought by or for the member) of the given kinds. */
	private El invoices(Map<String, String> a, Predicate<Invoice> kind) {
		Member m = need(a.get("memberId"));
		String from = day(a.get("dateFrom")), to = day(a.get("dateTo"));
		String bonusFrom = day(a.get("bonusDateFrom")), bonusTo = day(a.get("bonusDateTo")), no = str(a.get("invoiveNo"));
		List<Invoice> rows = new ArrayList<>();
		for (Invoice i : store.invoices) {
			if ((i.memberId.equals(m.id) || i.doneBy.equals(m.id)) && kind.test(i) && within(i.trxDate, from, to)
					&& within(i.bonusDate, bonusFrom, bonusTo) && (no.isEmpty() || i.invoiceNo.equalsIgnoreCase(no))) {
				rows.add(0, i);
			}
		}
		El r = new El();
		for (Invoice i : page(rows, a)) {
			Member buyer = store.member(i.memberId);
			r.put("PurchaseInfo", new El().put("Id", i.id).put("MemberId", i.memberId).put("MemberName", buyer.name)
					.put("Bv", i.bv).put("TrxDate", i.trxDate).put("BonusDate", i.bonusDate).put("Status", i.status)
					.put("DoneBy", i.doneBy).put("InvoiceNo", i.invoiceNo).put("TotalAmount", i.total).put("SalesAmount", i.sales));
		}
		return r;
	}

	// ---- trees (the client reads only nested objects here, so no leaves in <return>) ----

	private El sponsorTree(Member root) {
		El r = new El();
		List<Member> level = List.of(root);
		for (int depth = 0; !level.isEmpty(); depth++) {
			List<Member> below = new ArrayList<>();
			for (Member m : level) {
				r.put("GetSponsorTreeInfo", new El().put("MemberId", m.id).put("Name", m.name).put("Level", depth)
						.put("DownlineCount", downline(m)).put("Gender", genderName(m)));
				below.addAll(store.sponsored(m.id));
			}
			level = below;
		}
		return r;
	}

	private int downline(Member m) {
		int n = 0;
		for (Member d : store.sponsored(m.id)) {
			n += 1 + downline(d);
		}
		return n;
	}

	/** The member and two levels below, each with the BV of its left and right legs. Every member holds one unit. */
	private El placementTree(Member root, String unit) {
		El r = new El();
		List<Member> level = List.of(root);
		for (int depth = 0; depth < 3 && !level.isEmpty(); depth++) {
			List<Member> below = new ArrayList<>();
			for (Member m : level) {
				double left = store.legBv(m, "L"), right = store.legBv(m, "R"), paired = Math.min(left, right);
				r.put("GetPlacementTreeInfo", new El().put("MemberId", m.id).put("Unit", depth == 0 ? integer(unit) : 1)
						.put("PlacementId", str(m.placementId)).put("PlacementUnit", 1).put("PlacementPosition", str(m.position))
						.put("Name", m.name).put("Level", depth).put("Gender", genderName(m)).put("Status", "A").put("Avatar", "")
						.put("LeftBv", left).put("RightBv", right).put("CfLeftBv", left - paired).put("CfRightBv", right - paired)
						.put("IsRoot", depth == 0 ? 1 : 0).put("JoinDate", m.joinDate));
				for (String side : new String[] { "L", "R" }) {
					if (store.placed(m.id, side) != null) {
						below.add(store.placed(m.id, side));
					}
				}
			}
			level = below;
		}
		return r;
	}

	// ---- the web shop page the splash screen shows ----

	String shopPage() {
		StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(SoapServer.esc(store.company)).append(" 网上商城</title></head><body><h1>")
				.append(SoapServer.esc(store.company)).append("</h1><ul>");
		for (Item i : store.items) {
			sb.append("<li>").append(SoapServer.esc(i.name)).append(" ¥").append(String.format(java.util.Locale.ROOT, "%.2f", i.prices.get("MPH")))
					.append("</li>");
		}
		return sb.append("</ul><a id=\"my_profile\" href=\"#\" onclick=\"location.hash='profile'\">我的账户</a>")
				.append("<div class=\"tabbar\"><a onclick=\"location.hash='home'\"><i class=\"tabbar-icon-1\"></i>首页</a>")
				.append("<a onclick=\"location.hash='me'\"><i class=\"tabbar-icon-2\"></i>我的</a></div></body></html>").toString();
	}

	// ---- helpers ----

	private Member need(String id) {
		Member m = id == null ? null : store.member(id);
		if (m == null) {
			throw new Fault("会员不存在");
		}
		return m;
	}

	private static void checkPin(Member m, String pin) {
		if (!m.pin.equals(pin)) {
			throw new Fault("二级密码错误");
		}
	}

	private String bonusDate(String v) {
		for (Period p : store.bonusPeriods) {
			if (p.stmtDate.equals(str(v))) {
				return p.stmtDate;
			}
		}
		throw new Fault("请选择奖励日期");
	}

	private Rank rankOf(Member m) {
		double pg = store.pgbv(m);
		Rank best = store.ranks.get(0);
		for (Rank r : store.ranks) {
			best = r.pgbv <= pg && r.pgbv >= best.pgbv ? r : best;
		}
		return best;
	}

	private String joinInName(int id) {
		Opt o = store.find(store.joinInTypes, String.valueOf(id));
		return o == null ? String.valueOf(id) : o.name;
	}

	private String genderName(Member m) {
		Opt o = store.find(store.genders, str(m.gender));
		return o == null ? str(m.gender) : o.name;
	}

	private static String str(String v) {
		return v == null ? "" : v.trim();
	}

	private static int integer(String v) {
		try {
			return (int) Double.parseDouble(str(v));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** a positive amount (or zero when allowed) as the screens type it */
	private static double money(String v, boolean zero) {
		try {
			double d = round(Double.parseDouble(str(v)));
			if (d > 0 || zero && d == 0) {
				return d;
			}
		} catch (NumberFormatException e) {
			// falls through to the fault
		}
		throw new Fault("金额无效");
	}

	/** yyyy-MM-dd, or dd-MM-yyyy as CoinReloadActivity sends it; empty means no bound */
	private static String day(String v) {
		String s = str(v);
		if (s.isEmpty()) {
			return null;
		}
		if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return s.substring(0, 10);
		}
		if (s.matches("\\d{2}-\\d{2}-\\d{4}.*")) {
			return s.substring(6, 10) + "-" + s.substring(3, 5) + "-" + s.substring(0, 2);
		}
		throw new Fault("日期格式错误: " + s);
	}

	private static boolean within(String date, String from, String to) {
		String d = date.length() >= 10 ? date.substring(0, 10) : date;
		return (from == null || d.compareTo(from) >= 0) && (to == null || d.compareTo(to) <= 0);
	}

	private static <T> List<T> page(List<T> rows, Map<String, String> a) {
		int start = Math.max(0, integer(a.get("start"))), count = integer(a.get("count"));
		int end = count <= 0 ? rows.size() : (int) Math.min(rows.size(), (long) start + count);
		return start >= end ? List.of() : rows.subList(start, end);
	}
}
