/*
 * Lists warehouse or transport records a page at a time, replacing the shown page rather than
 * appending to it. getData records the action in current_action and sends Page and Records.
 * onTaskComplete uses the returned token to pick the adapter layout for warehouse or transport
 * rows. Pull-down moves back a page and pull-up moves forward, with isLastPage stopping the
 * forward move once a reply has no Results. Tapping a row opens CK_DetailActivity or
 * YS_DatailActivity according to current_action, passing the row as a JSON string.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.adapter.ParentAdpater;
import com.lorrarel.www.adapter.ResInfoAdapter;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.model.MyRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class YunShuGongsiActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject>, RadioGroup.OnCheckedChangeListener,
		AdapterView.OnItemClickListener {

	private static final String ACTION_WARE = "ZgdzwzSearchWarehouseInfo";

	private static final String ACTION_TRANS = "ZgdzwzSearchTransportInfoList";
	private ListView listView;
	private PullToRefreshListView pulltorefresh;
	/**
	 * 1-based page number sent with every request; each paging action moves it by one.
	 */
	private int current_page = 1;
	private ParentAdpater adapter;
	/**
	 * Set when a successful reply has a null Results, and cleared when paging back or switching
	 * lists.
	 */
	private boolean isLastPage = false;
	private String current_action = ACTION_WARE;
	private LinearLayout ll_cangku;
	private LinearLayout ll_yunshu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (needLogin(bundle, UPDATE_CODE))
			return;
		setContentView(wu.getLayoutID("xitongcangku_fragment_layout"));
		
		initView();
	}

	private void initView() {
		pulltorefresh = (PullToRefreshListView) wu.getSpecialWidget(rootView,"cangchuwuliu_layout");
		listView = pulltorefresh.getRefreshableView();
		listView.setOnItemClickListener(this);

		initpullToRefresh(pulltorefresh, PullToRefreshBase.Mode.BOTH);
		adapter = ResInfoAdapter.newInstance(this);
		ll_cangku = (LinearLayout) wu.getSpecialWidget(rootView,"cangkuname");
		ll_yunshu = (LinearLayout) wu.getSpecialWidget(rootView,"yunshuname");
		ll_cangku.setVisibility(View.VISIBLE);
		getData(current_page, current_action);
	}

	@Override
	public void onTaskComplete(JSONObject json, String token) {
		
		try {
			if (json == null) {
			} else if (json.getInt("Success") == 1) {

				// A null Results marks the end of the data and leaves the previous page on screen.
				if (json.isNull("Results")) {
					isLastPage = true;
				} else {
					// The token is the action that getData passed to sendHTData2Server, so it
					// tells which list this reply belongs to.
					if (token.equals(ACTION_WARE)) {
						adapter.setLayout(ResInfoAdapter.LAYOUT_CCWL);
							
						adapter.setList(json.getJSONArray("Results"));
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}else{
						adapter.setLayout(ResInfoAdapter.LAYOUT_YS);
						
						adapter.setList(json.getJSONArray("Results"));
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 获取选中项的id
		current_page = 1;
		// Switching lists starts paging over, so any end-of-data flag left from the other list is
		// dropped.
		isLastPage = false;
		if (checkedId == group.getChildAt(0).getId()) {
			ll_cangku.setVisibility(View.VISIBLE);
			ll_yunshu.setVisibility(View.GONE);
			// 仓储物流 info_ware
			getData(1, ACTION_WARE);
			tv_titleaname.setText(wu.getStringID("cangkuxinxi"));
		} else {
			getData(1, ACTION_TRANS);
			ll_cangku.setVisibility(View.GONE);
			ll_yunshu.setVisibility(View.VISIBLE);
			tv_titleaname.setText(wu.getStringID("yunshuxinxi"));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Page 1 is the floor: the message is shown and page 1 is fetched again.
		if (current_page == 1) {
			wu.showMsg_By_ID("arrive_top");
		} else {
			current_page--;
			isLastPage = false;
		}
		getData(current_page, current_action);
		pulltorefresh.postDelayed(new MyRunnable(pulltorefresh), 1000);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e("XianHuoBaoJiaFragment", "上拉");
		// For example, if page 4 returned no Results, pull-up shows the message and requests page
		// 4 again instead of page 5.
		if (isLastPage) {
			wu.showMsg_By_ID("arrive_buttom");
		} else {
			current_page++;
		}
		getData(current_page, current_action);
		pulltorefresh.postDelayed(new MyRunnable(pulltorefresh), 1000);
	}

	private void getData(int page, String action) {
		// Stored before sending so that paging and row taps use the action of the latest request,
		// even before its reply arrives.
		current_action = action;
		params.clear();
		params.put("action", action);
		params.put("Page", page + "");
		params.put("Records", Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this, action, params, "data");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shifted by one because the list's positions count one row before the adapter's first
		// item.
		JSONObject json = (JSONObject) adapter.getItem(position - 1);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("json", json.toString());
		intent.putExtras(bundle);
		if(current_action.equals(ACTION_WARE)){
			intent.setClass(this,CK_DetailActivity.class);
		}else{
			intent.setClass(this,YS_DatailActivity.class);
		}
		startActivity(intent);
	}
}
