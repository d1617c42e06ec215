/*
 * Shows a pull-to-refresh list backed by NewInfoAdpater. The list is filled in one of two ways:
 * from a JSON array string passed in the arguments, or from a server request sent under TOKEN. A
 * pull from the top sends the same request again. Tapping an item only logs its position.
 */
package com.lorrarel.www.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.adapter.NewInfoAdpater;
import com.lorrarel.www.util.HTTPRequestHelper;
import com.lorrarel.www.util.PropertiesUtils;
import com.lorrarel.www.util.WieghtUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class NewInfoFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Passed as the request token to sendHTData2Server, so the reply to getNewInfo can be told
	 * apart from other requests.
	 */
	public final static String TOKEN="newinfo";
	// 用于下拉刷新
	private PullToRefreshListView pullToRefresh;
	// 工具类
	private WieghtUtils wu;
	// 适配器
	private NewInfoAdpater adapter;
	// 请求json
	private Bundle data;
	/**
	 * 获取应用配置对象
	 */
	private PropertiesUtils pu;

	private ListView listView;

	protected HTTPRequestHelper httpRequestHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pu = PropertiesUtils.newInstance(getActivity());
		// This field hides the base one, so it is set here as the base sets its own.
		httpRequestHelper = HTTPRequestHelper.getHTTPRequestHelper(getActivity());
		wu = WieghtUtils.getInstanceWieght(getActivity());
		adapter=new NewInfoAdpater(getActivity());
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		/*
		 * 加载布局
		 */
		View view = inflater.inflate(wu.getLayoutID("newinfo_layout"),
				container, false);
		/*
		 * 获取传递过来的bundle
		 */
		data = getArguments();
		// With no arguments at all, the data must be fetched. Otherwise the "json" argument is
		// parsed. A string that fails to parse is only printed, and the adapter keeps whatever
		// list it had.
		if (data==null) {
			getNewInfo();
		}else{
			String json=data.getString("json");
			try {
				adapter.setList(new JSONArray(json));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/*
		 * 初始化控件
		 */
		init(view);
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void init(View view) {

		pullToRefresh = (PullToRefreshListView) wu.getSpecialWidget(view,
				"newinfo_layout");
		initpullToRefresh(pullToRefresh, PullToRefreshBase.Mode.PULL_FROM_START);
		
		// Hides a view that belongs to the host activity, not to this fragment's layout. This
		// relies on the fragment already being attached, which holds during onCreateView.
		getActivity().findViewById(wu.getViewID("titlename")).setVisibility(View.GONE);
		// 事件回调
		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.e("xiala", "shuaxi");
				getNewInfo();
				// The refresh indicator is ended as soon as getNewInfo returns. It does not wait
				// for the reply in this listener.
				pullToRefresh.onRefreshComplete();
			}
		});

		listView=pullToRefresh.getRefreshableView();
		//给listview 添加颜色点击效果
		listView.setSelector(wu.getDrawable("item_selector_checked"));
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
	}

	/**
	 * 获取滚动消息
	 */
	private void getNewInfo() {
		// params is shared across requests, so it is cleared first. That way only these three keys
		// are sent.
		params.clear();
		params.put("action", "ZgdzwzIndexPage");
		params.put("mode", pu.getProperty("mode"));
		httpRequestHelper.sendHTData2Server(getActivity(), TOKEN, params, "data");
		
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.e("newinfo", "dianji="+position);
		
	}
}
