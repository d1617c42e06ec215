/*
 * The stand-in backend's actions of the sales and purchase tabs: publishing resources, the user's
 * own resources, and the subscriptions with the resources that match them.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Actions.blank;
import static stubserver.Actions.byKey;
import static stubserver.Actions.like;
import static stubserver.Actions.passOk;
import static stubserver.StubServer.b64;
import static stubserver.StubServer.encoded;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.unb64;

class Publish {

	/** The form fields a resource keeps as they are sent. */
	static final String[] TERMS = { "Heavy", "BaojiaStyle", "JJMode", "CanBargain", "StartTime", "EndTime", "ShouQuanJiaoYiType", "PayType",
			"YuFuRate", "CanQiaTan", "PickupStyle", "DeliveryType", "DeliveryDate", "RescoureType" };
	/** Row fields: the app's names, and the resource's. */
	static final String[][] FIELDS = { { "ResourceName", "VarietyName" }, { "Material", "MaterialCode" }, { "Specification", "SpecCode" },
			{ "Factory", "OriginCode" }, { "Price", "SalesMinPrice" }, { "Number", "QuantitySales" }, { "Vd", "Vd" }, { "Ad", "Ad" },
			{ "Std", "Std" }, { "CSR", "CSR" }, { "strength", "strength" }, { "xincengWeight", "xincengWeight" }, { "Yongtu", "yongtu" } };

	static JSONObject dispatch(StubServer s, JSONObject user, Map<String, String> req) throws Exception {
		switch (req.get("action")) {
		case "ZgdzwzPublishResource":
			return publish(s, user, req);
		case "ZgdzwzGetMyResourceList":
			return myResources(s, user, req);
		case "ZgdzwzGetResourceInfo":
			return resourceInfo(s, user, req);
		case "ZgdzwzGetLastResources":
			return lastResources(user);
		case "ZgdzwzOnOffResource":
			return takeDown(s, user, req);
		case "ZgdzwzDelResource":
			return delete(s, user, req);
		case "GetResourceCustomizeInfo":
			return customizeInfo(s, user);
		case "SetResourceCustomizeInfo":
			return setCustomize(s, user, req);
		case "GetMemberList":
			return members(s, req);
		case "ZgdzwzGetCustomizeResources":
			return customizeResources(s, user, req);
		}
		return null;
	}

	static String gunzip(String base64) throws Exception {
		try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String gzip(String text) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
			gz.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}

	static JSONObject own(StubServer s, JSONObject user, String sid) throws JSONException {
		JSONObject r = byKey(s, "resources", "Sid", sid);
		return r != null && r.getString("Mid").equals(user.getString("Mid")) ? r : null;
	}

	/** Puts the rows on sale (ShangJiaStatus 1) or keeps them unpublished (0); a row with a SaleDetailID of the user's changes it. */
	static JSONObject publish(StubServer s, JSONObject user, Map<String, String> req) throws Exception {
		if (!passOk(user, req, "ComfirmPass"))
			return fail("交易密码错误");
		JSONArray items;
		if ("1".equals(req.get("Type"))) {
			JSONObject one = new JSONObject();
			for (String[] f : FIELDS)
				if (req.containsKey(f[0]))
					one.put(f[0], req.get(f[0]));
			items = new JSONArray().put(one.put("SaleDetailID", req.get("SaleDetailID")));
		} else
			items = new JSONArray(gunzip(req.get("Resources")));
		JSONObject ware = byKey(s, "wares", "ID", req.get("WareId"));
		String group = null;
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			if (blank(item.optString("ResourceName")) || item.optDouble("Price", 0) <= 0 || item.optDouble("Number", 0) <= 0)
				return fail("资源名称、价格、数量不能为空");
		}
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject r = own(s, user, item.optString("SaleDetailID"));
			if (r == null) {
				String sid = String.valueOf(s.nextId());
				group = group == null ? sid : group;
				r = new JSONObject().put("Sid", sid).put("SalesID", group).put("Mid", user.getString("Mid"))
						.put("ComName", user.getString("ComName")).put("ComNameShort", user.getString("ComNameShort"))
						.put("CreateDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				s.data.getJSONArray("resources").put(r);
			}
			r.put("Type", req.get("TradeType")).put("SalesType", "1".equals(req.get("TradeType")) ? "5" : "2")
					.put("Status", "1".equals(req.get("ShangJiaStatus")) ? "2" : "1").put("StoreType", req.get("Type"))
					.put("City", req.get("City")).put("SalesEndDate", dateTime(req.get("EndTime"))).put("yijia", req.get("CanBargain"));
			if (ware != null)
				r.put("Ware", ware.getString("WareName")).put("WareId", ware.getString("ID"));
			for (String t : TERMS)
				r.put(t, req.getOrDefault(t, ""));
			for (String[] f : FIELDS)
				r.put(f[1], item.optString(f[0]));
		}
		user.put("lastPublished", new JSONObject().put("items", items).put("ResourceType", req.get("RescoureType")).put("Type", req.get("Type")));
		return ok();
	}

	/** A date and time as the database keeps it, to the second: "2026-12-16 10:00" becomes "2026-12-16 10:00:00". */
	static String dateTime(String minutes) {
		return minutes != null && minutes.length() == 16 ? minutes + ":00" : minutes;
	}

	static JSONObject myResources(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray all = s.data.getJSONArray("resources");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			if (!r.getString("Mid").equals(user.getString("Mid")) || !r.getString("Type").equals(req.get("ResourceType"))
					|| !any(req.get("SearchStatus"), r.getString("Status")) || !any(req.get("SearchTradeType"), r.optString("BaojiaStyle"))
					|| !like(r, "VarietyName", req.get("SearchPinMing")) || !like(r, "MaterialCode", req.get("SearchCaiZhi"))
					|| !like(r, "SpecCode", req.get("SearchGuiGe")))
				continue;
			rows.put(new JSONObject().put("PinMing", b64(r.getString("VarietyName"))).put("CaiZhi", b64(r.getString("MaterialCode")))
					.put("GuiGe", b64(r.getString("SpecCode"))).put("ShuLiang", r.getString("QuantitySales")).put("SalesID", r.getString("SalesID"))
					.put("SaleDetailID", r.getString("Sid")).put("EndDate", r.getString("SalesEndDate")).put("PickUpDate", r.optString("DeliveryDate"))
					.put("PickUpCity", b64(r.optString("City"))).put("Status", r.getString("Status")).put("TradeType", r.optString("BaojiaStyle")));
		}
		return ok().put("SalesDetails", page(rows, req));
	}

	/** An empty or "-1" filter takes every value. */
	static boolean any(String filter, String value) {
		return blank(filter) || filter.equals("-1") || filter.equals(value);
	}

	/** A resource's rows as the publish form reads them. */
	static JSONObject item(JSONObject r) throws JSONException {
		JSONObject item = new JSONObject().put("SalesID", r.getString("SalesID")).put("SaleDetailID", r.getString("Sid"));
		for (String[] f : FIELDS)
			item.put(f[0].equals("Yongtu") ? "yongtu" : f[0], r.optString(f[1]));
		return encoded(item, "ResourceName", "Material", "Specification", "Factory", "Vd", "Ad", "Std", "CSR", "strength", "xincengWeight");
	}

	static JSONObject resourceInfo(StubServer s, JSONObject user, Map<String, String> req) throws Exception {
		JSONObject r = own(s, user, req.get("SalesDetailID"));
		if (r == null)
			return fail("资源不存在");
		JSONArray items = new JSONArray();
		JSONArray all = s.data.getJSONArray("resources");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("SalesID").equals(r.getString("SalesID")))
				items.put(item(all.getJSONObject(i)));
		JSONObject reply = ok().put("Resources", gzip(items.toString())).put("StoreType", r.optString("StoreType", "1"))
				.put("SalesType", r.getString("SalesType")).put("City", b64(r.optString("City"))).put("WareId", b64(r.optString("Ware")));
		for (String t : TERMS)
			reply.put(t, r.optString(t));
		return reply;
	}

	static JSONObject lastResources(JSONObject user) throws Exception {
		JSONObject last = user.optJSONObject("lastPublished");
		JSONArray items = new JSONArray();
		if (last != null)
			for (int i = 0; i < last.getJSONArray("items").length(); i++) {
				JSONObject item = new JSONObject(last.getJSONArray("items").getJSONObject(i).toString());
				item.put("SaleDetailID", "-1").put("yongtu", item.optString("Yongtu", "0"));
				items.put(encoded(item, "ResourceName", "Material", "Specification", "Factory", "Vd", "Ad", "Std", "CSR", "strength", "xincengWeight"));
			}
		return ok().put("Resources", gzip(items.toString())).put("ResourceType", last == null ? "0" : last.getString("ResourceType"))
				.put("Type", last == null ? "1" : last.getString("Type"));
	}

	static JSONObject takeDown(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONObject r = own(s, user, req.get("SaleDetailID"));
		if (r == null)
			return fail("资源不存在");
		if (!passOk(user, req, "ComfirmPass"))
			return fail("交易密码错误");
		r.put("Status", "2".equals(req.get("XiaJia")) ? "3" : "2");
		return ok();
	}

	static JSONObject delete(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		if (!passOk(user, req, "ComfirmPass"))
			return fail("交易密码错误");
		JSONArray all = s.data.getJSONArray("resources");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i) == own(s, user, req.get("SalesDetailID"))) {
				all.remove(i);
				return ok().put("Message", b64("删除成功"));
			}
		return fail("资源不存在");
	}

	/** The subscription choices, each marked when the user has chosen it. */
	static JSONObject customizeInfo(StubServer s, JSONObject user) throws JSONException {
		JSONObject mine = user.getJSONObject("customize"), all = s.data.getJSONObject("customize");
		JSONArray varieties = groups(all.getJSONArray("varieties"), mine.getJSONArray("varieties"), "ID", "VarietyName", "sonpz");
		JSONArray cities = groups(all.getJSONArray("cities"), mine.getJSONArray("cities"), "id", "cityname", "soncity");
		JSONArray mills = choices(all.getJSONArray("mills"), mine.getJSONArray("mills"), "id", "zmname", "zmname");
		JSONObject members = new JSONObject();
		for (int i = 0; i < mine.getJSONArray("members").length(); i++) {
			String mid = mine.getJSONArray("members").getString(i);
			members.put(mid, b64(byKey(s, "users", "Mid", mid).getString("ComNameShort")));
		}
		return ok().put("ResourceResults", varieties).put("JiaoHuoDiResults", cities).put("ChangJiaResults", mills).put("MaoYiShangResults",
				members.length() == 0 ? (Object) "" : members);
	}

	/** The items as the app reads them: the id, the name in Base64, and status 1 where the user chose the item (by the key named). */
	static JSONArray choices(JSONArray items, JSONArray chosen, String id, String name, String chosenBy) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject it = items.getJSONObject(i);
			out.put(new JSONObject().put(id, it.getString(id)).put(name, b64(it.getString(name))).put("status",
					has(chosen, it.getString(chosenBy)) ? 1 : 0));
		}
		return out;
	}

	/** Groups of choices, each headed by its group's name under the items' name key. */
	static JSONArray groups(JSONArray groups, JSONArray chosen, String id, String name, String sons) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < groups.length(); i++) {
			JSONObject g = groups.getJSONObject(i);
			out.put(new JSONObject().put(name, b64(g.getString("group"))).put(sons, choices(g.getJSONArray("items"), chosen, id, name, id)));
		}
		return out;
	}

	static boolean has(JSONArray values, String value) throws JSONException {
		for (int i = 0; i < values.length(); i++)
			if (values.getString(i).equals(value))
				return true;
		return false;
	}

	static JSONArray split(String list) {
		JSONArray out = new JSONArray();
		for (String v : list == null ? new String[0] : list.split(","))
			if (!v.trim().isEmpty())
				out.put(v.trim());
		return out;
	}

	static JSONObject setCustomize(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		if (!passOk(user, req, "ComfirmPass"))
			return fail("交易密码错误");
		JSONArray varieties = split(req.get("ResourceResults")), cities = split(req.get("JiaoHuoDiResults")),
				mills = split(blank(req.get("ChangJiaResults")) ? "" : unb64(req.get("ChangJiaResults"))), members = split(req.get("MaoYiShangResults"));
		if (varieties.length() > 5 || cities.length() > 5 || mills.length() > 5 || members.length() > 5)
			return fail("每项最多只能定制5个");
		user.put("customize", new JSONObject().put("varieties", varieties).put("cities", cities).put("mills", mills).put("members", members));
		return ok();
	}

	static JSONObject members(StubServer s, Map<String, String> req) throws JSONException {
		String part = unb64(req.get("MemberPartString")).trim();
		JSONArray rows = new JSONArray();
		JSONArray users = s.data.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (!part.isEmpty() && (u.getString("ComName").contains(part) || u.getString("ComNameShort").contains(part)))
				rows.put(new JSONObject().put("ID", u.getString("Mid")).put("ComNameShort", b64(u.getString("ComNameShort"))));
		}
		return ok().put("Results", rows.length() == 0 ? JSONObject.NULL : page(rows, req));
	}

	/** The names of the grouped items that the user chose. */
	static List<String> chosenNames(JSONArray groups, JSONArray chosen, String id, String name) throws JSONException {
		List<String> names = new java.util.ArrayList<>();
		for (int i = 0; i < groups.length(); i++)
			for (int j = 0; j < groups.getJSONObject(i).getJSONArray("items").length(); j++) {
				JSONObject it = groups.getJSONObject(i).getJSONArray("items").getJSONObject(j);
				if (has(chosen, it.getString(id)))
					names.add(it.getString(name));
			}
		return names;
	}

	/** Resources on sale of the type asked for that match the user's varieties in its delivery cities, when it chose any (2), or its members and mills (1). */
	static JSONObject customizeResources(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONObject mine = user.getJSONObject("customize"), all = s.data.getJSONObject("customize");
		List<String> names = chosenNames(all.getJSONArray("varieties"), mine.getJSONArray("varieties"), "ID", "VarietyName");
		List<String> cities = chosenNames(all.getJSONArray("cities"), mine.getJSONArray("cities"), "id", "cityname");
		JSONArray rows = new JSONArray();
		JSONArray res = s.data.getJSONArray("resources");
		for (int i = 0; i < res.length(); i++) {
			JSONObject r = res.getJSONObject(i);
			boolean match = "2".equals(req.get("Customize_Type"))
					? names.contains(r.getString("VarietyName")) && (cities.isEmpty() || cities.contains(r.optString("City")))
					: has(mine.getJSONArray("members"), r.getString("Mid")) || has(mine.getJSONArray("mills"), r.getString("OriginCode"));
			if (match && r.getString("Type").equals(req.get("Type")) && "2".equals(r.getString("Status")))
				rows.put(encoded(r, "ComNameShort", "VarietyName", "MaterialCode", "SpecCode", "OriginCode").put("SalesID", r.getString("Sid")));
		}
		return ok().put("Results", rows.length() == 0 ? JSONObject.NULL : page(rows, req));
	}
}
