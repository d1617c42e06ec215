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
		case "ShowAboutServices":
			return ok().put("Message", b64(s.data.getJSONObject("about").getString(req.get("ServicesType"))));
		}
		JSONObject user = user(s, req);
		if (user == null)
			return fail("请先登录");
		switch (action) {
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
		return fail("未知操作：" + action);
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
			if (r.getString("Type").equals(req.get("Type")) && "1".equals(r.optString("Status"))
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
}
