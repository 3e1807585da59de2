/*
 * Base application that loads configuration and local stores on create, then defers most startup
 * until the privacy flag is set. startInitApplication creates Umeng and, only in the main process,
 * builds the user, runs the subclass setup, starts the map library and begins the initial loading,
 * broadcasting ACTION_LOADING_INIT when that load finishes. The "config" store keeps the privacy
 * flag, the daily update-check marker and the share source. Incoming messages are filtered by
 * target user and deduplicated by scheme id before reaching the subclass handler.
 */
package com.braviria.library.project;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.custom.ext;
import android.support.tool.Application;
import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.support.tool.Share;
import android.support.tool.SparseArray;
import android.support.tool.Str;
import android.text.TextUtils;

import com.map.library.Map;
import com.braviria.library.base.AppConfig;
import com.braviria.library.base.Category;
import com.braviria.library.base.DataHelper;
import com.braviria.library.base.Func;
import com.braviria.library.base.Umeng;

import java.util.List;

public abstract class ProjectApplication extends Application
{
    /**
     * Two separate stores: iniConfig backs every settings accessor in this class, while iniUser is
     * opened here but not read in this class.
     */
    protected Share iniConfig, iniUser;
    public boolean networkError = false;
    public AppConfig appConfig;
    public ProjectUser projectUser;
    public SparseArray<Category> category = new SparseArray<>();
    public ArrayList<Json> categoryJsonList = new ArrayList<>();
    /**
     * Maps a notice type to the value passed to ext.noticeClear when that type is cleared.
     */
    public SparseArray<Integer> listNotice = new SparseArray<>();
    public Umeng umeng;
    public DataHelper data;
    public Boolean isLoadingInit = false;

    /**
     * Returns an empty string when no running process has the pid; a null process list would throw
     * here and is caught by isAppMainProcess.
     */
    public static String getProcessNameByPID(Context context, int pid)
    {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos)
        {
            if (processInfo.pid == pid)
            {
                return processInfo.processName;
            }
        }
        return "";
    }

    /**
     * Any exception or unknown process name counts as the main process, so initialization still
     * runs when the process cannot be identified.
     */
    public static boolean isAppMainProcess(Context context)
    {
        try
        {
            int pid = android.os.Process.myPid();
            String processName = getProcessNameByPID(context, pid);

            if (TextUtils.isEmpty(processName))
                return true;

            String mainProcessName = context.getPackageName();
            // The main process name equals the package name, compared without regard to case.
            return (mainProcessName.equalsIgnoreCase(processName));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }

    public abstract AppConfig getAppConfig();

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The order matters: the pre-init hook runs before appConfig exists, and the stores, data
        // helper, Umeng pre-init and theme are all ready before startInitApplication may run.
        preInitApplication();
        appConfig = getAppConfig();
        iniConfig = new Share(context, "config");
        iniUser = new Share(context, "user");
        data = new DataHelper(context);
        Umeng.preInit(this);
        initApplicationTheme();
        // Without the stored privacy flag, nothing past the theme is set up here;
        // startInitApplication is public so it can be called later.
        if (getPrivacy())
        {
            startInitApplication();
        }
    }

    public void preInitApplication()
    {
    }

    public abstract void initApplicationTheme();

    public void startInitApplication()
    {
        umeng = new Umeng(this);
        // Other processes get only the Umeng object, so projectUser stays null there.
        if (isAppMainProcess(context))
        {
            projectUser = getAppUser();
            initApplication();
            Map.init(this, onMapInitFinish());
            Func.threadLoadShare(this);
            Func.httpInitLoading(this, (v2, v3, v4) ->
            {
                // Goes through the overridden sendBroadcast, so the action's "ACTION_" prefix
                // makes it a package-protected broadcast.
                sendBroadcast(new Intent("ACTION_LOADING_INIT"));
            });
        }
    }

    public abstract void initApplication();

    public abstract Runnable onMapInitFinish();

    public abstract ProjectUser getAppUser();

    @Override
    public void sendBroadcast(Intent intent)
    {
        if (intent.getAction().startsWith("ACTION_"))
        {
            ext.error(appConfig.getApplicationName() + "发送通知:" + intent.getAction());
            super.sendBroadcast(intent, getPackageName());
        } else
        {
            super.sendBroadcast(intent);
        }
    }

    /**
     * Needs projectUser to be set, which happens only in the main process after
     * startInitApplication. Each schemeid is recorded before handling, so a repeated id is only
     * logged and never handled twice.
     */
    public void onMessageInit(Json id, int schemeid)
    {
        if (projectUser.id == id.i("target"))
        {
            if (!data.existId(schemeid))
            {
                data.setId(schemeid);
                getOnMessage(id, true);
            } else
            {
                log("消息处理过：" + schemeid);
            }
        }
    }

    public abstract ProjectMessage getOnMessage(Json json, boolean init);

    public boolean getPrivacy()
    {
        return iniConfig.b("privacy", false);
    }

    public void setPrivacy(boolean privacy)
    {
        iniConfig.put("privacy", privacy);
    }

    /**
     * True only when the marker was written today for the same version: after setUpdate(42),
     * getUpdate(42) is true until the date changes, while getUpdate(43) is false.
     */
    public boolean getUpdate(int version)
    {
        return iniConfig.s("check-update").equals(Str.getCurrentTime("yyyy-MM-dd") + "-" + version);
    }

    public void setUpdate(int version)
    {
        iniConfig.putString("check-update", Str.getCurrentTime("yyyy-MM-dd") + "-" + version);
    }

    public static void error(String msg)
    {

    }

    public static void log(String msg)
    {

    }

    public void setShareFrom(String app, int id)
    {
        iniConfig.putString("fromApp", app);
        iniConfig.putInt("fromId", id);
    }

    public String getShareFromApp()
    {
        return iniConfig.getString("fromApp", "");
    }

    public int getShareFromId()
    {
        // Defaults to 0 and "" when no share source has been stored.
        return iniConfig.getInt("fromId", 0);
    }

    public void clearNotice(int type)
    {
        // Types with no entry in listNotice are ignored rather than cleared with a default value.
        if (listNotice.indexOfKey(type) >= 0)
        {
            ext.noticeClear(context, listNotice.get(type));
        }
    }


}
