/*
 * Base screen for a paged list loaded from a server. A LoadingLayout wraps a vertical content
 * column holding the RefreshListView, which fills the space under the title. The two refresh
 * handlers call httpLoading with true or false. True asks the subclass for the next page from the
 * current item count, false asks for page one at offset 0. Each response passes through onHttpEnd
 * and onGetList before reaching the list. The flag travels with it to setContent, and isLoading is
 * true while a request is pending.
 */
package com.braviria.library.expand;

import android.os.Bundle;
import android.support.tool.ArrayList;
import android.support.tool.Color;
import android.support.tool.Json;
import android.support.ui.LinearLayout;
import android.support.ui.LoadingLayout;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.view.View;

import com.braviria.library.base.Http;
import com.braviria.library.project.ProjectWhiteTitleActivity;
import com.braviria.library.view.RefreshListView;

public abstract class BaseHttpMoreListActivity extends ProjectWhiteTitleActivity {

    public RefreshListView<Json> listView;
    public LoadingLayout loading;
    public boolean isLoading = false;
    public LinearLayout layoutRoot, layoutContent;
    protected boolean isLoadingInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the title and layout exist, so subclasses can set up fields that later calls
        // read.
        onCreateInit();

        setExitButton().setTitle(getActivityTitle());

        setContentView(layoutRoot = new LinearLayout(context).vertical());

        layoutRoot.add(loading = new LoadingLayout(context)
                        .setContent(layoutContent = new LinearLayout(context).vertical()),
                new Poi(Pos.MATCH, Pos.MATCH, 1));
        layoutContent.add(listView = new RefreshListView(context), new Poi(Pos.MATCH, Pos.MATCH, 1));

        // First handler sends isRefresh true (fetch after the loaded items), second sends false
        // (reload from the start).
        listView.onRefresh(v -> httpLoading(true), v -> httpLoading(false));
        listView.onGetArrayListView((i, list, view) -> getListItemView(i, list));

        loading.back(Color.BACK).start(v -> httpLoading(false));

    }

    public void onCreateInit() {
    }

    public abstract String getActivityTitle();

    public abstract Http getHttpInit(boolean isRefresh, int offset);

    /**
     * Default takes the "list" array; isReset receives the same isRefresh flag httpLoading was
     * called with.
     */
    public ArrayList<Json> onGetList(Json json, boolean isReset) {
        return json.getJsonList("list");
    }

    public void onHttpEnd(Json json, boolean isReset) {
    }

    public abstract View getListItemView(int i, ArrayList<Json> list);

    public void httpLoading(boolean isRefresh) {
        isLoading = true;
        // Example: with 20 items loaded, httpLoading(true) asks for offset 20, while
        // httpLoading(false) always asks for offset 0.
        getHttpInit(isRefresh, (isRefresh ? listView.listview.alist.size() : 0)).onEnd((c, m, j) -> {
            onHttpEnd(j, isRefresh);

            // The flag goes on to setContent, which decides how the new items join the existing
            // list.
            listView.setContent(onGetList(j, isRefresh), isRefresh);

            isLoading = false;
            // isLoading is reset only in this end handler, so it stays true for any request that
            // never reaches it.
            isLoadingInit = true;
        }).start();
    }

}
