/*
 * Shows a form that adds or edits a logistics company record, chosen by whether the fragment
 * arguments hold a "flag" entry. Setup finds the tab RadioGroup, province popup and password
 * dialog; in edit mode initValue fills the fields from the "json" argument. Submit runs
 * filterNull, then the password dialog, whose callback calls addCangku to send WuliuInfo.
 * onTaskComplete uses the tag to either reset to the first tab or swap in MyWuLiuGongsiManger.
 * Province keeps its code in the TextView tag and its name in the text.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrarel.www.adapter.SpinerPopSingleAdpater;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.interfaces.DialogCallBack;
import com.lorrarel.www.interfaces.ListViewCallBack;
import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.EncryptionUtil;
import com.lorrarel.www.view.AlertDialog_PSW;
import com.lorrarel.www.view.SpinerPopWindow;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddWuLiuGongsi extends BaseFragment implements DialogCallBack,
        AsyncTaskCompleteListener<JSONObject>, View.OnClickListener,
        ListViewCallBack {

    /**
     * Request tags passed with the request and compared in onTaskComplete to choose the add or
     * update follow-up.
     */
    private static final String TOKEN_UPDATE = "updatecangku";
    private static final String TOKEN_ADD = "addcangku";
    private EditText et_CompanyName;
    private EditText et_City;
    private TextView tv_Province;
    private EditText et_Address;
    private TextView et_LinkMan;
    private TextView et_Tel;
    private Button btn_tijiao;
    private Bundle bundle;
    private AlertDialog_PSW alert;
    private RadioGroup rg_ac;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is found by name and inflated without a parent, so no container layout params
        // apply.
        View view = inflater.inflate(wu.getLayoutID("add_wuliugongsi_fragment_layout"), null);
        init(view);
        return view;
    }

    @Override
    public void onTaskComplete(JSONObject json, String tag) {
        // A null response is skipped entirely, and no message is shown.
        if (json != null) {
            try {
                // Success of 1 is the only success case. Anything else shows the decoded Message
                // from the response.
                if (json.getInt("Success") == 1) {
                    // Add returns the user to the first tab of rg_ac. Update replaces
                    // cangku_content with MyWuLiuGongsiManger before showing its message.
                    if (tag.equals(TOKEN_ADD)) {
                        wu.showMsg_By_ID("wuliugongsitijiachenggong");
                        ((RadioButton) rg_ac.getChildAt(0)).setChecked(true);
                    } else if (tag.equals(TOKEN_UPDATE)) {
                        Fragment f = new MyWuLiuGongsiManger();
                        setDefaultFragment("cangku_content", f, false);
                        wu.showMsg_By_ID("wuliugongsigengxinchenggong");
                    }
                } else {
                    wu.showMsg_By_String(wu.decode2String(json.getString("Message")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void init(View view) {
        bundle = getArguments();
        // The fragment is the popup's list listener, so choices come back through callback(View,
        // Object). The adapter is filled only on a province click.
        mSpinerPopWindow = new SpinerPopWindow(getActivity());
        mSpinerPopWindow.setOnListViewListListener(this);
        adapter = new SpinerPopSingleAdpater(getActivity());
        adapter.setLayout("spiner_item_layout");
        // Widgets must exist before initValue writes the stored record into them.
        initView(view);
        try {
            // JSON or decoding errors only print a stack trace and leave the form partly filled.
            initValue();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void initView(View v) {
        // rg_ac comes from the activity's view tree, not the inflated view, so the activity must
        // already contain wuliu_tab_top_menu.
        rg_ac = (RadioGroup) getActivity().findViewById(wu.getViewID("wuliu_tab_top_menu"));
        et_CompanyName = wu.getEditText(v, "CompanyName");
        et_City = wu.getEditText(v, "City");
        et_Address = wu.getEditText(v, "Address");
        tv_Province = wu.getTextView(v, "Province");
        et_LinkMan = wu.getTextView(v, "LinkMan");
        et_Tel = wu.getTextView(v, "Tel");
        btn_tijiao = wu.getButton(v, "tijiao");
        btn_tijiao.setOnClickListener(this);
        tv_Province.setOnClickListener(this);
        // The fragment becomes the dialog's DialogCallBack. callback(Map, View) then receives the
        // password under psd.
        alert = new AlertDialog_PSW(getActivity());
        alert.setCallBack(this);
    }

    private void initValue() throws UnsupportedEncodingException, JSONException {
        // A non-null flag alone selects edit mode. The json argument must contain CompanyName,
        // City, Address, Province, LinkMan and Tel, or the first missing key aborts the filling.
        if (bundle != null && bundle.getString("flag") != null) {
            btn_tijiao.setText("更新物流公司");
            JSONObject json = new JSONObject(bundle.getString("json"));
            et_CompanyName.setText(wu.decode2String(json.getString("CompanyName")));
            et_City.setText(wu.decode2String(json.getString("City")));
            et_Address.setText(wu.decode2String(json.getString("Address")));
            // The tag keeps the province code for sending, and the text shows its name from
            // Constant.province_map. An unknown code leaves the text empty, which filterNull then
            // rejects.
            tv_Province.setTag(json.getString("Province"));
            tv_Province.setText(Constant.province_map.get(json.getString("Province")));
            et_LinkMan.setText(wu.decode2String(json.getString("LinkMan")));
            // Tel is shown as received, without decode2String, matching string2json, which sends
            // it without encoding.
            et_Tel.setText(json.getString("Tel"));
        }
    }

    /**
     * 提交物流公司数据
     */
    public void addCangku(String pwd, String id, String token)
            throws UnsupportedEncodingException, JSONException {
        // Clears the inherited params map so keys from a previous request are not sent again.
        params.clear();
        params.put("action", "ZgdzwzNewOrUpdateWuliuInfo");
        // WuliuInfo is the JSON string from string2json. Its Id is -1 for a new company or the
        // stored ID when editing.
        params.put("WuliuInfo", string2json(id));
        // The password is sent only as the md5 result from EncryptionUtil.
        params.put("ComfirmPass", EncryptionUtil.md5(pwd));
        // token is passed as the request tag that onTaskComplete compares against TOKEN_ADD and
        // TOKEN_UPDATE.
        httpRequestHelper.sendHTData2Server(this, token, params, "data");

    }

    /**
     * Serialises the current widget values. Names, city, contact and address go through
     * encodeString2Base, Tel stays plain, and Province is taken from the TextView tag via
     * filterNullTagView.
     */
    private String string2json(String id)
            throws JSONException, UnsupportedEncodingException {
        JSONObject json = new JSONObject();
        json.put("Id", id);
        json.put("CompanyName",
                wu.encodeString2Base(et_CompanyName.getText().toString()));
        json.put("Province", cu.filterNullTagView(tv_Province));
        json.put("City", wu.encodeString2Base(et_City.getText().toString()));
        json.put("LinkMan", wu.encodeString2Base(et_LinkMan.getText().toString()));
        json.put("Tel", et_Tel.getText().toString());
        json.put("Address", wu.encodeString2Base(et_Address.getText().toString()));
        return json.toString();
    }

    @Override
    public void callback(Map<String, Object> data, View rootView) {
        try {
            // Repeats initValue's flag test: editing reads the record ID from the json argument's
            // ID key, while adding passes "-1".
            if (bundle != null && bundle.getString("flag") != null) {
                JSONObject json = new JSONObject(bundle.getString("json"));
                addCangku(data.get("psd").toString(), json.getString("ID"), TOKEN_UPDATE);
            } else {
                addCangku(data.get("psd").toString(), "-1", TOKEN_ADD);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The handler is shared by the submit button and the province field, so the click is
        // routed by view ID.
        if (v.getId() == btn_tijiao.getId()) {
            // The password dialog appears only after every required field passes filterNull.
            if (filterNull()) {
                alert.showDialog();
                alert.setTitle("输入交易密码");
            }
        } else if (v.getId() == tv_Province.getId()) {
            try {
                // The province choices are regenerated from Constant.getProvince_map on each
                // click. On a conversion error the popup opens with the adapter's previous list.
                adapter.setList(cu.map2JsonArr(Constant.getProvince_map()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            initPop(v);

        }

    }

    /**
     * Only the first blank field in the order name, city, province, address, contact, phone is
     * reported. Trimmed-empty text counts as missing, and province is tested by its visible text.
     */
    private boolean filterNull() {
        Boolean f = true;
        if (et_CompanyName.getText().toString().trim().length() == 0) {
            wu.showMsg_By_String("物流公司名没有填写");
            f = false;
        } else if (et_City.getText().toString().trim().length() == 0) {
            wu.showMsg_By_String("城市没有填写");
            f = false;
        } else if (tv_Province.getText().toString().trim().length() == 0) {
            f = false;
            wu.showMsg_By_String("省份没有填写");
        } else if (et_Address.getText().toString().trim().length() == 0) {
            f = false;
            wu.showMsg_By_String("地址没有填写");
        } else if (et_LinkMan.getText().toString().trim().length() == 0) {
            f = false;
            wu.showMsg_By_String("联系人没有填写");
        } else if (et_Tel.getText().toString().trim().length() == 0) {
            f = false;
            wu.showMsg_By_String("联系电话没有填写");
        }
        return f;
    }


    /**
     * Anchors the popup just below the province field at the field's width and makes that field
     * the target of the selection callback.
     */
    private void initPop(View v) {
        mSpinerPopWindow.setTargetView((TextView) v);
        mSpinerPopWindow.setAdatper(adapter);
        mSpinerPopWindow.setWidth(v.getWidth());
        mSpinerPopWindow.showAsDropDown(v, 0, 0);
    }

    @Override
    public void callback(View setValue, Object data) {
        try {
            JSONObject json = new JSONObject(data.toString());
            String value = json.getString("value");
            String ID = json.getString("ID");
            ((TextView) setValue).setText(value);
            setValue.setTag(ID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
