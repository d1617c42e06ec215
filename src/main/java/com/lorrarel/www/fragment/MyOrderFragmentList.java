/*
 * Shows one page of orders of a single type in a list that pulls both ways, where pulling down
 * steps back a page and pulling up steps forward. getData sends the type, page number and page
 * size, and onTaskComplete swaps the adapter's list for the page returned, so only one page is
 * shown at a time. The type comes from the constructor and is saved under "TYPE" so a recreated
 * instance reloads the same kind of order.
 */
package com.lorrarel.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.activity.OrderDetailHTMLActivity;
import com.lorrarel.www.adapter.OrderInfoAdapter;
import com.lorrarel.www.adapter.ParentAdpater;
import com.lorrarel.www.model.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderFragmentList extends BaseFragment {
	public static final String TYPE_WQR = "1";
	public static final String TYPE_WWC = "2";
	public static final String TYPE_YGY = "3";
	public static final String TYPE_WC  = "4";

	private String current_type;
	private ListView listview;
	private int current_page = 1;
	/**
	 * Set once an empty page comes back; while it is true, pulling up only shows the bottom
	 * message and sends nothing.
	 */
	private boolean isLastPage = false;
	private ParentAdpater adapter;
	public MyOrderFragmentList(String TYPE) {
		super();
		current_type = TYPE;
	}

	/**
	 * A host that restores its fragments recreates the list with this one (MainActivity restores
	 * none), and onCreate takes TYPE back from the saved state.
	 */
	public MyOrderFragmentList() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			current_type = savedInstanceState.getString("TYPE");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("TYPE", current_type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				wu.getLayoutID("myorder_list_fragment_layout"), null);
		init(view);
		getData(current_type, current_page);
		return view;
	}

	private void init(View view) {
		pullToRefresh = (PullToRefreshListView) wu.getSpecialWidget(view, "order_listview");
		initpullToRefresh(pullToRefresh, PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(this);
		listview = pullToRefresh.getRefreshableView();
		listview.setOnItemClickListener(this);
		adapter =  OrderInfoAdapter.newInstance(getActivity());
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			// Success is compared as a string here; a null or failed reply leaves the list
			// unchanged.
			if (result != null && result.getString("Success").equals("1")) {
				JSONArray arr = result.getJSONArray("Results");
				// An empty page past the first means the end was passed, so the page counter steps
				// back: after requesting page 4 with nothing there, current_page returns to 3. An
				// empty first page falls through and shows an empty list.
				if (arr.length() == 0 && current_page != 1) {
					wu.showMsg_By_ID("arrive_buttom");
					isLastPage = true;
					current_page--;
				} else {
					isLastPage = false;
					adapter.setList(arr);
					adapter.notifyDataSetChanged();
					listview.setAdapter(adapter);
				}
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On page 1 the same page is reloaded after the top message instead of moving further
		// back.
		if (current_page == 1) {
			wu.showMsg_By_ID("arrive_top");
		} else {
			current_page--;
		}
		getData(current_type, current_page);
		super.onPullDownToRefresh(refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(isLastPage){
			wu.showMsg_By_ID("arrive_buttom");
		}else{
		current_page++;
		getData(current_type, current_page);
		}
		super.onPullUpToRefresh(refreshView);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		JSONObject json;
		try {
			// The clicked position is reduced by one before indexing the adapter's JSON array, so
			// position 1 reads element 0.
			json = adapter.getList().getJSONObject(position-1);
			Bundle bundle = new Bundle();
			bundle.putString("ddid", json.getString("ID"));
			Intent intent = new Intent();
			intent.setClass( getActivity(), OrderDetailHTMLActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void getData(String OrderType, int page) {
		params.clear();
		params.put("action", "ZgdzwzOrderList");
		params.put("OrderType", OrderType);
		params.put("Page", page + "");
		params.put("Records", Constant.Records + "");
		// The order type doubles as the request token.
		httpRequestHelper.sendHTData2Server(this, OrderType, params,"ORDERBY");
	}

}
