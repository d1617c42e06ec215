/*
 * Lists the companies bidding on one sales item and lets the user confirm the chosen ones with a
 * password. The launching intent's "status" extra is sent as Type and its "sdid" extra as
 * SalesDetail in both requests. getCompanies loads the list under TOKEN_GET, and onTaskComplete
 * picks the row layout by StoreType and decides whether confirming is offered. doSure sends one
 * confirmation per selected radio button under TOKEN_SET, and a successful confirmation hands over
 * to MainActivity. Pulling down reloads the list.
 */
package com.lorrarel.www.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorrarel.www.adapter.JingJiaCompanyInfoAdapter;
import com.lorrarel.www.adapter.JingJiaDaBaoCompanyInfoAdapter;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.MyRunnable;
import com.lorrarel.www.util.EncryptionUtil;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 竞价公司类
 *
 */
public class JJCompaniesActivity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>, AdapterView.OnItemClickListener {

    private static String TAG = JJCompaniesActivity.class.getSimpleName();
    private PullToRefreshListView pulltoRefresh;
    private EditText et_psw;
    private JingJiaCompanyInfoAdapter adpater;
    // 大包回收的数据
    private JingJiaDaBaoCompanyInfoAdapter dabao_adpater;

    private LinearLayout ll_faqiLinear;
    private Button btn_submit;

    private ListView listView;
    private LinearLayout ll_dabaotitle;
    private LinearLayout ll_title;

    private Bundle bundle;

    /**
     * Request tokens that tell onTaskComplete whether a response is the company list or a
     * confirmation result.
     */
    public static final String TOKEN_GET = "getdata";
    public static final String TOKEN_SET = "setdata";
    public static final String KEY_TYPE_FLAG = "flag";

