/*
 * Stand-in for the MuPDF viewer (a PDF renderer that isn't rebuilt): it opens the file in the
 * intent's data and shows its name and size.
 */
package com.artifex.mupdfdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

public class MuPDFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File file = new File(getIntent().getData().getPath());
		TextView text = new TextView(this);
		text.setText(file.getName() + " (" + file.length() + " bytes)");
		setContentView(text);
	}
}
