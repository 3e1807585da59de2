/*
 * Recolours the white title bar from ProjectWhiteTitleActivity with the theme colours, and makes
 * the exit icon and text buttons white.
 */
package com.braviria.library.project;

import android.os.Bundle;
import android.support.tool.Color;
import android.support.ui.TextView;
import android.support.ui.icon.IconBack;

import com.braviria.library.base.Theme;

public class ProjectThemeTitleActivity extends ProjectWhiteTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //标题设置
        this.titleLayout
                .titleBackColor(Theme.MAIN,0x55FFFFFF)
                .titleColor(Theme.FONT);
        // Switches to the dark status bar style after the title colours are set.
        this.setDarkStatusBar();
    }

    @Override
    public ProjectThemeTitleActivity setExitButton() {
        // White back icon drawn with a 2.3 dp stroke and 15 dp padding.
        this.setExitButton(new IconBack(this.dp(2.3f), Color.WHITE), this.dp(15));
        return this;
    }

    @Override
    public TextView rightButton(String text) {
        // The parent builds the button with its usual size and padding; only the colour is changed
        // to white.
        return super.rightButton(text).color(Color.WHITE);
    }
}
