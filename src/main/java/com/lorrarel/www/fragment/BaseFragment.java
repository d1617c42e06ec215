/*
 * Abstract base for the app's fragments that gives them shared helpers, default listeners,
 * child-fragment swapping and a login gate. onAttach builds the helpers from the host activity:
 * widget lookup, properties, HTTP helper, a request parameter map, title builder, common utils and
 * shared preferences. Subclasses can use these only after attach. It is the default
 * pull-to-refresh, async-result and item-click listener, and subclasses override these to fetch
 * and show data. setDefaultFragment swaps a child fragment into a container found by resource
 * name. needLogin reads the saved user and, if none is saved or it is expired, opens the login
 * tips screen and finishes the host activity.
 */
package com.lorrarel.www.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.activity.BaseActivity;
import com.lorrarel.www.activity.LoginTipsActvity;
import com.lorrarel.www.adapter.ParentAdpater;
import com.lorrarel.www.adapter.SpinerPopBaseAdpater;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.interfaces.ConstantInferFace;
import com.lorrarel.www.interfaces.FragmentCallBack;
import com.lorrarel.www.model.MyRunnable;
import com.lorrarel.www.model.PermanentSavedObject;
import com.lorrarel.www.util.CommonUtils;
import com.lorrarel.www.util.CreateSelectTitle;
import com.lorrarel.www.util.HTTPRequestHelper;
import com.lorrarel.www.util.PropertiesUtils;
import com.lorrarel.www.util.SharedPreUtil;
import com.lorrarel.www.util.WieghtUtils;
import com.lorrarel.www.view.SpinerPopWindow;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView> ,AsyncTaskCompleteListener<JSONObject>,AdapterView.OnItemClickListener,ConstantInferFace{

	protected WieghtUtils wu;

	protected FragmentCallBack fragmentCallBack=null;

	protected HTTPRequestHelper httpRequestHelper=null;

	protected PullToRefreshListView pullToRefresh;

	protected PropertiesUtils pu ;

	protected ParentAdpater adapter ;

	protected SpinerPopBaseAdpater popadapter;

	protected TextView tv_titleaname;

	protected CreateSelectTitle sct;

	protected CommonUtils cu;

	protected SpinerPopWindow mSpinerPopWindow;

	/**
	 * One map shared by every request this fragment sends. Subclasses clear it before filling it,
	 * so keys from an earlier request are not sent again.
	 */
	protected HashMap<String, Object> params;

	private PermanentSavedObject permanentSavedObject;

	protected SharedPreUtil spu;

	protected Button btn_back;

	public static final String RES_KEY = "res_map";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Posts a MyRunnable built from the list to run one second later. Subclasses that override
		// this call super to keep that step.
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), 1000);
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		pullToRefresh.postDelayed(new MyRunnable(pullToRefresh), 1000);
	}
	/**
	 * getLoadingLayoutProxy(true, false) returns the header labels shown when pulling down.
	 * (false, true) returns the footer labels shown when pulling up. Both sets are labelled as
	 * previous and next page to fit paged loading.
	 */
	protected void initpullToRefresh(PullToRefreshListView pullToRefresh,PullToRefreshBase.Mode mode){
		pullToRefresh.setMode(mode);
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("上一页...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

		ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("下一页...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

	}

	/**
	 * LayoutID is a resource name that wu turns into a view id. replace removes whatever fragment
	 * is in that container. With addToBackStack true, Back undoes the swap. Otherwise the swap is
	 * permanent.
	 */
	protected void setDefaultFragment(String LayoutID,Fragment fragment,boolean addToBackStack){
		FragmentManager fm = getFragmentManager();	
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(wu.getViewID(LayoutID), fragment);
		if(addToBackStack)
			transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a BaseActivity, or this cast throws ClassCastException during attach.
		fragmentCallBack = (BaseActivity) activity;
		// Every helper is created here, so any use before onAttach, such as in a constructor,
		// finds null.
		wu = WieghtUtils.getInstanceWieght(getActivity());
		pu = PropertiesUtils.newInstance(getActivity());
		httpRequestHelper = HTTPRequestHelper.getHTTPRequestHelper(getActivity());
		params = new HashMap<String, Object>();
		sct = CreateSelectTitle.newInstance(getActivity());
		cu = CommonUtils.newInstance(getActivity());
		spu =  SharedPreUtil.newInstance(getActivity());
	}

	/**
	 * Default for fragments that supply no values; subclasses override it.
	 */
	public HashMap<String, Object> getFragmentValue(){
		return null;
	}

	public double getOtherFeeTotal(){
		return 0D;
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {

	}

	/**
	 * Returns true when the user must log in. In that case it also writes res_key under "ac_flag"
	 * into the given bundle, creating one if b is null. It starts LoginTipsActvity with that
	 * bundle and finishes the host activity, so a caller getting true should build no UI.
	 */
	protected boolean needLogin(Bundle b,int res_key) {
		boolean needLogin = NeedLogin();
		if(needLogin){
			Intent intent  = new Intent();
			if(b == null)
				b = new Bundle();
			b.putInt("ac_flag", res_key);
			intent.putExtras(b);
			intent.setClass(getActivity(), LoginTipsActvity.class);
			startActivity(intent);
			getActivity().finish();

		}
		return needLogin;
	}

	/**
	 * True when nothing is saved under "info_user" (first login). Otherwise it returns the saved
	 * object's out-of-date flag. The object is also kept in permanentSavedObject.
	 */
	private boolean NeedLogin() {

		permanentSavedObject  = (PermanentSavedObject) spu.getInfo("info_user");
		//第一次登陆
		if(null==permanentSavedObject)
			return true;
		//登录过期
		return permanentSavedObject.getOutOfDate();

	}
}
