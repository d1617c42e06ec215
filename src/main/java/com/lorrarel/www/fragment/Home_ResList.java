/*
 * Pages through a resource list from the server, filtered by a type and by search criteria passed
 * in the arguments. initValue reads the "key_map" filter map and requests page 1. getData writes
 * the page and every filter value into params and sends them with TOKEN_DATA. onTaskComplete
 * replaces the adapter's rows with the returned page and updates isLastPage. Pull-down steps back
 * one page and pull-up steps forward one; each step replaces the shown rows rather than appending
 * to them. The host activity's "other" button opens ResSearchActvity for the current type and is
 * hidden again in onDestroyView.
 */
package com.lorrarel.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.activity.ResDetailActivity;
import com.lorrarel.www.activity.ResSearchActvity;
import com.lorrarel.www.adapter.ResInfoAdapter;
import com.lorrarel.www.model.Constant;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide 拍卖资源 reslist
 *
 */
public class Home_ResList extends BaseFragment implements View.OnClickListener {
	private static final String TAG = "Home_ResList";
	private static final String TOKEN_DATA = "getdata";
	/**
	 * Holds the filter criteria whose keys getData reads. After initValue it is never null. A
	 * missing key sends a null value for that parameter.
	 */
	private HashMap<String, Object> map;

	private Button btn_other;
	private ListView listView;
	/**
	 * The page number starts at 1, and getData also writes it each time it sends a request.
	 */
	private int current_page = 1;
	/**
	 * Sent as "Type" and handed to the search screen. It stays "1" only when the no-argument
	 * constructor runs and no saved state exists.
	 */
	private String current_type = "1";
	private boolean isLastPage = false;

	private Bundle bundle;

	/**
	 * The type given here is also saved in onSaveInstanceState, so it survives recreation.
	 */
	public Home_ResList(String Type) {
		current_type = Type;
	}

	/**
	 * A host that restores its fragments recreates the list with this one (MainActivity restores
	 * none), and onCreate takes Type back from the saved state.
	 */
	public Home_ResList() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null)
			current_type = savedInstanceState.getString("Type");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Type", current_type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("home_res_list_layout"), null);
		init(view);
		return view;
	}

	private void init(View view) {
		initView(view);
		initValue();
	}

	private void initView(View view) {
		pullToRefresh = (PullToRefreshListView) wu.getSpecialWidget(view, "res_listview");
		// BOTH enables both directions: pull-down loads the previous page and pull-up loads the
		// next.
		initpullToRefresh(pullToRefresh, PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(this);
		listView = pullToRefresh.getRefreshableView();
		listView.setOnItemClickListener(this);
		// adapter is inherited; this class fills and binds it in onTaskComplete.
		adapter = ResInfoAdapter.newInstance(getActivity());
		
		// The button belongs to the activity's layout, not this fragment's view. It is shown here
		// and must be hidden in onDestroyView, or it stays visible over other fragments.
		btn_other = (Button) getActivity().findViewById(wu.getViewID("other"));
		btn_other.setOnClickListener(this);
		btn_other.setVisibility(View.VISIBLE);
	}

	private void initValue() {
		bundle = getArguments();
		if (bundle != null) {
			// A missing, null or empty map is replaced by an empty one, so getData can call
			// map.get without a null check.
			map = (HashMap<String, Object>) bundle.getSerializable("key_map");
			if (map == null || map.isEmpty()) {
				map = new HashMap<String, Object>();
			} 
		} else {
			map = new HashMap<String, Object>();
		}
		getData(current_page, current_type, TOKEN_DATA);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		btn_other.setVisibility(View.GONE);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// On page 1 no request is sent and only the top message shows. On page 3, for example, the
		// page becomes 2 and page 2 is fetched.
		if (current_page == 1) {
			wu.showMsg_By_ID("arrive_top");
		} else {
			current_page--;
			getData(current_page, current_type, TOKEN_DATA);
		}
		super.onPullDownToRefresh(refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e("XianHuoBaoJiaFragment", "上拉");
		// isLastPage is set in onTaskComplete from the last page's length. While it is true,
		// pull-up stops advancing the page.
		if (isLastPage) {
			wu.showMsg_By_ID("arrive_buttom");
		} else {
			current_page++;
			getData(current_page, current_type, TOKEN_DATA);
		}
		super.onPullUpToRefresh(refreshView);
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result != null) {
			try {
				if (result.getString("Success").equals("1")) {
					JSONArray array = result.getJSONArray("Results");
					// An empty first page sets isLastPage, leaves the list untouched and shows no
					// success message. An empty later page takes the else branch instead: it shows
					// an empty list and sets isLastPage, because 0 is less than Records.
					if (array.length() ==0 && current_page ==1) {
						isLastPage = true;
					}else {
						if (token.equals(TOKEN_DATA)) {
							// A page shorter than the "Records" requested in getData is the last
							// one. For example, 15 rows may have more behind them, while 7 rows do
							// not.
							isLastPage = array.length() < Constant.Records;
							adapter.setList(array);
							// The item layout is set on every load before the adapter is rebound.
							adapter.setLayout("resinfo_item");
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						wu.showMsg_By_ID("jiazaichenggong");
					}
				}else {
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			wu.showMsg_By_ID("nonet");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The search screen receives the current type under "topfragment".
		bundle.putString("topfragment", current_type);
		intent.putExtras(bundle);
		intent.setClass(getActivity(), ResSearchActvity.class);
		startActivity(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.e(TAG, "点击的是===" + position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		try {
			// Shifted by one as in Home_NewsList; position 0 throws JSONException, which is
			// caught and opens nothing.
			JSONObject json = adapter.getList().getJSONObject(position - 1);
			Log.e(TAG, "json===" + json.toString());
			// Detail rows are keyed by Sid and SalesType. A row missing either key throws, and the
			// catch below opens nothing.
			String sid = json.getString("Sid");
			String salesType = json.getString("SalesType");
			bundle.putString("flag", "res");
			bundle.putString("ID", sid);
			bundle.putString("salesflag", salesType);
			bundle.putBoolean("home", true);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		intent.putExtras(bundle);
		intent.setClass(getActivity(), ResDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * Writes page back into current_page, then sends every filter key from map. The map key
	 * "Company" is sent as the "CompanyName" parameter. Page and Records are sent as strings; page
	 * 2, for example, becomes "2".
	 */
	private void getData(int page, String type, String token) {
		current_page = page;
		params.clear();
		params.put("action", "ZgdzwzResourceList");
		params.put("Type", type);
		params.put("CaiZhi", map.get("CaiZhi"));
		params.put("HouDu1", map.get("HouDu1"));
		params.put("HouDu2", map.get("HouDu2"));
		params.put("Width1", map.get("Width1"));
		params.put("Width2", map.get("Width2"));
		params.put("Length1", map.get("Length1"));
		params.put("Length2", map.get("Length2"));
		params.put("PinMing", map.get("PinMing"));
		params.put("ChanDi", map.get("ChanDi"));
		params.put("City", map.get("City"));
		params.put("Ware", map.get("Ware"));
		params.put("JiaGe1", map.get("JiaGe1"));
		params.put("JiaGe2", map.get("JiaGe2"));
		params.put("CompanyName", map.get("Company"));
		params.put("Page", page + "");
		params.put("Records", Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this, token, params,"ORDERBY");
		
	}

}
