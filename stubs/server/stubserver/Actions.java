/*
 * The stand-in backend's actions: each computes its reply from the server's data and the request.
 */
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.StubServer.b64;
import static stubserver.StubServer.encoded;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.unb64;

class Actions {

	static JSONObject dispatch(StubServer s, Map<String, String> req) throws Exception {
		String action = req.getOrDefault("action", "");
		switch (action) {
		case "ZgdzwzResourceList":
			return resourceList(s, req);
		case "ZgdzwzGetCheckCode":
		case "GetMobileCheckedCode":
			s.sendCode(req.get("MobileNumber"));
			return ok();
		case "Login":
			return login(s, req);
		case "LoginOut":
			s.sessions.remove(req.get("GUID"));
			return ok();
		case "ZgdzwzBindUserAndMobile":
			return bind(s, req);
		case "ZgdzwzUserRegister":
			return register(s, req);
		case "ZgdzwzWebLoginCheckCode":
			return user(s, req) == null ? fail("请先登录") : ok().put("Result", String.format("%06d", s.random.nextInt(1000000)));
		case "ZgdzwzIndexPage":
			return indexPage(s);
		case "NewsInfoDetail":
			return newsDetail(s, req);
		case "ZgdzwzZyInfoDetail":
			return resourceDetail(s, req);
		case "XhPriceDetail2":
			return spotPrices(s, req);
		case "ShowGraph":
			return priceChart(s, req);
		case "AppGetLinkManInfo":
			return merchants(s, req);
		case "ZgdzwzSearchWarehouseInfo":
			return ok().put("Results", orNull(page(all(s, "warehouseInfo", "WarehouseName", "Region", "Address"), req)));
		case "ZgdzwzSearchTransportInfoList":
			return ok().put("Results", orNull(page(all(s, "transportInfo", "TransportCompanName", "ContactMember", "StartCity", "ReachCity",
					"FrightCharges", "Address"), req)));
		case "ZgdzwzGetWuliuInfo":
			return ok().put("WuliuCompanys", mine(s, "wuliu", new JSONObject().put("Mid", req.get("Mid")), "CompanyName", "LinkMan", "City", "Address"));
		case "ShowAboutServices":
			return ok().put("Message", b64(s.data.getJSONObject("about").getString(req.get("ServicesType"))));
		}
		JSONObject user = user(s, req);
		if (user == null)
			return fail("请先登录");
		switch (action) {
		case "ZgdzwzCarAdd":
			return carAdd(s, user, req);
		case "ZgdzwzGetWare":
			return ok().put("Results", mine(s, "wares", user, "WareName", "City", "Address"));
		case "ZgdzwzCarList":
			return ok().put("1".equals(req.get("CarType")) ? "Results" : "Results" + req.get("CarType"), page(carts(s, user, req.get("CarType")), req));
		case "ZgdzwzCarDelete":
			return carDelete(s, user, req);
		case "ZgdzwzCarUpdate":
			return carUpdate(s, user, req);
		case "ZgdzwzNewOrUpdateWare":
			return saveRow(s, user, req, "wares", "WareInfo", "仓库", "WareName", "City", "Address");
		case "ZgdzwzDelWare":
			return deleteRow(s, user, req, "wares", "WareId");
		case "ZgdzwzNewOrUpdateWuliuInfo":
			return saveRow(s, user, req, "wuliu", "WuliuInfo", "物流公司", "CompanyName", "City", "LinkMan", "Address");
		case "ZgdzwzDelWuliu":
			return deleteRow(s, user, req, "wuliu", "WuliuId");
		case "ZgdzwzGetUserInfo":
			return ok().put("Result", encoded(user, "ComName", "ComNameShort", "City", "ContactMember", "Mail", "Positon",
					"BankAccount", "Country", "Province", "ComType", "ComType2", "ComType3"));
		case "ZgdzwzUpdateUserInfo":
			return updateUser(s, user, req);
		case "ChangeJiaoYiPasswd":
			return changePassword(s, user, req, "JiaoYiPasswd", req.get("OrginalJiaoYiPasswd"), req.get("NewJiaoYiPasswd"));
		case "ChangeZhiFuPasswd":
			return changePassword(s, user, req, "ZhiFuPasswd", req.get("OrginalZhiFuPasswd"),
					"1".equals(req.get("isSameJiaoYiPasswd")) ? user.getString("JiaoYiPasswd") : req.get("NewZhiFuPasswd"));
		}
		JSONObject published = Publish.dispatch(s, user, req);
		return published != null ? published : Trade.dispatch(s, user, req);
	}

