/*
 * Shows a QR code for a link, with a red hint above it. show() starts generating a 200dp-square
 * code, and only inside the bitmap callback does it build the content, add the confirm button and
 * show the dialog with a flip animation.
 */
package com.braviria.library.order;

import android.graphics.Bitmap;
import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.custom.Res;
import android.support.tool.Activity;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.TextView;

import com.qrcode.library.QrcodeUtil;
import com.braviria.library.base.BaseDialog;

public class OrderQrcodeDialog extends BaseDialog {
	public LinearLayout layout;

	public OrderQrcodeDialog(Activity activity) {
		super(activity);
	}

	public OrderQrcodeDialog show(String link, final String hint) {
		QrcodeUtil.createQrcode(link, dp(200), dp(200), new Call<Bitmap>() {
			@Override
			public void run(Bitmap bitmap) {
				// The content view is set anew in each callback, so a second show call rebuilds
				// the layout.
				OrderQrcodeDialog.this.contentView(layout = new LinearLayout(context).vertical());
				layout.add(new TextView(context).toCenter().lineSpacing(0, 1.5f).txt(hint).color(Res.DeepRed).padding(dp(20), dp(20), dp(20), dp(15)), new Poi().toHCenter());
				layout.add(new ImageView(context).res(bitmap), new Poi(dp(200), dp(200)).toHCenter());
				button("确定", BaseDialog::dismiss).aniType(AniType.FLIPZ).show();
			}
		});
		return this;
	}
}
