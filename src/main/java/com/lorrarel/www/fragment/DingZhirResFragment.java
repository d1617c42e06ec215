/*
 * Shows a paged, pull-to-refresh list of customized resources for a logged-in user. If login is
 * needed, onCreateView returns no view and the host is finished. A top tab group sets the Type
 * filter, and a menu in the host activity sets Customize_Type. Each change resets to page 1 and
 * requests it. Pulling down moves back a page and pulling up moves forward unless the last page
 * was reached. Each reply replaces the list with that page. onDestroy hides the activity menu
 * again and restores the title.
 */
package com.lorrarel.www.fragment;

import android.content.Context;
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.activity.ResDetailActivity;
import com.lorrarel.www.adapter.DingZhiResInfoAdapter;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制资源
 */
public class DingZhirResFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

	private static final String TAG = "DingZhirResFragment";

	private RadioGroup rg_dingzhires_tab_top_menu,rg_dingzhiziyuan_menu;

	private TextView tv_titleaname;

	private ListView listView;

	/**
	 * Set by onTaskComplete when a page after the first comes back empty. While true, pulling up
	 * does not move the page forward.
	 */
	private boolean isLastPage = false;

	private String 
	//新货报价类型
	current_type = "1",
	//1:我的定制 2:品种定制
	current_cus_type = "2";

	private static final String
	//1:新货销售 2:新货采购
	XHXS = "1",XHCG = "2",
	//1:我的定制 2:品种定制,	
	DINGZHI_MYS = "1",DINGZHI_PZ = "2";

	private int current_page = 1;

	/**
	 * Handed to needLogin, so the login screen gets "fragment"="dingzhiziyuan" along with ac_flag.
	 */
	private Bundle fragment_bundle;

	public static final String BUNDLE_PAGE = "page";

	private Context cxt;

	/**
	 * cxt is set by this constructor. With the no-argument one, onCreate takes the activity.
	 */
	public DingZhirResFragment(Context cxt) {
		super();
		this.cxt = cxt;

	}

	public DingZhirResFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment_bundle = new Bundle();
		fragment_bundle.putString("fragment", "dingzhiziyuan");
		// With the no-argument constructor cxt is null, so the host activity is used.
		if (cxt == null)
			cxt = getActivity();
		wu = WieghtUtils.getInstanceWieght(cxt);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		// If login is needed, this returns a null view and the host has already been finished.
		if(!needLogin(fragment_bundle,HOME_CODE)){
			
		view= inflater.inflate(wu.getLayoutID("dingzhires_fragment_layout"), container,false);
		init(view);
		}
		return view;
	}

	/**
	 * ui的初始化
	 * @param view 获取所有控件的父类
	 */
	private void init(View view){

		rg_dingzhires_tab_top_menu = wu.getRadioGroup(view, "dingzhires_tab_top_menu");
		rg_dingzhires_tab_top_menu.setOnCheckedChangeListener(this);
		sct.getRagGroup(rg_dingzhires_tab_top_menu, "resdingzh");

		rg_dingzhiziyuan_menu = (RadioGroup) getActivity().findViewById(wu.getViewID("dingzhiziyuan_menu"));
		rg_dingzhiziyuan_menu.setVisibility(View.VISIBLE);
		// The listener is attached before the first child is checked. That check fires
		// onCheckedChanged, which loads page 1, but only if the child was not already checked.
		rg_dingzhiziyuan_menu.setOnCheckedChangeListener(this);
		((RadioButton)rg_dingzhiziyuan_menu.getChildAt(0)).setChecked(true);


		// The title lives in the host activity, so it is hidden here and made visible again in
		// onDestroy.
		tv_titleaname = (TextView) getActivity().findViewById(wu.getViewID("titleaname"));
		tv_titleaname.setVisibility(View.GONE);

		pullToRefresh = (PullToRefreshListView) wu.getSpecialWidget(view, "xianhuobaojia_layout");
		initpullToRefresh(pullToRefresh,PullToRefreshBase.Mode.BOTH);
		pullToRefresh.setOnRefreshListener(this);
		listView = pullToRefresh.getRefreshableView();
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		adapter = new DingZhiResInfoAdapter(cxt);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// Example: on page 1 the top-of-list message shows and page 1 is fetched again. On page 3,
		// page 2 is fetched.
		if(current_page == 1){
			wu.showMsg_By_ID("arrive_top");
		}else{
			current_page--;
		}
		getInfos(current_type,current_cus_type, current_page);
		super.onPullDownToRefresh(refreshView);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.e("XianHuoBaoJiaFragment", "上拉");
		// Example: pulling up from page 3 asks for page 4. If that comes back empty, isLastPage is
		// set and current_page stays 4. The next pull up shows the bottom message and asks for
		// page 4 again, while pulling down asks for page 3.
		if(isLastPage){
			wu.showMsg_By_ID("arrive_buttom");
		}else{
			current_page++;
		}
		getInfos(current_type,current_cus_type, current_page);
		super.onPullUpToRefresh(refreshView);
	}

	@Override
	public void onTaskComplete(JSONObject json, String token) {
		if(json!=null){
			try {
				// Anything other than "1" is a failure, and the server's Message is decoded and
				// shown.
				if(json.getString("Success").equals("1")){
					// An empty result on any page after the first marks the last page and leaves
					// the list as it is. An empty or null first page empties the list. Any
					// non-empty page clears the flag.
					if((json.isNull("Results")||json.getJSONArray("Results").length()==0)&&current_page!=1){
						//没有数据显示 切不是第一页则标示到了最后一页
						isLastPage = true;
					}else{
						isLastPage = false;
					}
					if(!isLastPage){
						JSONArray arr = json.isNull("Results") ? new JSONArray() : json.getJSONArray("Results");
						// The list is replaced, not appended to, so it shows one page at a time.
						adapter.setList(arr);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}else
					wu.showMsg_By_String(wu.decode2String(json.getString("Message")));
			} catch (JSONException e) {

				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e(TAG, "点击的是==="+position);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		try {
			//position 包含列表头部，所以减1才与资源对应
			JSONObject json = adapter.getList().getJSONObject(position-1);
			Log.e(TAG, "json==="+json.toString());
			// SalesID and SalesType are passed on as "ID" and "salesflag", and "flag"="res" marks
			// where the detail screen was opened from.
			String ID = json.getString("SalesID");
			String salesType = json.getString("SalesType");
			bundle.putString("ID", ID);
			bundle.putString("salesflag", salesType);
			bundle.putString("flag", "res");
		} catch (JSONException e) {

			e.printStackTrace();
		}
		// If the row cannot be read, the detail activity still starts with whatever keys were
		// already put.
		intent.putExtras(bundle);

		intent.setClass(getActivity(), ResDetailActivity.class);

		startActivity(intent);
	}

	/**
	 * Each request asks for one page of Constant.Records rows. Page is 1-based.
	 */
	private void getInfos(String type, String Customize_Type,int Page){
		// Clears keys left over from earlier requests in the shared map.
		params.clear();
		params.put("action", "ZgdzwzGetCustomizeResources");
		params.put("Type", type);
		params.put("Customize_Type", Customize_Type);
		params.put("Page", String.valueOf(Page));
		params.put("Records", Constant.Records + "");
		// The reply comes back to onTaskComplete, which ignores the token.
		httpRequestHelper.sendHTData2Server(this, "", params, "ORDERBY");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// isLastPage is not reset here. The page-1 reply resets it, because an empty first page
		// never counts as the last page.
		current_page = 1;
		if(group.getId()==rg_dingzhires_tab_top_menu.getId()){
			if(group.getChildAt(0).getId()==checkedId){
				current_type = XHXS;
			}else if(group.getChildAt(1).getId()==checkedId){
				current_type = XHCG;
			}
		}else if(group.getId() == rg_dingzhiziyuan_menu.getId()){
			// The first menu child maps to DINGZHI_PZ ("2"), which matches the starting
			// current_cus_type. Any other child maps to "1".
			if(group.getChildAt(0).getId() == checkedId){
				current_cus_type = DINGZHI_PZ;
			}else{
				current_cus_type = DINGZHI_MYS;
			}
		}
		getInfos(current_type, current_cus_type, current_page);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The menu is null when the login check skipped init. tv_titleaname is set in that same
		// init, so it is non-null whenever the menu is.
		if(rg_dingzhiziyuan_menu!=null){
			rg_dingzhiziyuan_menu.setVisibility(View.GONE);
			tv_titleaname.setVisibility(View.VISIBLE);
		}
	}

}
