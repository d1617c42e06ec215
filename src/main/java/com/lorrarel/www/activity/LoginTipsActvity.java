/*
 * Shows a prompt with login and register choices, forwarding the extras it was started with to
 * LoginActvity or RegistActvity and then closing. It reuses its own launch intent, retargeted, to
 * carry those extras. Going back returns to MainActivity when ac_flag equals HOME_CODE.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class LoginTipsActvity extends BaseActivity implements View.OnClickListener{
private TextView tv_login,tv_regist;
private Intent intent;
private Bundle bundle;
public static final String KEY_AC_FLAG = "ac_flag";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(wu.getLayoutID("login_tishi_layout"));
		init();
	}
	private void init() {
		tv_login=wu.getTextView(rootView, "login");
		tv_regist=wu.getTextView(rootView, "regist");
		tv_login.setOnClickListener(this);
		tv_regist.setOnClickListener(this);
		intent=getIntent();
		bundle=intent.getExtras();
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==tv_login.getId()){
			intent.putExtras(bundle);
			intent.setClass(LoginTipsActvity.this, LoginActvity.class);
			startActivity(intent);
		}else{
			// Register is marked with keyflag set to registe in the forwarded extras; login gets
			// the extras unchanged.
			bundle.putString("keyflag", "registe");
			intent.putExtras(bundle);
			intent.setClass(LoginTipsActvity.this, RegistActvity.class);
			startActivity(intent);
		}
		finish();
	}
	
	@Override
	public void doback(View view) {
		// bundle is read from the launch extras in init; a missing ac_flag reads as 0.
		if(bundle.getInt(KEY_AC_FLAG)==HOME_CODE){
			Intent intent=new Intent();
			intent.setClass(LoginTipsActvity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}else{
			super.doback(view);
		}
	}
}
