/*
 * Common base for the app's activities. onCreate builds the shared helpers, so subclasses must
 * call super.onCreate before using them. A subclass makes a request by clearing and filling params
 * and sending it with itself and a token. The base also handles login checks, back handling and
 * fragment replacement. needLogin redirects to LoginTipsActvity when the saved user is missing or
 * expired. Back presses go through exitDialog, which confirms exit only on MainActivity with an
 * empty fragment back stack; otherwise it pops a fragment or finishes.
 */
package com.lorrarel.www.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.adapter.SpinerPopBaseAdpater;
import com.lorrarel.www.interfaces.ConstantInferFace;
import com.lorrarel.www.interfaces.FragmentCallBack;
import com.lorrarel.www.model.PermanentSavedObject;
import com.lorrarel.www.util.CommonUtils;
import com.lorrarel.www.util.CreateSelectTitle;
import com.lorrarel.www.util.HTTPRequestHelper;
import com.lorrarel.www.util.PropertiesUtils;
import com.lorrarel.www.util.SharedPreUtil;
import com.lorrarel.www.util.WieghtUtils;
import com.lorrarel.www.view.SpinerPopWindow;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>, FragmentCallBack, ConstantInferFace {
	protected SpinerPopBaseAdpater adapter;
	protected SpinerPopWindow mSpinerPopWindow;
	protected TextView tv_titleaname;
	/**
	 * One map serves every request of the activity, so each request clears it first to avoid
	 * sending keys left over from an earlier one.
	 */
	protected HashMap<String, Object> params;
	protected HTTPRequestHelper httpRequestHelper;
	protected WieghtUtils wu;
	protected SharedPreUtil spu;
	protected View rootView;
	protected PropertiesUtils pu;
	protected CommonUtils cu;
	/**
	 * Formats with exactly two decimals, e.g. 3.5 gives "3.50" and 0.5 gives "0.50".
	 */
	protected DecimalFormat df = new DecimalFormat("#0.00");
	protected CreateSelectTitle sct;
	private PermanentSavedObject pso;
	protected static final String TOKEN_WARE="getWare";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helpers are built only while wu is still null, which on a new instance means the
		// first onCreate.
		if (wu == null) {
			wu = WieghtUtils.getInstanceWieght(this);
			// The window's decor view is the root that subclasses pass to every widget lookup.
			rootView = getWindow().getDecorView();
			httpRequestHelper = HTTPRequestHelper.getHTTPRequestHelper(this);
			spu = SharedPreUtil.newInstance(this);
			sct = CreateSelectTitle.newInstance(this);
			params=new HashMap<String, Object>();
			pu=PropertiesUtils.newInstance(this);
			cu=CommonUtils.newInstance(this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true when nothing is stored under "info_user" or the stored object reports itself
	 * out of date; it also keeps the object in pso.
	 */
	private boolean NeedLogin() {
		
		pso=(PermanentSavedObject) spu.getInfo("info_user");
		if(pso==null || pso.getOutOfDate()){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public void xianHuoCallBack(Bundle bundle) {

	}
	
	/**
	 * Pops one fragment if the back stack has any; otherwise exitDialog decides between confirming
	 * and finishing.
	 */
	public void doback(View view) {
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			exitDialog(this);
		}
	}

	/**
	 * On true it has started LoginTipsActvity and finished this activity, so callers must return
	 * at once. rescode is written under KEY_AC_FLAG into the caller's bundle, or into a new one,
	 * so the login flow can tell which screen asked.
	 */
	protected boolean needLogin(Bundle bundle, int rescode) {
		boolean boo = NeedLogin();
		if (boo) {
			Intent intent = new Intent();
			if (bundle == null) {
				bundle = new Bundle();
			}
			bundle.putInt(BanddingActvity.KEY_AC_FLAG, rescode);
			intent.putExtras(bundle);
			intent.setClass(this, LoginTipsActvity.class);
			startActivity(intent);
			finish();
		}
		return boo;
	}
	
	
	protected void getWare(){
		params.clear();
		params.put("action", "ZgdzwzGetWare");
		// Unlike the other requests, which pass "data", this one passes "ORDERBY" as its last
		// argument.
		httpRequestHelper.sendHTData2Server(this, TOKEN_WARE, params,
				"ORDERBY");
	}
	
	/**
	 * The top pull is labelled as the previous page and the bottom pull as the next page.
	 */
	protected void initpullToRefresh(PullToRefreshListView pullToRefresh,PullToRefreshBase.Mode mode){
		pullToRefresh.setMode(mode);
		// (true, false) selects only the header labels, and (false, true) below selects only the
		// footer labels.
		ILoadingLayout startLabels = pullToRefresh.getLoadingLayoutProxy(true,false);
        startLabels.setPullLabel("上一页...");
        startLabels.setRefreshingLabel("正在载入...");
        startLabels.setReleaseLabel("放开刷新...");
        
        ILoadingLayout endLabels = pullToRefresh.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("下一页...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
	}

	/**
	 * Both refresh hooks are empty here; list screens override them.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		
	}
	
	
	/**
	 * Only the first press of back is handled (repeat count 0), and false is returned for every
	 * key without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
				exitDialog(this);
		}
		return false;
	}
	
	/**
	 * The fragment replaces whatever is in the container named layoutID. With addback true, back
	 * and doback can pop it again.
	 */
	public void setDefaultFragment(String layoutID, Fragment fragment,
			boolean addback) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.replace(wu.getViewID(layoutID), fragment);
		if (addback)
			transaction.addToBackStack(null);
		transaction.commit();
	}
	
	/**
	 * 主界面弹出退出确认框，否则回退fragment或关闭当前ac
	 * @param context
	 */
	private void exitDialog(Context context) {
		// The dialog appears only when MainActivity is on top and no fragment is stacked.
		// hasFragment is checked again in the else, since either condition may have failed.
		if (isTopAc() && !hasFragment()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The cast assumes the context passed in is an Activity; both callers
							// pass this.
							dialog.dismiss();
							((Activity) context).finish();
						}
					});
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			if (hasFragment()) {
				getFragmentManager().popBackStack();
			} else {
				finish();
			}
		}
	}

	/**
	 * 判断最上面的ac是否是MainActivity
	 * 
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private boolean isTopAc() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// 得到当前最上面的ac
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String topAcname = cn.getClassName();
		return topAcname.equals("com.lorrarel.www.activity.MainActivity");
	}

	private void printAC(String ACNAME) {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> infos = am
				.getRunningTasks(30);
		Log.e("baseac", ACNAME + ":此时栈仲有得ac个数是：" + am.getRunningTasks(10).size());
		Iterator<ActivityManager.RunningTaskInfo> itInfo = infos.iterator();
		while (itInfo.hasNext()) {
			ActivityManager.RunningTaskInfo runningTaskInfo = itInfo.next();
			String str = runningTaskInfo.baseActivity.getClassName();
			Log.e("baseac", "当前的ac名称：" + str);
		}

	}

	private boolean hasFragment() {
		// The back stack count is logged on every check.
		int fc=getFragmentManager().getBackStackEntryCount();
		Log.e("baseac", "当前ac中含有的fragment" + fc);
		// Only tells whether a fragment is on the back stack; the caller pops it.
		if(fc>0){
			return true;
		}else{
			return false;
		}
	}

}
