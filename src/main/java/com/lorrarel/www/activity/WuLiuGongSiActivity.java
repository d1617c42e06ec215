/*
 * Hosts two fragments in the "cangku_content" container behind a two-button radio group: the first
 * button shows MyWuLiuGongsiManger and the second shows AddWuLiuGongsi. The screen is built only
 * after needLogin with WULIUGONGSI_CODE returns false.
 */
package com.lorrarel.www.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorrarel.www.fragment.AddWuLiuGongsi;
import com.lorrarel.www.fragment.MyWuLiuGongsiManger;

public class WuLiuGongSiActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_ccwl_tab_top_menu;
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (needLogin(bundle, WULIUGONGSI_CODE))
			return;
		setContentView(wu.getLayoutID("wuliugongsi_ac_layout"));
		initView();

	}

	private void initView() {
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("wwuliugongsi"));

		rg_ccwl_tab_top_menu = wu.getRadioGroup(rootView,
				"wuliu_tab_top_menu");
		// The listener is set before the first button is checked, so that check triggers
		// onCheckedChanged and loads the first fragment.
		rg_ccwl_tab_top_menu.setOnCheckedChangeListener(this);
		((RadioButton) (rg_ccwl_tab_top_menu.getChildAt(0))).setChecked(true);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 获取选中项的id
		if (checkedId == group.getChildAt(1).getId()) {
			// 物流
			fragment = new AddWuLiuGongsi();
		} else if (checkedId == group.getChildAt(0).getId()) {
			// 我的
			fragment = new MyWuLiuGongsiManger();
		}
		
		// An id matching neither child leaves fragment unchanged, so the previous fragment is
		// passed again.
		setDefaultFragment("cangku_content", fragment,false);
		
	}

}
