/*
 * Dialog for confirming arrival at a store for an order, with two ways to give the arrival code.
 * The user can type the code into the edit field, or tap a QR icon to scan it. The scan path first
 * requests camera permission, then dismisses the dialog and opens the scanner from the
 * dismiss-finish callback. Both paths post the same user_order_arrived request, with the order id
 * from the passed json and the entered or scanned code, and hand the response to the caller's
 * HttpBack.
 */
package com.braviria.user.order;

import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.CustomDialog;
import android.support.ui.ImageView;
import android.support.ui.Poi;
import android.support.ui.StyleRipple;
import android.view.View;

import com.braviria.library.activity.QrcodeActivity;
import com.braviria.library.base.EditDialog;
import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.project.ProjectActivity;
import com.braviria.user.R;

public class OrderArrivedDialog extends EditDialog {
    public OrderArrivedDialog(final ProjectActivity activity, final Json json, final HttpBack onHttpBack) {
        super(activity, "我已到店", "请输入到店验证码");
        // The scan icon sits in the edit dialog's layout as a 32dp square, centred vertically,
        // with a ripple background for press feedback.
        layout.add(new ImageView(context)
                        .res(R.mipmap.icon_qrcode)
                        .padding(dp(4))
                        .back(new StyleRipple(Color.PRESS))
                        .onClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The scanner launch is passed as the Runnable for a successful
                                // camera-permission request.
                                activity.getPermissionSuccess(new String[]{"android.permission.CAMERA"}, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The scanner is launched from the dialog's dismiss-finish
                                        // callback, so the dialog is closed before the scan screen
                                        // opens.
                                        onDismissFinish(new Call<CustomDialog>() {
                                            @Override
                                            public void run(CustomDialog p1) {
                                                QrcodeActivity.open(activity, "扫码到店", "扫描商家展示的用户到店二维码！", new Call<String>() {
                                                    @Override
                                                    public void run(String p1) {
                                                        // The scanned string is used as the verification
                                                        // code, exactly as a typed code would be.
                                                        new Http(activity.projectApplication, "user_order_arrived").post(new Json().put("id", json.i("id")).put("code", p1)).onEnd(onHttpBack).start();
                                                    }
                                                });
                                            }
                                        }).dismiss();
                                    }
                                });
                            }
                        }), new Poi(dp(32), dp(32)).toVCenter());
        // This is the typed-code path: the text from the edit field is posted together with the
        // order id.
        onSelectTask(new Call<String>() {
            @Override
            public void run(String p1) {
                new Http(activity.projectApplication, "user_order_arrived").post(new Json().put("id", json.i("id")).put("code", p1)).onEnd(onHttpBack).start();
            }
        });
        aniType(AniType.NORMAL);
    }
}
