/*
 * Wraps each subclass screen in a TitleLayout that holds a title bar and a content area. onCreate
 * installs that layout as the real content view through super.setContentView. After that, this
 * class's setContentView and setTitle forward to the layout, so subclasses keep calling the usual
 * Activity methods. The other methods are chainable shortcuts for the exit button, the title
 * colours and the right-hand buttons.
 */
package com.braviria.library.project;

import android.os.Bundle;
import android.support.custom.TitleLayout;
import android.support.tool.Color;
import android.support.ui.ImageView;
import android.support.ui.Poi;
import android.support.ui.Pos;
import android.support.ui.TextView;
import android.support.ui.icon.Icon;
import android.view.View;

public class ProjectWhiteTitleActivity extends ProjectActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化界面
        super.setContentView(this.titleLayout = new TitleLayout(this));
        // The layout's state area is full width and exactly as tall as the status bar.
        this.titleLayout.layoutState.pos(new Poi(Pos.MATCH, this.getStatusBarHeight()));
        this.titleLayout.back(Color.BACK);
    }

    //UI
    public TitleLayout titleLayout;

    public ProjectWhiteTitleActivity setExitButton() {
        this.titleLayout.setExitButton();
        return this;
    }

    public ProjectWhiteTitleActivity setExitButton(Icon icon, int padding) {
        this.titleLayout.setExitButton(icon, padding);
        return this;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.titleLayout.title(title);
    }

    @Override
    public void setContentView(View contentView) {
        // The view goes into the title layout's content area. It must be called after onCreate
        // here, because titleLayout is null until then.
        this.titleLayout.setContent(contentView);
    }

    public ProjectWhiteTitleActivity titleBackColor(int color, int alpha) {
        this.titleLayout.titleBackColor(color, alpha);
        return this;
    }

    public ProjectWhiteTitleActivity titleColor(int color) {
        this.titleLayout.titleColor(color);
        return this;
    }

    public TextView rightButton(String text) {
        // The right text button uses 16 sp font-colour text with 20 dp side padding and 10 dp top
        // and bottom padding.
        return this.titleLayout.layoutTitle.rightText(text, Pos.CONTENT).color(Color.FONT).size(this.sp(16)).padding(this.dp(20), this.dp(10), this.dp(20), this.dp(10));
    }

    public ImageView rightButton(Icon icon) {
        return this.titleLayout.layoutTitle.rightImage(icon, this.dp(15));
    }

    @Override
    public boolean openUmeng() {
        // Returning true turns on the Umeng hook for every screen built on this class.
        return true;
    }
}
