/*
 * Application subclass that, on creation, stores itself for static access, reads SystemType and
 * XhbaUrl from the app's properties and offers device and network lookups; getInstance returns
 * null until onCreate has run.
 */
package com.lorrarel.www;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.lorrarel.www.util.CommonUtils;
import com.lorrarel.www.util.JSONRequestTask;
import com.lorrarel.www.util.PropertiesUtils;

/**
 * 应用对象，提供网络状态及设备信息
 */
public class HandInfo extends Application {

	private static HandInfo instance;
	public static String systemType;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		PropertiesUtils pu = PropertiesUtils.newInstance(this);
		systemType = pu.getProperty("SystemType");
		String xhbaUrl = pu.getProperty("XhbaUrl");
		// Only a present XhbaUrl replaces JSONRequestTask.XHBA_URL; without it the existing value
		// stays.
		if (xhbaUrl != null)
			JSONRequestTask.XHBA_URL = xhbaUrl;
	}

	public static HandInfo getInstance() {
		return instance;
	}

	public int getNetFlag() {
		return CommonUtils.newInstance(this).getNetWorkState(this);
	}

	public String getIMEI() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ANDROID_ID becomes an empty string, so callers never get null.
		return id == null ? "" : id;
	}

	public String getMobileModel() {
		return Build.MODEL;
	}

	public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
