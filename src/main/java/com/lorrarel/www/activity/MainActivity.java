/*
 * Hosts the bottom tab bar and swaps one fragment into main_content for each checked tab. The
 * launch extras' fragment value picks the first tab: checking a radio button routes through
 * onCheckedChanged, which builds the fragment, while the home tab is placed directly.
 * fragment_bundle carries those extras to HomeFragment at start and to MoreFragment on its first
 * visit.
 */
package com.lorrarel.www.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrarel.www.fragment.DingZhirResFragment;
import com.lorrarel.www.fragment.HomeFragment;
import com.lorrarel.www.fragment.MoreFragment;
import com.lorrarel.www.fragment.SaleFragment;
import com.lorrarel.www.fragment.XiaoShouCaiGouFragment;
import com.lorrarel.www.util.PropertiesUtils;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
	public static final String BUNDLE_DATA="json";
	private RadioGroup rg_buttom_menu;
	private Fragment fragment;
	private TextView tv_titlename;
	protected PropertiesUtils pu;
	private Bundle fragment_bundle;
	public static final String JSON_ISNULL = "-1";
	private static final String TAG = "MainActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragments get no saved state: after a turn the tab bar's restored check shows the open
		// tab anew, whereas restored nested lists would look for containers that are gone.
		super.onCreate(null);
		setContentView(wu.getLayoutID("activity_main"));
		init();
	}

	private void init() {
		tv_titlename = wu.getTextView(rootView, "titleaname");
		tv_titlename.setText(wu.getStringID("appname"));
		pu=PropertiesUtils.newInstance(this);
		rg_buttom_menu = wu.getRadioGroup(rootView, "tab_buttom_menu");
		rg_buttom_menu.setOnCheckedChangeListener(this);
		fragment_bundle=getIntent().getExtras();
		initShowWhichFragment();
	}

	
	/**
	 * For a non-home value, checking a tab fires onCheckedChanged, which creates and places the
	 * fragment, so no fragment is placed directly here.
	 */
	private void initShowWhichFragment() {
		if(fragment_bundle!=null){
			Log.e(TAG, fragment_bundle.getString("fragment"));
		}
		// Any fragment value other than the four listed here and home checks no tab, and nothing
		// is placed in main_content.
		if(fragment_bundle!=null&&!fragment_bundle.getString("fragment").equals("home")){
			if(fragment_bundle.getString("fragment").equals("jiaoyi")){
				RadioButton rb=(RadioButton)findViewById(wu.getViewID("trading"));
				rb.setChecked(true);
			}else if(fragment_bundle.getString("fragment").equals("xiaoshouyucaigou")){
				RadioButton rb=(RadioButton)findViewById(wu.getViewID("sale"));
				rb.setChecked(true);
			}else if(fragment_bundle.getString("fragment").equals("dingzhiziyuan")){
				RadioButton rb=(RadioButton)findViewById(wu.getViewID("custom"));
				rb.setChecked(true);
			}else if(fragment_bundle.getString("fragment").equals("gengduo")){
				RadioButton rb=(RadioButton)findViewById(wu.getViewID("more"));
				rb.setChecked(true);
			}
		}else{
			// With no extras, or with fragment set to home, HomeFragment is placed directly and
			// gets the launch extras as its arguments.
			fragment=new HomeFragment();
			fragment.setArguments(fragment_bundle);
			setDefaultFragment("main_content", fragment, false);
		}
	}

	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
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
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab check creates a new fragment instance rather than reusing an earlier one.
		if (group.getId() == rg_buttom_menu.getId()) {
			if (checkedId == wu.getViewID("home")) {
				Log.e("mainac", "首页");
				fragment = new HomeFragment();
			} else if (checkedId == wu.getViewID("sale")) {
				Log.e("mainac", "销售与采购");
				fragment = new XiaoShouCaiGouFragment();
			} else if (checkedId == wu.getViewID("trading")) {
				Log.e("mainac", "交易");
				fragment = new SaleFragment();
			} else if (checkedId == wu.getViewID("custom")) {
				Log.e("mainac", "定制资源");
				fragment = new DingZhirResFragment(this);
			} else if (checkedId == wu.getViewID("more")) {
				Log.e("mainac", "更多");
				fragment = new MoreFragment();
				fragment.setArguments(fragment_bundle);
				// topfragment is used once; later visits to 更多 show its menu.
				fragment_bundle = null;
			}

		}
		// A checkedId that matches no tab leaves fragment unchanged, so the previous fragment
		// object is passed here again.
		setDefaultFragment("main_content", fragment, false);
	}

}
