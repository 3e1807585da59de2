/*
 * Base activity that the app's screens extend. On create it caches the application and a self
 * reference, and gates Umeng push and analytics on the subclass's openUmeng answer. Permission
 * requests go through the three-argument getPermission: a grant runs the task with true, and a
 * denial either runs a caller-supplied task or opens a dialog offering system settings, then
 * retries once the user returns from settings. Broadcasts whose action starts with "ACTION_" are
 * sent with the package name as the required permission, and receivers registered here use that
 * same string. It also supplies confirmation dialog factories and toast shortcuts.
 */
package com.braviria.library.project;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.attach.AniType;
import android.support.attach.Call;
import android.support.attach.OnActivityResultListener;
import android.support.custom.ext;
import android.support.tool.Activity;
import android.support.tool.ArrayList;
import android.support.tool.HttpPost;
import android.support.tool.Str;
import android.support.tool.Sys;
import android.support.ui.CustomDialog;
import android.view.View;

import com.umeng.library.UmengMobclick;
import com.umeng.library.UmengPush;
import com.braviria.library.R;
import com.braviria.library.base.BaseDialog;
import com.braviria.library.base.MessageToast;

public abstract class ProjectActivity extends Activity
{
    public ProjectApplication projectApplication;
    /**
     * Lets anonymous classes and lambdas reach the activity without qualifying this.
     */
    public ProjectActivity self;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fullScreen(false);
        projectApplication = (ProjectApplication) getApplication();
        self = this;
        // openUmeng is abstract and is asked again in onResume and onPause, so it should give the
        // same answer for the activity's whole life.
        if (openUmeng())
        {
            UmengPush.pushInitActivity(this);
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        if (openUmeng())
        {
            UmengMobclick.onResume(this);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (openUmeng())
        {
            UmengMobclick.onPause(this);
        }
    }

    public void setLightStatusBar()
    {
        // The light status bar flag gives dark status icons, and the two layout flags let content
        // draw under the status bar.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public void setDarkStatusBar()
    {
        // Same as the light variant but without the light status bar flag, so the status icons are
        // light.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @Override
    public Activity show(Object object)
    {
        // Routes any object through MessageToast as its toString text with 0 as the last argument,
        // and returns this so calls can be chained.
        MessageToast.show(context, object.toString(), 0);
        return this;
    }

    public void failure(String msg)
    {
        MessageToast.failure(context, msg);
    }

    public void success(String msg)
    {
        MessageToast.success(context, msg);
    }


    @Override
    public void getPermission(String[] permissions, Call<Boolean> permissionTask)
    {
        // Passing null as refuseTask means a denial shows the settings dialog instead of a custom
        // handler.
        getPermission(permissions, null, permissionTask);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, String[] actions)
    {
        // The package name is passed as the permission string, which pairs with the protected send
        // path in sendBroadcast below.
        return super.registerReceiver(receiver, actions, getPackageName());
    }

    public void getPermissionSuccess(String[] permissions, Runnable task)
    {
        // The task runs only on a grant; a denial with no refuse task still goes through the
        // settings dialog path.
        getPermission(permissions, (v) ->
        {
            if (v)
                task.run();
        });
    }

    /**
     * Maps each permission to a group label, so related permissions share one label. For example,
     * READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE both map to the storage label, and
     * removeDuplicate leaves a single entry. Any other permission appears under its raw constant
     * string.
     */
    public String getPermissionName(String[] permissions)
    {
        ArrayList<String> permissionName = new ArrayList<>();
        for (String permission : permissions)
        {
            switch (permission)
            {
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.READ_MEDIA_AUDIO:
                case Manifest.permission.READ_MEDIA_IMAGES:
                case Manifest.permission.READ_MEDIA_VIDEO:
                    permissionName.add("储存");
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    permissionName.add("定位");
                    break;
                case Manifest.permission.CAMERA:
                    permissionName.add("相机");
                    break;
                case Manifest.permission.CALL_PHONE:
                    permissionName.add("电话");
                    break;
                default:
                    permissionName.add(permission);

            }
        }
        // Hands the deduplicated labels and a comma to Str.split, and returns its result as the
        // text shown in the denial dialog.
        return Str.split(permissionName.removeDuplicate(), ",");
    }

    public void getPermission(String[] permissions, Runnable refuseTask, Call<Boolean> permissionTask)
    {
        // The callback is wrapped so the outcome of the super request is logged and then routed to
        // one of three paths: grant, custom refusal, or the settings dialog.
        super.getPermission(permissions, new Call<Boolean>()
        {
            @Override
            public void run(Boolean v)
            {
                ProjectApplication.log("授权结果：" + v);
                if (v)
                {
                    permissionTask.run(true);
                } else
                {
                    ProjectApplication.log("用户拒绝授权");
                    if (refuseTask != null)
                    {
                        refuseTask.run();
                    } else
                    {
                        // The dialog is not cancelable, so the user must choose a button; this
                        // keeps permissionTask from being left without an answer.
                        new BaseDialog(ProjectActivity.this)
                                .contentText("您已拒绝" + getPermissionName(permissions) + "授权，请打开权限后重试！\n步骤：设置-应用-权限")
                                .button("取消", new Call<BaseDialog>()
                                {
                                    @Override
                                    public void run(BaseDialog dialog)
                                    {
                                        // permissionTask receives false only after the dismiss
                                        // animation has finished.
                                        dialog.onDismissFinish((v2) ->
                                        {
                                            permissionTask.run(false);
                                        }).dismiss();
                                    }
                                }, "设置", new Call<BaseDialog>()
                                {
                                    @Override
                                    public void run(BaseDialog dialog)
                                    {
                                        dialog.onDismissFinish(new Call<CustomDialog>()
                                        {
                                            @Override
                                            public void run(CustomDialog dialog)
                                            {
                                                // The listener is registered before settings opens
                                                // so the result is not missed. On return it
                                                // re-requests the same permissions through this
                                                // method, which can show the dialog again if they
                                                // are still denied, and it unregisters itself so one
                                                // return triggers only one retry.
                                                addOnActivityResultListener(new OnActivityResultListener()
                                                {
                                                    @Override
                                                    public void onActivityResult(int requestCode, int resultCode, Intent data)
                                                    {
                                                        if (requestCode == R.id.ACTION_SYSTEM_SETTINGS)
                                                        {
                                                            getPermission(permissions, null, permissionTask);
                                                            removeOnActivityResultListener(this);
                                                        }
                                                    }
                                                });
                                                Sys.openSetting(ProjectActivity.this, R.id.ACTION_SYSTEM_SETTINGS);
                                            }
                                        }).dismiss();
                                    }
                                })
                                .cancelable(false)
                                .show();
                    }
                }
            }
        });
    }

    public abstract boolean openUmeng();

    @Override
    public void sendBroadcast(Intent intent)
    {
        // The intent must carry an action, because getAction() is dereferenced directly. Actions
        // starting with "ACTION_" reach only receivers holding the package-name permission; other
        // actions are sent normally.
        if (intent.getAction().startsWith("ACTION_"))
        {
            ext.error(projectApplication.appConfig.getApplicationName() + "发送通知:" + intent.getAction());
            super.sendBroadcast(intent, getPackageName());
        } else
        {
            super.sendBroadcast(intent);
        }
    }

    /**
     * Each click builds and shows a new dialog; confirm is handed only to the confirm button, and
     * the cancel button gets no callback of its own.
     */
    public View.OnClickListener confirmClick(String title, String content, Call<BaseDialog> confirm)
    {
        return v ->
        {
            new BaseDialog(this, title).contentText(content)
                    .button("取消", "确定", confirm)
                    .cancelable(false)
                    .aniType(AniType.NORMAL)
                    .show();
        };
    }

    public View.OnClickListener confirmClick(String content, Call<BaseDialog> confirm)
    {
        return confirmClick("警告", content, confirm);
    }

    /**
     * Same as confirmClick but uses buttonwait, which takes only the confirm callback.
     */
    public View.OnClickListener confirmWaitClick(String title, String content, Call<BaseDialog> confirm)
    {
        return v ->
        {
            new BaseDialog(this, title).contentText(content)
                    .buttonwait(confirm)
                    .cancelable(false)
                    .aniType(AniType.NORMAL)
                    .show();
        };
    }

    public View.OnClickListener confirmWaitClick(String content, Call<BaseDialog> confirm)
    {
        return confirmWaitClick("警告", content, confirm);
    }

    public CustomDialog confirmWait(String content, HttpPost httpPost)
    {
        return confirmWait("警告", content, httpPost);
    }

    /**
     * Returns the dialog without showing it, so the caller must call show(); the wait button
     * starts the HTTP request.
     */
    public CustomDialog confirmWait(String title, String content, HttpPost httpPost)
    {
        return new BaseDialog(this, title).contentText(content)
                .buttonwait((v) ->
                {
                    httpPost.start();
                })
                .cancelable(false)
                .aniType(AniType.NORMAL);
    }
}
