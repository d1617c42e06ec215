/*
 * Shows an order's shipping and receiving details as editable or read-only rows, and turns the
 * edited values back into JSON. initView asks for the logistics company list under token
 * ZgdzwzGetWuliuInfo. Its reply is kept in wuliu_jsonarr, and only then is the order data
 * requested, because building the rows looks companies up in that list. The order data goes to
 * isEdit, which picks editability from isSeller, PayMode, status and paytype, then calls
 * initSFHinfo to build one group per key. ordersh_map, orderfh_map and chengyunshang_map keep each
 * group's row views and chosen company, and getFragmentValue serialises them. Adding or deleting a
 * shipping group sends a request whose reply reloads the order data.
 */
package com.lorrarel.www.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.www.adapter.SpinerPopWuLiuAdpater;
import com.lorrarel.www.holderview.FH_HolderView;
import com.lorrarel.www.holderview.HolderView;
import com.lorrarel.www.holderview.SH_HolderView;
import com.lorrarel.www.holderview.WuliuInfoHolderView;
import com.lorrarel.www.interfaces.ListViewCallBack;
import com.lorrarel.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail_FaAndShouHuoFragment extends BaseFragment implements
		View.OnClickListener, View.OnLongClickListener, DialogInterface.OnClickListener,
		ListViewCallBack{


	private Bundle bundle;
	private TranslateAnimation showanimation;
	private TranslateAnimation hiddenanimation;

	/**
	 * Set by the ZgdzwzGetWuliuInfo reply. setWuLiuTitle reads it, so it must be filled before any
	 * order data is built.
	 */
	private JSONArray wuliu_jsonarr;

	/**
	 * Captured in onAttach and used to create the group containers and divider views.
	 */
	private Context cxt;

	// 关联关系 /* 公司ID:详情id,JianZhong:重量/*
	private Map<String, Map<String, LinearLayout>> ordersh_map;
	/**
	 * Same shape as ordersh_map: group key, then OrderDetailId, then the row view, here for the
	 * shipping column.
	 */
	private Map<String, Map<String, LinearLayout>> orderfh_map;
	/**
	 * Maps each group key to its WuliuCompanyID as a string. initSFHinfo fills it, callback
	 * updates it, and map2JsonString reads it.
	 */
	private Map<String, String> chengyunshang_map;
	/**
	 * Holds the group key of the last long-pressed shipping group. It is used by the delete
	 * request and by the removal from orderfh_map.
	 */
	private String orderID;
	// 运输商集合
	private LinearLayout fh = null;
	// 承运商集合
	private LinearLayout sh = null;

	// 编辑方式是型号或者规格
	private int PayMode;
	private int status;
	private int paytype;
	/**
	 * Compared with 1 and 0 in isEdit and getFragmentValue to choose which column can be edited
	 * and which map is sent.
	 */
	private int isSeller;
	private String mid;
	/**
	 * Reused by every row and header builder. It is reassigned before each use.
	 */
	private HolderView holder;
	
	private LinearLayout ll_shouhuowuliugongsi;
	private LinearLayout ll_wuliugongsi;
	private LinearLayout ll_fahuo;
	private LinearLayout ll_shouhuo;

	@Override
	public void onAttach(Activity activity) {
		cxt = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				wu.getLayoutID("orderdetail_faandshouhuoinfo_part_layout"),
				null);
		bundle = this.getArguments();
		status = bundle.getInt("status");
		paytype = bundle.getInt("paytype");
		isSeller = bundle.getInt("isSeller");
		PayMode = bundle.getInt("PayMode");
		mid = bundle.getString("mid");
		// 规格提交参数
		ordersh_map = new HashMap<String, Map<String, LinearLayout>>();
		orderfh_map = new HashMap<String, Map<String, LinearLayout>>();
		chengyunshang_map = new HashMap<String, String>();
		initView(view);
		return view;
	}

	private void initView(View view) {
		ll_wuliugongsi=(LinearLayout) wu.getSpecialWidget(view, "ll_wuliugongsi");
		ll_shouhuowuliugongsi=(LinearLayout) wu.getSpecialWidget(view, "ll_shouhuowuliugongsi");
		initFaHuoView(view);
		initShouHuo(view);
		initWuliuView(view);
		getWuLiuGongSi("ZgdzwzGetWuliuInfo", mid);
	}

	private void initFaHuoView(View view) {
		add_fh = wu.getTextView(view, "add_fh");
		add_fh.setOnClickListener(this);
		// orderdetail_dis_show_pick_part
		ll_fahuo = (LinearLayout) wu.getSpecialWidget(view, "fahuo");
		fh = (LinearLayout) wu.getSpecialWidget(view, "fahuomingxi");
	}

	private void initShouHuo(View view) {
		// orderdetail_dis_shut_down_part
		ll_shouhuo = (LinearLayout) wu.getSpecialWidget(view, "shouhuo");
		sh = (LinearLayout) wu.getSpecialWidget(view, "shouhuomingxi");

	}

	// 添加发货单按钮
	private TextView add_fh;

	/**
	 * 
	 * 公用控件配置
	 * 
	 */

	private void initWuliuView(View view) {
		popadapter = new SpinerPopWuLiuAdpater(getActivity());
		mSpinerPopWindow = new SpinerPopWindow(getActivity());
		mSpinerPopWindow.setOnListViewListListener(this);
	}

	// 判断是双方处于何种不同状态的可编辑状况
	private void isEdit(JSONObject json, View view)
			throws UnsupportedEncodingException, JSONException {
		// Runs in two modes. With json set, it builds the whole detail section and view is unused.
		// With json null, it only enables or disables view by the same rules. Example: isSeller=1,
		// PayMode=2, status=5 makes the add button visible, builds editable rows and hides the
		// receiving section.
		add_fh.setVisibility(View.GONE);
		if (isSeller == 1) {
			// 已发货能编辑订单
			if ((PayMode == 1 && status == 12) || (PayMode == 2 && status == 5)) {
				add_fh.setVisibility(View.VISIBLE);
				if (json != null) {
					initSFHinfo(json.getJSONObject("SalesDetail"), true,
							isSeller, PayMode);
					ll_shouhuo.setVisibility(View.GONE);
				} else {
					// 公司名称可编辑
					view.setEnabled(true);
				}
			} else {
				// 不可编辑订单
				if (json != null) {
					add_fh.setVisibility(View.GONE);
					initSFHinfo(json.getJSONObject("SalesDetail"), false,
							isSeller, PayMode);
					ll_shouhuo.setVisibility(View.VISIBLE);
				} else {
					// 公司名称不可编辑
					view.setEnabled(false);
				}
			}
		} else if (isSeller == 0) {
			 // Buyer branch: status 7, or PayMode 2 with status 12 and paytype 2, gives editable
			 // rows. Status 8, 9, 10 or above 12 gives read-only rows. Any other status, such as
			 // 11, builds nothing.
			 if (json != null) {
				 ll_shouhuo.setVisibility(View.VISIBLE);
				if ((status == 7) || (PayMode == 2 && status == 12 && paytype == 2)) {
					initSFHinfo(json.getJSONObject("SalesDetail"), true,
							isSeller, PayMode);
				} else 
				// 公司名称可编辑的情况
				 if ((status == 8 || status == 9 || status == 10 || status > 12) ) {
						initSFHinfo(json.getJSONObject("SalesDetail"), false,
								isSeller, PayMode);
						
					}
			} else {
				// 公司名称不可编辑的情况
				view.setEnabled(false);
			}

		}
	}

	@Override
	public void onTaskComplete(JSONObject json, String token) {
		// Replies are routed by token. The first company list triggers the order data request. A
		// later company list only refills the popup. Order data builds the view, and an add or
		// delete triggers a reload.
		try {
			if (json != null) {
				if (json.getInt("Success") == 1) {
					if (token.equals("ZgdzwzGetWuliuInfo")) {
						wuliu_jsonarr = json.getJSONArray("WuliuCompanys");
						getData(bundle, "ZgdzwzGetOrderSFhData");
					} else if (token.equals("ZgdzwzGetWuliuInfo2")) {
						popadapter.setList(json.getJSONArray("WuliuCompanys"));
						popadapter.notifyDataSetChanged();
						mSpinerPopWindow.setAdatper(popadapter);
					} else if (token.equals("ZgdzwzGetOrderSFhData")) {
						isEdit(json, null);
					} else if (token.equals("ZgdzwzOrderDelFhInfo")
							|| token.equals("ZgdzwzOrderAddFhInfo")) {
						// 重新加载订单发货数据
						if (token.equals("ZgdzwzOrderDelFhInfo")) {
							// Drops the deleted group's rows so they are no longer serialised by
							// getFragmentValue.
							orderfh_map.remove(orderID);
						}
						getData(bundle, "ZgdzwzGetOrderSFhData");
					}
				} else {
					wu.showMsg_By_String(wu.decode2String(json.getString("Message")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// 发货明细,收货明细,是否是卖家，是否可以编辑
	@SuppressLint("NewApi")
	private void initSFHinfo(JSONObject jsonobj, boolean b, int isSeller,
			int PayMode) throws JSONException, UnsupportedEncodingException {
		// Both containers are emptied first, so a reload rebuilds the groups instead of appending
		// to the old ones.
		ll_fahuo.setVisibility(View.VISIBLE);
		sh.removeAllViews();
		fh.removeAllViews();
		// The groups are sorted by key, so they appear in key order. count alternates the
		// background: the 2nd, 4th and later odd-indexed groups get the titlebar colour.
		Map<String, String> map = cu.sortMapByKey(cu.json2Map(jsonobj));
		int count=0;
		for (Map.Entry<String, String> entry : map.entrySet()) {
			Log.e("key", entry.getKey());
			String key = entry.getKey();
			JSONObject detail_json = jsonobj.getJSONObject(key);
			JSONArray arr = detail_json.getJSONArray("sales");
			LinearLayout fh_ll = new LinearLayout(cxt);
			LinearLayout sh_ll = new LinearLayout(cxt);
			if (count%2==1) {
				fh_ll.setBackgroundColor(getResources().getColor(wu.getColorID("titlebar_color_bg")));
				sh_ll.setBackgroundColor(getActivity().getResources().getColor(wu.getColorID("titlebar_color_bg")));
			}
			count++;
				int wuLiuCompanyID = detail_json.getInt("WuliuCompanyID");
				// 物流ID不小于-1 的情况
				if (wuLiuCompanyID >= -1) {
					setYunShuCom(fh_ll, wuLiuCompanyID, key, b);
					setYunShuCom(sh_ll, wuLiuCompanyID, key, b);
				} else {
					//隐藏承运商
					//发货的时候需要动态变化，所以要加在公共列表
					ll_shouhuowuliugongsi.setVisibility(View.GONE);
					ll_wuliugongsi.setVisibility(View.GONE);
				}
				// 记录物流公司选择的物流id
				chengyunshang_map.put(key, detail_json.getString("WuliuCompanyID"));
				fh_ll.setOrientation(LinearLayout.VERTICAL);
				fh_ll.setTag(key);
				// Only toggles whether the group containers are enabled, using the same role and
				// status rules.
				isEdit(null, fh_ll);
				isEdit(null, sh_ll);
				sh_ll.setOrientation(LinearLayout.VERTICAL);
				fh.addView(fh_ll, fh.getChildCount(), new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				sh.addView(sh_ll, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				// 第一个发货单不加长按删除
				if (fh.getChildAt(0) != fh_ll) {
					fh_ll.setOnLongClickListener(this);
				}
				Map<String, LinearLayout> shmap = new HashMap<String, LinearLayout>();
				Map<String, LinearLayout> fhmap = new HashMap<String, LinearLayout>();
				// Each sale is inflated twice, once for the receiving column and once for the
				// shipping column. Editability is applied only to the column that matches the
				// current role.
				for (int i = 0; i < arr.length(); i++) {
					JSONObject json = arr.getJSONObject(i);
					LinearLayout sh_row = (LinearLayout) cu.CreateViewByInflater(
							"orderdetail_fahuoinfo_item", null);
					holder = SH_HolderView.getInstance(wu);
					holder.initWeight(sh_row).setValue(json);
					// 填充后在设置编辑
					if (isSeller == 0) {
						holder.setEnable(b);
					}
					LinearLayout fh_row = (LinearLayout) cu.CreateViewByInflater(
							"orderdetail_fahuoinfo_item", null);
					holder = FH_HolderView.getInstance(wu);
					holder.initWeight(fh_row).setValue(json);
					// 填充后在设置编辑
					if (isSeller == 1) {
						holder.setEnable(b);
					}
					// Rows are keyed by OrderDetailId. Two sales with the same ID in one group
					// both appear on screen, but only the later row stays in the map and is
					// serialised.
					shmap.put(json.getString("OrderDetailId"), sh_row);
					fhmap.put(json.getString("OrderDetailId"), fh_row);
					sh_ll.addView(sh_row);
					fh_ll.addView(fh_row);
				}
				ordersh_map.put(key, shmap);
				orderfh_map.put(key, fhmap);
		}
	}

	private void setYunShuCom(LinearLayout parentView,
			final int YunShuCom, String Tag, boolean isEdit) {
		// A divider 1 px high, added after the company header.
		LinearLayout.LayoutParams line_lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		View line = new View(cxt);
		// These shared header areas may have been hidden by an earlier group with an ID below -1,
		// so they are made visible again here.
		ll_shouhuowuliugongsi.setVisibility(View.VISIBLE);
		ll_wuliugongsi.setVisibility(View.VISIBLE);
		try {
			setWuLiuTitle(parentView, YunShuCom);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		line.setBackgroundColor(cxt.getResources().getColor(wu.getColorID("black")));
		parentView.addView(line, line_lp);

	}

	// 配置物流信息
	private void setWuLiuTitle(LinearLayout parentView, int YunShuCom)
			throws UnsupportedEncodingException, JSONException {
		holder = WuliuInfoHolderView.getInstance(wu);
		LinearLayout view = null;
		// A linear search that stops at the first company whose ID matches. With no match, view
		// stays null and no header or click handler is added.
		for (int i = 0; i < wuliu_jsonarr.length(); i++) {
			try {
				JSONObject json = wuliu_jsonarr.getJSONObject(i);
				if (YunShuCom == json.getInt("ID")) {
					view = (LinearLayout) cu.CreateViewByInflater(
							"yunshugongsi_titel_info2", parentView);
					holder.initWeight(view).setValue(json);
					initwuliuItem(view);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (view != null) {
			// Blocks focus for the children so that taps land on the header itself and open the
			// company popup.
			view.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Asks for the list again under token ZgdzwzGetWuliuInfo2. Its reply fills
					// popadapter for this popup.
					getWuLiuGongSi("ZgdzwzGetWuliuInfo2", mid);
					initPop(v);
				}
			});
			// The header follows the same editability rules as the group containers.
			isEdit(null, view);
			parentView.addView(view);
		}
	}

	private void initwuliuItem(ViewGroup view) {
		// Zero width with weight 1 makes the children share the row width equally. Every child is
		// cast to TextView.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// 去除扩大
		for (int i = 0; i < view.getChildCount(); i++) {
			((TextView) view.getChildAt(i)).setLayoutParams(lp);
		}
	}

	private void initPop(View v) {
		mSpinerPopWindow.setTargetView(v);
		// The popup is as wide as the header it drops down from.
		mSpinerPopWindow.setWidth(v.getWidth());
		mSpinerPopWindow.showAsDropDown(v, 0, 0);
	}

	@Override
	public HashMap<String, Object> getFragmentValue() {
		// 保存数据用于发起请求
		params.clear();
		// A buyer (0) sends the receiving rows. Any other value sends the shipping rows. Both go
		// under the key SalesDetail.
		if (isSeller == 0) {
			if (!map2JsonString(ordersh_map).equals("-1")) {
				params.put("SalesDetail", map2JsonString(ordersh_map));
			}
		} else {
			if (!map2JsonString(orderfh_map).equals("-1")) {
				params.put("SalesDetail", map2JsonString(orderfh_map));
			}
		}
		return params;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Sends the add request with the current orderID. Its reply reloads the order data.
		if (id == add_fh.getId()) {
			FaHuoDan(bundle, "ZgdzwzOrderAddFhInfo", orderID);
		}
	}

	// 弹出确认框，确认后删除发货单
	@Override
	public boolean onLongClick(View v) {
		// The tag is the group key that initSFHinfo set on the shipping container. Returning false
		// does not consume the long press.
		orderID = v.getTag().toString();
		new AlertDialog.Builder(cxt, wu.getStyle("NewBorderDialogTheme")).setTitle("是否删除这个发货单")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setNeutralButton("确定", this)
				.setNegativeButton("取消", null).show();
		return false;
	}

	/**
	 * 删除发货单
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the neutral "确定" button is wired to this listener, so cancelling sends nothing.
		FaHuoDan(bundle, "ZgdzwzOrderDelFhInfo", orderID);
	}

	private void getData(Bundle bundle, String action) {
		// params is not cleared here, so any keys left over from an earlier request are sent along
		// with these.
		params.put("action", action);
		params.put("OrderId", bundle.getString("ddid"));
		params.put("DdId", bundle.getString("ddid"));
		httpRequestHelper.sendHTData2Server(this, action, params, "ORDERBY");
	}

	private void getWuLiuGongSi(String token, String mid) {
		params.clear();
		// The action is always ZgdzwzGetWuliuInfo. The token argument only decides how
		// onTaskComplete handles the reply.
		params.put("action", "ZgdzwzGetWuliuInfo");
		params.put("SignCS", "0000");
		params.put("Mid", mid);
		params.put("GUID", "-1");
		httpRequestHelper.getWare(this,token, params, "ORDERBY");
	}

	private void FaHuoDan(Bundle bundle, String action, String OrderId) {
		params.clear();
		params.put("action", action);
		params.put("OrderId", OrderId);
		params.put("DdId", bundle.getString("ddid"));
		httpRequestHelper.sendHTData2Server(this, action, params, "ORDERBY");
	}

	/*
	 * 
	 * @Description 将发货数据的Map<String,Map<String,LinearLayout>> 转json string
	 */
	private String map2JsonString(Map<String, Map<String, LinearLayout>> map) {
		// Builds a JSON object shaped like
		// {"key":{"sales":[{"OrderDetailId":..,"JianZhong":..,"ShuLiang":..,"JianShu":..}],"WuliuCompanyID":"3"}}.
		// The values are read from the row's current EditText contents. A group whose JSON fails
		// to build is only printed and left out.
		JSONObject jsonobj = new JSONObject();
		for (Map.Entry<String, Map<String, LinearLayout>> entry : map.entrySet()) {
			try {
				Map<String, LinearLayout> rows = entry.getValue();
				JSONArray sales = new JSONArray();
				for (Map.Entry<String, LinearLayout> row : rows.entrySet()) {
					JSONObject sale = new JSONObject();
					LinearLayout row_view = row.getValue();
					EditText jianzhong = wu.getEditText(row_view, "jianzhong");
					EditText jianshu = wu.getEditText(row_view, "jianshu");
					EditText shuliang = wu.getEditText(row_view, "shuliang");
					sale.put("OrderDetailId", row.getKey());
					sale.put(
									"JianZhong", jianzhong.getText());
					sale.put(
									"ShuLiang", shuliang.getText());
					sale.put(
									"JianShu", jianshu.getText());
					sales.put(sale);
				}
				JSONObject salesDetail = new JSONObject();
				salesDetail.put("sales", sales);
				salesDetail.put("WuliuCompanyID",
								chengyunshang_map.get(entry.getKey()));
				jsonobj.put(entry.getKey(),
								salesDetail);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonobj.toString();

	}

	/* 物流公司填充数据
	 * 
	 */
	@Override
	public void callback(View view, Object data) {
		// 更换物流信息发送物流id
		JSONObject obj = (JSONObject) data;
		LinearLayout ll = (LinearLayout) view;
		// The clicked header's parent is the group container, whose tag (when set) is the group
		// key. The chosen company's ID is stored under that key, and the header is refilled with
		// the chosen company.
		String tag=((ViewGroup)ll.getParent()).getTag()+"";
		try {
			chengyunshang_map.put(tag, obj.getString("ID"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		holder = WuliuInfoHolderView.getInstance(wu);
		holder.initWeight(ll).setValue(obj);
	}
}
