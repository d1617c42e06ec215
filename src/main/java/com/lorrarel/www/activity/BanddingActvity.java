/*
 * Binds a member account to a mobile number, reusing the login layout with its login section
 * hidden. The code button requests a check code for the entered phone (token "getcode"), and the
 * bind button sends the member name, the hashed password, the phone and the code (token
 * "banding"). Both replies arrive in onTaskComplete, which tells them apart by token. A successful
 * code request starts the TimerUtils on the code button. A successful bind opens LoginActvity with
 * this activity's extras and closes this one. Any failure shows the server's decoded Message.
 */
package com.lorrarel.www.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.util.EncryptionUtil;
import com.lorrarel.www.util.TimerUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定账户
 *
 */
public class BanddingActvity extends BaseActivity implements
		AsyncTaskCompleteListener<JSONObject>, View.OnClickListener {
	private TextView tv_username;
	private TextView tv_psw;
	private TextView tv_yzm;
	private TextView tv_phone;
	private TextView tv_login;
	private Button btn_code;
	private LinearLayout login_ll;

	/**
	 * These tokens go with each request and come back to onTaskComplete to tell the two replies
	 * apart.
	 */
	private static final String TOKEN_CODE = "getcode";
	private static final String TOKEN_BANDING = "banding";
	/**
	 * This is the extras key under which BaseActivity.needLogin stores the request code of the
	 * screen that asked for login.
	 */
	public static final String KEY_AC_FLAG = "ac_flag";
	/**
	 * This literal text is sent for the phone and code fields when tv_phone is null.
	 */
	private static final String IS_NULL = "null";
	private TimerUtils tu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(wu.getLayoutID("login_layout"));
		init();
	}

	private void init() {
		login_ll=(LinearLayout) wu.getSpecialWidget(rootView, "login_ll");
		login_ll.setVisibility(View.GONE);
		tv_username = wu.getEditText(rootView, "username");
		tv_psw = wu.getEditText(rootView, "psw");
		tv_yzm = wu.getEditText(rootView, "yzm");
		tv_titleaname = wu.getTextView(rootView, "titleaname");
		tv_titleaname.setText(wu.getStringID("zhanghaobanding"));
		tv_phone=wu.getEditText(rootView, "phone");
		btn_code = wu.getButton(rootView,"code");
		tv_login = wu.getTextView(rootView, "login");
		// The shared layout's login button is relabelled as "bind now" and serves as the bind
		// button here.
		tv_login.setText("立即绑定");
		tv_login.setOnClickListener(this);
		btn_code.setOnClickListener(this);
		// The TimerUtils is bound to the code button, and start is called only after the server
		// accepts a code request.
		tu = new TimerUtils(btn_code);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (tu != null) {
			tu.stop();
		} else {
			tu = null;
		}
	}
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		// A null result is treated as a network failure.
		if (result == null) {
			wu.showMsg_By_String("网络出问题");
			return;
		} else {
			try {
				// getInt accepts Success as a number or as a numeric string; any value other than
				// 1 shows the server Message.
				if (result.getInt("Success") == 1) {
					if (token.equals(TOKEN_CODE)) {
						wu.showMsg_By_ID("yzetips");
						tu.start();
					} else if (token.equals(TOKEN_BANDING)) {
						Intent intent=new Intent();
						// The incoming extras, including any ac_flag, are passed on so the login
						// screen sees the same request code. An empty Bundle is used when none
						// came.
						Bundle bundle = getIntent().getExtras();
						if(bundle==null){
							bundle=new Bundle();
						}
						intent.putExtras(bundle);
						intent.setClass(this,LoginActvity.class);
						startActivity(intent);
						wu.showMsg_By_String("绑定成功,请登录");
						finish();
					}
				} else {
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The ids are compared because this one listener serves both the bind and the code
		// buttons.
		if(tv_login.getId()==id){
			doBanding();
		}else if(id==btn_code.getId()){
			getCode();
		}
	}

	/** 获取验证码，绑定使用的验证码 */
	private void getCode() {
		String phone = tv_phone.getText().toString();
		// An empty phone shows a tip and sends nothing; any non-empty text is sent without further
		// checks.
		if (phone.length() < 1) {
			wu.showMsg_By_ID("phoneinfotips");
		} else {
			params.clear();
			params.put("action", "ZgdzwzGetCheckCode");
			params.put("MobileNumber", tv_phone.getText().toString());
			httpRequestHelper.sendHTData2Server(this, TOKEN_CODE, params,
					"data");
		}

	}

	/** 绑定动作 */
	@SuppressLint("SimpleDateFormat")
	private void doBanding() {
		// The fields are not checked here, so empty inputs are sent as empty strings.
		params.clear();
		params.put("action", "ZgdzwzBindUserAndMobile");
		params.put("PassWord", EncryptionUtil.md5(tv_psw.getText().toString()));
		params.put("MemberName", tv_username.getText().toString());
		params.put("MobileNumber",tv_phone==null?IS_NULL:tv_phone.getText().toString()); 
		params.put("MobileCheckCode",tv_phone==null?IS_NULL:tv_yzm.getText().toString()); 
		httpRequestHelper.sendHTData2Server(this, TOKEN_BANDING, params,
				"data");
	}

	/**
	 * 返回键弹出退出确认框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This overrides BaseActivity's version so the confirmation shows whichever activity is on
		// top. A held key (repeat count above 0) is ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
				AlertDialog.Builder builder=new AlertDialog.Builder(this);
				builder.setMessage("确定要退出吗?");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
				builder.setNegativeButton("取消", null);
				builder.create().show();
		}
		return false;
	}
	
}
