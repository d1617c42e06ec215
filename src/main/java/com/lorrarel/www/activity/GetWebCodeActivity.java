/*
 * Requests a web login check code from the server and shows it for the logged-in phone number.
 * init shows the stored phone number and ties a TimerUtils to the get-code button. doGetCode sends
 * the request, and onTaskComplete either shows the code and starts a 20-second timer or shows the
 * server's message in a toast. onDestroy stops the timer.
 */
package com.lorrarel.www.activity;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.LoginInfoEntity;
import com.lorrarel.www.util.TimerUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码处理类
 *
 */
public class GetWebCodeActivity extends BaseActivity implements
        AsyncTaskCompleteListener<JSONObject> {

    // 注册的手机号码
    private TextView login_mobile;
    //登录界面上的返回的验证码
    private TextView login_mobile_code;
    // 获取验证码按钮
    private Button btn_getCode;
    // 获取网页登录验证码
    private final static String WEB_LOGIN_CODE = "ZgdzwzWebLoginCheckCode";
    // 定时器tulitiy
    private TimerUtils tu;

    /**
     * onCreate
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Views and the timer are set up only when needLogin returns false, which is why onDestroy
        // checks tu for null.
        if (!needLogin(bundle, GETCODE_CODE)) {
            setContentView(wu.getLayoutID("get_web_code_layout"));
            init();
        }
    }


    /**
     * 初始化数据
     */
    private void init() {
        tv_titleaname = wu.getTextView(rootView, "titleaname");
        tv_titleaname.setText(wu.getStringID("huoquyanzhengma"));

        login_mobile = wu.getTextView(rootView, "login_phone");
        login_mobile_code = wu.getTextView(rootView, "yanzhema");


        // 获取登录信息
        LoginInfoEntity loginInfo = (LoginInfoEntity) spu.getInfo("info_login");
        // Without saved login info a message is shown and the phone field keeps its layout text.
        if (loginInfo == null) {
            wu.showMsg_By_String("没有写入信息到程序中");
        } else {
            login_mobile.setText(loginInfo.getPhone());
        }

        btn_getCode = wu.getButton(rootView, "get_code_button");
        tu = new TimerUtils(btn_getCode);
    }


    /**
     * 获取验证码按钮的listener
     *
     * @param view
     */
    public void doGetCode(View view) {
        getCode();
    }


    /**
     * 获取验证码的函数
     */
    private void getCode() {
        params.clear();
        params.put("action", WEB_LOGIN_CODE);
        // The token is an empty string; onTaskComplete does not read it.
        httpRequestHelper.sendHTData2Server(this, "", params, "data");
    }


    /**
     * 网络请求完毕的回调方法
     */
    @Override
    public void onTaskComplete(JSONObject data, String Token) {
        if (data == null) {
            return;
        }
        try {
            // 获取success
            String success = data.getString("Success");
            // Success is compared as the string "1"; any other value goes to the message branch.
            if ("1".equals(success)) {
                // 显示验证码
                login_mobile_code.setText(data.getString("Result"));
                tu.setSec(20);
                tu.start();
            } else {
                String msg = null;
                try {
                    // The Message field holds Base64 text whose decoded bytes are read as GB2312.
                    msg = new String(Base64.decode(data
                            .getString("Message"), Base64.DEFAULT),
                            "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    try {
                        // If GB2312 is not supported, the text comes from the "unknow_error" field
                        // instead; if that decode also fails, msg stays null.
                        msg = wu.decode2String(data.getString("unknow_error"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }
                Toast.makeText(GetWebCodeActivity.this,
                        msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tu != null) {
            tu.stop();
        }
    }


}
