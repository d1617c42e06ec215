/*
 * Lists the user's bids page by page, split by a type (TYPE_FQ or TYPE_JS) and by a status chosen
 * in the top radio group. getWhiceJJ picks the server action from the type and calls getData,
 * which records the status and sends action, status and page. onTaskComplete reads "Results" or
 * "SalesDetail" according to the type, and initAdapter sets isLastPage before replacing the
 * adapter's rows. onResume repeats the last request, so the list reloads each time the fragment
 * resumes. Tapping a row opens JJResDetailActivity for TYPE_FQ or JJCompanyHtmlActivity for
 * TYPE_JS.
 */
package com.lorrarel.www.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.activity.JJCompanyHtmlActivity;
import com.lorrarel.www.activity.JJResDetailActivity;
import com.lorrarel.www.adapter.JingJiaInfoAdapter;
import com.lorrarel.www.adapter.ParentAdpater;
import com.lorrarel.www.model.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide "我的竞价" 列表 Fragment
 * 
 */
@SuppressLint("ValidFragment")
public class MyBiddingFragmentList extends BaseFragment  implements RadioGroup.OnCheckedChangeListener{
	public static final String TAG = "MyBiddingFragmentList";
	/**
	 * Values for current_type.
	 */
	public static final String TYPE_FQ = "0";
	public static final String TYPE_JS = "1";
	/**
	 * Status values sent as JJType. onCheckedChanged chooses among them from the three radio
	 * buttons.
	 */
	public static final String STATUS_JJZ = "1";
	public static final String STATUS_YCJ = "2";
	public static final String STATUS_WCJ = "3";
	public static final String KEY_TYPE = "type";

	/**
	 * Fixed for the fragment's life. It selects the item layout, the server action, the response
	 * array and the detail screen.
	 */
	private String current_type;
	private int current_page = 1;
	private boolean isLastPage = false;
	private RadioButton rb_weichengjiao;
	private ListView listview;
	/**
	 * getData overwrites it on every request, so refreshes and onSaveInstanceState use the status
	 * requested last.
	 */
	private String current_status;
	/**
	 * Set only by getWhiceJJ. onCreateView calls that before onResume reads the field.
	 */
	private String current_action;
	private RadioGroup rg_myjingjia_tab_top_menu;
/**
 * Hides the inherited adapter field. Every method here uses this JingJiaInfoAdapter instance.
 */
private ParentAdpater adapter;

	public MyBiddingFragmentList(String Type, String jianjiaStatus) {
		current_type = Type;
		current_status = jianjiaStatus;
	}

