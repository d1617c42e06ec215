/*
 * Shows a company's details from a JSON record: the name, province, contact person and phone.
 * initWeight must first bind the four text fields to the row's View, and setValue then writes to
 * them. The name and contact go through wu.decode2String, and the province code is mapped through
 * Constant.province_map. The other setters only return the instance, and getInstance hands out one
 * shared object.
 */
package com.lorrarel.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.lorrarel.www.model.Constant;
import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WuLiuGongSiHolderdetailView extends HolderView {

    private static WuLiuGongSiHolderdetailView rhv;
    private RadioButton radioButton;
    private WieghtUtils wu;

    private WuLiuGongSiHolderdetailView(WieghtUtils wu) {
        this.wu = wu;
    }

    public static WuLiuGongSiHolderdetailView getInstance(WieghtUtils wu) {
        if (rhv == null) {
            rhv = new WuLiuGongSiHolderdetailView(wu);
        }
        return rhv;
    }

    @Override
    public HolderView setValue(JSONObject json) {
        try {
            // Fields are filled in order, so an exception at one key leaves the remaining fields
            // unchanged, and the exception is only printed.
            com_name.setText(wu.decode2String(json.getString("CompanyName")));
            // The Province string is used as a key into Constant.province_map and the mapped value
            // is shown, not the raw string. A key absent from the map yields null from get.
            Province.setText(Constant.province_map.get(json.getString("Province")));
            tv_linker.setText(wu.decode2String(json.getString("LinkMan")));
            Phone.setText(json.getString("Tel"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return this;
    }

    @Override
    public HolderView setValueByMap(Map<String, Object> map) {

        return null;
    }

    @Override
    public HolderView setBackGroud(String drawableID) {
        return this;
    }

    @Override
    public HolderView setEnable(boolean b) {
        return this;
    }

    @Override
    public HolderView setFontColor(String colorID) {
        return this;
    }

    @Override
    public HolderView initWeight(View view) {
        this.com_name = wu.getTextView(view, "CompanyName");
        this.Province = wu.getTextView(view, "Province");
        this.Phone = wu.getTextView(view, "Tel");
        this.tv_linker = wu.getTextView(view, "LinkMan");

        return this;
    }


}
