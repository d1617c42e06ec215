/*
 * Shows a pull-to-refresh list of news rows from the server and opens a detail screen when a row
 * is tapped. onCreateView inflates the layout and wires the list and adapter, then getData sends a
 * request tagged TOKEN_NEWS. The reply arrives in onTaskComplete, which loads the returned array
 * into the adapter and binds it to the list. Pulling down sends the same request again.
 * onItemClick reads the tapped row from the adapter's array and starts ResDetailActivity with that
 * row's ID and type.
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
import com.lorrarel.www.activity.ResDetailActivity;
import com.lorrarel.www.adapter.NewInfoAdpater;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide 拍卖资源 newslist
 *
 */
public class Home_NewsList extends BaseFragment{
	/**
	 * Only responses whose token equals TOKEN_NEWS, which getData sends, fill the list.
	 */
	private static final String TAG = "Home_NewsList";
	private static final String TOKEN_NEWS = "getnews";

	private ListView listView;
	private NewInfoAdpater newsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the container's layout params are not applied to the
		// root view.
		View view = inflater.inflate(wu.getLayoutID("home_news_list_layout"), null);
		init(view);
		return view;
	}

	private void init(View view) {
		initView(view);
		initValue();
	}

	private void initView(View view) {
		// pullToRefresh, wu and initpullToRefresh are inherited, since this class declares none of
		// them.
		pullToRefresh = (PullToRefreshListView) wu.getSpecialWidget(view, "news_layout");
		// PULL_FROM_START enables only pull-down, so this list has no pull-up paging.
		initpullToRefresh(pullToRefresh, PullToRefreshBase.Mode.PULL_FROM_START);
		pullToRefresh.setOnRefreshListener(this);
		listView = pullToRefresh.getRefreshableView();
		listView.setOnItemClickListener(this);
		// The adapter is created empty here and is bound to the list only after data arrives in
		// onTaskComplete.
		newsAdapter = new NewInfoAdpater(getActivity());
	}

	private void initValue() {
		getData();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		getData();
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result != null) {
			try {
				// Only a Success value of "1" counts as success. Any other value shows the
				// server's Message, decoded through wu.decode2String. A missing key throws
				// JSONException, which is caught below, so no message is shown.
				if (result.getString("Success").equals("1")) {
						if (token.equals(TOKEN_NEWS)) {
							JSONArray arr = result.getJSONArray("Results");
							newsAdapter.setList(arr);
							// Each successful refresh replaces the adapter's array, so the list
							// shows only the latest reply.
							listView.setAdapter(newsAdapter);
							newsAdapter.notifyDataSetChanged();
						}
					// The success message is shown for every successful reply, whatever its token.
					wu.showMsg_By_ID("jiazaichenggong");
				}else {
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		} else {
			// A null result means no reply was received, so the no-network message is shown.
			wu.showMsg_By_ID("nonet");
		}
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(TAG, "点击的是===" + position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		try {
			// The clicked position is shifted down by one before indexing the array. Position 0
			// asks for index -1, which throws JSONException; the catch below then opens nothing.
			JSONObject json = newsAdapter.getList().getJSONObject(
					position - 1);
			Log.e(TAG, "json===" + json.toString());
			String sid = null;
			String salesType = json.getString("ZyType");
			// ZyType "0" marks a news row. Such a row passes its NewsID plus the IDS list of every
			// news ID; any other row passes its ZyID instead.
			if (salesType.equals("0")) {
				sid = json.getString("NewsID");
				bundle.putStringArrayList("IDS", getNewsID(newsAdapter.getList()));
			} else {
				sid = json.getString("ZyID");
			}
			bundle.putString("flag", "news");
			bundle.putString("ID", sid);
			bundle.putString("salesflag", salesType);
			bundle.putBoolean("home", true);
		} catch (JSONException e) {
			e.printStackTrace();
			// The header row or a row without these fields opens nothing.
			return;
		}
		intent.putExtras(bundle);
		intent.setClass(getActivity(), ResDetailActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Collects the NewsID of each entry whose ZyType is 0, keeping array order. For example, types
	 * [0, 1, 0] yield two IDs. A single entry without these keys throws, and onItemClick then
	 * opens nothing.
	 */
	private ArrayList<String> getNewsID(JSONArray arr) throws JSONException {
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject json = arr.getJSONObject(i);
			if (json.getInt("ZyType") == 0) 
				list.add(json.getString("NewsID"));
		}
		return list;
	}
	
	private void getData(){
		// params is shared with the base class, so it is cleared first to keep keys from an
		// earlier request out of this one.
		params.clear();
		params.put("action", "ZgdzwzIndexPage");
		// The reply comes back asynchronously through onTaskComplete with TOKEN_NEWS as its token.
		params.put("mode", "1");
		//网络请求   newslist
		httpRequestHelper.sendHTData2Server(this, TOKEN_NEWS, params,"data");
	}
}
