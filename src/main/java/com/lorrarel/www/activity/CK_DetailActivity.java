/*
 * Shows the details of one warehouse record that arrives as a JSON string under the "json" extra,
 * which CCWLActivity sets on an item click. onCreate parses that string into the json field, then
 * initView looks up each text view and copies the matching JSON field into it.
 */
package com.lorrarel.www.activity;

import android.os.Bundle;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓库详细信息界面处理类
 *
 */
public class CK_DetailActivity extends BaseActivity {

    private TextView WarehouseName, Region, WarehouseCapacity, WarehouseArea, KaiPingFee, ZongJianFee, Phone, Hotline, Address;

    private JSONObject json;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(wu.getLayoutID("ck_detail_info"));
        Bundle bundle = getIntent().getExtras();
        try {
            // A JSONException from parsing or from a missing key, or a failed decode, is only
            // printed; views filled before the failure keep their new text and the rest stay as
            // laid out.
            json = new JSONObject(bundle.getString("json"));
            initView(bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化view
     *
     * @throws UnsupportedEncodingException
     */
    private void initView(Bundle bundle) throws JSONException, UnsupportedEncodingException {

        tv_titleaname = wu.getTextView(rootView, "titleaname");
        tv_titleaname.setText(wu.getStringID("cangkuxiangxixinxi"));


        // json的汉字用decode2字符串来取得
        WarehouseName = wu.getTextView(rootView, "WarehouseName");
        Region = wu.getTextView(rootView, "Region");
        WarehouseCapacity = wu.getTextView(rootView, "WarehouseCapacity");
        WarehouseArea = wu.getTextView(rootView, "WarehouseArea");
        KaiPingFee = wu.getTextView(rootView, "KaiPingFee");
        ZongJianFee = wu.getTextView(rootView, "ZongJianFee");
        Phone = wu.getTextView(rootView, "Phone");
        Hotline = wu.getTextView(rootView, "Hotline");
        Address = wu.getTextView(rootView, "Address");

        // Name, region and address pass through decode2String; capacity, area, fees and phone
        // numbers are shown exactly as the server sent them.
        WarehouseName.setText(wu.decode2String(json.getString("WarehouseName")));
        Region.setText(wu.decode2String(json.getString("Region")));
        WarehouseCapacity.setText(json.getString("WarehouseCapacity"));
        WarehouseArea.setText(json.getString("WarehouseArea"));
        KaiPingFee.setText(json.getString("KaiPingFee"));
        ZongJianFee.setText(json.getString("ZongJianFee"));
        Phone.setText(json.getString("Phone"));
        Hotline.setText(json.getString("Hotline"));
        Address.setText(wu.decode2String(json.getString("Address")));
    }

}
