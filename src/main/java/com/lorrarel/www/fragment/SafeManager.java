/*
 * Lets a logged-in user change one of two passwords, picked with a two-tab radio group, after
 * asking the server for a mobile check code. Switching tabs sets current_page and the submit
 * button's tag to 0 or 1, relabels the inputs and clears them. onClick uses the tag to route a
 * submit to updatejiaoyi or updatezhifu. Both run filterPass and send MD5 hashes of the entered
 * passwords through the shared params map. Replies come back in onTaskComplete, keyed by token: a
 * code request starts the countdown tu, and a password change clears the fields.
 */
package com.lorrarel.www.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrarel.www.model.PermanentSavedObject;
import com.lorrarel.www.util.EncryptionUtil;
import com.lorrarel.www.util.TimerUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeManager extends BaseFragment implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, android.view.View.OnClickListener {

	private static final String TOKEN_JIAOYI="ChangeJiaoYiPasswd";
	private static final String TOKEN_ZHIFU="ChangeZhiFuPasswd";
	private static final String TOKEN_CODE="getCode";
	
	private LinearLayout ll_same,ll_yuanpsw,ll_xinpsw;
	private EditText et_MobileCheckCode,et_OrginalJiaoYiPasswd,et_NewJiaoYiPasswd,et_NewJiaoYiPasswd2;
	private TextView tv_company,tv_phone,tv_psw,tv_psw2,tv_psw3;
	private Button btn_code,btn_tijiao;
	private RadioGroup rg_type;
	private CheckBox ck_same;
	private PermanentSavedObject obj;
	/**
	 * 0 for the first tab and 1 for the second; filterPass reads it to decide whether the
	 * new-password pair must be checked.
	 */
	private int current_page=0;
	private TimerUtils tu;
	private Bundle fragment_bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragment_bundle =this.getArguments();
		// Without arguments a default bundle with fixed fragment and topfragment entries is built,
		// so needLogin in onCreateView never gets null.
		if (fragment_bundle==null) {
			fragment_bundle=new Bundle();
			fragment_bundle.putString("fragment", "gengduo");
			fragment_bundle.putString("topfragment", "anquan");
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =null;
		// When needLogin returns true no layout is inflated and null is returned, so init never
		// runs and every widget field stays unset.
		if (!needLogin(fragment_bundle, HOME_CODE)) {
			view = inflater.inflate(wu.getLayoutID("safemanager"), null);
			init(view);
		}
		return view;
	}
	@Override
	public void onTaskComplete(JSONObject result, String token) {
		if (result!=null) {
			try {
				// Only a Success of 1 acts per token; any other value shows the server's decoded
				// Message.
				if (result.getInt("Success")==1) {
					if (token.equals(TOKEN_CODE)) {
						// The countdown starts only once the server reports success, not when the
						// button is pressed.
						tu.start();
						wu.showMsg_By_ID("yzetips");
					}else if (token.equals(TOKEN_ZHIFU)) {
						clearText();
						wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
					}else if (token.equals(TOKEN_JIAOYI)) {
						wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
						clearText();
					}
				}else {
					wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else {
			wu.showMsg_By_String("接口出问题");
		}
	}
	private void init(View view) {
		getActivity().findViewById(wu.getViewID("back")).setVisibility(View.VISIBLE);
		rg_type=wu.getRadioGroup(view, "type_menu");
		rg_type.setOnCheckedChangeListener(this);
		// initView must run before tab 0 is checked on the next line, because that check fires
		// onCheckedChanged, which uses ll_same, the labels and the edit texts.
		initView(view);
		((RadioButton)rg_type.getChildAt(0)).setChecked(true);
		// tu is built after that first check, so the radio callback during init sees tu as null
		// and skips stopping it.
		tu=new TimerUtils(btn_code);
		initValue();
	}
	private void initView(View view) {
		ll_same=(LinearLayout)wu.getSpecialWidget(view, "same");
		ll_yuanpsw=(LinearLayout)wu.getSpecialWidget(view, "yuanpsw");
		ll_xinpsw=(LinearLayout)wu.getSpecialWidget(view, "xinpsw");
		
		et_MobileCheckCode=wu.getEditText(view, "MobileCheckCode");
		et_OrginalJiaoYiPasswd=wu.getEditText(view, "OrginalJiaoYiPasswd");
		et_NewJiaoYiPasswd=wu.getEditText(view, "NewJiaoYiPasswd");
		et_NewJiaoYiPasswd2=wu.getEditText(view, "NewJiaoYiPasswd2");
		
		tv_company=wu.getTextView(view, "company");
		tv_phone=wu.getTextView(view, "phone");
		tv_psw=wu.getTextView(view, "psw");
		tv_psw2=wu.getTextView(view, "psw2");
		tv_psw3=wu.getTextView(view, "psw3");
		
		btn_code=wu.getButton(view, "code");
		btn_tijiao=wu.getButton(view, "tijiao");
		
		ck_same=wu.getCheckBox(view, "issame");
		
		ck_same.setOnCheckedChangeListener(this);
		
		btn_code.setOnClickListener(this);
		btn_tijiao.setOnClickListener(this);
		
		// Tag 0 routes to updatejiaoyi, matching the first tab; onClick compares the tag's
		// toString with "0", so the Integer tags set here and in onCheckedChanged both work.
		btn_tijiao.setTag(0);
		
		tv_titleaname=(TextView)getActivity().findViewById(wu.getViewID("titleaname"));
		tv_titleaname.setText(getResources().getString(wu.getStringID("huiyuananquan")));
		
	}
	private void initValue() {
		// Expects a PermanentSavedObject under "info_user"; the phone number shown here is the one
		// getCode later sends.
		obj=(PermanentSavedObject)spu.getInfo("info_user");
		tv_company.setText(obj.getUser().getComName());
		tv_phone.setText(obj.getUser().getMobileNumber());
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching tabs cancels any countdown and restores the button text, then empties all four
		// inputs so nothing typed on one tab is submitted from the other.
		if (tu!=null) {
			tu.stop();
			btn_code.setText("获取验证码");
		}
		clearText();
		if (checkedId==group.getChildAt(0).getId()) {
			current_page=0;
			// Unchecking ck_same also fires the checkbox listener, which shows ll_xinpsw; the
			// lines below set the same visibility explicitly.
			ck_same.setChecked(false);
			ll_same.setVisibility(View.GONE);
			ll_xinpsw.setVisibility(View.VISIBLE);
			btn_tijiao.setTag(0);
			tv_psw.setText(getResources().getString(wu.getStringID("yuanlaipsw")));
			tv_psw2.setText(getResources().getString(wu.getStringID("xinpas")));
			tv_psw3.setText(getResources().getString(wu.getStringID("xinpas2")));
		}else if (checkedId==group.getChildAt(1).getId()) {
			current_page=1;
			// ck_same keeps its state here; the last switch to tab 0 unchecked it.
			ll_same.setVisibility(View.VISIBLE);
			btn_tijiao.setTag(1);
			tv_psw.setText(getResources().getString(wu.getStringID("zfyuanlaipsw")));
			tv_psw2.setText(getResources().getString(wu.getStringID("zfxinpas")));
			tv_psw3.setText(getResources().getString(wu.getStringID("zfxinpas2")));
		}
	}
	private void clearText() {
		et_MobileCheckCode.setText("");
		et_OrginalJiaoYiPasswd.setText("");
		et_NewJiaoYiPasswd.setText("");
		et_NewJiaoYiPasswd2.setText("");
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id==btn_code.getId()) {
			getCode();
		}else if (id==btn_tijiao.getId()) {
			if (v.getTag().toString().equals("0")) {
				updatejiaoyi();
			}else {
				updatezhifu();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The countdown is stopped here as well as on tab switches.
		if (tu!=null) {
			tu.stop();
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking ck_same hides the new-password pair, and filterPass then skips filterPSW on the
		// second tab.
		if (isChecked) {
			ll_xinpsw.setVisibility(View.GONE);
		}else {
			ll_xinpsw.setVisibility(View.VISIBLE);
		}
	}
	private void getCode() {
		String phonenum=tv_phone.getText().toString();
		params.clear();
		params.put("action","GetMobileCheckedCode");
		params.put("MobileNumber", phonenum);
		// If decoding the stored user name throws, the request is still sent, only without
		// UserName.
		try {
			params.put("UserName", wu.decode2String(obj.getUser().getUserName()));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpRequestHelper.sendHTData2Server(this, TOKEN_CODE, params, "data");
	}
	private void updatejiaoyi() {
		if (filterPass()) {
			params.clear();
			params.put("action","ChangeJiaoYiPasswd");
			params.put("MobileCheckCode", et_MobileCheckCode.getText());
			String oldPsw=""+et_OrginalJiaoYiPasswd.getText();
			// An empty original password is sent as an empty string and is not hashed; any other
			// value is sent as its MD5.
			if (oldPsw.length()>0) {
				params.put("OrginalJiaoYiPasswd", EncryptionUtil.md5(oldPsw));
			}else {
				params.put("OrginalJiaoYiPasswd", "");
			}
			params.put("NewJiaoYiPasswd", EncryptionUtil.md5(""+et_NewJiaoYiPasswd.getText()));
			httpRequestHelper.sendHTData2Server(this, TOKEN_JIAOYI, params, "data");
		}
		
	}
	private void updatezhifu() {
		if (filterPass())  {
			params.clear();
			params.put("action","ChangeZhiFuPasswd");
			params.put("MobileCheckCode", et_MobileCheckCode.getText());
			if (ck_same.isChecked()) {
				params.put("isSameJiaoYiPasswd", "1");
			}else {
				params.put("isSameJiaoYiPasswd", "0");
			}
			
			
			// The second tab reuses the first tab's edit texts with different labels, so the ZhiFu
			// values are read from the JiaoYi-named fields.
			String oldPsw=""+et_OrginalJiaoYiPasswd.getText();
			if (oldPsw.length()>0) {
				params.put("OrginalZhiFuPasswd", EncryptionUtil.md5(oldPsw));
			}else {
				params.put("OrginalZhiFuPasswd", "");
			}
			// NewZhiFuPasswd is always sent, even when ck_same hides its row and filterPass did
			// not check it.
			params.put("NewZhiFuPasswd", EncryptionUtil.md5(""+et_NewJiaoYiPasswd.getText()));
			httpRequestHelper.sendHTData2Server(this, TOKEN_ZHIFU, params, "data");
		}
	}
	private boolean filterPass() {
		boolean b=true;
		if (et_MobileCheckCode.getText().toString().length()<1) {
			wu.showMsg_By_String("验证码不能为空");
			b=false;
		}
		if (current_page==0) {
			// filterPSW is called before b is tested, so its message still shows when the code is
			// empty; an empty code plus mismatched passwords gives both messages and returns
			// false.
			b=filterPSW() && b;
		}else {
			if (!ck_same.isChecked()) {
				b=filterPSW() && b;
			}
		}
		return b;
	}
	
	private boolean filterPSW() {
		boolean b=true;
		// Only the new password and its repeat are checked: an empty new password is reported
		// first, otherwise a mismatch; the original field is never checked.
		if (et_NewJiaoYiPasswd.getText().toString().length()<1) {
			b=false;
			wu.showMsg_By_String("请输入新密码");
		}else if (!et_NewJiaoYiPasswd.getText().toString().equals(et_NewJiaoYiPasswd2.getText().toString())) {
			b=false;
			wu.showMsg_By_String("两次密码不一样");
		}
		return b;
	}
}
