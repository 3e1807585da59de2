/*
 * Shows a full-screen splash image and moves on to the subclass's target activity only after two
 * events have both happened. The first is privacy consent, given now in a dialog or stored from
 * before. The second is an ACTION_LOADING_INIT broadcast. Each event calls initLoading, which uses
 * the application's isLoadingInit flag as a two-step latch: the first call only sets the flag, and
 * the second starts the target activity and finishes this one. Subclasses supply the background
 * image and the target class.
 */
package com.braviria.library.project;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.custom.ext;
import android.support.tool.Activity;
import android.support.ui.ImageView;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.view.View;

import com.braviria.library.base.BaseDialog;
import com.braviria.library.view.PrivacyLayout;

public abstract class ProjectLoadingActivity extends Activity {
    private ProjectApplication app;
    private BroadcastReceiver initReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (ProjectApplication) this.getApplication();
        //内容延伸到状态栏下方
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        this.setContentView(new RelativeLayout(this.context)
                .add(new ImageView(this.context).res(this.getBackground()), new Pos(dp(360), dp(640)).toBottom()));

        //注册广播
        this.registerReceiver(this.initReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only ACTION_LOADING_INIT is acted on. The receiver is kept in initReceiver so
                // onDestroy can unregister it.
                if (intent.getAction().equals("ACTION_LOADING_INIT")) {
                    ProjectLoadingActivity.this.initLoading();
                }
            }
        }, new String[]{"ACTION_LOADING_INIT"}, this.getPackageName());

        //已同意
        if (this.app.getPrivacy()) {
            // Consent stored earlier counts at once as this activity's step of the latch.
            this.initLoading();
        } else {
            this.showPrivacyDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops broadcasts that arrive after this activity is destroyed from calling
        // initLoading on it.
        if (this.initReceiver != null) {
            this.unregisterReceiver(this.initReceiver);
        }
    }

    /**
     * If the broadcast arrives before consent, it sets isLoadingInit to true, and the later
     * consent call navigates. If consent was already stored, the onCreate call sets the flag and
     * the broadcast navigates.
     */
    private void initLoading() {
        if (this.app.isLoadingInit) {
            ext.log("APP初始化结束跳转");
            this.startActivity(new Intent(this.context, this.finishLoadingActivity()));
            // Finishing keeps the splash screen out of the back stack.
            this.finish();
        } else {
            this.app.isLoadingInit = true;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button. Refusing finishes this
     * activity. Accepting waits until the dismissal has finished, then stores consent, starts
     * application initialisation and takes this activity's step of the latch.
     */
    private void showPrivacyDialog() {
        new BaseDialog(this, "星禾用户协议和隐私政策")
                .contentView(new PrivacyLayout(this))
                .button("不同意", dialog -> ProjectLoadingActivity.this.finish(),
                        "同意", dialog -> dialog.onDismissFinish(dialog1 -> {
                            //同意事项
                            ProjectLoadingActivity.this.app.setPrivacy(true);
                            ProjectLoadingActivity.this.app.startInitApplication();
                            ProjectLoadingActivity.this.initLoading();
                        }).dismiss())
                .cancelable(false)
                .show();
    }

    public abstract int getBackground();

    public abstract Class<?> finishLoadingActivity();
}
