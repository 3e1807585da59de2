/*
 * A popup anchored to a view, showing a white rounded vertical menu on its right with a small
 * rotated square as a pointer. The menu scales up when shown and down when dismissed. Callers
 * append entries with addMenuButton; each entry closes the popup and then runs its action.
 */
package com.braviria.library.base.homepage;

import android.content.Context;
import android.support.tool.Color;
import android.support.ui.Ani;
import android.support.ui.ImageView;
import android.support.ui.LinearLayout;
import android.support.ui.Panel;
import android.support.ui.Poi;
import android.support.ui.PopupLayout;
import android.support.ui.Pos;
import android.support.ui.RelativeLayout;
import android.support.ui.Style;
import android.support.ui.StyleRipple;
import android.support.ui.TextView;
import android.view.View;

import com.braviria.library.project.ProjectActivity;

public class HomePageMenuDialog extends PopupLayout {


    public ProjectActivity activity;
    public RelativeLayout layout;
    public MenuView menuView;
    public android.support.ui.Panel vPanel;

    public HomePageMenuDialog(ProjectActivity activity, View anchor, int w, int h) {
        super(anchor, w, h);
        this.activity = activity;

        setContentView(layout = new RelativeLayout(anchor.getContext()));

        layout.add(menuView = new MenuView(anchor.getContext()), new Pos(Pos.CONTENT, Pos.CONTENT).toRight().margin(dp(20.0F)));
        // A 10dp square turned 45° near the top right forms the pointer. Its Z matches the menu's
        // 15dp elevation, so both appear at the same height.
        layout.add(vPanel = new Panel(anchor.getContext()).back(Color.WHITE).rotation(45.0F), new Pos(dp(10.0F), dp(10.0F)).toRight(dp(35.0F)).top(dp(16.0F)));
        vPanel.setZ(dp(15.0F));

        setAni(PopupAni.Default);
        // The scale parameters go from 0.5 to 1 on show and from 1 to 0.5 on dismiss, over 300 ms
        // each.
        setOnShowListener(popup -> menuView.ani(new Ani().type(4).time(300).scale(0.5f, 1f, 0.5f, 1f, 1f, 0)));
        setOnDismissListener(popup -> menuView.ani(new Ani().type(5).time(300).scale(1f, 0.5f, 1f, 0.5f, 1f, 0)));
    }

    /**
     * icon is a drawable resource id; entries appear in the order they are added.
     */
    public void addMenuButton(int icon, String text, Runnable run) {
        menuView.add(new MenuItemView(icon, text).onClick(v -> {
            // The popup is dismissed before the action runs, so an action that opens another
            // screen does not leave it showing.
            dismiss();
            run.run();
        }));
    }

    private class MenuItemView extends LinearLayout {
        public MenuItemView(int icon, String title) {
            super(HomePageMenuDialog.this.context);
            back(new StyleRipple(Color.PRESS)).padding(dp(5));
            add(new ImageView(context).res(icon).padding(dp(2), dp(3), dp(2), dp(1)), new Poi(dp(20), dp(20)).toVCenter());
            add(new TextView(context).txt(title).padding(dp(5)), new Poi(Pos.CONTENT, Pos.CONTENT).toVCenter());
        }
    }

    private class MenuView extends LinearLayout {
        public MenuView(Context context) {
            super(context);
            vertical().padding(dp(10)).back(new Style(Color.WHITE).radius(dp(5))).elevation(dp(15));
        }
    }

}
