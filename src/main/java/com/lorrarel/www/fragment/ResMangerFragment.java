/*
 * Shows a paged list of resources of one of two types. Pulling down or up moves one page back or
 * forward, swiping a row and entering a trade password deletes it, and tapping a row opens its
 * detail screen. Every request goes through getDatas or deldata, which rebuild the shared params
 * map and send it with a token, and onTaskComplete handles the reply according to that token. The
 * argument bundle carries the search filters and is handed to the search screen and back, so the
 * filters survive the round trip. current_page, current_type and isLastPage decide which page is
 * fetched next.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.lorrarel.www.adapter.ResInfoAdapter;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.EncryptionUtil;
import com.lorrarel.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResMangerFragment extends BaseFragment implements
		SwipeMenuListView.OnMenuItemClickListener, DialogCallBack,
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * One-based page number sent as Page; each pull moves it by one, and a type change resets it
	 * to 1.
	 */
	private int current_page = 1;// 初始页
	private static final String TOKEN = "getdata";// 请求数据标记
	private static final String TOKEN2 = "getdata2";
	private static final String DEL_TOKEN = "deldata";// 删除数据标记

	/**
	 * Sent as ResourceType. Only the two constants below are assigned here, except the raw value
	 * copied from the arguments in onCreateView.
	 */
	private String current_type = XIANHUOXIANSHOU;// 初始资源类型
	private static final String XIANHUOXIANSHOU = "1";// 现货-现售
	private static final String XIANHUOCAIGOU = "2";// 现货-求购
	private static final String TAG = "ResMangerFragment";
	private Handler handler;
	private PullToRefreshSwipeListView mySwipeListView;
	private SwipeMenuListView listView;
	private RadioGroup rg_Resourcetype_tab_top_menu;
	/**
	 * Set from the size of the latest list reply; while true, pulling up shows a message instead
	 * of fetching.
	 */
	private boolean isLastPage = false;// 是否到达最后一页
	private SwipeMenuCreator creator;
	private AlertDialog_PSW dialog_psw;
	/**
	 * Holds the SaleDetailID of the swiped row between the menu click and the password dialog's
	 * callback.
	 */
	private String sid;// 删除ID
	/**
	 * Argument bundle holding the search filters; onCreateView makes sure it is never null, so
	 * getDatas can read from it.
	 */
	private Bundle bundle;
	private Button btn_search;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(wu.getLayoutID("resmanger_layout"), null);

		// The search button belongs to the hosting activity's title bar, so it is shown here and
		// hidden again in onStop.
		btn_search = (Button) getActivity().findViewById(wu.getViewID("other"));
		btn_search.setVisibility(View.VISIBLE);
		btn_search.setOnClickListener(this);

		// bundle is set before init, so if checking a radio button below fires onCheckedChanged,
		// getDatas already has a bundle to read filters from.
		bundle = getArguments();
		init(v);
		if (bundle != null && bundle.getString("ResourceType") != null) {
			String _type = bundle.getString("ResourceType");
			// Only the purchase type selects the second tab and any other value selects the first,
			// but current_type still keeps the raw value.
			if (_type.equals(XIANHUOCAIGOU)) {
				((RadioButton) rg_Resourcetype_tab_top_menu.getChildAt(1))
						.setChecked(true);
			} else {
				((RadioButton) rg_Resourcetype_tab_top_menu.getChildAt(0))
						.setChecked(true);
			}
			current_type = _type;
		} else {
			// With an empty bundle, every filter that getDatas reads comes back null.
			bundle = new Bundle();
		}
		getDatas(current_page, current_type);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStop() {
		super.onStop();
		btn_search.setVisibility(View.GONE);
	}
	private void init(View v) {

		btn_back = (Button) getActivity().findViewById(wu.getViewID("back"));
		btn_back.setVisibility(View.GONE);
		tv_titleaname = (TextView) getActivity().findViewById(
				wu.getViewID("titleaname"));
		tv_titleaname.setText(wu.getStringID("ziyuanguanli"));
		dialog_psw = new AlertDialog_PSW(getActivity());
		rg_Resourcetype_tab_top_menu = wu
				.getRadioGroup(v, "Resourcetype_tab_top_menu");
		rg_Resourcetype_tab_top_menu.setOnCheckedChangeListener(this);

		mySwipeListView = (PullToRefreshSwipeListView) wu.getSpecialWidget(v,
				"resmanger");
		mySwipeListView.setMode(PullToRefreshBase.Mode.BOTH);
		mySwipeListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {

						// Paging waits one second, and onRefreshComplete runs in both branches so
						// the pull indicator always resets.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// The page never goes below 1; on page 1 a message is shown and no
								// request is sent.
								if (current_page == 1) {
									// 已达第一页
									wu.showMsg_By_ID("arrive_top");
								} else {
									current_page--;
									getDatas(current_page, current_type);
								}
								mySwipeListView.onRefreshComplete();
							}
						}, 1000);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<SwipeMenuListView> refreshView) {

						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Relies on the previous reply having set isLastPage; until a
								// reply arrives, the old value still applies.
								if (isLastPage) {
									// 已到达最后一页
									wu.showMsg_By_ID("arrive_buttom");
								} else {
									current_page++;
									getDatas(current_page, current_type);
								}
								mySwipeListView.onRefreshComplete();
							}
						}, 1000);
					}
				});

		// Item clicks and swipe menus attach to the inner list, not to the pull-to-refresh
		// wrapper.
		listView = mySwipeListView.getRefreshableView();
		listView.setOnItemClickListener(this);

		initSwipeMenuCreator();
		adapter = ResInfoAdapter.newInstance(getActivity());
	}

	private void initSwipeMenuCreator() {

		// Each row gets exactly one menu item, so index 0 in onMenuItemClick is always delete.
		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()
						.getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(90);
				// set a icon
				deleteItem.setIcon(wu.getDrawable("ic_delete"));
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(this);
	}

	@Override
	public void onTaskComplete(JSONObject obj, String token) {
		try {
			if (obj != null) {
				// The request counts as successful only when Success is the string "1"; otherwise
				// the server Message is decoded and shown, whichever the token.
				if (obj.getString("Success").equals("1")) {
					if (token.equals(TOKEN)) {
						JSONArray arrs = obj.getJSONArray("SalesDetails");

						// A short page marks the end. For example, if Constant.Records were 10, a
						// reply of 7 rows sets isLastPage, and the next pull-up only shows a
						// message.
						if (arrs.length() == 0 || arrs.length() < Constant.Records) {
							// 已到最后一页
							isLastPage = true;
						} else {
							isLastPage = false;
						}
						// Each reply replaces the list instead of adding to it, so only one page
						// is shown at a time.
						adapter.setList(arrs);
						adapter.setLayout("resmanger_item");
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						mySwipeListView.onRefreshComplete();// 设置下拉框动作复原
						adapter.notifyDataSetChanged();

					} else if (token.equals(DEL_TOKEN)) {
						wu.showMsg_By_String(wu.decode2String(obj
								.getString("Message")));
						// After a delete, the current page is fetched again so the removed row
						// disappears.
						getDatas(current_page, current_type);
					}

				} else {
					wu.showMsg_By_String(wu.decode2String(obj
							.getString("Message")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void getDatas(int current_page, String type) {
		// params is shared between requests, so it is cleared first to drop the keys of the
		// previous call.
		params.clear();
		params.put("action", "ZgdzwzGetMyResourceList");
		params.put("ResourceType", type);// 产品类别
		// The filters come from the bundle that the search screen filled; keys it never set come
		// back null.
		params.put("SearchStatus", bundle.getString("SearchStatus"));// 发布状态
		params.put("SearchPinMing", bundle.getString("SearchPinMing"));// 品名
		params.put("SearchCaiZhi", bundle.getString("SearchCaiZhi"));// 材质
		params.put("SearchGuiGe", bundle.getString("SearchGuiGe"));// 规格
		params.put("SearchTradeType", bundle.getString("SearchTradeType"));// 报价方式
		params.put("Page", current_page + "");
		params.put("Records", Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this, TOKEN, params, "ORDERBY");

	}

	private void deldata(String str, String psw) {
		params.clear();
		params.put("action", "ZgdzwzDelResource");
		params.put("DeleteFlag", "1");
		params.put("SalesDetailID", str);
		params.put("ComfirmPass", psw);
		httpRequestHelper.sendHTData2Server(this, DEL_TOKEN, params, "ORDERBY");

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(TAG, "点击的是===" + position);
		// The detail gets its own bundle; this list's search filters stay for its return.
		Bundle bundle = new Bundle();
		// The click position is moved back by one before it indexes the adapter, whereas
		// onMenuItemClick uses its position unchanged.
		JSONObject obj = (JSONObject) adapter.getItem(position - 1);// 获取点击的item数据

		try {
			bundle.putString("key_flag", "update");
			bundle.putString("SaleDetailID", obj.getString("SaleDetailID"));
			bundle.putInt("Status", obj.getInt("Status"));
			
			Fragment fragment = new FaBuResDetailsFragment();
			fragment.setArguments(bundle);
			setDefaultFragment("content", fragment, true);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			// 删除
			dialog_psw.setCallBack(this);
			dialog_psw.showDialog();
			dialog_psw.setTitle("警告！！");
			dialog_psw.setMsg("请输入交易密码");
			JSONObject obj = (JSONObject) adapter.getItem(position);// 获取点击的item数据
			try {
				// Only the ID is kept here; the delete request is sent later from callback, once
				// the password has been entered.
				sid = obj.getString("SaleDetailID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void callback(Map<String, Object> map, View v) {
		// The password entered under the key psd is MD5-hashed, then sent with the remembered sid.
		deldata(sid, EncryptionUtil.md5(map.get("psd").toString()));

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The first child means spot sale and any other child means purchase; the page goes back
		// to 1 so the new type starts from its first page.
		if (group.getChildAt(0).getId() == checkedId) {
			current_type = XIANHUOXIANSHOU;
		} else {
			current_type = XIANHUOCAIGOU;
		}
		current_page = 1;
		getDatas(current_page, current_type);
	}

	@Override
	public void onClick(View v) {
		// The same bundle, now holding the current type, goes to the search screen, which writes
		// its filters into it and gives it to a new list fragment.
		Fragment fragment = new ResMangerSearchFragment();
		bundle.putString("ResourceType", current_type);
		fragment.setArguments(bundle);
		setDefaultFragment("content", fragment, true);
	}

}
