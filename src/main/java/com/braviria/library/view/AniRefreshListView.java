/*
 * Pull-to-refresh container whose content is a RelativeLayout stacking an EmptyView under a
 * JazzyListView with a slide-in effect. Content changes toggle the two views, showing the list
 * when it has items and the empty view when it has none.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.attach.CallArrayListView;
import android.support.jar.JazzyListView;
import android.support.jar.effects.SlideInEffect;
import android.support.tool.ArrayList;
import android.support.ui.Pos;
import android.support.ui.RefreshLayout;
import android.support.ui.RelativeLayout;
import android.view.View;

public class AniRefreshListView<T> extends RefreshLayout {

    public JazzyListView<T> listview;
    public RelativeLayout layout;
    public EmptyView emptyView;

    /**
     * 带有侧滑列表
     */
    public AniRefreshListView(Context context) {
        super(context);

        super.setContent(layout = new RelativeLayout(context));
        layout.add(emptyView = new EmptyView(context), new Pos(Pos.MATCH, Pos.MATCH));
        layout.add(listview = new JazzyListView<T>(context), new Pos(Pos.MATCH, Pos.MATCH));
        listview.setTransitionEffect(new SlideInEffect());

        emptyView.visible(View.GONE);
        // Points the inherited content field at the list rather than at the wrapper.
        content = listview;
    }

    public AniRefreshListView<T> setContent(ArrayList<T> alist, boolean animate) {
        listview.setContent(alist, animate);

        // Checks the list's own alist after the call.
        if (listview.alist.size() > 0) {
            listview.visible(View.VISIBLE);
            emptyView.visible(View.GONE);
        } else {
            listview.visible(View.GONE);
            emptyView.visible(View.VISIBLE);
        }

        return this;
    }

    public AniRefreshListView<T> setContent(ArrayList<T> alist) {
        return setContent(alist, false);
    }

    /**
     * Reveals the list first if the empty view was showing, then appends the item, refreshes, and
     * scrolls to the new last item.
     */
    public void addListItem(T t) {
        if (listview.getVisibility() != View.VISIBLE) {
            listview.visible(View.VISIBLE);
            emptyView.visible(View.GONE);
        }
        listview.alist.add(t);
        listview.modify();
        listview.scrollBottom();
    }

    /**
     * Removing the last item swaps back to the empty view.
     */
    public void deleteListItem(T t) {
        listview.alist.remove(t);
        listview.modify();
        if (listview.alist.size() == 0) {
            listview.visible(View.GONE);
            emptyView.visible(View.VISIBLE);
        }
    }

    public AniRefreshListView<T> onGetArrayListView(CallArrayListView<T> onGetArrayListView) {
        listview.onGetArrayListView(onGetArrayListView);
        return this;
    }

    public AniRefreshListView<T> modify() {
        listview.modify();
        return this;
    }

    /**
     * Passes straight to RefreshLayout; the list and empty-view methods here assume the wrapper
     * installed by the constructor.
     */
    @Deprecated
    @Override
    public RefreshLayout setContent(View view) {
        return super.setContent(view);
    }

}
