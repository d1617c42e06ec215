/*
 * Shows the logged-in user's account details and offers logout. onCreate first sends users without
 * a valid saved login to the login prompt and stops. Otherwise it fills the text views from the
 * User stored under "info_user". doLogout posts a LoginOut request; its reply, handled in
 * onTaskComplete, clears that saved user on success and then returns to MainActivity.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.PermanentSavedObject;
import com.lorrarel.www.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfoActivity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject> {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When needLogin returns true it has already started the login screen and finished this
		// one, so no layout is set.
		if (needLogin(getIntent().getExtras(), ACCOUNT_CODE)){
			return;
		}
		setContentView(wu.getLayoutID("account_information_page"));
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("zhanghaoxinxi"));
		TextView tv_mobile=wu.getTextView(rootView, "register_mobile");
		TextView tv_expire_date=wu.getTextView(rootView, "expire_date");
		TextView tv_admin_name=wu.getTextView(rootView, "administrator");
		TextView tv_admin_phone=wu.getTextView(rootView, "admin_phone");
		TextView tv_admin_mobile=wu.getTextView(rootView, "admin_mobile");
		
		PermanentSavedObject pso=(PermanentSavedObject)spu.getInfo("info_user");
		User user=pso.getUser();
		
		tv_mobile.setText(user.getMobileNumber());
		tv_expire_date.setText(user.getExpireDate());
		tv_admin_name.setText(user.getAdminName());
		tv_admin_phone.setText(user.getAdminPhone());
		tv_admin_mobile.setText(user.getAdminMobile());
		
		// The contact button is hidden when the admin phone is null or empty.
		if( user.getAdminPhone()==null ||"".equals( user.getAdminPhone())){
			wu.getButton(rootView,"contact_admin_button").setVisibility(View.GONE);
		}
	}

	/**
	 * The public signature taking a View is the form Android needs for an onClick handler named in
	 * a layout.
	 */
	public void doLogout(View v) {
		Logout();
	}

	@Override
	public void onTaskComplete(JSONObject result, String token) {
		try {
			// Success is compared with the string "1", so only that value clears the saved user;
			// the jump to MainActivity happens either way.
			if(result.get("Success").equals("1")){
				spu.saveInfo(null, "info_user");
			}
			Intent intent=new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void Logout() {
		params.clear();
		params.put("action", "LoginOut");
		params.put("SystemType", pu.getProperty("SystemType"));
		httpRequestHelper.sendHTData2Server(this, "", params,
				"data");
	}

}
