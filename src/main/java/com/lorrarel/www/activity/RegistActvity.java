/*
 * Runs one form screen that either registers a new account or edits an existing profile, depending
 * on the KEY_FLAG extra. In update mode it hides the account panels, requests the current profile
 * and fills the form through initInfo. The area, province and company-type views open pickers.
 * Each picker's callback writes the display text and a code tag back onto the same view, and
 * commonKongjian later sends those tags rather than the text. Submits pass through validation
 * before a request goes out, and onTaskComplete routes each server reply by the token sent with
 * the request.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrarel.www.adapter.SpinerPopSingleAdpater;
import com.lorrarel.www.fragment.AlterDialogFragment;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.interfaces.ListViewCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.model.PermanentSavedObject;
import com.lorrarel.www.util.CommonUtils;
import com.lorrarel.www.util.TimerUtils;
import com.lorrarel.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *   注册Activity
 */
public class RegistActvity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>, View.OnClickListener,
        ListViewCallBack, AlterDialogFragment.OnMyAlterDialogListener {

    private EditText username; // 用户名
    private EditText psw; // 密码
    private EditText psw2;
    private EditText code;// 验证码
    private EditText phone;// 手机号码

    private EditText company_name, company_name2, city, contact, telphone, mail, postion, bankAccount;
    private TextView province, area, company_type, company_type2, company_type3;

    private EditText province2;

    private AlterDialogFragment dialog;

    private CommonUtils cu;
    /**
     * Holds FLAG_UPDATE or FLAG_RESGIST from the launching intent; init, init_TV_Map, validation
     * and the submit click all branch on it, and any other value leaves the panels as laid out and
     * makes submit send nothing.
     */
    private String current_type;
    private Button getCode, btn_submit;
    private TimerUtils tu;
    private static String str_province;
    public static final String KEY_FLAG = "keyflag";
    private static final String TAG = "RegistActvity";
    private static final String ISNULL = "";
    private static final String IS_NULL = "null";
    /**
     * Maps each required field to the message shown when that field is empty; EditText keys work
     * because EditText extends TextView.
     */
    private HashMap<TextView, String> tv_map = null;
    private static final String TOKEN_CODE = "getcode";
    private static final String TOKEN_RESGIST = "regist";
    private static final String TOKEN_UPDATE = "update";
    /**
     * Also used as the request token for profile updates, so onTaskComplete matches update replies
     * against this constant.
     */
    public static final String FLAG_UPDATE = "update";
    /**
     * Area codes as stored in the area view's tag: checkArea treats FLAG_HW as free-text province,
     * FLAG_DL as a pickable province list, and the other three as a fixed province.
     */
    private static final String FLAG_XG = "1";
    private static final String FLAG_AM = "2";
    private static final String FLAG_TW = "3";
    private static final String FLAG_HW = "4";
    private static final String FLAG_DL = "0";
    private static final String TOKEN_INFO = "getuserinfo";
    private LinearLayout ll_regiset, ll_regiset2;
    public static final String FLAG_RESGIST = "registe";
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        current_type = bundle.getString(KEY_FLAG);
        if (current_type.equals(FLAG_UPDATE)) {
            // The layout is inflated and init runs only when needLogin returns false for this
            // bundle; otherwise none of the view fields are assigned here.
            if (!needLogin(bundle, UPDATE_CODE)) {
                setContentView(wu.getLayoutID("regiset_layout"));
                init();
            }
        } else {
            setContentView(wu.getLayoutID("regiset_layout"));
            init();
        }
    }

    private void init() {
        dialog = new AlterDialogFragment();
        cu = CommonUtils.newInstance(RegistActvity.this);
        // Area uses this drop-down window, while province and company types use the dialog; the
        // two report back through callback and getChoosePosition respectively.
        mSpinerPopWindow = new SpinerPopWindow(RegistActvity.this);
        mSpinerPopWindow.setOnListViewListListener(this);
        adapter = new SpinerPopSingleAdpater(this);
        adapter.setLayout("spiner_item_layout");
        username = wu.getEditText(rootView, "username");
        psw = wu.getEditText(rootView, "psw");
        psw2 = wu.getEditText(rootView, "psw2");
        phone = wu.getEditText(rootView, "phone");
        code = wu.getEditText(rootView, "yzcode");
        company_name = wu.getEditText(rootView, "company_name");
        company_name2 = wu.getEditText(rootView, "company_name2");
        area = wu.getTextView(rootView, "area");
        province = wu.getTextView(rootView, "province");
        province2 = wu.getEditText(rootView, "province2");
        city = wu.getEditText(rootView, "city");
        company_type = wu.getTextView(rootView, "company_type");
        company_type2 = wu.getTextView(rootView, "company_type2");
        company_type3 = wu.getTextView(rootView, "company_type3");
        contact = wu.getEditText(rootView, "contact_name");
        telphone = wu.getEditText(rootView, "contact_phone");
        mail = wu.getEditText(rootView, "mail");
        getCode = wu.getButton(rootView, "getCode");
        postion = wu.getEditText(rootView, "postion");
        bankAccount = wu.getEditText(rootView, "bankAccount");
        btn_submit = wu.getButton(rootView, "submit");

        btn_submit.setOnClickListener(this);
        area.setOnClickListener(this);
        province.setOnClickListener(this);
        company_type.setOnClickListener(this);
        company_type2.setOnClickListener(this);
        company_type3.setOnClickListener(this);
        getCode.setOnClickListener(this);

        // tu is given the getCode button and is started only after the server confirms a code was
        // sent.
        tu = new TimerUtils(getCode);
        tv_map = new HashMap<TextView, String>();
        ll_regiset = (LinearLayout) wu.getSpecialWidget(rootView, "regiset");
        ll_regiset2 = (LinearLayout) wu.getSpecialWidget(rootView, "regiset2");
        tv_titleaname = wu.getTextView(rootView, "titleaname");
        // Update mode requests the stored profile here, and the reply fills the form
        // asynchronously through onTaskComplete and initInfo.
        if (current_type.equals(FLAG_UPDATE)) {// 更新资料
            ll_regiset.setVisibility(View.GONE);
            ll_regiset2.setVisibility(View.GONE);
            getUserInfo();
            btn_submit.setText("确认修改");
            tv_titleaname.setText(wu.getStringID("ziliaoxiugai"));
        } else if (current_type.equals(FLAG_RESGIST)) {// 注册
            ll_regiset.setVisibility(View.VISIBLE);
            ll_regiset2.setVisibility(View.VISIBLE);
            tv_titleaname.setText(wu.getStringID("zhuce"));
        }
        // Built last because which fields are required depends on current_type.
        init_TV_Map();
    }

    /**
     * Each coded field gets both display text, looked up in a Constant map, and the raw code as
     * its tag, because commonKongjian sends tags, not text, on update. A missing key throws
     * JSONException, which onTaskComplete only prints, so fields after it stay unfilled.
     */
    private void initInfo(JSONObject json) throws UnsupportedEncodingException, JSONException {

        company_name.setText(wu.decode2String(json.getString("ComName")));
        company_name2.setText(wu.decode2String(json.getString("ComNameShort")));

        area.setText(Constant.area_map.get(wu.decode2String(json.getString("Country"))));
        province.setText(Constant.province_map.get(wu.decode2String(json.getString("Province"))));
        area.setTag(wu.decode2String(json.getString("Country")));
        province.setTag(wu.decode2String(json.getString("Province")));
        // An overseas province is free text: it goes into province2, as checkArea shows it.
        if (FLAG_HW.equals(wu.decode2String(json.getString("Country")))) {
            checkArea(FLAG_HW);
            province2.setText(wu.decode2String(json.getString("Province")));
        }

        city.setText(wu.decode2String(json.getString("City")));

        company_type.setText(Constant.qiyeleixing_map.get(wu.decode2String(json.getString("ComType"))));
        company_type2.setText(Constant.qiyeleixing_map.get(wu.decode2String(json.getString("ComType2"))));
        company_type3.setText(Constant.qiyeleixing_map.get(wu.decode2String(json.getString("ComType3"))));
        company_type.setTag(wu.decode2String(json.getString("ComType")));
        company_type2.setTag(wu.decode2String(json.getString("ComType2")));
        company_type3.setTag(wu.decode2String(json.getString("ComType3")));

        contact.setText(wu.decode2String(json.getString("ContactMember")));
        telphone.setText(json.getString("Phone"));
        mail.setText(wu.decode2String(json.getString("Mail")));
        postion.setText(wu.decode2String(json.getString("Positon")));
        bankAccount.setText(wu.decode2String(json.getString("BankAccount")));
    }

    /**
     * Area is required in both modes, but the account fields are required only when registering,
     * since update mode hides them. psw2 is checked for emptiness here, and the mismatch itself is
     * checked later in validation.
     */
    private void init_TV_Map() {
        tv_map.put(area, "请选择国家/地区");
        if (current_type.equals(FLAG_RESGIST)) {
            tv_map.put(username, "用户名没有填写");
            tv_map.put(psw, "密码不能为空");
            tv_map.put(psw2, "两次输入的密码不一致");
            tv_map.put(code, "请输入验证码");
            tv_map.put(phone, "请输入你的电话号码");
        }

        tv_map.put(company_name, "请输入公司名");
        tv_map.put(company_name2, "请输入公司简称");
        tv_map.put(city, "请输入城市名");
        tv_map.put(contact, "请输入联系人");
        tv_map.put(telphone, "请输入联系人电话");
        tv_map.put(mail, "请输入联系人邮箱");
        tv_map.put(postion, "请输入职务");
        tv_map.put(bankAccount, "请输入银行账号");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // tu is null when the layout was never set up, so stop is called only when init ran.
        if (tu != null) {
            tu.stop();
        } else {
            tu = null;
        }
    }

    @Override
    public void onTaskComplete(JSONObject result, String token) {
        // A null result is treated as a network failure; any reply whose Success is not 1 shows
        // the server's decoded Message instead.
        if (result == null) {
            wu.showMsg_By_String("网络出问题");
        } else {
            try {
                if (result.getInt("Success") == 1) {
                    if (token.equals(TOKEN_CODE)) {
                        wu.showMsg_By_ID("yzetips");
                        // Starts tu only after the server accepts the code request, so a rejected
                        // request leaves the button as it was.
                        tu.start();
                    } else if (token.equals(TOKEN_RESGIST)) {
                        wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
                        Intent intent = new Intent();
                        // Forwards the same extras, so LoginActvity receives KEY_FLAG set to
                        // FLAG_RESGIST.
                        intent.putExtras(bundle);
                        intent.setClass(RegistActvity.this, LoginActvity.class);
                        startActivity(intent);
                        finish();
                    } else if (token.equals(TOKEN_INFO)) {
                        initInfo(result.getJSONObject("Result"));
                    } else if (token.equals(FLAG_UPDATE)) {
                        wu.showMsg_By_String(wu.decode2String(result.getString("Message")));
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
        try {
            if (id == area.getId()) {
                Log.e(TAG, "area");
                // The area map is turned into a JSON array for the adapter, and the chosen row
                // comes back through callback with this view as target.
                adapter.setList(cu.map2JsonArr(Constant.getArea_map()));
                initPop(v);
            } else if (id == province.getId()) {
                // A single dialog instance is reused for every picker; setView records which
                // TextView getChoosePosition must update.
                dialog.setOnMyAlterDialogListener(RegistActvity.this);
                dialog.setView(v);
                dialog.setList(Constant.province_list);
                dialog.show(getFragmentManager(), "ss");
            } else if (id == company_type.getId() || id == company_type2.getId() || id == company_type3.getId()) {
                dialog.setOnMyAlterDialogListener(RegistActvity.this);
                dialog.setView(v);
                dialog.setList(Constant.qiyeleixing_list);
                dialog.show(getFragmentManager(), "ss");
            } else if (getCode.getId() == id) {
                getCode();
            } else if (btn_submit.getId() == id) {

                if (current_type.equals(FLAG_UPDATE)) {// 更新信息
                    update();
                } else if (current_type.equals(FLAG_RESGIST)) {
                    register();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initPop(View v) {
        mSpinerPopWindow.setTargetView((TextView) v);
        mSpinerPopWindow.setAdatper(adapter);
        // The drop-down is half as wide as the area view and anchored directly below it.
        mSpinerPopWindow.setWidth(v.getWidth() / 2);
        mSpinerPopWindow.showAsDropDown(v, 0, 0);
    }

    /**
     * Switches the province input by area code. For example, checkArea("3") shows the disabled
     * province view with the area map's text for "3" and tag "8", while FLAG_HW hides it and
     * clears its text so commonKongjian falls back to province2.
     */
    private void checkArea(String flag) {
        if (flag.equals(FLAG_HW)) {
            province.setVisibility(View.GONE);
            province.setText("");
            province2.setVisibility(View.VISIBLE);
        } else if (flag.equals(FLAG_DL)) {
            province.setEnabled(true);
            province.setVisibility(View.VISIBLE);
            province2.setVisibility(View.GONE);
            province2.setText("");
            // Mainland defaults to province code "1" and stays pickable, unlike the fixed areas.
            province.setText(Constant.province_map.get("1"));
            province.setTag("1");
        } else {
            province.setVisibility(View.VISIBLE);
            province.setEnabled(false);
            province2.setVisibility(View.GONE);
            province2.setText("");
            // The fixed province shows the area's own name; its tag is set only for the three
            // listed codes, so any other code keeps the previous tag.
            province.setText(Constant.getArea_map().get(flag));
            if (flag.equals(FLAG_TW)) {
                province.setTag("8");
            } else if (flag.equals(FLAG_AM)) {
                province.setTag("7");
            } else if (flag.equals(FLAG_XG)) {
                province.setTag("6");
            }
        }
    }

    /**
     * Returns true when something is wrong, so callers proceed on false. HashMap iteration order
     * is not insertion order, so which empty field is reported first is not fixed.
     */
    private boolean validation() {
        boolean b = false;
        for (Map.Entry<TextView, String> entry : tv_map.entrySet()) {
            if (entry.getKey().getText().toString().equals(ISNULL)) {
                wu.showMsg_By_String(entry.getValue());
                b = true;
                break;
            }
        }
        // Only one of the two province inputs needs text, matching which one checkArea left
        // visible.
        if (province.getText().toString().equals(ISNULL) && province2.getText().toString().equals(ISNULL)) {
            wu.showMsg_By_String("请输入省份/州");
            b = true;
        } else if (company_type.getText().toString().equals(ISNULL)
                && company_type2.getText().toString().equals(ISNULL)
                && company_type3.getText().toString().equals(ISNULL)) {
            wu.showMsg_By_String("请选择公司类型");
            b = true;
        } else if (current_type.equals(FLAG_RESGIST) && !psw.getText().toString().equals(psw2.getText().toString())) {
            wu.showMsg_By_String("两次输入的密码不一致");
            b = true;
        }

        return b;
    }

    /**
     * Has the View-parameter signature of a layout onClick handler and runs the same registration
     * path as the submit button.
     */
    public void doRegister(View v) {
        try {
            register();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void getCode() throws UnsupportedEncodingException {
        String phonenum = phone.getText().toString();
        // Only length is checked, so 10 characters are rejected while 11 or more pass unchanged.
        if (phonenum.length() < 11) {
            wu.showMsg_By_ID("phoneinfotips");
        } else {
            params.clear();
            if (current_type.equals(FLAG_UPDATE)) {// 更新资料
                params.put("action", "GetMobileCheckedCode");
                params.put("MobileNumber", phone.getText().toString());
                // Update mode also sends the user name from the saved login info, decoded the same
                // way as server strings.
                params.put("UserName", wu.decode2String(((PermanentSavedObject) spu.getInfo("info_user")).getUser().getUserName()));
            } else {
                params.put("action", "ZgdzwzGetCheckCode");
                params.put("MobileNumber", phone.getText().toString());
            }

            httpRequestHelper.sendHTData2Server(this, TOKEN_CODE, params, "data");
        }

    }

    private void register() throws UnsupportedEncodingException {
        if (!validation()) {
            JSONObject json = new JSONObject();
            try {
                json.put("UserName", username.getText().toString());
                json.put("Password", psw.getText().toString());
                json.put("MobileNumber", phone.getText().toString());
                commonKongjian(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.clear();
            params.put("action", "ZgdzwzUserRegister");
            // All profile and account fields travel as one encoded JSON string, while the check
            // code is sent as a separate parameter.
            params.put("UserInfo", wu.encodeString2Base(json.toString()));
            params.put("MobileCheckCode", code.getText().toString());
            httpRequestHelper.sendHTData2Server(this, TOKEN_RESGIST, params, "data");
        }
    }

    private void update() throws UnsupportedEncodingException {
        if (!validation()) {
            JSONObject json = new JSONObject();
            try {
                commonKongjian(json);
                Log.e(TAG, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.clear();
            params.put("action", "ZgdzwzUpdateUserInfo");
            params.put("UserInfo", wu.encodeString2Base(json.toString()));
            // The reply is matched in onTaskComplete by FLAG_UPDATE and only shows the server
            // message; the form is not reloaded.
            httpRequestHelper.sendHTData2Server(this, FLAG_UPDATE, params, "data");
        }

    }

    /**
     * Fills the fields shared by both modes; the coded fields come from view tags through
     * filterNullTagView, not from the shown text.
     */
    private void commonKongjian(JSONObject json) throws JSONException {
        json.put("ComName", company_name.getText().toString());
        json.put("ComNameShort", company_name2.getText().toString());
        json.put("Country", cu.filterNullTagView(area));
        // An empty province view means checkArea switched to free text, so the typed province2
        // value is sent instead of a code.
        if (province.getText().toString().equals("")) {

            json.put("Province", province2.getText().toString());
        } else {
            json.put("Province", cu.filterNullTagView(province));
        }
        json.put("City", city.getText().toString());
        json.put("ComType", cu.filterNullTagView(company_type));
        json.put("ComType2", cu.filterNullTagView(company_type2));
        json.put("ComType3", cu.filterNullTagView(company_type3));
        json.put("ContactMember", contact.getText().toString());
        json.put("Phone", telphone.getText().toString());
        json.put("Mail", mail.getText().toString());
        json.put("BankAccount", bankAccount.getText().toString());
        json.put("Positon", postion.getText().toString());
    }

    private void getUserInfo() {
        params.clear();
        params.put("action", "ZgdzwzGetUserInfo");
        httpRequestHelper.sendHTData2Server(this, TOKEN_INFO, params, "data");
    }

    @Override
    public void callback(View view, Object data) {
        try {
            // The picker passes a JSON string with "value" for display and "ID" for the code.
            // Choosing an area also re-runs checkArea; for example, ID "4" hides the province
            // picker.
            JSONObject json = new JSONObject(data.toString());
            String info = json.getString("value");
            String id = json.getString("ID");
            ((TextView) view).setText(info);
            view.setTag(id);
            if (view.getId() == area.getId()) {
                checkArea(id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reverse-maps the chosen name to its code through the Constant maps. The tag becomes null
     * when the name is not in the map or the view is neither a company-type nor the province view.
     */
    @Override
    public void getChoosePosition(View view, String name) {
        ((TextView) view).setText(name);
        String tag = null;
        if (view == company_type || view == company_type2 || view == company_type3) {
            tag = Constant.qiyeleixing_map2.get(name);
        } else if (view == province) {
            tag = Constant.province_map2.get(name);
        }
        Log.e(TAG, "键值是:" + tag);
        view.setTag(tag);
    }
}
