/*
 * Scans a QR code under a title bar with an optional hint, and passes the decoded text to the
 * callback that open() stored statically. The base scanner calls the two layout hooks and then
 * getResultString with what it read.
 */
package com.braviria.library.activity;

import android.content.Intent;
import android.support.attach.Call;
import android.support.custom.TitleLayout;
import android.support.tool.Activity;
import android.support.tool.Color;
import android.support.ui.LinearLayout;
import android.support.ui.Pos;
import android.support.ui.TextView;

public class QrcodeActivity extends com.qrcode.library.QrcodeActivity {

	public TitleLayout titleLayout;
	/**
	 * The callback is static so it outlives the launching call; each open() replaces it.
	 */
	private static Call<String> onFinish;

	public static void open(Activity activity, String title, String hint, Call<String> onFinish) {
		QrcodeActivity.onFinish = onFinish;
		activity.startActivity(new Intent(activity, QrcodeActivity.class).putExtra("title", title).putExtra("hint", hint));
	}

	@Override
	public void onLayoutInit(LinearLayout root) {
		root.add(titleLayout = new TitleLayout(this));
		titleLayout.setExitButton().title(intentTitle);
	}

	@Override
	public void onQrcodeLayoutInit(QrcodeLayout root) {
		// The hint label is added only when the intent carries a hint extra, centred horizontally
		// with 50dp padding.
		if (getIntent().hasExtra("hint")) {
			root.add(new TextView(context).txt(getIntentString("hint")).color(Color.WHITE).padding(dp(50f)), new Pos().toHCenter());
		}
	}

	@Override
	protected void getResultString(String result) {
		// This runs whichever callback the most recent open() stored.
		onFinish.run(result);
	}
}
