/*
 * Turns a map of request parameters into a name–value list and hands it to a JSONRequestTask. The
 * task runs the request off the main thread and reports the JSON result to the calling Activity or
 * Fragment. Each public method first swaps null map values for empty strings, then copies every
 * entry into the list. The sendHTData2Server variants also append device details and, when a user
 * object is saved, its GUID and Mid. The shared spu field is set from the caller's context before
 * anything reads it, and handInfo is taken from the application context on the first call to
 * getHTTPRequestHelper.
 */
package com.lorrarel.www.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;

import com.lorrarel.www.HandInfo;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;
import com.lorrarel.www.model.PermanentSavedObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 用于和网络接口相应的工具类
 */
public class HTTPRequestHelper {
    public static String loginToken = "Login";
    public static String loadDataToken = "LoadData";
    private static final String ORDERBY = "ORDERBY";
    private SharedPreUtil spu;
    private static HTTPRequestHelper httpRequestHelper = null;
    private static HandInfo handInfo;

    /**
     * Lazily creates the one shared helper; handInfo is read from the context only on that first
     * call, so contexts passed later are not used. Being synchronized keeps two threads from both
     * creating it.
     */
    public static synchronized HTTPRequestHelper getHTTPRequestHelper(Context context) {
        if (httpRequestHelper == null) {
            httpRequestHelper = new HTTPRequestHelper();
            handInfo = (HandInfo) context.getApplicationContext();
        }
        return httpRequestHelper;
    }

    /**
     * 获取APP基础信息
     *
     * @param basic
     */
    private void getUserBaseInfo(List<NameValuePair> basic, Context context) {
        String imei = handInfo.getIMEI();
        String mobileModel = handInfo.getMobileModel();
        String systemVersion = handInfo.getSystemVersion();
        PermanentSavedObject user = (PermanentSavedObject) spu.getInfo(SharedPreUtil.KEY_USER);

        basic.add(new BasicNameValuePair("SystemTypeString", mobileModel));
        basic.add(new BasicNameValuePair("SystemVersion", systemVersion));
        basic.add(new BasicNameValuePair("SignCS", imei));

        if (user != null) {
            basic.add(new BasicNameValuePair("GUID", user.getGUID()));
            basic.add(new BasicNameValuePair("Mid", user.getUser().getMid()));
        }

    }

    /**
     * 开启异步请求（页面为Fragment）
     *
     * @param fragment
     * @param data
     * @param token
     * @param url
     */
    private void sendData2Interface2(Object fragment, List<NameValuePair> data, String token, String url) {
        // The three-argument constructor treats the listener as a Fragment and takes the
        // Fragment's Activity as its context.
        JSONRequestTask task = new JSONRequestTask(((AsyncTaskCompleteListener<JSONObject>) fragment), url, token);
        task.execute(data);
    }

    /**
     * 开启异步请求（页面为Activity）
     *
     * @param ac
     * @param data
     * @param token
     * @param url
     */
    private void sendData2Interface(Object ac, List<NameValuePair> data, String token, String url) {
        Log.e("收到的参数对", String.valueOf(data.size()));
        // The four-argument constructor casts the listener to Context, so ac must be a Context
        // that also implements AsyncTaskCompleteListener.
        JSONRequestTask task = new JSONRequestTask((AsyncTaskCompleteListener<JSONObject>) ac, url, token, null);
        task.execute(data);
    }

    //获取商品
    public void getWare(Fragment fragment, String token, Map<String, Object> params, String url) {
        params = guolvNull(params);
        List<NameValuePair> data = new ArrayList<NameValuePair>();

        for (Entry<String, Object> entry : params.entrySet()) {
            data.add(new BasicNameValuePair(entry.getKey(), (String) entry.getValue()));
        }
        sendData2Interface2(fragment, data, token, url);
    }

    public void SetRecvJJCompany(Activity ac, String token, Map<String, Object> params, String url) {
        params = guolvNull(params);
        List<NameValuePair> data = new ArrayList<NameValuePair>();

        for (Entry<String, Object> entry : params.entrySet()) {
            data.add(new BasicNameValuePair(entry.getKey(), (String) entry.getValue()));
        }
        // spu must be set before the stored user is read. A user must already be saved under
        // KEY_USER, because its GUID is read directly.
        spu = SharedPreUtil.newInstance(ac);
        data.add(new BasicNameValuePair("SignCS", handInfo.getIMEI()));
        data.add(new BasicNameValuePair("GUID", ((PermanentSavedObject) spu.getInfo(SharedPreUtil.KEY_USER)).getGUID()));

        sendData2Interface(ac, data, token, url);
    }

    /**
     * 给资讯服务器发送请求（页面为Activity）
     *
     * @param context
     * @param token   (Http异步请求接口返回数据标志)
     * @param params  (参数对)
     * @param url     (请求路径)
     */
    public void sendHTData2Server(Context context, final String token, Map<String, Object> params, final String url) {
        params = guolvNull(params);
        List<NameValuePair> data = new ArrayList<NameValuePair>();

        for (Entry<String, Object> entry : params.entrySet()) {
            // toString works on every value here because guolvNull has already turned nulls into
            // empty strings.
            data.add(new BasicNameValuePair(entry.getKey(), entry.getValue().toString()));
        }
        spu = SharedPreUtil.newInstance(context);
        getUserBaseInfo(data, context);

        sendData2Interface(context, data, token, url);
    }

    /**
     * 发送请求（页面为Fragment）
     *
     * @param fragment
     * @param token    (Http异步请求接口返回数据标志)
     * @param params   (参数对)
     * @param url      (请求路径)
     */
    public void sendHTData2Server(Fragment fragment, final String token, Map<String, Object> params, final String url) {
        params = guolvNull(params);
        List<NameValuePair> data = new ArrayList<NameValuePair>();

        for (Entry<String, Object> entry : params.entrySet()) {
            // Concatenating with an empty string turns any value, String or not, into its text.
            data.add(new BasicNameValuePair(entry.getKey(), entry.getValue() + ""));
        }

        spu = SharedPreUtil.newInstance(fragment.getActivity());
        getUserBaseInfo(data, fragment.getActivity());

        sendData2Interface2(fragment, data, token, url);
    }

    /**
     * Replaces each null value with an empty string in place and returns the same map, so the
     * caller's map changes too; for example {page=null, id="3"} becomes {page="", id="3"}.
     */
    private Map<String, Object> guolvNull(Map<String, Object> params) {

        for (Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue("");
            }
        }

        return params;
    }
}
