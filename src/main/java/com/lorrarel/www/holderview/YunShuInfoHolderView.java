/*
 * Shows a transport listing from a JSON record in eight text fields: company, contact, start and
 * destination city, charges, phone, hotline and address. initWeight binds each field to the view
 * whose name matches its JSON key, and setValue must come after it. Six of the values go through
 * wu.decode2String, while Phone and Hotline are written as received. The remaining setters only
 * return this instance, and getInstance returns one shared object.
 */
package com.lorrarel.www.holderview;

import android.view.View;
import android.widget.RadioButton;

import com.lorrarel.www.util.WieghtUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YunShuInfoHolderView extends HolderView {

    private static YunShuInfoHolderView rhv;
    private RadioButton radioButton;
    private WieghtUtils wu;

    private YunShuInfoHolderView(WieghtUtils wu) {
        this.wu = wu;
    }

    public static YunShuInfoHolderView getInstance(WieghtUtils wu) {
        if (rhv == null) {
            rhv = new YunShuInfoHolderView(wu);
        }
        return rhv;
    }

    @Override
    public HolderView setValue(JSONObject json) {
        try {
            // Keys are read in order, so a missing key or a decoding exception stops the rest and
            // the later fields keep their previous text. The exception is only printed.
            this.TransportCompanName.setText(wu.decode2String(json.getString("TransportCompanName")));
            this.ContactMember.setText(wu.decode2String(json.getString("ContactMember")));
            this.StartCity.setText(wu.decode2String(json.getString("StartCity")));
            this.ReachCity.setText(wu.decode2String(json.getString("ReachCity")));
            this.FrightCharges.setText(wu.decode2String(json.getString("FrightCharges")));
            // Phone and Hotline skip decode2String, so only getString can raise an exception for
            // them.
            this.Phone.setText(json.getString("Phone"));
            this.Hotline.setText(json.getString("Hotline"));
            this.Address.setText(wu.decode2String(json.getString("Address")));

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
        // Each layout name equals its JSON key in setValue, so renaming a key means changing both
        // methods.
        this.TransportCompanName = wu.getTextView(view, "TransportCompanName");
        this.ContactMember = wu.getTextView(view, "ContactMember");
        this.StartCity = wu.getTextView(view, "StartCity");
        this.ReachCity = wu.getTextView(view, "ReachCity");
        this.FrightCharges = wu.getTextView(view, "FrightCharges");
        this.Phone = wu.getTextView(view, "Phone");
        this.Hotline = wu.getTextView(view, "Hotline");
        this.Address = wu.getTextView(view, "Address");
        return this;
    }

    public RadioButton getRB() {
        return this.radioButton;
    }

}
