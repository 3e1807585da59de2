/*
 * Builds a non-cancelable dialog that lists six device settings affecting whether messages reach
 * the user, each row showing its current state and a button that opens the matching system screen.
 * Each row is an anonymous GroupLayout: its constructor draws the title and detail text, then
 * calls customView, where the row puts its state view in place through addStateViews. Rows that
 * can re-check their state register a one-shot OnActivityResultListener on the owning
 * ProjectActivity before launching a settings screen. When the result for that request code
 * arrives, the listener re-runs setState and removes itself.
 */
package com.braviria.library.dialog;

import android.content.Intent;
import android.os.Build;
import android.support.attach.OnActivityResultListener;
import android.support.custom.Res;
import android.support.tool.Color;
import android.support.tool.Sys;
import android.support.ui.LinearLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.R;
import com.braviria.library.base.BaseDialog;
import com.braviria.library.base.Func;
import com.braviria.library.base.LiveWallpaperService;
import com.braviria.library.project.ProjectActivity;
import com.braviria.library.view.VolumeButton;

public class PermissionDialog extends BaseDialog
{
    public PermissionDialog(ProjectActivity projectActivity)
    {
        super(projectActivity, "权限检查");
        // This must be assigned before any GroupLayout is built, because each row's customView
        // runs inside its constructor and reads activity.
        activity = projectActivity;
        cancelable(false);
        button("确定", dialog -> { });
        // Rows are appended to root in order, each followed by a separator from Func.addLine; the
        // bottom padding is zero so the last row sits flush with the button area.
        contentView(root = new LinearLayout(context).vertical().padding(dp(10), dp(10), dp(10), 0));

        root.add(new GroupLayout("通知权限")
        {
            @Override
            public void customView(GroupLayout groupLayout)
            {
                setState();
            }

            // This is called once from customView and again after returning from settings, so
            // addStateViews replaces the previous badge rather than stacking a second one.
            public void setState()
            {
                if(Sys.checkNotifySetting(context))
                {
                    addStateViews(new StateView("已开启", Res.DeepGreen));
                }
                else
                {
                    addStateViews(new StateView("去设置", Res.DeepRed).onClick(view -> {
                        // This is a one-shot listener: results with other request codes are
                        // ignored and leave it registered, while the first ACTION_SYSTEM_SETTINGS
                        // result refreshes the badge and unregisters it.
                        activity.addOnActivityResultListener(new OnActivityResultListener()
                        {
                            @Override
                            public void onActivityResult(int requestCode, int resultCode, Intent data)
                            {
                                if(requestCode == R.id.ACTION_SYSTEM_SETTINGS)
                                {
                                    setState();
                                    activity.removeOnActivityResultListener(this);
                                }
                            }
                        });
                        // The listener is added before the settings screen opens, so the result
                        // cannot arrive before anything is listening for it.
                        Sys.openNotifySetting(activity, R.id.ACTION_SYSTEM_SETTINGS);
                    }));
                }

            }

            @Override
            public String getDetail()
            {
                return "接收消息通知必须开启通知权限！";
            }
        });
        Func.addLine(root);

        root.add(new GroupLayout("铃声音量和媒体音量")
        {
            // The field has no initializer, so the value that customView assigns during the
            // GroupLayout super constructor is not overwritten afterwards; adding "= null" here
            // would reset it after construction.
            public TextView stateView;
            @Override
            public void customView(GroupLayout groupLayout)
            {
                VolumeButton button = new VolumeButton(activity);
                // Only the progress bar of VolumeButton is used, and every progress change
                // re-evaluates the label through setState.
                button.button.visible(View.GONE);
                button.progressView.pos(new Poi(Pos.MATCH, Pos.CONTENT).margin(dp(0), dp(10), dp(0), dp(5)));
                button.onProgress((progressView) -> setState(button));
                groupLayout.add(button);
                addStateViews(stateView = new TextView(context).size(sp(12)).color(Res.DeepRed));

                setState(button);
            }

            public void setState(VolumeButton button)
            {
                // Progress is treated as a 0 to 1 fraction, and anything below half is flagged in
                // red.
                if(button.progressView.progress < 0.5f)
                {
                    stateView.color(Res.DeepRed).txt("音量过低");
                }
                else
                {
                    // The label shows a whole percentage; for example, progress 0.734 gives
                    // Math.round(73.4) = 73, shown as "73%".
                    stateView.color(Res.DeepGreen).txt(Math.round(button.progressView.progress * 100) + "%");
                }
            }

            @Override
            public String getDetail()
            {
                return "音量过小可能会导致您错过重要消息！";
            }
        });
        Func.addLine(root);

        root.add(new GroupLayout("后台运行")
        {
            @Override
            public void customView(GroupLayout groupLayout)
            {
                // This row has no readable state, so it always shows the same button and registers
                // no result listener; the request code is passed without anything waiting on it.
                addStateViews(new StateView("去设置", Color.MEMO).onClick(view -> {
                    Sys.openAutoStartSetting(activity, R.id.ACTION_SYSTEM_SETTINGS);
                }));
            }

            @Override
            public String getDetail()
            {
                return "应用窗口消失后或锁屏后会被系统强制休眠，请开启后台运行权限！通用方法一：设置-应用-自启管理、方法二：手机管家-应用自启管理。";
            }
        });
        Func.addLine(root);

        root.add(new GroupLayout("锁屏休眠时保持网络连接")
        {
            @Override
            public void customView(GroupLayout groupLayout)
            {
                addStateViews(new StateView("去设置", Color.MEMO).onClick(view -> {
                    Sys.openPowerSetting(activity, R.id.ACTION_SYSTEM_SETTINGS);
                }));
            }

            @Override
            public String getDetail()
            {
                return "系统节省流量和网络会在锁屏后断开应用网络连接，请开启锁屏休眠时保持网络连接！通用方法一：设置-网络、方法二：设置-电池。";
            }
        });
        Func.addLine(root);

        root.add(new GroupLayout("忽略电池优化")
        {
            @Override
            public void customView(GroupLayout groupLayout)
            {
                setState();
            }

            public void setState()
            {
                if(Sys.checkBatteryOptimization(context))
                {
                    addStateViews(new StateView("已申请", Res.DeepGreen));
                }
                else
                {
                    // setState runs right after the request call returns, so the badge turns green
                    // only if Sys.checkBatteryOptimization already reports the exemption at that
                    // moment.
                    addStateViews(new StateView("申请", Color.MEMO).onClick(view -> {
                        Sys.ignoreBatteryOptimization(activity);
                        setState();
                    }));
                }
            }

            @Override
            public String getDetail()
            {
                return "申请忽略电池优化，增加应用通知存活时间。";
            }
        });
        Func.addLine(root);

        root.add(new GroupLayout("防误杀进程")
        {
            @Override
            public void customView(GroupLayout groupLayout)
            {
                setState();
            }

            public void setState()
            {
                // The process counts as protected only while this app's live wallpaper is running.
                if(LiveWallpaperService.isLiveWallpaperRunning(context))
                {
                    addStateViews(new StateView("已优化", Res.DeepGreen));
                }
                else
                {
                    addStateViews(new StateView("去设置", Color.MEMO).onClick(view -> {
                        // The storage permission requested depends on the platform level:
                        // READ_MEDIA_IMAGES from API 33 and READ_EXTERNAL_STORAGE below it. The
                        // callback runs only after that permission has been granted.
                        activity.getPermissionSuccess(new String[]{Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : "android.permission.READ_EXTERNAL_STORAGE"}, () -> {
                            if(Build.VERSION.SDK_INT >= 33)
                            {
                                // On API 33 and above, file access must also be granted before the
                                // wallpaper picker opens. If it is missing, the access screen is
                                // opened first, and its result (reported under
                                // ACTION_WALLPAPER_SETTINGS) leads to startSetting.
                                if(Sys.checkFilesAccessPermission())
                                {
                                    startSetting();
                                }
                                else
                                {
                                    activity.addOnActivityResultListener(new OnActivityResultListener()
                                    {
                                        @Override
                                        public void onActivityResult(int requestCode, int resultCode, Intent data)
                                        {
                                            if(requestCode == R.id.ACTION_WALLPAPER_SETTINGS)
                                            {
                                                startSetting();
                                                activity.removeOnActivityResultListener(this);
                                            }
                                        }
                                    });
                                    Sys.openFilesAccessPermission(activity, R.id.ACTION_WALLPAPER_SETTINGS);
                                }
                            }
                            else
                            {
                                startSetting();
                            }
                        });
                    }));
                }

            }

            // This launches the live wallpaper chooser under ACTION_WALLPAPER_SETTINGS. A listener
            // registered for the same code re-checks isLiveWallpaperRunning when the chooser
            // returns.
            public void startSetting()
            {
                activity.addOnActivityResultListener(new OnActivityResultListener()
                {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data)
                    {
                        if(requestCode == R.id.ACTION_WALLPAPER_SETTINGS)
                        {
                            setState();
                            activity.removeOnActivityResultListener(this);
                        }
                    }
                });
                LiveWallpaperService.startLiveWallpaper(activity, R.id.ACTION_WALLPAPER_SETTINGS);
            }

            @Override
            public String getDetail()
            {
                return "设置为壁纸应用，防止一键清理误杀进程。";
            }
        });
    }

    public ProjectActivity activity;
    public LinearLayout root;

    /**
     * A row whose header holds a bold title on the left and a swappable button area on the right,
     * with grey detail text below. Subclasses supply the detail text and may add content in
     * customView.
     */
    private abstract class GroupLayout extends LinearLayout
    {
        public LinearLayout layoutTitle;
        public LinearLayout layoutButton;

        public GroupLayout(String title)
        {
            super(PermissionDialog.this.context);

            vertical().padding(dp(10)).add(layoutTitle = new LinearLayout(context));
            layoutTitle.add(new TextView(context).txt(title).paintFakeBold(), new Poi(Pos.MATCH, Pos.CONTENT, 1.0f).toVCenter());
            layoutTitle.add(layoutButton = new LinearLayout(context), new Poi().toVCenter());

            add(new TextView(context).txt(getDetail()).color(Color.GRAY).size(sp(12)), new Poi(Pos.MATCH, Pos.CONTENT).top(dp(5)));

            // customView runs from inside the constructor, before the anonymous subclass's own
            // field initializers run. Subclass state used here therefore has to come from the
            // enclosing dialog or be assigned inside customView itself.
            customView(this);
        }

        public abstract String getDetail();

        public void customView(GroupLayout groupLayout)
        {

        }

        /**
         * This clears the button area first, so each call fully replaces what the row's header
         * shows on the right.
         */
        public void addStateViews(View... views)
        {
            layoutButton.removeAllViews();

            for(View view : views)
            {
                layoutButton.add(view);
            }
        }
    }

    /**
     * A pill-shaped badge filled with the given color. The text is drawn in Color.FONT on light
     * fills and in white on dark ones, so it stays readable.
     */
    private class StateView extends TextView
    {
        public StateView(String text, int color)
        {
            super(PermissionDialog.this.context);
            txt(text).color(Color.isLightColor(color) ? Color.FONT : Color.WHITE).size(sp(12)).padding(dp(12), dp(2), dp(12), dp(2));
            back(new StyleRipple(Color.PRESS, new Style(color).radius(dp(20)), new Style(Color.WHITE).radius(dp(20))));
        }
    }
}
