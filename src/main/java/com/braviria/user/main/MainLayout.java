/*
 * Main screen body: a status-bar-height spacer, the title bar, and a refreshable list whose row 0
 * is MainHeadLayout and whose other rows come from the user_main_init request. loadingHttp sends
 * the current sortIndex, a paging size and the user's location, then either replaces or appends
 * the list. isLoading is set at its start and cleared in both callbacks, which keeps
 * threadLoadingHttp from starting overlapping loads. The first request to end, success or failure,
 * runs the onFinish callback once.
 */
package com.braviria.user.main;

import android.support.attach.Call;
import android.support.attach.CallArrayListView;
import android.support.jar.JazzyListView;
import android.support.jar.effects.SlideInEffect;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.RefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.braviria.library.base.Http;
import com.braviria.library.base.HttpBack;
import com.braviria.library.base.Theme;
import com.braviria.user.base.Func;
import com.braviria.user.sys.MainActivity;

public class MainLayout extends LinearLayout {

    public MainActivity mainActivity;
    /**
     * Run after the first request ends, then dropped by runSingleTask.
     */
    private Runnable onFinish;
    private boolean isLoading = false;

    public MainTitleLayout mainTitleLayout;
    public RefreshLayout refresh;
    public JazzyListView<Json> listview;
    /**
     * Sort id sent with each request and read by the header tabs; 2 is the id of the first tab.
     */
    public int sortIndex = 2;

    public MainLayout(MainActivity activity, Runnable onFinish) {
        super(activity.context);
        mainActivity = activity;
        this.onFinish = onFinish;
        vertical().back(Color.BACK);
        add(new Panel(context).back(Theme.MAIN), new Poi(Pos.MATCH, mainActivity.getStatusBarHeight()));
        add(mainTitleLayout = new MainTitleLayout(this), new Poi(Pos.MATCH, dp(50)));
        add(refresh = new RefreshLayout(context).setContent(listview = new JazzyListView<>(context)), new Poi(Pos.MATCH, Pos.MATCH));

        // The first callback appends the next page. The second reloads from scratch, first
        // updating the user's address unless a custom address is set.
        refresh.onRefresh(view -> loadingHttp(true), new Call<View>() {
            @Override
            public void run(View view) {
                if (activity.app.customAddress) {
                    loadingHttp(false);
                } else {
                    activity.app.user.updateAddress(activity);
                    loadingHttp(false);
                }
            }
        });
        listview.setTransitionEffect(new SlideInEffect());
        // position 0 is the header, the data items follow it
        listview.onGetCount(integer -> integer + 1).onGetArrayListView(new CallArrayListView<Json>() {
            @Override
            public View run(int position, ArrayList<Json> list, ViewGroup parent) {
                if (position == 0) {
                    return new MainHeadLayout(MainLayout.this);
                } else {
                    // Shifts the index past the header and passes a total count that includes the
                    // header row.
                    return Func.getItemView(activity, list.get(position - 1), position, list.size() + 1);
                }
            }
        }).setContent(activity.app.getListMain());
    }

    /**
     * Runs a full reload on a background thread and updates the title bar when it ends; does
     * nothing while a load is in progress.
     */
    public void threadLoadingHttp() {
        if (!isLoading) {
            isLoading = true;
            new android.support.tool.Thread(() -> loadingHttp(false)).onEnd(context, () -> mainTitleLayout.update()).start();
        }
    }

    public void loadingHttp(boolean isRef) {
        isLoading = true;
        // loadingHttp can run on the background thread started by threadLoadingHttp, so the
        // animation start is posted to the UI thread.
        if (!mainActivity.app.customAddress) {
            // Spins the address icon without limit while the location is automatic. Both
            // callbacks stop it.
            android.support.tool.Thread.runUI(context, () -> mainTitleLayout.addressLayout.icon.aniCount(-1).aniPlay());
        }
        Http http = new Http(mainActivity.app, "user_main_init");
        // size is 0 for a full load and the number of rows already held when appending a page.
        http.post(new Json().put("sort", sortIndex).put("size", isRef ? listview.alist.size() : 0)
                .put("latitude", mainActivity.app.user.latitude).put("longitude", mainActivity.app.user.longitude));
        http.onEnd(new HttpBack() {
            @Override
            public void run(int code, String msg, Json data) {
                if (isRef) {
                    listview.alist.addAll(data.getJsonList("list"));
                    listview.modify();
                } else {
                    // A full load caches both lists in the app; the header pager and the next
                    // construction of this layout read them back.
                    mainActivity.app.setListPush(data.s("list_push"));
                    listview.setContent(mainActivity.app.setListMain(data.s("list")));
                }
                // Cleared here and in the failure callback alike, so a failed request does not
                // block later reloads.
                isLoading = false;
                mainTitleLayout.addressLayout.icon.aniCount(0);
                runSingleTask();
            }
        }, (code, msg, data) -> {
            isLoading = false;
            mainTitleLayout.addressLayout.icon.aniCount(0);
            runSingleTask();
        });
        http.start();
    }

    /**
     * Calls onFinish at most once in the life of this layout by clearing it after the first call.
     */
    private void runSingleTask() {
        if (onFinish != null) {
            onFinish.run();
            onFinish = null;
        }
    }
}
