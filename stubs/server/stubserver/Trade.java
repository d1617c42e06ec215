/*
 * The stand-in backend's trading actions: orders made from carts and won bids, the order flow that
 * the app's order screen walks (confirm, prepayment, shipping, receipt, inspection, settlement,
 * balance), the contract PDF, and bids with their offers.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static stubserver.Actions.blank;
import static stubserver.Actions.byKey;
import static stubserver.Actions.passOk;
import static stubserver.StubServer.b64;
import static stubserver.StubServer.encoded;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.unb64;

class Trade {

	static final String[] STATUS_NAMES = { "未提交", "", "", "", "合同确定中", "合同已确定", "", "买方收货确认中", "买方验货中", "交割结算中", "交割完成",
			"卖方确认收预付款中", "卖方发货中", "卖方验收确认中", "买方支付尾款中", "卖方确认收尾款中" };
	/** The contract terms that each side confirms; each has its *SameFlag in the terms reply. */
	static final String[] TERMS = { "PayMode", "YuFuKuanPercent", "JiaoHuoCity", "SignAddress", "fkxs", "txcd", "fkqx", "cdhp", "dwname",
			"ZiDingYiName", "Delivery", "ysfy" };
	/** The names of a published resource's quotation (BaojiaStyle), payment (PayType) and pickup (PickupStyle) codes. */
	static final Map<String, String> BAOJIA = Map.of("1", "锁定价格", "2", "竞价", "3", "协议价"), PAY = Map.of("1", "先款", "2", "后款"),
			PICKUP = Map.of("1", "自提", "2", "代办");

	static JSONObject dispatch(StubServer s, JSONObject user, Map<String, String> req) throws Exception {
		String action = req.get("action");
		if (action.equals("ZgdzwzCarToOrderAndBuyJJ"))
			return cartToOrders(s, user, req);
		if (action.equals("ZgdzwzOrderList"))
			return orderList(s, user, req);
		if (action.equals("ZgdzwzBuyJJList"))
			return myOffers(s, user, req);
		if (action.equals("ZgdzwzGetJJResources"))
			return myBids(s, user, req);
		if (action.equals("ZgdzwzBuyJJDetail"))
			return bidDetail(s, user, req);
		if (action.equals("ZgdzwzCarBuyJJUpdate"))
			return updateOffers(s, user, req);
		if (action.equals("ZgdzwzGetRecvJJCompanies"))
			return bidCompanies(s, user, req);
		if (action.equals("ZgdzwzSetRecvJJCompany"))
			return chooseWinner(s, user, req);
		if (action.equals("GetMemberDhInfo")) {
			JSONArray names = user.getJSONArray("1".equals(req.get("Type")) ? "stations" : "docks"), out = new JSONArray();
			for (int i = 0; i < names.length(); i++)
				out.put(b64(names.getString(i)));
			return ok().put("Results", out);
		}
		JSONObject order = byKey(s, "orders", "ID", req.get("DdId"));
		if (order == null || !(isBuyer(order, user) || isSeller(order, user)))
			return fail("订单不存在");
		switch (action) {
		case "ZgdzwzOrderDetailHtml":
			return ok().put("Result", b64(html(order)));
		case "ZgdzwzOrderDetailDatas":
			return ok().put("Result", datas(s, order, user));
		case "ZgdzwzGetHTData":
			return terms(order, user);
		case "ZgdzwzGetHTPdf":
			return ok().put("pdf", Base64.getEncoder().encodeToString(pdf(order)));
		case "ZgdzwzOrderPayoutDetailDatas":
			return ok().put("ResultsPay", order.getJSONArray("payments"));
		case "ZgdzwzGetOrderSFhData":
			return shipments(s, order);
		case "ZgdzwzGetOrderJsData":
			return settlement(order);
		case "ZgdzwzOrderAddFhInfo":
			return addShipment(s, order, user);
		case "ZgdzwzOrderDelFhInfo":
			return deleteShipment(order, user, req);
		}
		boolean payOut = action.equals("ZgdzwzOrderPayOutConfirm");
		if (!(payOut ? user.getString("ZhiFuPasswd").equals(req.get("PayPass")) : passOk(user, req, "ConfirmPass")))
			return fail(payOut ? "支付密码错误" : "交易密码错误");
		int status = order.getInt("Status2");
		switch (action) {
		case "ZgdzwzOrderConfirm2":
			return status < 5 ? confirm(s, order, user, req) : fail("订单已确认");
		case "ZgdzwzOrderPayOutConfirm":
			return "1".equals(req.get("PayType")) ? step(order, status == 5 && isBuyer(order, user), 11, pay(order, "1101"))
					: step(order, status == 14 && isBuyer(order, user), 15, pay(order, "1102"));
		case "ZgdzwzOrderPayInConfirm":
			return "1".equals(req.get("PayType")) ? step(order, status == 11 && isSeller(order, user), 12, true)
					: step(order, status == 15 && isSeller(order, user), 10, true);
		case "ZgdzwzOrderSFhConfirm":
			return shipConfirm(order, user, req, status);
		case "ZgdzwzOrderYsConfirm2":
			return step(order, status == 13 && isSeller(order, user), 8, true);
		case "ZgdzwzOrderJsConfirm2":
			return settle(order, user, req, status);
		}
		return fail("未知操作：" + action);
	}

	static boolean isBuyer(JSONObject order, JSONObject user) throws JSONException {
		return order.getString("Did").equals(user.getString("Mid"));
	}

	static boolean isSeller(JSONObject order, JSONObject user) throws JSONException {
		return order.getString("Mid").equals(user.getString("Mid"));
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** Moves the order to its next status when the step is this user's to take now. */
	static JSONObject step(JSONObject order, boolean allowed, int next, boolean done) throws JSONException {
		if (!allowed || !done)
			return fail("当前订单状态不能进行此操作");
		order.put("Status2", next);
		return ok();
	}

	static boolean pay(JSONObject order, String type) throws JSONException {
		double amount = type.equals("1101") ? prepayment(order) : total(order) - prepayment(order);
		order.getJSONArray("payments").put(new JSONObject().put("PayField04", String.format("%.2f", amount)).put("PayType", type)
				.put("PayFace", "1").put("PayStatus", "40").put("PayPostDate", now()));
		return true;
	}

	static double total(JSONObject order) throws JSONException {
		double sum = 0;
		JSONArray rows = order.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++)
			sum += rows.getJSONObject(i).getDouble(order.getInt("Status2") >= 14 ? "JsJiaGe" : "sJiaGe")
					* rows.getJSONObject(i).getDouble("sShuLiang");
		return sum;
	}

	static double weight(JSONObject order) throws JSONException {
		double sum = 0;
		JSONArray rows = order.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++)
			sum += rows.getJSONObject(i).getDouble("sShuLiang");
		return sum;
	}

	static double prepayment(JSONObject order) throws JSONException {
		return total(order) * order.optDouble("YuFuKuanPercent", 0) / 100;
	}

	/** A new order between a seller and a buyer for one resource row, on the resource's published terms. */
	static JSONObject newOrder(StubServer s, JSONObject resource, String seller, String buyer, String quantity, String price)
			throws JSONException {
		int id = s.nextId();
		JSONObject row = new JSONObject().put("sdid", String.valueOf(s.nextId())).put("SalesID", resource.getString("Sid"))
				.put("pinming", resource.getString("VarietyName")).put("caizhi", resource.getString("MaterialCode"))
				.put("guige", resource.getString("SpecCode")).put("Factory", resource.getString("OriginCode"))
				.put("bShuLiang", quantity).put("bJiaGe", price).put("sShuLiang", quantity).put("sJiaGe", price)
				.put("JsJiaGe", price);
		JSONObject order = new JSONObject().put("ID", String.valueOf(id)).put("OrderNo", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id)
				.put("Mid", seller).put("Did", buyer).put("SlType", resource.getString("SalesType")).put("PayType", resource.getInt("PayType")).put("fkxss", 1)
				.put("fkxs", 2).put("Status2", 0).put("IsConfirmSo", 0).put("IsConfirmSj", 0).put("IsConfirmBo", 0).put("IsConfirmBj", 0)
				.put("CreateDate", now().substring(0, 10)).put("YuFuKuanPercent", resource.getString("YuFuRate")).put("JiaoHuoCity", "").put("JiaoHuoCangKuID", "")
				.put("SignAddress", "").put("txcd", 1).put("fkqx", "7").put("cdhp", "0").put("dwname", "").put("ZiDingYiName", "")
				.put("Delivery", resource.optInt("PickupStyle")).put("isYunqianHT", resource.optInt("isYunqianHT")).put("ysfy", 1).put("ShipperFhck", "").put("ConsigneeDhck", "").put("ShipperYsfs", 1).put("ConsigneeYsfs", 1)
				.put("rows", new JSONArray().put(row)).put("shipments", new JSONObject()).put("payments", new JSONArray())
				.put("otherFees", new JSONArray());
		s.data.getJSONArray("orders").put(order);
		return order;
	}

	/** Cart rows become orders (spot carts 1, 2) or offers on bids (bid carts 3, 4). */
	static JSONObject cartToOrders(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		String type = req.get("CarType");
		JSONArray carts = s.data.getJSONArray("carts");
		int made = 0;
		for (String id : req.get("CarIds").split(",")) {
			for (int i = carts.length() - 1; i >= 0; i--) {
				JSONObject c = carts.getJSONObject(i);
				if (!c.getString("ID").equals(id.trim()) || !c.getString("Mid").equals(user.getString("Mid")) || !c.getString("CarType").equals(type))
					continue;
				JSONObject r = byKey(s, "resources", "Sid", c.getString("SalesID"));
				if (type.equals("1") || type.equals("2"))
					newOrder(s, r, type.equals("1") ? r.getString("Mid") : user.getString("Mid"),
							type.equals("1") ? user.getString("Mid") : r.getString("Mid"), c.getString("BuyQuantity"), c.getString("BuyPrice"));
				else
					s.data.getJSONArray("offers").put(new JSONObject().put("ID", String.valueOf(s.nextId())).put("Sid", r.getString("Sid"))
							.put("Mid", user.getString("Mid")).put("PriceContention", c.getString("BuyPrice"))
							.put("BuyQuantity", c.getString("BuyQuantity")).put("Time", now()));
				carts.remove(i);
				made++;
			}
		}
		if (made == 0)
			return fail("请选择商品");
		return ok().put("Message", b64(type.equals("1") || type.equals("2") ? "生成订单成功" : "生成竞价成功"));
	}

	static String company(StubServer s, String mid) throws JSONException {
		return byKey(s, "users", "Mid", mid).getString("ComName");
	}

	/** The user's orders in the state asked for: 1 unconfirmed, 2 unfinished, 3 of the last month, 4 done. */
	static JSONObject orderList(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray orders = s.data.getJSONArray("orders");
		String month = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000));
		for (int i = orders.length() - 1; i >= 0; i--) {
			JSONObject o = orders.getJSONObject(i);
			int st = o.getInt("Status2");
			String t = req.get("OrderType");
			boolean in = t.equals("1") ? st < 5 : t.equals("2") ? st >= 5 && st != 10 : t.equals("3") ? o.getString("CreateDate").compareTo(month) >= 0 : st == 10;
			if (!in || !(isBuyer(o, user) || isSeller(o, user)))
				continue;
			rows.put(new JSONObject().put("ID", o.getString("ID")).put("OrderNo", o.getString("OrderNo"))
					.put("ComName", b64(company(s, isBuyer(o, user) ? o.getString("Mid") : o.getString("Did"))))
					.put("CreateDate", o.getString("CreateDate")).put("pinming", b64(o.getJSONArray("rows").getJSONObject(0).getString("pinming")))
					.put("Tweight", String.format("%.2f", weight(o))).put("Tmoney", String.format("%.2f", total(o))));
		}
		return ok().put("Results", page(rows, req));
	}

	static String html(JSONObject order) throws JSONException {
		StringBuilder sb = new StringBuilder("<h3>订单 " + order.getString("OrderNo") + "</h3><p>状态：" + STATUS_NAMES[order.getInt("Status2")]
				+ "</p><table><tr><td>品名</td><td>材质</td><td>规格</td><td>数量</td><td>价格</td></tr>");
		JSONArray rows = order.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject r = rows.getJSONObject(i);
			sb.append("<tr><td>").append(r.getString("pinming")).append("</td><td>").append(r.getString("caizhi")).append("</td><td>")
					.append(r.getString("guige")).append("</td><td>").append(r.getString("sShuLiang")).append("</td><td>")
					.append(r.getString("sJiaGe")).append("</td></tr>");
		}
		return sb.append("</table><p>合计：").append(String.format("%.2f", total(order))).append("元</p>").toString();
	}

	static JSONObject datas(StubServer s, JSONObject order, JSONObject user) throws JSONException {
		return new JSONObject().put("OrderNo", order.getString("OrderNo")).put("Tmoney", String.format("%.2f", total(order)))
				.put("Tweight", String.format("%.2f", weight(order))).put("Status2name", b64(STATUS_NAMES[order.getInt("Status2")]))
				.put("SlType", order.getInt("SlType")).put("Mid", order.getString("Mid")).put("Did", order.getString("Did"))
				.put("DidComName", b64(company(s, order.getString("Did")))).put("MidComName", b64(company(s, order.getString("Mid"))))
				.put("CreateDate", order.getString("CreateDate")).put("PayType", order.getInt("PayType"))
				.put("IsConfirmSo", order.getInt("IsConfirmSo")).put("IsConfirmSj", order.getInt("IsConfirmSj"))
				.put("IsConfirmBo", order.getInt("IsConfirmBo")).put("IsConfirmBj", order.getInt("IsConfirmBj"))
				.put("Status2", order.getInt("Status2")).put("isSeller", isSeller(order, user) ? 1 : 0).put("fkxs", order.getInt("fkxs"))
				.put("yfkje", prepayment(order)).put("wkmoney", total(order) - prepayment(order)).put("isYunqianHT", order.optInt("isYunqianHT"))
				.put("ysfy", order.getInt("ysfy"));
	}

	/** The contract terms; 1 is the asking side's quantity and price, 2 the other side's. */
	static JSONObject terms(JSONObject order, JSONObject user) throws JSONException {
		String mine = isSeller(order, user) ? "s" : "b", theirs = isSeller(order, user) ? "b" : "s";
		JSONArray rows = new JSONArray();
		JSONArray all = order.getJSONArray("rows");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			rows.put(encoded(new JSONObject().put("sdid", r.getString("sdid")).put("pinming", r.getString("pinming"))
					.put("caizhi", r.getString("caizhi")).put("guige", r.getString("guige")).put("Factory", r.getString("Factory"))
					.put("ShuLiang1", r.getString(mine + "ShuLiang")).put("JiaGe1", r.getString(mine + "JiaGe"))
					.put("ShuLiang2", r.getString(theirs + "ShuLiang")).put("JiaGe2", r.getString(theirs + "JiaGe")),
					"pinming", "caizhi", "guige", "Factory"));
		}
		JSONObject reply = encoded(order, "ShipperFhck", "ConsigneeDhck", "ZiDingYiName", "JiaoHuoCity", "SignAddress", "dwname");
		for (String key : TERMS)
			reply.put(key + "SameFlag", differs(order, key) ? 1 : 0);
		return reply.put("Success", "1").put("SalesDetail", rows);
	}

	/** Whether both sides confirmed the term with different values. */
	static boolean differs(JSONObject order, String key) {
		JSONObject s = order.optJSONObject("sTerms"), b = order.optJSONObject("bTerms");
		return s != null && b != null && s.has(key) && b.has(key) && !s.optString(key).equals(b.optString(key));
	}

	/** One side confirms the terms, kept as its own; the order's contract is made when both sides agree on every row and term. */
	static JSONObject confirm(StubServer s, JSONObject order, JSONObject user, Map<String, String> req) throws JSONException {
		JSONArray sent = new JSONArray(req.get("SalesDetail"));
		String side = isSeller(order, user) ? "s" : "b";
		JSONArray rows = order.getJSONArray("rows");
		for (int i = 0; i < sent.length(); i++)
			for (int j = 0; j < rows.length(); j++)
				if (rows.getJSONObject(j).getString("sdid").equals(sent.getJSONObject(i).getString("sdid")))
					rows.getJSONObject(j).put(side + "ShuLiang", sent.getJSONObject(i).getString("ShuLiang"))
							.put(side + "JiaGe", sent.getJSONObject(i).getString("JiaGe"))
							.put("JsJiaGe", sent.getJSONObject(i).getString("JiaGe"));
		JSONObject terms = new JSONObject();
		for (String key : new String[] { "YuFuKuanPercent", "PayMode", "txcd", "fkqx", "cdhp", "fkxs", "Delivery", "ysfy", "ShipperYsfs",
				"ConsigneeYsfs" })
			if (!blank(req.get(key)))
				terms.put(key, req.get(key));
		for (String key : new String[] { "SignAddress", "dwname", "ZiDingYiName", "ShipperFhck", "ConsigneeDhck" })
			if (!blank(unb64(req.get(key)).trim()))
				terms.put(key, unb64(req.get(key)).trim());
		JSONObject ware = byKey(s, "wares", "ID", req.get("JiaoHuoCangKuID"));
		if (ware != null)
			terms.put("JiaoHuoCangKuID", ware.getString("ID")).put("JiaoHuoCity", ware.getString("City"));
		for (Iterator<String> k = terms.keys(); k.hasNext();) {
			String key = k.next();
			order.put(key.equals("PayMode") ? "PayType" : key, terms.get(key));
		}
		order.put(side + "Terms", terms);
		order.put(isSeller(order, user) ? "IsConfirmSo" : "IsConfirmBo", 1);
		boolean same = true;
		for (int j = 0; j < rows.length(); j++) {
			JSONObject r = rows.getJSONObject(j);
			same &= r.getDouble("sShuLiang") == r.getDouble("bShuLiang") && r.getDouble("sJiaGe") == r.getDouble("bJiaGe");
		}
		for (String key : TERMS)
			same &= !differs(order, key);
		if (!same)
			order.put(isSeller(order, user) ? "IsConfirmBo" : "IsConfirmSo", 0);
		order.put("Status2", order.getInt("IsConfirmSo") == 1 && order.getInt("IsConfirmBo") == 1 ? 5 : 4);
		return ok();
	}

	static JSONObject shipments(StubServer s, JSONObject order) throws JSONException {
		JSONObject out = new JSONObject();
		JSONObject ships = order.getJSONObject("shipments");
		if (ships.length() == 0)
			addShipment(s, order, null);
		for (Iterator<String> k = ships.keys(); k.hasNext();) {
			String key = k.next();
			JSONObject ship = ships.getJSONObject(key);
			JSONArray sales = new JSONArray();
			for (int i = 0; i < ship.getJSONArray("sales").length(); i++)
				sales.put(encoded(ship.getJSONArray("sales").getJSONObject(i), "PinMing", "CaiZhi", "GuiGe", "GangChang"));
			out.put(key, new JSONObject().put("WuliuCompanyID", ship.getInt("WuliuCompanyID")).put("sales", sales));
		}
		return ok().put("SalesDetail", out);
	}

	/** A new shipping note for every row of the order, its amounts left for the seller to fill, carried by the buyer's logistics company. */
	static JSONObject addShipment(StubServer s, JSONObject order, JSONObject user) throws JSONException {
		if (user != null && !(isSeller(order, user) && order.getInt("Status2") == 12))
			return fail("当前订单状态不能添加发货单");
		JSONArray sales = new JSONArray();
		JSONArray rows = order.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject r = rows.getJSONObject(i);
			sales.put(new JSONObject().put("OrderDetailId", r.getString("sdid")).put("PinMing", r.getString("pinming"))
					.put("CaiZhi", r.getString("caizhi")).put("GuiGe", r.getString("guige")).put("GangChang", r.getString("Factory"))
					.put("JianZhong1", "0").put("JianShu1", "0").put("ShuLiang1", "0").put("JianZhong2", "0").put("JianShu2", "0")
					.put("ShuLiang2", user == null ? r.getString("sShuLiang") : "0"));
		}
		JSONArray wuliu = s.data.getJSONArray("wuliu");
		int carrier = -1;
		for (int i = 0; i < wuliu.length(); i++)
			if (wuliu.getJSONObject(i).getString("Mid").equals(order.getString("Did")))
				carrier = wuliu.getJSONObject(i).getInt("ID");
		order.getJSONObject("shipments").put(String.valueOf(order.getJSONObject("shipments").length() + 1),
				new JSONObject().put("WuliuCompanyID", carrier).put("sales", sales));
		return ok();
	}

	static JSONObject deleteShipment(JSONObject order, JSONObject user, Map<String, String> req) throws JSONException {
		JSONObject ships = order.getJSONObject("shipments");
		if (!isSeller(order, user) || order.getInt("Status2") != 12 || !ships.has(req.get("OrderId")) || ships.length() < 2)
			return fail("不能删除这个发货单");
		ships.remove(req.get("OrderId"));
		return ok();
	}

	/** The seller ships (Type 1) or the buyer receives (Type 2) what the notes say. */
	static JSONObject shipConfirm(JSONObject order, JSONObject user, Map<String, String> req, int status) throws JSONException {
		boolean ship = "1".equals(req.get("Type"));
		if (ship ? !(status == 12 && isSeller(order, user)) : !(status == 7 && isBuyer(order, user)))
			return fail("当前订单状态不能进行此操作");
		JSONObject sent = new JSONObject(req.get("SalesDetail"));
		String side = ship ? "2" : "1";
		for (Iterator<String> k = sent.keys(); k.hasNext();) {
			String key = k.next();
			JSONObject ours = order.getJSONObject("shipments").optJSONObject(key);
			if (ours == null)
				continue;
			if (!blank(sent.getJSONObject(key).optString("WuliuCompanyID")))
				ours.put("WuliuCompanyID", sent.getJSONObject(key).getInt("WuliuCompanyID"));
			JSONArray lines = sent.getJSONObject(key).getJSONArray("sales");
			for (int i = 0; i < lines.length(); i++) {
				JSONObject line = lines.getJSONObject(i);
				if (blank(line.optString("ShuLiang")) || line.getDouble("ShuLiang") <= 0)
					return fail("数量不能为空");
				JSONArray mine = ours.getJSONArray("sales");
				for (int j = 0; j < mine.length(); j++)
					if (mine.getJSONObject(j).getString("OrderDetailId").equals(line.getString("OrderDetailId")))
						mine.getJSONObject(j).put("JianZhong" + side, line.optString("JianZhong")).put("JianShu" + side, line.optString("JianShu"))
								.put("ShuLiang" + side, line.getString("ShuLiang"));
			}
		}
		order.put("Status2", ship ? 7 : 13);
		return ok();
	}

	static JSONObject settlement(JSONObject order) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray all = order.getJSONArray("rows");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			rows.put(new JSONObject().put("OrderDetailId", r.getString("sdid")).put("PinMing", b64(r.getString("pinming")))
					.put("CaiZhi", b64(r.getString("caizhi"))).put("GuiGe", b64(r.getString("guige"))).put("GangChang", b64(r.getString("Factory")))
					.put("ShuLiang", r.getString("sShuLiang")).put("JiaGe", r.getString("JsJiaGe")));
		}
		return ok().put("SalesDetail", rows).put("OtherFees", order.getJSONArray("otherFees"));
	}

	/** Each side confirms the settlement prices; when both have, the balance falls due. */
	static JSONObject settle(JSONObject order, JSONObject user, Map<String, String> req, int status) throws JSONException {
		if (status != 8 && status != 9)
			return fail("当前订单状态不能进行此操作");
		if ("-1".equals(req.get("SalesDetail")))
			return fail("结算价格不能为0");
		JSONArray sent = new JSONArray(req.get("SalesDetail"));
		JSONArray rows = order.getJSONArray("rows");
		for (int i = 0; i < sent.length(); i++)
			for (int j = 0; j < rows.length(); j++)
				if (rows.getJSONObject(j).getString("sdid").equals(sent.getJSONObject(i).getString("OrderDetailId")))
					rows.getJSONObject(j).put("JsJiaGe", sent.getJSONObject(i).getString("JiaGe"));
		order.put(isSeller(order, user) ? "IsConfirmSj" : "IsConfirmBj", 1);
		order.put("Status2", order.getInt("IsConfirmSj") == 1 && order.getInt("IsConfirmBj") == 1 ? 14 : 9);
		return ok();
	}

	/** A one-page PDF of the contract's terms. */
	static byte[] pdf(JSONObject order) throws JSONException {
		StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td (Contract " + order.getString("OrderNo") + ") Tj");
		JSONArray rows = order.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++)
			text.append(" 0 -20 Td (Item " + rows.getJSONObject(i).getString("sdid") + ": " + rows.getJSONObject(i).getString("sShuLiang")
					+ " t x " + rows.getJSONObject(i).getString("sJiaGe") + " CNY) Tj");
		text.append(" 0 -20 Td (Total: " + String.format("%.2f", total(order)) + " CNY) Tj ET");
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder out = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.length()));
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = out.length();
		out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return out.toString().getBytes(StandardCharsets.US_ASCII);
	}

	/** The state of an offer: 1 bidding, 2 won, 3 lost (another won, or the time ran out). */
	static String offerState(JSONObject resource, JSONObject offer) throws JSONException {
		if (!resource.has("Winner"))
			return open(resource) ? "1" : "3";
		return resource.getString("Winner").equals(offer.getString("Mid")) ? "2" : "3";
	}

	static boolean open(JSONObject resource) throws JSONException {
		return !resource.has("Winner") && now().compareTo(resource.getString("SalesEndDate")) < 0;
	}

	static JSONObject myOffers(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray offers = s.data.getJSONArray("offers");
		for (int i = 0; i < offers.length(); i++) {
			JSONObject o = offers.getJSONObject(i);
			JSONObject r = byKey(s, "resources", "Sid", o.getString("Sid"));
			if (!o.getString("Mid").equals(user.getString("Mid")) || !offerState(r, o).equals(req.get("JJType")))
				continue;
			rows.put(encoded(r, "VarietyName", "MaterialCode", "SpecCode", "OriginCode").put("ID", o.getString("ID"))
					.put("PriceContention", o.getString("PriceContention")).put("BuyQuantity", o.getString("BuyQuantity")));
		}
		return ok().put("Results", page(rows, req));
	}

	static JSONObject myBids(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray all = s.data.getJSONArray("resources");
		for (int i = 0; i < all.length(); i++) {
			JSONObject r = all.getJSONObject(i);
			if (!r.has("SalesStartDate") || !r.getString("Mid").equals(user.getString("Mid")) || !(open(r) ? "1" : "2").equals(req.get("JJType")))
				continue;
			rows.put(new JSONObject().put("Sid", r.getString("Sid")).put("SalesDetailID", r.getString("Sid"))
					.put("PinMing", b64(r.getString("VarietyName"))).put("CaiZhi", b64(r.getString("MaterialCode")))
					.put("GuiGe", b64(r.getString("SpecCode"))).put("OriginCode", b64(r.getString("OriginCode")))
					.put("JiaGe", r.getString("SalesMinPrice")).put("ShuLiang", r.getString("QuantitySales"))
					.put("StartTime", r.getString("SalesStartDate")).put("EndTime", r.getString("SalesEndDate")));
		}
		return ok().put("SalesDetail", page(rows, req));
	}

	/** The top (sale) or lowest (purchase) offer on a bid, the resource's own price when none. */
	static void currentPrices(StubServer s, JSONObject r, JSONObject into) throws JSONException {
		double top = r.getDouble("SalesMinPrice"), low = r.getDouble("SalesMinPrice");
		JSONArray offers = s.data.getJSONArray("offers");
		for (int i = 0; i < offers.length(); i++)
			if (offers.getJSONObject(i).getString("Sid").equals(r.getString("Sid"))) {
				top = Math.max(top, offers.getJSONObject(i).getDouble("PriceContention"));
				low = Math.min(low, offers.getJSONObject(i).getDouble("PriceContention"));
			}
		into.put("CurrentTopestPrice", top).put("CurrentLowestPrice", low);
	}

	/** The owner's page reads a plain array of offers, top first; the bidder's page sends Page and reads its own offers gzipped. */
	static JSONObject bidDetail(StubServer s, JSONObject user, Map<String, String> req) throws Exception {
		JSONObject r = byKey(s, "resources", "Sid", req.get("SID"));
		if (r == null)
			return fail("竞价不存在");
		JSONArray rows = new JSONArray();
		JSONArray offers = s.data.getJSONArray("offers");
		for (int i = 0; i < offers.length(); i++) {
			JSONObject o = offers.getJSONObject(i);
			if (!o.getString("Sid").equals(r.getString("Sid")) || (req.containsKey("Page") && !o.getString("Mid").equals(user.getString("Mid"))))
				continue;
			JSONObject row = encoded(r, "ComName", "ComNameShort", "VarietyName", "MaterialCode", "SpecCode", "OriginCode");
			currentPrices(s, r, row);
			rows.put(row.put("ID", o.getString("ID")).put("PriceContention", o.getDouble("PriceContention"))
					.put("BuyQuantity", o.getString("BuyQuantity")).put("TradeType", b64(BAOJIA.getOrDefault(r.optString("BaojiaStyle"), "")))
					.put("fkfs", b64(PAY.getOrDefault(r.optString("PayType"), ""))).put("LyMoney", r.optString("LyMoney", "0"))
					.put("Delivery", b64(PICKUP.getOrDefault(r.optString("PickupStyle"), ""))).put("StoreCity", b64(r.getString("City")))
					.put("PickUpAddress", b64(r.getString("Ware"))).put("ContactMobile", byKey(s, "users", "Mid", r.getString("Mid")).getString("Phone")));
		}
		JSONObject reply = ok().put("IsEditDisabled", open(r) ? 1 : 0);
		if (!req.containsKey("Page")) {
			java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
			for (int i = 0; i < rows.length(); i++)
				sorted.add(rows.getJSONObject(i));
			sorted.sort((a, b) -> Double.compare(b.optDouble("PriceContention"), a.optDouble("PriceContention")));
			return reply.put("Results", new JSONArray(sorted));
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
			gz.write(rows.toString().getBytes(StandardCharsets.UTF_8));
		}
		return reply.put("Results", Base64.getEncoder().encodeToString(bytes.toByteArray()));
	}

	static JSONObject updateOffers(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONObject r = byKey(s, "resources", "Sid", req.get("SID"));
		if (r == null || !open(r))
			return fail("竞价已结束");
		for (String pair : req.get("UpdatePrices").split(",")) {
			String[] idPrice = pair.split("\\|");
			JSONObject o = byKey(s, "offers", "ID", idPrice[0]);
			if (o == null || !o.getString("Mid").equals(user.getString("Mid")) || Double.parseDouble(idPrice[1]) <= 0)
				return fail("竞价价格不正确");
			o.put("PriceContention", idPrice[1]).put("Time", now());
		}
		return ok().put("Message", b64("竞价提交成功"));
	}

	static JSONObject bidCompanies(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONObject r = byKey(s, "resources", "Sid", req.get("SalesDetail"));
		if (r == null || !r.getString("Mid").equals(user.getString("Mid")))
			return fail("竞价不存在");
		JSONArray rows = new JSONArray();
		JSONArray offers = s.data.getJSONArray("offers");
		for (int i = 0; i < offers.length(); i++) {
			JSONObject o = offers.getJSONObject(i);
			if (o.getString("Sid").equals(r.getString("Sid")))
				rows.put(new JSONObject().put("CompanyName", b64(company(s, o.getString("Mid")))).put("JiaGe", o.getString("PriceContention"))
						.put("ShuLiang", o.getString("BuyQuantity")).put("Time", o.getString("Time")).put("Mid", o.getString("Mid"))
						.put("isSelected", o.getString("Mid").equals(r.optString("Winner")) ? 1 : 0).put("canConfirm", r.has("Winner") ? 0 : 1));
		}
		return ok().put("canConfirm", r.has("Winner") ? 0 : 1).put("canConfirmTime", r.getString("SalesStartDate"))
				.put("StoreType", "2".equals(r.optString("StoreType")) ? 1 : 0).put("Companyies", rows);
	}

	/** The owner picks the winning offer: the bid closes and an order is made for the two sides. */
	static JSONObject chooseWinner(StubServer s, JSONObject user, Map<String, String> req) throws JSONException {
		JSONObject r = byKey(s, "resources", "Sid", req.get("SalesDetail"));
		if (r == null || !r.getString("Mid").equals(user.getString("Mid")) || r.has("Winner"))
			return fail("竞价不能确认");
		if (!passOk(user, req, "ComfirmPass"))
			return fail("交易密码错误");
		JSONArray offers = s.data.getJSONArray("offers");
		for (int i = 0; i < offers.length(); i++) {
			JSONObject o = offers.getJSONObject(i);
			if (o.getString("Sid").equals(r.getString("Sid")) && o.getString("Mid").equals(req.get("Mid"))) {
				r.put("Winner", o.getString("Mid"));
				boolean sale = r.getString("SalesType").equals("5");
				newOrder(s, r, sale ? user.getString("Mid") : o.getString("Mid"), sale ? o.getString("Mid") : user.getString("Mid"),
						o.getString("BuyQuantity"), o.getString("PriceContention"));
				return ok();
			}
		}
		return fail("请选择公司");
	}
}