    // 是否能够确认
    private static final int CANCONFIRM = 1;
    /**
     * Together with CANCONFIRM, these are the canConfirm values filterBtn acts on; any other value
     * changes nothing.
     */
    private static final int NOCANCONFIRM = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extras are kept in a field because status and sdid are needed by every request.
        Log.e(TAG, intent.getExtras().toString());
        bundle = intent.getExtras();
        // 登陆判断
        if (!needLogin(bundle, RES_CODE))
        {
            setContentView(wu.getLayoutID("jingjiaconpanies_activity_layout"));
            init();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化数据
     */
    private void init() {
        tv_titleaname = wu.getTextView(rootView, "titleaname");
        tv_titleaname.setText(wu.getStringID("jingjiagongsi"));

        btn_submit = wu.getButton(rootView, "submit");

        adpater = JingJiaCompanyInfoAdapter.newInstance(this);
        dabao_adpater = JingJiaDaBaoCompanyInfoAdapter.newInstance(this);
        pulltoRefresh = (PullToRefreshListView) wu.getSpecialWidget(rootView, "jjconpanies_list");

        // 大宝标题
        ll_dabaotitle = (LinearLayout) wu.getSpecialWidget(rootView, "jingjiadabaotitle");
        // 普通回收标题
        ll_title = (LinearLayout) wu.getSpecialWidget(rootView, "jingjiatitle");

        // 下拉刷新问题
        pulltoRefresh.setOnRefreshListener(this);
        // Only pull-down refresh is enabled, and it reloads the whole list.
        initpullToRefresh(pulltoRefresh, PullToRefreshBase.Mode.PULL_FROM_START);

        // 改变点击效果效果
        listView = pulltoRefresh.getRefreshableView();
        listView.setOnItemClickListener(this);

        et_psw = wu.getEditText(rootView, "psw");
        ll_faqiLinear = (LinearLayout) wu.getSpecialWidget(rootView, "faqiLinear");
        getCompanies();
    }


    @Override
    public void onTaskComplete(JSONObject data, String token) {
        if (data == null) {
            wu.showMsg_By_String("网络出问题");
            return;
        }
        try {

            if (data.getInt("Success") == 1) {
                if (token.equals(TOKEN_GET)) {

                    // For status "2" the confirm area is hidden and item clicks are turned off, so
                    // no company can be picked; any other status lets filterBtn decide about the
                    // submit button.
                    if (!bundle.getString("status").equals("2")) {
                        filterBtn(data.getInt("canConfirm"), data.getString("canConfirmTime"));
                    } else {
                        ll_faqiLinear.setVisibility(View.GONE);
                        listView.setOnItemClickListener(null);
                    }


                    // 普通回收 StoreType
                    if (data.getInt("StoreType") == 0) {
                        // StoreType 0 uses the plain row layout and title; any other value uses
                        // the large-package layout and title, both on the same adapter.
                        adpater.setLayout("jingjiaconpanies_list_item");
                        ll_title.setVisibility(View.VISIBLE);
                        ll_dabaotitle.setVisibility(View.GONE);
                        adpater.setList(data.getJSONArray("Companyies"));
                        listView.setAdapter(adpater);
                        adpater.notifyDataSetChanged();
                    }
                    // 大包回收
                    else {
                        adpater.setLayout("jingjiaconpanies_dabaolist_item");
                        ll_dabaotitle.setVisibility(View.VISIBLE);
                        ll_title.setVisibility(View.GONE);
                        adpater.setList(data.getJSONArray("Companyies"));
                        listView.setAdapter(adpater);
                        adpater.notifyDataSetChanged();
                    }
                } else if (token.equals(TOKEN_SET)) {
                    // After a successful confirmation the submit button is hidden and the screen
                    // is replaced by MainActivity.
                    wu.showMsg_By_String("竞价确认成功");
                    btn_submit.setVisibility(View.GONE);
                    jumpac(MainActivity.class);

                }
            } else {
                // Failure messages arrive encoded and pass through decode2String before being
                // shown.
                wu.showMsg_By_String(wu.decode2String(data.getString("Message")));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转
     *
     * @param className Activity 跳转类
     */
    private void jumpac(Class className) {
        Intent intent = new Intent();
        intent.setClass(this, className);

        // MainActivity receives "fragment" set to "jiaoyi"; this activity then finishes, so going
        // back does not return here.
        Bundle bundle = new Bundle();
        bundle.putString("fragment", "jiaoyi");
        intent.putExtras(bundle);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        getCompanies();
        // A MyRunnable built on the refresh view is posted to run one second after the reload is
        // sent.
        pulltoRefresh.postDelayed(new MyRunnable(pulltoRefresh), 1000);
    }

    /**
     * 过滤发起按钮
     *
     * @param flag       是否能发起
     * @param dateString 时间
     */
    private void filterBtn(int flag, String dateString) {
        switch (flag) {
            case CANCONFIRM:
                // Example: canConfirm 1 shows the submit button, while 0 shows a message with
                // canConfirmTime; in the 0 case and for any other value the button keeps its
                // current visibility.
                btn_submit.setVisibility(View.VISIBLE);
                break;

            case NOCANCONFIRM:
                wu.showMsg_By_String("竞价将在" + dateString + "之后才能被确认");
                break;
            default:
        }
    }

    /**
     * 确定提交
     */
    public void doSure(View v) {
        // Nothing is sent unless at least one company is selected and the password is non-empty.
        String psw = et_psw.getText().toString();

        // 判断是否有选择项
        if (adpater.getRBMap().isEmpty()) {
            wu.showMsg_By_String("请选择公司");
            return;
        }

        // 判断密码是否小于一位
        if (psw.length() < 1) {
            wu.showMsg_By_String("请输入密码");
            return;
        }

        JSONObject json = null;

        // 注意key，用来判断判断当前是哪个选项
        Map.Entry<CompoundButton, Integer> entry = null;
        // Each map value is a row index into the adapter's list, and one request is sent per entry
        // with the MD5 of the password. A row whose JSON can't be read is skipped after its error
        // is printed.
        for (Iterator<Map.Entry<CompoundButton, Integer>> it = adpater.getRBMap().entrySet().iterator(); it.hasNext(); ) {

            entry = it.next();
            Log.e(TAG, "当前位置:" + entry.getValue());
            try {
                json = adpater.getList().getJSONObject(entry.getValue());
                submitRecvJJCompany(EncryptionUtil.md5(psw), json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交竞价公司
     *
     * @param psw  密码
     * @param json 当前公司的json
     * @throws JSONException
     */
    private void submitRecvJJCompany(String psw, JSONObject json) throws JSONException {
        params.clear();
        params.put("action", "ZgdzwzSetRecvJJCompany");
        // Type and SalesDetail come from the launch extras, Mid comes from the chosen row, and
        // ComfirmPass is the password already hashed.
        params.put("Type", bundle.getString("status"));
        params.put("SalesDetail", bundle.getString("sdid"));
        params.put("Mid", json.getString("Mid"));
        params.put("ComfirmPass", psw);
        // params is cleared at the start, so each call from the doSure loop sends only its own
        // row's values.
        httpRequestHelper.SetRecvJJCompany(this, TOKEN_SET, params, "ORDERBY");
    }

    /**
     * 获取竞价公司的数据
     */
    private void getCompanies() {
        params.clear();
        params.put("action", "ZgdzwzGetRecvJJCompanies");
        params.put("Type", bundle.getString("status"));
        params.put("SalesDetail", bundle.getString("sdid"));
        httpRequestHelper.sendHTData2Server(this, TOKEN_GET, params, "ORDERBY");
    }


    /**
     * 当改变item状态的listener
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The click position runs one ahead of the radio button list, hence position - 1; a click
        // only checks the button and never unchecks it.
        RadioButton rb = (RadioButton) adpater.getRBList().get(position - 1);

        if (!rb.isChecked()) {
            rb.setChecked(true);
        }
    }


}
