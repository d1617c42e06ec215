/*
 * Hosts delivery address management as two tabs. A RadioGroup picks which fragment
 * setDefaultFragment places in "cangku_content". initView checks the first button, which fires
 * onCheckedChanged and shows the address list fragment on entry.
 */
package com.lorrarel.www.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorrarel.www.fragment.AddJiaoHuoDi;
import com.lorrarel.www.fragment.MyJiaoHuoDiManger;

public class JiaoHuoDiZhiActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private Fragment fragment;
	private RadioGroup rg_ccwl_tab_top_menu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (!needLogin(bundle, JIAOHUODI_CODE)) {
			setContentView(wu.getLayoutID("jiaohuodizhi_ac_layout"));
			initView();
		}
	}

	private void initView() {
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("jiaohuodizhi"));
		rg_ccwl_tab_top_menu = wu.getRadioGroup(rootView, "cangku_tab_top_menu");
		// The listener is attached before the first child is checked, so that check already loads
		// the initial fragment.
		rg_ccwl_tab_top_menu.setOnCheckedChangeListener(this);
		((RadioButton) rg_ccwl_tab_top_menu.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Child 1 opens AddJiaoHuoDi and child 0 opens MyJiaoHuoDiManger. Any other id only
		// changes the local checkedId, so the fragment chosen before it is placed again (null if
		// none has been chosen yet).
		if (checkedId == group.getChildAt(1).getId()) {
			fragment = new AddJiaoHuoDi();
		} else if (checkedId == group.getChildAt(0).getId()) {
			fragment = new MyJiaoHuoDiManger();
		} else {
			checkedId = group.getChildAt(2).getId();
		}
		setDefaultFragment("cangku_content", fragment, false);
	}
}
