/*
 * Shows a pull-to-refresh list of warehouse records fetched a page at a time with the
 * ZgdzwzSearchWarehouseInfo action. A tap opens CK_DetailActivity with the tapped record's JSON.
 * Pulling down requests the previous page and pulling up the next; each reply replaces the
 * adapter's whole list instead of appending. current_page and isLastPage are shared by the pull
 * handlers and onTaskComplete, and the action string doubles as the request token, which is how
 * replies are matched.
 */
package com.lorrarel.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.activity.CK_DetailActivity;
import com.lorrarel.www.adapter.ParentAdpater;
import com.lorrarel.www.adapter.ResInfoAdapter;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.model.MyRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public class XiTongCangKuManger extends BaseFragment  implements AsyncTaskCompleteListener<JSONObject> {
	private ListView listView;
	private ParentAdpater adapter;
	private int current_page=1;
	/**
	 * Set true when a successful reply has a null Results, and cleared only by pulling down from a
	 * page above 1.
	 */
	private boolean isLastPage=false;
	private static final String ACTION_WARE="ZgdzwzSearchWarehouseInfo";
	private String current_action=ACTION_WARE;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(wu.getLayoutID("xitongcangku_fragment_layout"), null);
		init(view);
		return view;
	}

	private void init(View view) {
		adapter=ResInfoAdapter.newInstance(getActivity());
		initView(view);
	}

	private void initView(View view) {
		pullToRefresh=(PullToRefreshListView)wu.getSpecialWidget(view, "cangchudetail_layout");
		listView=pullToRefresh.getRefreshableView();
		pullToRefresh.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		initpullToRefresh(pullToRefresh, PullToRefreshBase.Mode.BOTH);
		getData(current_page,current_action);
	}
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			if (result!=null) {
				if (result.getInt("Success")==1) {
					// A page past the end leaves the list on the previous page's rows, though
					// current_page already points past them.
					if (result.isNull("Results")) {
						isLastPage=true;
					}else {
					 if (token.equals(ACTION_WARE)) {
						adapter.setLayout(ResInfoAdapter.LAYOUT_CCWL);
						adapter.setList(result.getJSONArray("Results"));
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					 }
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		if (current_page==1) {
			wu.showMsg_By_ID("arrive_top");
		}else {
			// For example, on page 3 a pull down requests page 2; on page 1 it shows a message and
			// reloads page 1.
			current_page--;
			isLastPage = false;
		}
		getData(current_page,current_action);
		// MyRunnable is posted one second later, whether or not the reply has arrived.
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), 1000);
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e("XianHuoBaoJiaFragment", "上拉");
		// At the last page current_page is not advanced, so the same page is requested again.
		if (isLastPage) {
			wu.showMsg_By_ID("arrive_buttom");
		}else {
			current_page++;
		}
		getData(current_page,current_action);
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), 1000);
	}
	private void getData(int page,String action) {
		current_action=action;
		params.clear();
		params.put("action", action);
		params.put("Page", page+"");
		params.put("Records",Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this, action, params, "data");
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List position 1 is treated as adapter item 0, so the list's first row is not an adapter
		// item.
		JSONObject json=(JSONObject)adapter.getItem(position-1);
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putString("json", json.toString());
		intent.putExtras(bundle);
		intent.setClass(getActivity(), CK_DetailActivity.class);
		startActivity(intent);
	}
}