	static String md5(String text) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}

	static JSONObject user(StubServer s, Map<String, String> req) {
		return s.sessions.get(req.get("GUID"));
	}

	static JSONObject findUser(StubServer s, String name) throws JSONException {
		JSONArray users = s.data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("UserName").equals(name))
				return users.getJSONObject(i);
		return null;
	}

	static boolean codeOk(StubServer s, String phone, String code) {
		return code != null && !code.isEmpty() && code.equals(s.codes.get(phone));
	}

	static boolean blank(String v) {
		return v == null || v.trim().isEmpty();
	}

	/** Text filter: an empty value matches everything, else the field must contain it. */
	static boolean like(JSONObject row, String field, String value) {
		return blank(value) || row.optString(field).contains(value.trim());
	}

	/** Number range filter on a field; empty bounds are open. */
	static boolean between(JSONObject row, String field, String low, String high) {
		double v = row.optDouble(field, 0);
		return (blank(low) || v >= Double.parseDouble(low)) && (blank(high) || v <= Double.parseDouble(high));
	}

	static JSONObject resourceList(StubServer s, Map<String, String> req) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray all = s.data.getJSONArray("resources");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			if (r.getString("Type").equals(req.get("Type")) && "2".equals(r.optString("Status"))
					&& like(r, "VarietyName", req.get("PinMing")) && like(r, "MaterialCode", req.get("CaiZhi"))
					&& like(r, "OriginCode", req.get("ChanDi")) && like(r, "City", req.get("City"))
					&& like(r, "Ware", req.get("Ware")) && like(r, "ComName", req.get("CompanyName"))
					&& between(r, "SalesMinPrice", req.get("JiaGe1"), req.get("JiaGe2"))
					&& between(r, "HouDu", req.get("HouDu1"), req.get("HouDu2"))
					&& between(r, "Width", req.get("Width1"), req.get("Width2"))
					&& between(r, "Length", req.get("Length1"), req.get("Length2")))
				rows.put(encoded(r, "ComNameShort", "VarietyName", "MaterialCode", "SpecCode", "OriginCode"));
		}
		return ok().put("Results", page(rows, req));
	}

	static JSONObject login(StubServer s, Map<String, String> req) throws JSONException {
		JSONObject user = findUser(s, req.get("UserName"));
		if (user == null || !user.getString("PassWord").equals(req.get("PassWord")))
			return fail("用户名或密码错误");
		if (blank(user.optString("MobileNumber")))
			return fail("账号未绑定手机，请先绑定");
		if (!user.getString("MobileNumber").equals(req.get("MobileNumber")) || !codeOk(s, req.get("MobileNumber"), req.get("MobileCheckCode")))
			return fail("手机号或验证码错误");
		JSONObject result = encoded(user, "ComName", "TrueName", "AdminName", "UserName");
		return ok().put("GUID", s.newSession(user)).put("Result", result);
	}

	static JSONObject bind(StubServer s, Map<String, String> req) throws Exception {
		JSONObject user = findUser(s, req.get("MemberName"));
		if (user == null || !md5(user.getString("PassWord")).equals(req.get("PassWord")))
			return fail("用户名或密码错误");
		if (!codeOk(s, req.get("MobileNumber"), req.get("MobileCheckCode")))
			return fail("验证码错误");
		user.put("MobileNumber", req.get("MobileNumber"));
		return ok();
	}

	static JSONObject register(StubServer s, Map<String, String> req) throws Exception {
		JSONObject info = new JSONObject(unb64(req.get("UserInfo")));
		if (findUser(s, info.getString("UserName")) != null)
			return fail("用户名已存在");
		if (!codeOk(s, info.getString("MobileNumber"), req.get("MobileCheckCode")))
			return fail("验证码错误");
		JSONArray users = s.data.getJSONArray("users");
		info.put("PassWord", info.remove("Password"));
		info.put("Uid", String.valueOf(users.length() + 1)).put("Mid", String.valueOf(1001 + users.length()));
		info.put("TrueName", info.optString("ContactMember")).put("UserLevel", "1").put("ExpiredDate", "2027-12-31");
		info.put("AdminName", "").put("AdminPhone", "").put("JiaoYiPasswd", md5(info.getString("PassWord")))
				.put("ZhiFuPasswd", md5(info.getString("PassWord")));
		users.put(info);
		return ok().put("Message", b64("注册成功，请登录"));
	}

	static JSONObject updateUser(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONObject info = new JSONObject(unb64(req.get("UserInfo")));
		for (java.util.Iterator<String> keys = info.keys(); keys.hasNext();) {
			String key = keys.next();
			user.put(key, info.get(key));
		}
		return ok().put("Message", b64("资料修改成功"));
	}

	static JSONObject changePassword(StubServer s, JSONObject user, Map<String, String> req, String field, String old,
			String now) throws JSONException {
		if (!codeOk(s, user.getString("MobileNumber"), req.get("MobileCheckCode")))
			return fail("验证码错误");
		if (!user.getString(field).equals(old))
			return fail("原密码错误");
		user.put(field, now);
		return ok().put("Message", b64("密码修改成功"));
	}

	static JSONObject byKey(StubServer s, String table, String key, String value) throws JSONException {
		JSONArray rows = s.data.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).optString(key).equals(value))
				return rows.getJSONObject(i);
		return null;
	}

	/** The user's own rows of a table, with the named text fields encoded. */
	static JSONArray mine(StubServer s, String table, JSONObject user, String... text) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray rows = s.data.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getString("Mid").equals(user.getString("Mid")))
				out.put(encoded(rows.getJSONObject(i), text));
		return out;
	}

	static JSONObject indexPage(StubServer s) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray news = s.data.getJSONArray("news");
		for (int i = 0; i < news.length(); i++) {
			JSONObject row = encoded(news.getJSONObject(i), "NewsTitle");
			row.remove("NewsContent");
			rows.put(row);
		}
		return ok().put("Results", rows);
	}

	static JSONObject newsDetail(StubServer s, Map<String, String> req) throws JSONException {
		JSONObject news = byKey(s, "news", "NewsID", req.get("NewsID"));
		if (news == null)
			return fail("资讯不存在");
		return ok().put("Result", new JSONObject().put("NewsContent", b64("<h3>" + news.getString("NewsTitle") + "</h3>" + news.getString("NewsContent"))));
	}

	static JSONObject resourceDetail(StubServer s, Map<String, String> req) throws JSONException {
		JSONObject r = byKey(s, "resources", "Sid", req.get("ZyID"));
		if (r == null)
			return fail("资源不存在");
		String html = "<h3>" + r.getString("VarietyName") + "</h3><table>" + "<tr><td>公司</td><td>" + r.getString("ComName")
				+ "</td></tr><tr><td>材质</td><td>" + r.getString("MaterialCode") + "</td></tr><tr><td>规格</td><td>" + r.getString("SpecCode")
				+ "</td></tr><tr><td>产地</td><td>" + r.getString("OriginCode") + "</td></tr><tr><td>数量</td><td>" + r.getString("QuantitySales")
				+ "吨</td></tr><tr><td>价格</td><td>" + r.getString("SalesMinPrice") + "元</td></tr><tr><td>仓库</td><td>" + r.optString("Ware")
				+ "</td></tr></table>";
		return ok().put("ZyInfoDetail", b64(html));
	}

	static JSONObject carAdd(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONObject r = byKey(s, "resources", "Sid", req.get("SalesID"));
		if (r == null)
			return fail("资源不存在");
		JSONArray carts = s.data.getJSONArray("carts");
		for (int i = 0; i < carts.length(); i++) {
			JSONObject c = carts.getJSONObject(i);
			if (c.getString("Mid").equals(user.getString("Mid")) && c.getString("SalesID").equals(r.getString("Sid"))
					&& c.getString("CarType").equals(req.get("CarType")))
				return fail("该资源已在购物车中");
		}
		carts.put(new JSONObject().put("ID", String.valueOf(s.nextId())).put("Mid", user.getString("Mid")).put("CarType", req.get("CarType"))
				.put("SalesID", r.getString("Sid"))
				.put("BuyPrice", blank(req.get("BuyPrice")) ? r.getString("SalesMinPrice") : req.get("BuyPrice"))
				.put("BuyQuantity", blank(req.get("BuyQuantity")) ? r.getString("QuantitySales") : req.get("BuyQuantity")));
		return ok().put("Message", b64("加入购物车成功"));
	}

	static JSONArray history(JSONObject p) throws JSONException {
		return p.getJSONArray("history");
	}

	/** Latest and previous price of each city of the product asked for. */
	static JSONObject spotPrices(StubServer s, Map<String, String> req) throws JSONException {
		String variety = req.get("VarietyId");
		java.util.Set<String> codes = new java.util.HashSet<>();
		if (variety.startsWith("{")) {
			JSONObject ids = new JSONObject(variety);
			for (java.util.Iterator<String> k = ids.keys(); k.hasNext();)
				codes.add(ids.getString(k.next()).trim());
		}
		JSONArray rows = new JSONArray();
		JSONArray prices = s.data.getJSONArray("prices");
		String title = "", date = "", prev = "";
		for (int i = 0; i < prices.length(); i++) {
			JSONObject p = prices.getJSONObject(i);
			if (codes.isEmpty() ? !p.getString("PzCode").equals(variety) : !codes.contains(p.getString("PriceCode")))
				continue;
			JSONArray h = history(p);
			JSONArray last = h.getJSONArray(h.length() - 1), before = h.getJSONArray(h.length() - 2);
			date = last.getString(0);
			prev = before.getString(0);
			title = p.getString("articlename") + "价格行情";
			rows.put(new JSONObject().put("cityName", b64(p.getString("cityName"))).put("PriceCode", p.getString("PriceCode"))
					.put("price", last.getString(1)).put("oldprice", before.getString(1)).put("managedate", date)
					.put("topicture", p.getString("PriceId")).put("articlename", p.getString("articlename"))
					.put("factoryarea", b64(p.getString("factoryarea"))).put("marketrecordid", p.getString("PriceId")));
		}
		return ok().put("Results", rows).put("title", b64(title)).put("PriceDate", date).put("PrevDate", prev);
	}

	static JSONObject priceChart(StubServer s, Map<String, String> req) throws JSONException {
		JSONObject p = byKey(s, "prices", "PriceId", req.get("PriceId"));
		if (p == null)
			return fail("没有价格数据");
		StringBuilder prices = new StringBuilder(), dates = new StringBuilder();
		JSONArray h = history(p);
		for (int i = 0; i < h.length(); i++) {
			prices.append(i > 0 ? ";" : "").append(h.getJSONArray(i).getString(1));
			dates.append(i > 0 ? ";" : "").append(h.getJSONArray(i).getString(0));
		}
		return ok().put("CityName", p.getString("cityName")).put("PzName", p.getString("articlename")).put("GgName", p.getString("GgName"))
				.put("CzName", p.getString("CzName")).put("Results", prices.toString()).put("Results1", dates.toString());
	}

	static JSONObject merchants(StubServer s, Map<String, String> req) throws JSONException {
		String pinming = unb64(req.get("PinMing")).trim(), city = unb64(req.get("City")).trim();
		JSONArray rows = new JSONArray();
		JSONArray all = s.data.getJSONArray("merchants");
		for (int i = 0; i < all.length(); i++) {
			JSONObject m = all.getJSONObject(i);
			if (m.getString("PinMing").equals(pinming) && m.getString("City").equals(city))
				rows.put(encoded(m, "LinkName"));
		}
		return ok().put("Results", rows);
	}

	/** A page past the last one is null, as the lists that stop on it read it. */
	static Object orNull(JSONArray rows) {
		return rows.length() == 0 ? JSONObject.NULL : rows;
	}

	static JSONArray all(StubServer s, String table, String... text) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray rows = s.data.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++)
			out.put(encoded(rows.getJSONObject(i), text));
		return out;
	}

	/** The trading password check of the actions that ask for it. */
	static boolean passOk(JSONObject user, Map<String, String> req, String field) throws JSONException {
		return user.getString("JiaoYiPasswd").equals(req.get(field));
	}

	/** The user's cart rows of one type, with the resource each one names. */
	static JSONArray carts(StubServer s, JSONObject user, String type) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray carts = s.data.getJSONArray("carts");
		for (int i = 0; i < carts.length(); i++) {
			JSONObject c = carts.getJSONObject(i);
			if (!c.getString("Mid").equals(user.getString("Mid")) || !c.getString("CarType").equals(type))
				continue;
			JSONObject r = byKey(s, "resources", "Sid", c.getString("SalesID"));
			JSONObject row = encoded(r, "VarietyName", "MaterialCode", "SpecCode", "OriginCode");
			row.put("ID", c.getString("ID")).put("BuyPrice", c.getString("BuyPrice")).put("BuyQuantity", c.getString("BuyQuantity"))
					.put("STID", r.getString("Sid")).put("SID", r.getString("Sid"));
			if (r.has("SalesStartDate"))
				Trade.currentPrices(s, r, row);
			out.put(row);
		}
		return out;
	}

	static JSONObject ownCart(StubServer s, JSONObject user, String id) throws JSONException {
		JSONObject c = byKey(s, "carts", "ID", id);
		return c != null && c.getString("Mid").equals(user.getString("Mid")) ? c : null;
	}

	static JSONObject carDelete(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONArray carts = s.data.getJSONArray("carts");
		int deleted = 0;
		for (String id : req.get("CarIds").split(","))
			for (int i = carts.length() - 1; i >= 0; i--)
				if (carts.getJSONObject(i) == ownCart(s, user, id.trim())) {
					carts.remove(i);
					deleted++;
				}
		return deleted == 0 ? fail("请选择商品") : ok().put("Message", b64("删除成功"));
	}

	static JSONObject carUpdate(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONObject c = ownCart(s, user, req.get("ID"));
		if (c == null)
			return fail("购物车中没有该资源");
		JSONObject r = byKey(s, "resources", "Sid", c.getString("SalesID"));
		double price = Double.parseDouble(req.get("BuyPrice")), quantity = Double.parseDouble(req.get("BuyQuantity"));
		if (quantity <= 0 || quantity > r.getDouble("QuantitySales"))
			return fail("数量须大于0且不超过" + r.getString("QuantitySales"));
		c.put("BuyPrice", req.get("BuyPrice")).put("BuyQuantity", req.get("BuyQuantity"));
		return ok().put("Message", b64("修改成功"));
	}

	/** Adds (Id -1) or changes one of the user's rows from the JSON the request carries; its text fields come Base64 of UTF-8. */
	static JSONObject saveRow(StubServer s, JSONObject user, Map<String, String> req, String table, String param, String what,
			String... text) throws JSONException {
		if (!passOk(user, req, "ComfirmPass"))
			return fail("交易密码错误");
		JSONObject info = new JSONObject(req.get(param));
		for (String f : text)
			info.put(f, unb64(info.getString(f)).trim());
		String id = info.getString("Id");
		JSONObject row = "-1".equals(id) ? null : byKey(s, table, "ID", id);
		if (row == null) {
			row = new JSONObject().put("ID", String.valueOf(s.nextId())).put("Mid", user.getString("Mid"));
			s.data.getJSONArray(table).put(row);
		} else if (!row.getString("Mid").equals(user.getString("Mid")))
			return fail("没有权限");
		info.remove("Id");
		for (java.util.Iterator<String> k = info.keys(); k.hasNext();) {
			String key = k.next();
			row.put(key, info.get(key));
		}
		if ("1".equals(row.optString("isDefault"))) {
			JSONArray rows = s.data.getJSONArray(table);
			for (int i = 0; i < rows.length(); i++)
				if (rows.getJSONObject(i) != row && rows.getJSONObject(i).getString("Mid").equals(user.getString("Mid")))
					rows.getJSONObject(i).put("isDefault", "0");
		}
		return ok().put("Message", b64(what + "保存成功"));
	}

	static JSONObject deleteRow(StubServer s, JSONObject user, Map<String, String> req, String table, String param) throws JSONException {
		if (!passOk(user, req, "ComfirmPass"))
			return fail("交易密码错误");
		JSONArray rows = s.data.getJSONArray(table);
		for (int i = 0; i < rows.length(); i++)
			if (rows.getJSONObject(i).getString("ID").equals(req.get(param)) && rows.getJSONObject(i).getString("Mid").equals(user.getString("Mid"))) {
				rows.remove(i);
				return ok().put("Message", b64("删除成功"));
			}
		return fail("没有该记录");
	}
}
