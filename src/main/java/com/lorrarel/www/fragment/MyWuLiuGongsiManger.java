/*
 * Lists the user's logistics companies with pull-to-refresh and a one-item swipe menu for
 * deleting, and opens a row in AddWuLiuGongsi for editing. getWuLiu fetches the list, and
 * onTaskComplete, keyed by TOKEN_WULIU, fills the adapter from the WuliuCompanys array with the
 * logistics layout. Deletion is split across two calls: onMenuItemClick records the row ID in wid
 * and opens the password dialog, and callback later sends that ID with the MD5 of the password.
 * After a successful delete the list is fetched again.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenu;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuCreator;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuItem;
import com.handmark.pulltorefresh.library.swipemenu.SwipeMenuListView;
import com.lorrarel.www.adapter.ResInfoAdapter;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.util.EncryptionUtil;
import com.lorrarel.www.view.AlertDialog_PSW;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//我的物流管理
public class MyWuLiuGongsiManger extends BaseFragment implements SwipeMenuListView.OnMenuItemClickListener, AsyncTaskCompleteListener<JSONObject>, DialogCallBack {
	/**
	 * Request tokens come back with each reply so onTaskComplete can tell a list load from a
	 * delete.
	 */
	private static final String TOKEN_WULIU = "getwuliu";
	private PullToRefreshSwipeListView mySwipeListView;
	private SwipeMenuListView listView;
	private Handler handler;
	private SwipeMenuCreator creator;
	private static final String TOKEN_DELWULIU = "delwuliu";
	private AlertDialog_PSW dialog_psw;
	/**
	 * ID of the row whose delete item was tapped, held until the password dialog calls back.
	 */
	private String wid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("mywuliugongsi_fragment_layout"), null);
		init(view);
		return view;
	}

	private void init(View view) {
		handler = new Handler();
		dialog_psw = new AlertDialog_PSW(getActivity());
		initView(view);
		getWuLiu();
	}

	private void initView(View view) {
		mySwipeListView = (PullToRefreshSwipeListView) wu.getSpecialWidget(view, "wuliu");
		mySwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
				// Waits one second before reloading, and ends the refresh animation as soon as the
				// request is sent, not when the reply arrives.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 默认下拉刷新就是更新数据的
						getWuLiu();
						mySwipeListView.onRefreshComplete();
					}
				}, 1000);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
			}

		});
		listView = mySwipeListView.getRefreshableView();
		adapter = ResInfoAdapter.newInstance(getActivity());
		listView.setOnItemClickListener(this);
		initSwipeMenuCreator();
	}

	private void initSwipeMenuCreator() {
		creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity().getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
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
	public void onTaskComplete(JSONObject result, String token) {
		if (result != null) {
			try {
				// A Success other than 1 shows the decoded Message; a null result shows a fixed
				// error text instead.
				if (result.getInt("Success") == 1) {
					if (token.equals(TOKEN_WULIU)) {
						// The layout is chosen before the data so rows use the logistics item
						// layout.
						adapter.setLayout(ResInfoAdapter.LAYOUT_MYWULIUGONGSI);
						adapter.setList(result.getJSONArray("WuliuCompanys"));
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else if (token.equals(TOKEN_DELWULIU)) {
						wu.showMsg_By_String("删除成功");
						getWuLiu();
					}
				} else {
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			wu.showMsg_By_String("接口出问题了");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Position is reduced by one before reading the adapter, so position 1 edits item 0; the
		// row's JSON and "update" go to AddWuLiuGongsi as arguments, shown in cangku_content.
		bundle.putString("json", adapter.getItem(position - 1).toString());
		bundle.putString("flag", "update");
		Fragment fragment = new AddWuLiuGongsi();
		fragment.setArguments(bundle);
		setDefaultFragment("cangku_content", fragment, false);
	}
	@Override
	public void onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
		case 0:
			dialog_psw.setCallBack(this);
			dialog_psw.showDialog();
			dialog_psw.setTitle("警告！！");
			dialog_psw.setMsg("请输入交易密码");
			// Here position indexes the adapter as is, without the shift used by onItemClick.
			JSONObject item = (JSONObject) adapter.getItem(position);
			try {
				wid = item.getString("ID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	private void getWuLiu() {
		// Cleared first because params also carries delete keys from deldata.
		params.clear();
		params.put("action", "ZgdzwzGetWuliuInfo");
		httpRequestHelper.sendHTData2Server(this, TOKEN_WULIU, params, "ORDERBY");
	}

	@Override
	public void callback(Map<String, Object> map, View v) {
		// The password is hashed with MD5 before it is sent as ComfirmPass.
		deldata(wid, EncryptionUtil.md5(map.get("psd").toString()));
	}
	
	private void deldata(String wid, String psw) {
		// Adds to params without clearing it; action is overwritten and the ID goes under WuliuId.
		params.put("action", "ZgdzwzDelWuliu");
		params.put("WuliuId", wid);
		params.put("ComfirmPass", psw);
		httpRequestHelper.sendHTData2Server(this, TOKEN_DELWULIU, params, "ORDERBY");
	}
}
