/*
 * Builds the "more" menu screen, whose rows each open another screen. onCreate keeps the arguments
 * and creates this fragment's own WieghtUtils. onCreateView either swaps in SafeManager when the
 * "topfragment" argument is "anquan", or calls init. init hides the activity's back button, sets
 * the title, finds each row and routes its clicks to onClick. onClick maps the clicked row's id to
 * a target activity and its extras; the security row instead swaps in SafeManager.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.www.activity.AboutActivity;
import com.lorrarel.www.activity.AccountInfoActivity;
import com.lorrarel.www.activity.CCWLActivity;
import com.lorrarel.www.activity.CaptureActivity;
import com.lorrarel.www.activity.GetWebCodeActivity;
import com.lorrarel.www.activity.JiaoHuoDiZhiActivity;
import com.lorrarel.www.activity.MyShopCarActivity;
import com.lorrarel.www.activity.RegistActvity;
import com.lorrarel.www.activity.WuLiuGongSiActivity;
import com.lorrarel.www.util.WieghtUtils;

/**
 * @hide "更多" Fragment
 * 
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
	private LinearLayout ll_anquanguanli;
	private LinearLayout ll_wuliugongsi;
	private LinearLayout ll_myshopcar;
	private LinearLayout ll_jiaohuodizhi;
	private LinearLayout ll_wodezhanghao;
	private LinearLayout ll_contactus;
	private LinearLayout ll_about;
	private LinearLayout ll_updateinfo;
	private LinearLayout ll_getcode;
	private LinearLayout ll_erweima;
	private LinearLayout ll_cangchuwuliu;
	

	private String topFragment;

	private Bundle bundle;
	/**
	 * A field named wu is used without a declaration in the other fragments, so this declaration
	 * hides the inherited one. Methods in this class use the instance set in onCreate.
	 */
	private WieghtUtils wu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		// Set in onCreate so that it is ready before onCreateView inflates the layout.
		wu = WieghtUtils.getInstanceWieght(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(wu.getLayoutID("more_layout"), null);
		if (bundle != null) {
			topFragment = bundle.getString("topfragment");
			// Only the value "anquan" opens SafeManager directly. On that path init is skipped, so
			// the row fields stay null and no click listener is registered.
			if (topFragment != null && topFragment.equals("anquan")) {
				Fragment fragment = new SafeManager();
				// The third argument is false here, while onClick passes true for the same
				// fragment.
				setDefaultFragment("main_content", fragment, false);
			}else {
				init(view);
			}
		} else {
			init(view);
		}
		return view;

	}

	private void init(View v) {
		// The back button and the title live in the activity's layout, so init changes the host's
		// shared header.
		getActivity().findViewById(wu.getViewID("back")).setVisibility(View.GONE);
		tv_titleaname = (TextView) getActivity().findViewById(wu.getViewID("titleaname"));
		tv_titleaname.setText(wu.getStringID("more"));
		
		ll_erweima = (LinearLayout) wu.getSpecialWidget(v, "erweima");
		ll_cangchuwuliu = (LinearLayout) wu.getSpecialWidget(v, "cangchuwuliu");
		ll_jiaohuodizhi = (LinearLayout) wu.getSpecialWidget(v, "jiaohuodizhi");
		ll_getcode = (LinearLayout) wu.getSpecialWidget(v, "getcode");
		ll_updateinfo = (LinearLayout) wu.getSpecialWidget(v, "updateinfo");
		ll_about = (LinearLayout) wu.getSpecialWidget(v, "about");
		ll_contactus = (LinearLayout) wu.getSpecialWidget(v, "contactus");
		ll_wodezhanghao = (LinearLayout) wu.getSpecialWidget(v, "wodezhanghao");
		ll_myshopcar = (LinearLayout) wu.getSpecialWidget(v, "myshopcar");
		ll_wuliugongsi = (LinearLayout) wu.getSpecialWidget(v, "wuliugongsi");
		ll_anquanguanli = (LinearLayout) wu.getSpecialWidget(v, "anquanguanli");
		
		ll_erweima.setOnClickListener(this);
		ll_cangchuwuliu.setOnClickListener(this);
		ll_getcode.setOnClickListener(this);
		ll_updateinfo.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_contactus.setOnClickListener(this);
		ll_wodezhanghao.setOnClickListener(this);
		ll_myshopcar.setOnClickListener(this);
		ll_wuliugongsi.setOnClickListener(this);
		ll_jiaohuodizhi.setOnClickListener(this);
		ll_anquanguanli.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Views are matched by comparing ids with each row in turn. Every row has a branch.
		int id = v.getId();
		if (id == ll_anquanguanli.getId()) {
			Fragment fragment = new SafeManager();
			// Returns before the intent is built, because this row replaces the content with a
			// fragment instead of starting an activity.
			setDefaultFragment("main_content", fragment, true);
			return;
		} else if (id ==  ll_cangchuwuliu.getId()) {
			intent.setClass(getActivity(), CCWLActivity.class);
		} else if (id ==  ll_getcode.getId()) {
			intent.setClass(getActivity(), GetWebCodeActivity.class);
		} else if (id == ll_erweima.getId()) {
			// The scanner is started with FLAG_ACTIVITY_CLEAR_TOP.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(getActivity(), CaptureActivity.class);
		} else if (id == ll_updateinfo.getId()) {
			// RegistActvity serves here as the profile-update screen, signalled by keyflag
			// "update".
			bundle.putString("keyflag", "update");
			intent.setClass(getActivity(), RegistActvity.class);
		} else if (id == ll_about.getId()) {
			// AboutActivity serves two rows: "type" is "4" for the about row and "3" for the
			// contact row.
			bundle.putString("type", "4");
			intent.setClass(getActivity(), AboutActivity.class);
		} else if (id == ll_contactus.getId()) {
			bundle.putString("type", "3");
			intent.setClass(getActivity(), AboutActivity.class);
		} else if (id == ll_wodezhanghao.getId()) {
			intent.setClass(getActivity(), AccountInfoActivity.class);
		} else if (id == ll_myshopcar.getId()) {
			intent.setClass(getActivity(), MyShopCarActivity.class);
		} else if (id == ll_wuliugongsi.getId()) {
			intent.setClass(getActivity(), WuLiuGongSiActivity.class);
		} else if (id == ll_jiaohuodizhi.getId()) {
			intent.setClass(getActivity(), JiaoHuoDiZhiActivity.class);
		}
		// Rows that put no extras still attach the empty bundle.
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
