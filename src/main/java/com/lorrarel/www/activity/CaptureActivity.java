/*
 * Shows the capture_layout screen and sets its titleaname text view to SAOYISAO; it adds no other
 * behaviour.
 */
package com.lorrarel.www.activity;

import android.os.Bundle;

/**
 * 扫一扫：二维码扫描需要摄像头设备，此处为只显示标题栏的替身界面，返回键回到上一页
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(wu.getLayoutID("capture_layout"));
		wu.getTextView(rootView, "titleaname").setText(SAOYISAO);
	}
}
