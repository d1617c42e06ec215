/*
 * Fetches the contract PDF for an order and opens it in MuPDFActivity. onCreate requests the order
 * details using the "ddid" extra. onTaskComplete asks for the PDF only when the order's Status2 is
 * 5 or more; otherwise a dialog closes the screen. The Base64 "pdf" field is decoded into text.pdf
 * in the app's files directory. Confirming the dialog then hands that file to the viewer and
 * finishes this screen.
 */
package com.lorrarel.www.activity;

import Decoder.BASE64Decoder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.lorrarel.www.interfaces.AsyncTaskCompleteListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPDF_Activity extends BaseActivity implements AsyncTaskCompleteListener<JSONObject>{

	private static final String TAG ="ShowPDF_Activity";
	/**
	 * Both action names also serve as request tokens, which is how onTaskComplete tells the two
	 * replies apart.
	 */
	private static final String GETDATAS = "ZgdzwzOrderDetailDatas";
	private static final String GETPDF = "ZgdzwzGetHTPdf";
	private Bundle bundle;
	private String action_flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(wu.getLayoutID("showpdf_layout"));

		Intent intent = getIntent();
		bundle = intent.getExtras();

		getinfo(bundle, GETDATAS);

	}

	@Override
	public void onTaskComplete(JSONObject json, String token) {
		// A null reply is ignored, and the screen stays open with nothing shown.
		if (json != null) {
			try {
				if (token.equals(GETDATAS)) {
					JSONObject result = json.getJSONObject("Result");
					int status2 = result.getInt("Status2");
					// Example: Status2 4 shows the warning and then finishes, while Status2 5
					// requests the PDF.
					if (status2>=5) {
						getinfo(bundle, GETPDF);// 合同已生成，获取PDF
						
					}else{
						new AlertDialog.Builder(this).setTitle("警告")
						.setMessage("合同尚未生成").setNegativeButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										ShowPDF_Activity.this.finish();
									}
								}).show();
					}
				} else if (token.equals(GETPDF)) {
					String content = json.getString("pdf");
					// The file is written before the dialog appears, so "open" always refers to a
					// completed write.
					write2Sd("text.pdf",content);
					new AlertDialog.Builder(this).setTitle("警告")
					.setMessage("已下载完成是否打开").setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									openPDF("text.pdf");
								}
							}).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	private void getinfo(Bundle bundle,String action) {
		params.clear();
		params.put("action", action);
		// The same "ddid" value is sent as both OrderNo and DdId.
		params.put("OrderNo", bundle.getString("ddid"));
		params.put("DdId", bundle.getString("ddid"));
		// The action string is also passed as the token that onTaskComplete receives.
		httpRequestHelper.sendHTData2Server(this, action, params, "ORDERBY");

	}

	private void write2Sd(String filename,String content) throws IOException {
		BufferedInputStream in = null;
		FileOutputStream fileout = null;
		BufferedOutputStream outputStream = null;
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			byte[] decodeBuffer = decoder.decodeBuffer(content);
			ByteArrayInputStream bytein = new ByteArrayInputStream(decodeBuffer);

			in = new BufferedInputStream(bytein);

			// Every download goes to the same text.pdf, and an existing copy is deleted first so
			// that it is replaced.
			File demofile = new File(getFilesDir(), filename);

			if (demofile.exists()) {
				Log.e(TAG, "文件已经存在了");
				demofile.delete();
			}
			fileout = new FileOutputStream(demofile);
			outputStream = new BufferedOutputStream(fileout);

			int i = 0;
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1.
			for (i = in.read(buffer); i != -1; i = in.read(buffer)) {
				outputStream.write(buffer, 0, i);
			}
			outputStream.flush();
		} catch (Exception ex) {
			// Bad Base64 or a failed write reaches the caller, which then offers no file to open.
			throw new IOException(ex);
		} finally {
			// The streams are closed in finally whether or not the copy succeeded.
			if (in != null) {
				in.close();
			}
			if (fileout != null) {
				fileout.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		}

	}

	/**
	 * 打开pdf
	 * @param filename 文件名
	 */
	private void openPDF(String filename) {
		File fileLibs = new File(getFilesDir(), filename);
		// Builds a file URI for the private file, and the explicit intent opens it in
		// MuPDFActivity.
		Uri uri = Uri.fromFile(fileLibs);
		Intent intent = new Intent(this, MuPDFActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);
		startActivity(intent);
		// Finishing this screen means that pressing back from the viewer returns to the screen
		// before it.
		finish();
	}
}
