/*
 * Runs the login screen: it fills the fields from saved credentials, sends either a check-code
 * request or a login request through httpRequestHelper, and handles both replies in
 * onTaskComplete, told apart by the token string passed with each request. A successful login
 * stores the user record under info_user, re-saves credentials under info_login if the box is
 * checked, then forwards the launching extras to the screen picked by their ac_flag value. The
 * intent field is shared by the binding link and ac2Where, so whichever sets its class last
 * decides the target. When the layout has no phone field, the phone values sent and stored become
 * the literal text null.
 */
package com.lorrarel.www.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.www.HandInfo;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.LoginInfoEntity;
import com.lorrarel.www.model.PermanentSavedObject;
import com.lorrarel.www.model.User;
import com.lorrarel.www.util.TimerUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActvity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tv_username, tv_psw, tv_yzm, tv_phone, tv_bangding, tv_login;
    private Button btn_code;
    private CheckBox ck_jizhupsw;
    private TimerUtils tu;
    private Intent intent;
    /**
     * Extras key whose int value ac2Where reads to choose the screen opened after a successful
     * login.
     */
    public static final String KEY_AC_FLAG = "ac_flag";
    /**
     * Request tokens travel with each request and come back in onTaskComplete, so these strings
     * are the only way the two replies are told apart.
     */
    private static final String TOKEN_CODE = "getcode";
    private static final String TOKEN_LOGIN = "login";
    /**
     * Sent and stored in place of phone values when the layout has no phone field.
     */
    private static final String IS_NULL = "null";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(wu.getLayoutID("login_layout"));
        init();
    }

    /**
     * The check-box listener is attached before isRemember runs, so restoring the saved check
     * state can itself fire onCheckedChanged and save or delete credentials.
     */
    private void init() {
        intent = new Intent();
        tv_bangding = wu.getTextView(rootView, "tv_bangding");
        tv_username = wu.getEditText(rootView, "username");
        tv_psw = wu.getEditText(rootView, "psw");
        tv_yzm = wu.getEditText(rootView, "yzm");
        tv_phone = wu.getEditText(rootView, "phone");
        btn_code = wu.getButton(rootView, "code");
        ck_jizhupsw = wu.getCheckBox(rootView, "jizhupsw");
        tv_login = wu.getTextView(rootView, "login");
        // The check-box listener and the code button are wired only when the layout has both a
        // phone field and a check box; the login view is always wired.
        if (tv_phone != null && ck_jizhupsw != null) {
            ck_jizhupsw.setOnCheckedChangeListener(this);
            btn_code.setOnClickListener(this);
        }
        tv_login.setOnClickListener(this);
        // tu is built over btn_code and is started only in onTaskComplete, after a check-code
        // request succeeds.
        tu = new TimerUtils(btn_code);
        isRemember();
        init_Spannable();
    }

    /**
     * With nothing saved under info_login the box is cleared; otherwise the saved user name,
     * password and phone are copied back into the fields.
     */
    private void isRemember() {
        if (spu.getInfo("info_login") == null) {
            ck_jizhupsw.setChecked(false);
        } else {
            LoginInfoEntity entity = (LoginInfoEntity) spu.getInfo("info_login");
            tv_psw.setText(entity.getPsd());
            tv_username.setText(entity.getUserName());
            // The box is checked only in the phone layout; if this changes its state, the listener
            // fires and re-saves the values just filled in.
            if (tv_phone != null && ck_jizhupsw != null) {
                tv_phone.setText(entity.getPhone());
                ck_jizhupsw.setChecked(true);
            }
        }
    }

    private void init_Spannable() {
        // The text is 11 characters and the span covers indices 6 to 11, so the first six
        // characters (up to and including the question mark) stay plain and the last five become
        // the clickable link.
        SpannableString ss = new SpannableString("未绑定手机？现在去绑定");
        ss.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                // Copies this screen's launch extras into the shared intent so the binding screen
                // gets the same ac_flag.
                intent.putExtras(getIntent().getExtras());
                intent.setClass(LoginActvity.this, BanddingActvity.class);
                startActivity(intent);
            }
        }, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_bangding.setText(ss);
        tv_bangding.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops tu when the screen goes away, since it was built over this screen's button.
        if (tu != null) {
            tu.stop();
        } else {
            tu = null;
        }
    }

    @Override
    public void onTaskComplete(JSONObject result, String token) {
        // A null result means the request produced no JSON, so only a generic network message is
        // shown.
        if (result == null) {
            wu.showMsg_By_String("网络出问题");
        } else {
            try {
                // Success equal to 1 selects the branch by token; any other value shows the
                // server's Message after decoding it with decode2String.
                if (result.getInt("Success") == 1) {
                    if (token.equals(TOKEN_CODE)) {
                        wu.showMsg_By_ID("yzetips");
                        tu.start();
                        if (btn_code != null) {
                            btn_code.setEnabled(false);
                        }
                    } else if (token.equals(TOKEN_LOGIN)) {
                        // Saving again here stores the fields as they were when login succeeded,
                        // not as they were when the box was checked.
                        if (ck_jizhupsw.isChecked()) {
                            remeberPsd();
                        }
                        // The user record is written before navigating; initUserInfo swallows its
                        // own errors, so navigation happens even if that write fails.
                        initUserInfo(result);
                        ac2Where(getIntent().getExtras());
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
        if (tv_login.getId() == id) {
            doLogin();
        } else if (id == btn_code.getId()) {
            getCode();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == ck_jizhupsw.getId()) {
            if (isChecked) {
                // Checking the box saves the current field text at once; unchecking removes the
                // whole info_login entry.
                remeberPsd();
            } else {
                delPsd();
            }
        }
    }

    private void getCode() {
        // params is shared across requests, so it is cleared first to keep keys from the previous
        // login or code request out of this one.
        params.clear();
        params.put("action", "ZgdzwzGetCheckCode");
        params.put("MobileNumber", tv_phone.getText().toString());
        httpRequestHelper.sendHTData2Server(LoginActvity.this, TOKEN_CODE, params, "data");
    }

    @SuppressLint("SimpleDateFormat")
    private void doLogin() {
        params.clear();
        params.put("action", "Login");
        params.put("UserName", tv_username.getText().toString());
        params.put("PassWord", tv_psw.getText().toString());
        params.put("LoginType", "1");
        // Both mobile parameters fall back to the literal null text only when there is no phone
        // field.
        params.put("MobileNumber", (tv_phone == null ? IS_NULL : tv_phone.getText().toString()));
        params.put("MobileCheckCode", (tv_phone == null ? IS_NULL : tv_yzm.getText().toString()));
        // Hour, minute and second are not zero-padded, so a time of nine hours, five minutes and
        // three seconds is sent as 9:5:3.
        params.put("LoginDate", new SimpleDateFormat("yyyy-MM-dd H:m:s").format(new Date()));
        params.put("SystemType", HandInfo.systemType);
        httpRequestHelper.sendHTData2Server(LoginActvity.this, TOKEN_LOGIN, params, "data");
    }

    private void remeberPsd() {
        LoginInfoEntity entity = new LoginInfoEntity();
        entity.setUserName(tv_username.getText().toString());
        entity.setPsd(tv_psw.getText().toString());
        entity.setPhone(tv_phone == null ? IS_NULL : tv_phone.getText().toString());
        spu.saveInfo(entity, "info_login");
    }

    private void delPsd() {
        spu.deleteInfo("info_login");
    }

    /**
     * Reads GUID and the Result object, builds a User and saves it together with GUID and the
     * current time under info_user.
     */
    private void initUserInfo(JSONObject json) {
        try {
            String GUID = json.getString("GUID");
            JSONObject userObj = json.getJSONObject("Result");
            // ComName, TrueName and AdminName arrive Base64-encoded and are turned into text as
            // GB2312 bytes; the other fields are taken as plain strings.
            String comName = new String(Base64.decode(userObj.getString("ComName"), Base64.DEFAULT), "GB2312");
            String trueName = new String(Base64.decode(userObj.getString("TrueName"), Base64.DEFAULT), "GB2312");
            String adminName = new String(Base64.decode(userObj.getString("AdminName"), Base64.DEFAULT), "GB2312");
            User user = new User(userObj.getString("Uid"), userObj.getString("UserName"), trueName, userObj.getString("Mid")
                    , comName, userObj.getString("UserLevel"), userObj.getString("MobileNumber"), userObj.getString("ExpiredDate")
                    , adminName, userObj.getString("AdminPhone"), "");
            PermanentSavedObject permanentSavedObject = new PermanentSavedObject(user, GUID, new Date(), false);
            spu.saveInfo(permanentSavedObject, "info_user");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ac2Where(Bundle bundle) {
        // getInt returns 0 when the extras hold no ac_flag, and that value then goes to whichever
        // case matches 0, or to default.
        int ac_flag = bundle.getInt(KEY_AC_FLAG);
        switch (ac_flag) {
            case RES_CODE:
                intent.setClass(LoginActvity.this, ResDetailActivity.class);
                break;
            case HOME_CODE:
                intent.setClass(LoginActvity.this, MainActivity.class);
                break;

            case ShOPCAR_CODE:
                intent.setClass(LoginActvity.this, MyShopCarActivity.class);
                break;
            case ORDER_HTML_CODE:
                intent.setClass(LoginActvity.this, OrderDetailHTMLActivity.class);
                break;
            case ACCOUNT_CODE:
                intent.setClass(LoginActvity.this, AccountInfoActivity.class);
                break;
            case SOURCE_HTML_CODE:
                intent.setClass(LoginActvity.this, ResDetailActivity.class);
                break;
            case UPDATE_CODE:
                intent.setClass(LoginActvity.this, RegistActvity.class);
                break;

            case CCWL_CODE:
                intent.setClass(LoginActvity.this, CCWLActivity.class);
                break;
            case GETCODE_CODE:
                intent.setClass(LoginActvity.this, GetWebCodeActivity.class);
                break;
            case JIAOHUODI_CODE:
                intent.setClass(LoginActvity.this, JiaoHuoDiZhiActivity.class);
                break;
            case WULIUGONGSI_CODE:
                intent.setClass(LoginActvity.this, WuLiuGongSiActivity.class);
                break;
            // The default case only shows a toast and leaves the intent's class as it was, so the
            // resolve check below decides what happens next.
            default:
                Toast.makeText(LoginActvity.this, "meiyoubanding", Toast.LENGTH_SHORT).show();
                break;
        }
        PackageManager packageManager = getPackageManager();
        // Starting and finishing happen only when some activity resolves the intent; otherwise a
        // message is shown and the login screen stays open.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        if (list.size() > 0) {
            // Passes the original extras, including ac_flag, on to the target screen.
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            wu.showMsg_By_String("没设置ac");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check keeps a held back key from opening more than one dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确定要退出吗?");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });

            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
        // Returns false for every key, and super.onKeyDown is never called; leaving happens only
        // through the dialog's confirm button.
        return false;
    }
}
