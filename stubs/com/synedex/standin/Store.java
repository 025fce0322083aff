// Stand-in for the app's SOAP server: its data, seeded from stubs/data/seed.json and then kept and changed in memory.
package com.synedex.standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Store {
	/** Login password and second-level PIN of every member registered through the app. */
	static final String NEW_MEMBER_PASSWORD = "123456";
	static final String NEW_MEMBER_PIN = "123456";
	/** Wallets: e-wallet, product wallet, repurchase points. */
	static final String E = "E", P = "P", R = "R";

	static class Opt {
		String id, name, description;
	}

	static class Rank {
		int rank;
		String name;
		double pgbv;
	}

	static class Period {
		String stmtDate, name;
	}

	static class Item {
		String id, code, name, description, categoryId;
		double bv, discount;
		Map<String, Double> prices;
	}

	static class Bulletin {
		String date, title, content;
	}

	static class Member {
		String id, username, name, password, pin, email, icno, mobile, gender, address, postcode;
		String countryCode, country, state, cityId, city, districtId, district;
		String bankId, bankName, bankAccountNo, payeeName, bankAddress, autoRepeat;
		String sponsorId, placementId, position, joinDate, lastLogin;
		int stateId, joinInType;
		/** personal BV, raised by purchases, registrations and upgrades */
		double autoRepeatAmount, pbv;
	}

	static class Entry {
		long id;
		String owner, wallet, type, remark, date, doneBy;
		double in, out;
	}

	static class Invoice {
		long id;
		String invoiceNo, trxType, memberId, doneBy, trxDate, bonusDate, status, branchId;
		double bv, total, sales;
	}

	static class Withdrawal {
		long id;
		String owner, date, status, bankAccount, bankName, payeeName, doneBy;
		double amount;
	}

	int appVersion;
	String company;
	List<String> prefixes;
	List<Opt> genders, races, branches, joinInTypes, categories;
	List<Rank> ranks;
	List<Period> bonusPeriods;
	List<Item> items;
	List<Bulletin> bulletins;
	List<Member> members;
	List<Entry> ledger;
	List<Invoice> invoices;
	List<Withdrawal> withdrawals;
	/** region and bank names by kind + id, read from the app's own assets when they are there */
	private transient Map<String, String> names;
	private transient long seq;

	static Store load(String seedFile, String assetDir) throws IOException {
		Store s = new Gson().fromJson(Files.readString(Paths.get(seedFile), StandardCharsets.UTF_8), Store.class);
		s.appVersion = Integer.getInteger("standin.appVersion", s.appVersion);
		s.names = new HashMap<>();
		s.readAssets(Paths.get(assetDir));
		for (Entry e : s.ledger) {
			s.seq = Math.max(s.seq, e.id);
		}
		for (Invoice i : s.invoices) {
			s.seq = Math.max(s.seq, i.id);
		}
		for (Withdrawal w : s.withdrawals) {
			s.seq = Math.max(s.seq, w.id);
		}
		for (Member m : s.members) {
			m.country = s.name("C", m.countryCode, m.country);
			m.state = s.name("S", String.valueOf(m.stateId), m.state);
			m.city = s.name("T", m.cityId, m.city);
			m.district = s.name("D", m.districtId, m.district);
		}
		return s;
	}

	private void readAssets(Path dir) throws IOException {
		try {
			for (JsonElement c : JsonParser.parseString(Files.readString(dir.resolve("countryNstate.json"))).getAsJsonArray()) {
				JsonObject co = c.getAsJsonObject();
				names.put("C" + text(co, "CountryCode"), text(co, "Name"));
				for (JsonElement st : co.getAsJsonArray("states")) {
					JsonObject so = st.getAsJsonObject();
					names.put("S" + text(so, "StateId"), text(so, "Name"));
					for (JsonElement ci : so.getAsJsonArray("cities")) {
						JsonObject cio = ci.getAsJsonObject();
						names.put("T" + text(cio, "CityId"), text(cio, "CityName"));
						for (JsonElement di : cio.getAsJsonArray("districts")) {
							names.put("D" + text(di.getAsJsonObject(), "DistrictId"), text(di.getAsJsonObject(), "DistrictName"));
						}
					}
				}
			}
			for (JsonElement c : JsonParser.parseString(Files.readString(dir.resolve("countryNbank.json"))).getAsJsonArray()) {
				for (JsonElement b : c.getAsJsonObject().getAsJsonArray("banks")) {
					names.put("B" + text(b.getAsJsonObject(), "BankId"), text(b.getAsJsonObject(), "BankName"));
				}
			}
		} catch (NoSuchFileException e) {
			// without the assets, names stay as the seed gives them, or as the ids sent
		}
	}

	private static String text(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	/** kind: C country, S state, T city, D district, B bank */
	String name(String kind, String id, String fallback) {
		return names.getOrDefault(kind + id, fallback);
	}

	long nextId() {
		return ++seq;
	}

	static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	Member member(String id) {
		for (Member m : members) {
			if (m.id.equalsIgnoreCase(id.trim())) {
				return m;
			}
		}
		return null;
	}

	double balance(String owner, String wallet) {
		double sum = 0;
		for (Entry e : ledger) {
			if (e.owner.equals(owner) && e.wallet.equals(wallet)) {
				sum += e.in - e.out;
			}
		}
		return Math.round(sum * 100) / 100.0;
	}

	void post(String owner, String wallet, String type, String remark, double in, double out, String doneBy) {
		Entry e = new Entry();
		e.id = nextId();
		e.owner = owner;
		e.wallet = wallet;
		e.type = type;
		e.remark = remark;
		e.in = in;
		e.out = out;
		e.date = now();
		e.doneBy = doneBy;
		ledger.add(e);
	}

	List<Member> sponsored(String id) {
		List<Member> l = new ArrayList<>();
		for (Member m : members) {
			if (id.equals(m.sponsorId)) {
				l.add(m);
			}
		}
		return l;
	}

	Member placed(String id, String position) {
		for (Member m : members) {
			if (id.equals(m.placementId) && position.equals(m.position)) {
				return m;
			}
		}
		return null;
	}

	/** personal group BV: own BV plus that of everyone sponsored below */
	double pgbv(Member m) {
		double sum = m.pbv;
		for (Member d : sponsored(m.id)) {
			sum += pgbv(d);
		}
		return sum;
	}

	/** BV of the placement leg below a member on one side */
	double legBv(Member m, String position) {
		Member c = placed(m.id, position);
		return c == null ? 0 : c.pbv + legBv(c, "L") + legBv(c, "R");
	}

	Opt find(List<Opt> list, String id) {
		for (Opt o : list) {
			if (o.id.equals(id)) {
				return o;
			}
		}
		return null;
	}
}
