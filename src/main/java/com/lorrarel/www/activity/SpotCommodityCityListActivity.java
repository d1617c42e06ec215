/*
 * Shows the per-city spot price rows for one commodity passed in through the intent. On create and
 * on each pull-down, it builds a VarietyId from the commodity's PzCode and sends an XhPriceDetail2
 * request with PzType. onTaskComplete then fills the title, the two date labels and the list from
 * the response's Results array. How each row's cityName and the title are filled depends on
 * whether PzCode is 1, 2, or 3 and above. Tapping a row opens ProductDetailActivity with that
 * row's fields and the commodity's PzName.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.adapter.ParentAdpater;
import com.lorrarel.www.adapter.SpotInfoAdapter;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.model.MyRunnable;
import com.lorrarel.www.util.JSONRequestTask;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即期商品详细城市列表页面
 */
public class SpotCommodityCityListActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>,AdapterView.OnItemClickListener {
	private static final String TAG = "SpotCommodityCityListActivity";
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private TextView title, priceDate, prevDate;
	/**
	 * Commodity map from the intent extra "SpotCommodity". PzCode, PzType and PzName are read from
	 * it, and PzCode must parse as an int in both getData and onTaskComplete.
	 */
	private Map<String, Object> spotCommodity;
	private ParentAdpater mAdapter;
	private List<Map<String , Object>> items;
	/**
	 * Fixed variety ids sent as the VarietyId when PzCode is 1; varietyIds2 is the list used for
	 * PzCode 2.
	 */
	private String[] varietyIds1 = new String[]{"458610","448610","228610","208610","1886121","188611","188614","188619","188630"};
	private String[] varietyIds2 = new String[]{"T38310","168310","F38310","668310","378310","358310","678310","L18310","A18310","598310","X28310","558310","R38310 "};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(wu.getLayoutID("spot_commodity_city_list_page"));

		Intent intent = getIntent();
		spotCommodity = (Map<String, Object>) intent.getExtras().getSerializable("SpotCommodity");

		mPullRefreshListView = (PullToRefreshListView) wu.getSpecialWidget(rootView, "spot_commodity_city_list_view");

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
				mPullRefreshListView.postDelayed(new MyRunnable(mPullRefreshListView), 1000);
			}
		});

		actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setOnItemClickListener(this);
		mAdapter = SpotInfoAdapter.newInstance(this);
		items = new ArrayList<Map<String,Object>>();

		// init must run before the first response arrives, since onTaskComplete writes to title,
		// priceDate and prevDate.
		init();

		getData();
	}

	private void init() {
		title = wu.getTextView(rootView, "title");
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("xianhuobaojia"));
		priceDate = wu.getTextView(rootView, "city1");
		prevDate = wu.getTextView(rootView, "city2");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void getData() {
		int jsoncode = 0;
		String VarietyId = null;
		String[] arrs = null;
		JSONObject json ;

		// A PzCode below 3 selects one of the fixed id lists and packs it as a JSON object keyed
		// by index; 3 and above sends PzCode itself as the VarietyId.
		jsoncode = Integer.parseInt(spotCommodity.get("PzCode").toString());
		if (jsoncode <3){
			switch (jsoncode) {
				case 1:
					arrs  = varietyIds1;
					break;
				case 2:
					arrs = varietyIds2;
					break;
			}
			json = new JSONObject();
			// For example, a two-id list [a, b] becomes the string {"0":"a","1":"b"}.
			for (int i = 0; i < arrs.length; i++) {
				try {
					json.put(i+"", arrs[i]);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			VarietyId = json.toString();
		}else{
			VarietyId = (String) spotCommodity.get("PzCode");
		}
		getData( VarietyId,(String) spotCommodity.get("PzType"));

	}

	@Override
	public void onTaskComplete(JSONObject json, String token) {

		// Stops the refresh indicator before parsing, so it ends even when the reply is null,
		// unsuccessful or malformed.
		mPullRefreshListView.onRefreshComplete();
		try {
			if (json != null) {
				// Success is compared as the string "1"; any other value leaves the list and
				// labels as they were.
				if ("1".equals(json.getString("Success"))) {
					int jsoncode = Integer.parseInt(spotCommodity.get("PzCode").toString());
					JSONArray jsonArray = json.getJSONArray("Results");
					// For PzCode 3 and above, both the title and every row's cityName come encoded
					// in the response and are decoded with wu.decode2String.
					if (jsoncode>=3){
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj = jsonArray.getJSONObject(i);
							jsonObj.put("cityName",wu.decode2String(jsonObj.getString("cityName")));
							jsonArray.put(i,jsonObj);
						}
						title.setText(wu.decode2String(json.getString("title")));
					}else{
						switch (jsoncode) {
							case 1:
								title.setText(wu.getStringID("TKS_msg"));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObj = jsonArray.getJSONObject(i);
									// For PzCode 1, the city name is looked up in Constant.tks_map
									// by the row's PriceCode, replacing any cityName already in
									// the row.
									jsonObj.put("cityName",Constant.tks_map.get(jsonObj.get("PriceCode").toString()));
									jsonArray.put(i,jsonObj);
								}
								break;
							case 2:
								title.setText(wu.getStringID("JT_msg"));
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObj = jsonArray.getJSONObject(i);
									jsonObj.put("cityName",wu.decode2String(jsonObj.getString("cityName")));
									jsonArray.put(i,jsonObj);
								}
								break;
						}
					}

					priceDate.setText(json.getString("PriceDate"));
					prevDate.setText(json.getString("PrevDate"));
					// The adapter's list is replaced, not appended, so each refresh shows only the
					// latest Results.
					mAdapter.setList(jsonArray);
					mAdapter.notifyDataSetChanged();
					actualListView.setAdapter(mAdapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 请求即期品的详细数据
	 */
	private void getData(String VarietyId,String type) {
		// params is shared across requests, so it is cleared first to keep keys from an earlier
		// call out of this one.
		params.clear();
		params.put("action", "XhPriceDetail2");
		params.put("VarietyId", VarietyId);
		params.put("Type", type);

		httpRequestHelper.sendHTData2Server(this, "", params, JSONRequestTask.XHBA_URL);
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		JSONObject json;
		try {
			// Position is shifted by one because the list's positions count one row before the
			// adapter's first item.
			json = mAdapter.getList().getJSONObject(position - 1);
			Bundle bundle = new Bundle();
			bundle.putString("Topicture", json.getString("topicture"));
			bundle.putString("ArticleName", json.getString("articlename"));
			bundle.putString("FactoryArea", json.getString("factoryarea"));
			bundle.putString("MarketRecordId", json.getString("marketrecordid"));
			bundle.putString("pzName", spotCommodity.get("PzName").toString());
			
			intent.putExtras(bundle);
			intent.setClass(this,ProductDetailActivity.class);
			startActivity(intent);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when the row cannot be read, so the slide animation is set whether or not a
		// new screen was started.
		overridePendingTransition(wu.getAnimID("push_left_in"), wu.getAnimID("push_left_out"));
	}

}
