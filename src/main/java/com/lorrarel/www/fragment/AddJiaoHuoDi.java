/*
 * Shows a form that either adds a new record or edits an existing one, chosen by whether the
 * fragment arguments carry a "flag" entry. init wires the province popup and the password dialog,
 * and initValue pre-fills the widgets from the "json" argument in edit mode. Pressing submit runs
 * filterNull and then opens the password dialog. Its callback calls addCangku, which sends the
 * form with a tag that onTaskComplete uses to pick the follow-up. The province TextView holds the
 * chosen code in its tag and the display name in its text.
 */
package com.lorrarel.www.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class AddJiaoHuoDi extends BaseFragment implements DialogCallBack,
        AsyncTaskCompleteListener<JSONObject>, View.OnClickListener,
        ListViewCallBack {

    /**
     * Request tags given to sendHTData2Server; onTaskComplete compares its tag argument against
     * them to decide between the add and update follow-ups.
     */
    private static final String TOKEN_UPDATE = "updatecangku";
    private static final String TOKEN_ADD = "addcangku";
    private EditText et_WareName;
    private EditText et_City;
    private TextView tv_Province;
    private EditText et_Address;
    private CheckBox cb_isDefault;
    private Button btn_tijiao;
    private LinearLayout et_ll;
    private Bundle bundle;
    private AlertDialog_PSW alert;
    private RadioGroup rg_ac;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The layout is looked up by name. Inflating with a null parent means no layout params
        // from the container are applied to the root.
        View view = inflater.inflate(wu.getLayoutID("add_cangku_fragment_layout"), null);
        init(view);
        return view;
    }

    @Override
    public void onTaskComplete(JSONObject result, String tag) {
        // A null result skips all handling, so no message is shown in that case.
        if (result != null) {
            try {
                // Only Success equal to 1 counts as success. Any other value shows the server's
                // Message after it passes through decode2String.
                if (result.getInt("Success") == 1) {
                    // After an add, the first child of the activity's RadioGroup is checked as a
                    // RadioButton. After an update, the cangku_content area is replaced by
                    // MyJiaoHuoDiManger.
                    if (tag.equals(TOKEN_ADD)) {
                        wu.showMsg_By_ID("cangkutijiachenggong");
                        ((RadioButton) rg_ac.getChildAt(0)).setChecked(true);
                    } else if (tag.equals(TOKEN_UPDATE)) {
                        wu.showMsg_By_ID("cangkugengxinchenggong");
                        Fragment fragment = new MyJiaoHuoDiManger();
                        setDefaultFragment("cangku_content", fragment, false);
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

    private void init(View view) {
        // rg_ac is searched in the hosting activity, not in the inflated view, so that activity's
        // layout must already contain it when onCreateView runs.
        rg_ac = (RadioGroup) getActivity().findViewById(wu.getViewID("cangku_tab_top_menu"));
        bundle = getArguments();
        // This fragment registers as the popup's listener, so selections arrive in callback(View,
        // Object). The adapter's list is filled only when the province field is clicked.
        mSpinerPopWindow = new SpinerPopWindow(getActivity());
        mSpinerPopWindow.setOnListViewListListener(this);
        adapter = new SpinerPopSingleAdpater(getActivity());
        adapter.setLayout("spiner_item_layout");
        // initView must run before initValue, because initValue writes into the widgets and button
        // that initView looks up.
        initView(view);
        // A malformed argument or a decoding failure only prints a stack trace, and the form stays
        // partly or wholly unfilled.
        try {
            initValue();
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    private void initView(View v) {
        et_WareName = wu.getEditText(v, "WareName");
        et_City = wu.getEditText(v, "City");
        et_Address = wu.getEditText(v, "Address");
        tv_Province = wu.getTextView(v, "Province");
        cb_isDefault = wu.getCheckBox(v, "isDefault");
        btn_tijiao = wu.getButton(v, "tijiao");
        et_ll = (LinearLayout) wu.getSpecialWidget(v, "et_ll");
        btn_tijiao.setOnClickListener(this);
        tv_Province.setOnClickListener(this);
        // The fragment is the dialog's DialogCallBack. callback(Map, View) reads the entered
        // password from the psd key and starts the submission.
        alert = new AlertDialog_PSW(getActivity());
        alert.setCallBack(this);
    }

    private void initValue() throws UnsupportedEncodingException, JSONException {
        // Edit mode depends only on flag being non-null; its value is never inspected. The json
        // argument must then hold WareName, City, Address, Province and isDefault, or the first
        // missing key throws and the later fields stay empty.
        if (bundle != null && bundle.getString("flag") != null) {
            btn_tijiao.setText("确认修改");
            JSONObject json = new JSONObject(bundle.getString("json"));
            Log.e(TOKEN_ADD, json.toString());
            et_WareName.setText(wu.decode2String(json.getString("WareName")));
            Log.e(TOKEN_ADD, et_WareName.getText().toString());
            et_City.setText(wu.decode2String(json.getString("City")));
            et_Address.setText(wu.decode2String(json.getString("Address")));
            // The raw province code goes into the tag, which string2json sends back. The text
            // shows the name from Constant.province_map, and an unknown code gives null, which
            // shows as empty text.
            tv_Province.setTag(json.getString("Province"));
            tv_Province.setText(Constant.province_map.get(json.getString("Province")));
            // Only the value 1 checks the box; any other value leaves it in its layout state.
            if (json.getInt("isDefault") == 1)
                cb_isDefault.setChecked(true);
        }
    }

    /**
     * 提交仓库数据
     */
    public void addCangku(String pwd, String id, String token)
            throws UnsupportedEncodingException, JSONException {
        // params is inherited shared state, so it is cleared first to drop keys left from an
        // earlier request.
        params.clear();
        params.put("action", "ZgdzwzNewOrUpdateWare");
        // WareInfo carries the form as a JSON string. The id is -1 for a new record or the
        // existing ID in edit mode, as chosen in callback(Map, View).
        params.put("WareInfo", string2json(id));
        // Only the md5 result of the entered password is put into params.
        params.put("ComfirmPass", EncryptionUtil.md5(pwd));
        // token goes out as the request tag. onTaskComplete acts only when its tag equals
        // TOKEN_ADD or TOKEN_UPDATE.
        httpRequestHelper.sendHTData2Server(this, token, params, "data");

    }

    /**
     * Builds the payload from the widgets' current contents. Text fields go through
     * encodeString2Base, while Province sends the tag set by initValue or by the popup, not the
     * displayed name.
     */
    private String string2json(String id)
            throws JSONException, UnsupportedEncodingException {
        JSONObject json = new JSONObject();
        json.put("Id", id);
        json.put("WareName",
                wu.encodeString2Base(et_WareName.getText().toString()));
        json.put("Province", cu.filterNullTagView(tv_Province));
        json.put("City", wu.encodeString2Base(et_City.getText().toString()));
        json.put("Address", wu.encodeString2Base(et_Address.getText().toString()));
        // isDefault is written as the string "1" or "0"; initValue reads the same key back with
        // getInt.
        if (cb_isDefault.isChecked())
            json.put("isDefault", "1");
        else
            json.put("isDefault", "0");
        return json.toString();
    }

    @Override
    public void callback(Map<String, Object> data, View rootView) {
        try {
            // Uses the same flag test as initValue. In edit mode the record ID is read from the
            // json argument under key ID; otherwise "-1" marks a new record.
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
        // Submit and province clicks are told apart by view ID, since both views use this fragment
        // as their click listener.
        if (v.getId() == btn_tijiao.getId()) {

            // The password dialog opens only when every required field is non-blank, so a
            // submission starts only from a filled form.
            if (filterNull()) {
                alert.showDialog();
                alert.setTitle("输入交易密码");
            }
        } else if (v.getId() == tv_Province.getId()) {
            try {
                // The province list is rebuilt from Constant.getProvince_map on every click. If
                // the conversion throws, the popup still opens with whatever list the adapter
                // already held.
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
     * Checks the fields in a fixed order and reports only the first blank one; whitespace-only
     * input counts as blank. Province is judged by its displayed text, not its tag.
     */
    private boolean filterNull() {
        Boolean f = true;
        if (et_WareName.getText().toString().trim().length() == 0) {
            f = false;
            wu.showMsg_By_String("仓库名没有填写");
        } else if (et_City.getText().toString().trim().length() == 0) {
            f = false;
            wu.showMsg_By_String("城市没有填写");
        } else if (tv_Province.getText().toString().trim().length() == 0) {
            f = false;
            wu.showMsg_By_String("省份没有填写");
        } else if (et_Address.getText().toString().trim().length() == 0) {
            f = false;
            wu.showMsg_By_String("地址没有填写");
        }
        return f;
    }

    /**
     * The popup takes the clicked view's width and is anchored directly below it. The target view
     * is the one the selection callback later writes into.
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
