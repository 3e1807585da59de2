/*
 * Wraps a ListView in a pull-to-refresh layout and swaps it for an EmptyView whenever the list
 * holds no items. Every content change (set, add, delete) goes through this class so the two views
 * stay in step, and changes then go to listview.modify() for redrawing.
 */
package com.braviria.library.view;

import android.content.Context;
import android.support.attach.CallArrayListView;
import android.support.tool.ArrayList;
import android.support.ui.ListView;
import android.support.ui.Pos;
import android.support.ui.RefreshLayout;
import android.support.ui.RelativeLayout;
import android.view.View;

public class RefreshListView<T> extends RefreshLayout{
    public RefreshListView(Context context) {
        super(context);
        // Both children fill the same RelativeLayout; only one of them is visible at a time.
        super.setContent(layout=new RelativeLayout(context));
        layout.add(emptyView =new EmptyView(context), new Pos(Pos.MATCH, Pos.MATCH));
        layout.add(listview =new ListView<T>(context), new Pos(Pos.MATCH, Pos.MATCH));
        emptyView.visible(View.GONE);
        content=listview;
    }

    public RelativeLayout layout;
    public EmptyView emptyView;
    public ListView<T> listview;

    /**
     * Visibility is decided from listview.alist after the list has taken the new content, so an
     * empty or cleared input shows the empty view.
     */
    public RefreshListView<T> setContent(ArrayList<T> args, boolean animator) {
        listview.setContent(args,animator);
        if (listview.alist.size() > 0) {
            listview.visible(View.VISIBLE);
            emptyView.visible(View.GONE);
        } else {
            listview.visible(View.GONE);
            emptyView.visible(View.VISIBLE);
        }
        return this;
    }

    public RefreshListView<T> setContent(ArrayList<T> args) {
        return setContent(args,false);
    }

    /**
     * Shows the list before inserting, in case the empty view was showing. top inserts at position
     * 0 and scrolls to the top; otherwise the item is appended and the list scrolls to the bottom.
     */
    public void addListItem(T arg,boolean top) {
        if (listview.getVisibility() != View.VISIBLE) {
            listview.visible(View.VISIBLE);
            emptyView.visible(View.GONE);
        }
        if(top){
            listview.alist.add(0, arg);
            listview.modify();
            listview.scrollTop();
        }else{
            listview.alist.add(arg);
            listview.modify();
            listview.scrollBottom();
        }
    }

    public void addListItem(T arg) {
        addListItem(arg,false);
    }

    /**
     * Switches to the empty view once the last item is removed.
     */
    public void deleteListItem(T arg) {
        listview.alist.remove(arg);
        listview.modify();
        if (listview.alist.size() == 0) {
            listview.visible(View.GONE);
            emptyView.visible(View.VISIBLE);
        }
    }

    public RefreshListView<T> onGetArrayListView(CallArrayListView<T> onGetArrayListView){
        listview.onGetArrayListView(onGetArrayListView);
        return this;
    }

    public RefreshListView<T> modify(){
        listview.modify();
        return this;
    }

    /**
     * Kept only as a pass-through: calling it would replace the layout set up in the constructor
     * and bypass the empty-view switching.
     */
    @Deprecated
    @Override
    public RefreshLayout setContent(View content) {
        return super.setContent(content);
    }
}