	/**
	 * A host that restores its fragments recreates the list with this one (MainActivity restores
	 * none), and onCreate takes both back from the saved state.
	 */
	public MyBiddingFragmentList() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			current_type = savedInstanceState.getString("Type");
			current_status = savedInstanceState.getString("jianjiaStatus");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Type", current_type);
		outState.putString("jianjiaStatus", current_status);
	}



	@Override
	public void onResume() {
		super.onResume();
		// Resends the last action, status and page, including right after the first onCreateView.
		getData(current_status, current_action, current_page);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("mybidding_list_fragment_layout"), null);
		init(view);
		getWhiceJJ(current_type, current_status, current_page);
		return view;
	}

	private void init(View view) {
		pullToRefresh = (PullToRefreshListView) wu.getSpecialWidget(view, "jingjia_listview");
		rb_weichengjiao = wu.getRadioButton(view, "weichengjiao");
		initpullToRefresh(pullToRefresh, PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(this);
		listview = pullToRefresh.getRefreshableView();
		listview.setOnItemClickListener(this);
		adapter = JingJiaInfoAdapter.newInstance(getActivity());
		// Only TYPE_FQ shows the not-completed button, so the other type offers two statuses.
		if (current_type.equals(TYPE_FQ)) {
			adapter.setLayout("faqijingjia_list_item");
			rb_weichengjiao.setVisibility(View.VISIBLE);
		}else {
			adapter.setLayout("jieshoujingjia_list_item");
			rb_weichengjiao.setVisibility(View.GONE);
		}
		rg_myjingjia_tab_top_menu = wu.getRadioGroup(view, "myjingjia_tab_top_menu");
		rg_myjingjia_tab_top_menu.setOnCheckedChangeListener(this);
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching the status tab always restarts from page 1.
		current_page = 1;
		if (checkedId == wu.getViewID("jingjiazhong")) {
			Log.e(TAG, "竞价中");
			getWhiceJJ(current_type, STATUS_JJZ, current_page);
		} else if (checkedId == wu.getViewID("yichengjiao")) {
			Log.e(TAG, "已成交");
			getWhiceJJ(current_type, STATUS_YCJ, current_page);
		} else if (checkedId == wu.getViewID("weichengjiao")) {
			Log.e(TAG, "未成交");
			getWhiceJJ(current_type, STATUS_WCJ, current_page);
		}
	}
	
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			if (result != null) {
				// A null result or a Success other than "1" leaves the list unchanged and shows no
				// message.
				if (result.getString("Success").equals("1")) {
					JSONArray arr = null;
					if (current_type.equals(TYPE_FQ)) {
						arr = result.getJSONArray("Results");
					} else {
						arr = result.getJSONArray("SalesDetail");
					}
					initAdapter(arr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initAdapter(JSONArray arr){
		Log.e(TAG, arr.length()+"");
		//数据集合为空的时候 或不完整时  是最后一页
		if (arr.length() == 0 ) {
			isLastPage = true;
		}else if (arr.length()>0 && arr.length()<Constant.Records) {
			isLastPage = true;
		}
		else if (arr.length() == Constant.Records) {
			isLastPage = false;
		}
		setAdapter(arr);
	}
	private void setAdapter(JSONArray arr){
		adapter.setList(arr);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Because getWhiceJJ sits outside the else, page 1 shows the top message and then fetches
		// page 1 again.
		if (current_page == 1) {
			wu.showMsg_By_ID("arrive_top");
		} else
			current_page--;
		getWhiceJJ(current_type, current_status, current_page);
		super.onPullDownToRefresh(refreshView);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// On the last page the message shows and the same page is fetched again, since only the
		// increment is skipped.
		if (isLastPage) {
			wu.showMsg_By_String("没有更多了");
		} else
			current_page++;
		getWhiceJJ(current_type, current_status, current_page);
		super.onPullDownToRefresh(refreshView);
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(TAG, "点击的是===" + position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		try {
			// Shifted by one, as in the other lists. Position 0 throws, and the catch below opens
			// nothing.
			JSONObject json = adapter.getList().getJSONObject(
					position - 1);
			bundle.putString("status", current_status);
			bundle.putString("type", current_type);
			bundle.putString("sid", json.getString("Sid"));
			// TYPE_FQ rows pass their "ID", while TYPE_JS rows pass "SalesDetailID". Both pass
			// "Sid" together with the current status and type.
			if (current_type.equals(TYPE_FQ)) {
				String ID = json.getString("ID");
				bundle.putString("id", ID);
				intent.setClass(getActivity(), JJResDetailActivity.class);
			} else if (current_type.equals(TYPE_JS)) {
				bundle.putString("sdid", json.getString("SalesDetailID"));
				intent.setClass(getActivity(), JJCompanyHtmlActivity.class);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A row without these fields names no screen to open.
			return;
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 获得我的竞价列表时的所有参数
	 * @param type 我的竞价的类型 发起竞价/接收竞价
	 * @param status 我的竞价的类型中的竞价状态
	 * @param page 页码
	 */
	private void getWhiceJJ(String type,String status,int page) {
		if (type.equals(TYPE_FQ)) {
			current_action = "ZgdzwzBuyJJList";
		}else if (type.equals(TYPE_JS)) {
			current_action = "ZgdzwzGetJJResources";
		}
		getData(status, current_action, page);
	}
	
	/**
	 * The status is sent as both "JJType" and "Type" and also serves as the request token.
	 * onTaskComplete ignores that token.
	 */
	private void getData(String JJType,String action,int page){
		current_status = JJType;
		params.clear();
		params.put("action", action);
		params.put("JJType", JJType);
		params.put("Type", JJType);
		params.put("Page", page+"");
		params.put("Records", Constant.Records + "");
		httpRequestHelper.sendHTData2Server(this, JJType, params,"ORDERBY");
		
	}
	


}
