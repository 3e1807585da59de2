/*
 * Base screen showing one server-fetched list inside a LoadingLayout. The first load starts from
 * the LoadingLayout, and pull-to-refresh runs the same httpLoading, which replaces the list with
 * the response's "list" array. Subclasses give the title, the request and the row views. Two hooks
 * run after each response: onFirstLoadContent only on the first successful load, onLoadContent on
 * every one.
 */
package com.braviria.library.expand;

import android.os.Bundle;
import android.support.tool.ArrayList;
import android.support.tool.Json;
import android.support.ui.LoadingLayout;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.project.ProjectThemeTitleActivity;
import com.braviria.library.view.RefreshListView;

public abstract class BaseHttpListActivity extends ProjectThemeTitleActivity {

    public RefreshListView<Json> listView;
    public LoadingLayout loading;
    protected boolean isLoadingInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setExitButton().setTitle(getActivityTitle());

        setContentView(loading = new LoadingLayout(context)
                .setContent(listView = new RefreshListView<Json>(context)));

        // Only the second handler is given, so the list offers refresh but no load-more; both
        // paths share httpLoading.
        listView.onRefresh(null, v -> httpLoading());
        listView.onGetArrayListView((i, list, view) -> getListItemView(i, list));

        loading.start(v -> httpLoading());

    }

    public abstract String getActivityTitle();

    public abstract Http getHttpInit();

    public abstract View getListItemView(int i, ArrayList<Json> list);

    public void onFirstLoadContent() {
    }

    public void onLoadContent() {
    }

    public void httpLoading() {
        getHttpInit().onEnd((c, m, j) -> {
                    listView.setContent(j.getJsonList("list"));
                    // The flag is set only after the hooks run, so onFirstLoadContent fires once,
                    // on the first response.
                    if (!isLoadingInit) onFirstLoadContent();
                    onLoadContent();
                    isLoadingInit = true;
                }

        ).start();
    }

}
